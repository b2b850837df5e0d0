/*
 * Shows the massage programs offered by the server, marks which of the chair's four program slots
 * hold them, and installs or deletes programs on the chair through the Bluetooth command builder.
 * Server lists are stored in MassageProgramDao and reloaded into massages. Each slot-id report
 * from the chair reaches dataReceive, and setMassageDownload then rebuilds the installed flags and
 * the local and custom lists from it. An install downloads or reuses a .bin file, asks the chair
 * for the first free slot, then answers the chair's 0x43, 0x06, 0x15 and 0x18 bytes by streaming
 * 133-byte XMODEM-CRC style frames. Dialogs, timeouts and split frame sends all go through
 * updateHandler messages, and shared flags tie the install, cancel and delete paths together.
 */
package com.prirefen.mousse.activity.more;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.DBmanager.dao.MassageProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.massage.AutoMassageActivity;
import com.prirefen.mousse.data.DeviceRequest;
import com.prirefen.mousse.data.DeviceResponse;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.utils.Utils;
import com.prirefen.mousse.view.CustomDialog;
import com.prirefen.mousse.view.DialogManager;
import com.prirefen.mousse.view.adapter.MassageProgramAdatper;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.library.console.bean.XConnectionMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreProgramActivity extends BaseActivity implements XListView.IXListViewListener {
	DeviceResponse deviceResponse;
	XListView lv_more_program;
	/**
	 * Every program known to the page, whether from the server or added as a placeholder; ids,
	 * install_id and deleteId are indexes into this list, so they refer to positions in whichever
	 * list is current.
	 */
	List<MassageProgram> massages = new ArrayList<MassageProgram>();
	/**
	 * Programs now in a chair slot; setMassageDownload clears and refills this list in place
	 * rather than replacing it.
	 */
	List<MassageProgram> local_massages = new ArrayList<MassageProgram>();
	/**
	 * Entries whose program id equals programId, shown in custom mode.
	 */
	List<MassageProgram> custom_massages = new ArrayList<MassageProgram>();
	/**
	 * Program id from the "id" extra, 10 when the extra is absent; it picks the custom_massages
	 * entries.
	 */
	int programId;
	MassageProgramAdatper massageProgramAdatper;
	MassageProgramAdatper localAdapter;
	MassageProgramAdatper customAdapter;
	ApiRquest apiRquest;
	MassageProgramDao massageProgramDao;
	boolean isCustom;
	byte[] fileData;
	/**
	 * Index in massages of the program last chosen for install or delete; the cancel path reads it
	 * to decide whether to remove a program from its slot.
	 */
	int ids;
	int install_id;// 要安装程序序号
	List<byte[]> installEachData = new ArrayList<byte[]>();// bin文件每条包装好的数据
	int installAllCount;// 安装总次数
	int installCount;// 安装次数
	public static final int MSG_UPDATE = 1;// 列表更新
	public static final int MSG_INSTALL = 2;
	public static final int MSG_INSTALL_FINISH = 3;
	static final int MSG_SEND1 = 4;
	static final int MSG_SEND2 = 5;
	public static final int MSG_DELETE = 7;
	public static final int MSG_DELETE_FINSH = 8;
	public static final int MSG_DELETE_TIME_OUT = 9;
	CustomDialog customDialog;
	DialogManager dialogManager;
	public static final int MSG_TIME_OUT = 6;// 安装超时
	public static final int MSG_DIALOG = 10;
	boolean isStartInstall;
	boolean isSuccess;
	/**
	 * Index in massages of a program whose delete is awaited, or -1 when none is.
	 * setMassageDownload resets it once a slot report shows the program gone, and while it is set
	 * MSG_INSTALL_FINISH reports no success.
	 */
	int deleteId = -1;
	/**
	 * Slot ids copied at the end of each setMassageDownload run and compared by isUpdate.
	 */
	public int[] oldNetMassageIds=new int[4];
	
	MassageProgram mForNewDeleted;
	/**
	 * Counts 0x43 bytes since the last ACK; past five, each further 0x43 is answered with 0x55,
	 * and the next slot report raises the install timeout.
	 */
	int resetCount = 0;
	boolean isExitInstall = false;
	boolean isNeddExitInstall = false;
	/**
	 * Created while the activity is constructed, so it runs on the main thread and every dialog,
	 * toast and adapter change below happens there; each what value is tested on its own, in this
	 * fixed order.
	 */
	Handler updateHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if (msg.what == MSG_DELETE) {
				if (!loadingDialog.isShow()) {
					Log.d("dialogDebug", "1");
					loadingDialog.show(MoreProgramActivity.this, getString(R.string.delete_massage), false);
				}
			}

			// Finishes a delete, whether it came from the confirm dialog (loading dialog shown) or
			// from a cancelled install (cancel dialog shown); the success toast is left out in the
			// cancel case, and the pending delete timeout is removed.
			if (msg.what == MSG_DELETE_FINSH) {
				if (loadingDialog.isShow() || cancelDialog.isShow) {
					Log.d("dialogDebug", "2");
					loadingDialog.dismiss();					
					if (!cancelDialog.isShow) {
						Toast.makeText(MoreProgramActivity.this, getString(R.string.delete_massage_success), 1000).show();
					} 
					massageProgramAdatper.notifyDataSetChanged();
					localAdapter.notifyDataSetChanged();
					customAdapter.notifyDataSetChanged();
					removeMessages(MSG_DELETE_TIME_OUT);
				}

			}
			// Reached 10 s after a confirmed delete unless MSG_DELETE_FINSH removed it first.
			if (msg.what == MSG_DELETE_TIME_OUT) {
				if (loadingDialog.isShow()) {
					Log.d("dialogDebug", "3");
					loadingDialog.dismiss();
					Toast.makeText(MoreProgramActivity.this, getString(R.string.delete_massage_fail), 1000).show();
				}
			}

			// Install timeout, also posted at once on cancel, on the chair's 0x18 and after too
			// many 0x43 retries. The failure toast is skipped when the user cancelled or the 0x55
			// exit burst was sent. Emptying fileData keeps a late 0x43 from starting a transfer of
			// the old file.
			if (msg.what == MSG_TIME_OUT) {
				isTimeSend = false;
				isExitInstall = false;
				if (DialogManager.getInstance(MoreProgramActivity.this).isShowing()) {
					removeMessages(MSG_TIME_OUT);
					isStartInstall = false;
					Log.d("dialogDebug", "5.");
					
					dialogManager.cancleDialog();
					if (!isNeddExitInstall&&!isSend55Done) {						
						Toast.makeText(MoreProgramActivity.this, getString(R.string.massage_install_fail), 1000).show();					
						installCount=0;
						installAllCount=0;						
					}
				}
				fileData = new byte[] {};
			}
			// Server list reload: massages becomes a new list from the DAO, so the main adapter is
			// handed that list, and installs stay blocked through isCanFenFa until the chair next
			// reports its slot ids.
			if (msg.what == MSG_UPDATE) {
				massages = massageProgramDao.getAllMassageProgram();
				isCanFenFa = false;
				setMassageDownload();
				massageProgramAdatper.setMassages(massages);
				massageProgramAdatper.notifyDataSetChanged();
				lv_more_program.stopRefresh();
			}

			// Shows the install progress dialog, whose cancel button starts the cancel path.
			if (msg.what == MSG_INSTALL) {
				DialogManager.getInstance(MoreProgramActivity.this).showCancleLoadingDialog(new DialogManager.cancleListener() {

					@Override
					public void onCancle() {
						// Fires the timeout now instead of after 15 s. If this callback runs on
						// the main thread, the queued message is handled after it returns, when
						// isNeddExitInstall is already true, so no failure toast appears. The 20 s
						// MSG_DIALOG closes the cancelling dialog if the chair never confirms.
						updateHandler.removeMessages(MSG_TIME_OUT);
						updateHandler.sendEmptyMessage(MSG_TIME_OUT);
						isNeddExitInstall = true;
						Log.d("dialogDebug", "6.");
						cancelDialog.show(MoreProgramActivity.this, "取消中。。。", false);
						isCancelInstall = true;
						Message msg = new Message();
						updateHandler.sendEmptyMessageDelayed(MSG_DIALOG, 20 * 1000);

					}
				});

			}

			// Only a still-open install dialog with no pending delete ends as a success; a cancel
			// that turned into a delete has set deleteId, so no success toast appears then.
			// Counters return to zero and fileData is emptied so the next 0x43 starts nothing.
			if (msg.what == MSG_INSTALL_FINISH) {
				if (DialogManager.getInstance(MoreProgramActivity.this).isShowing() && deleteId == -1) {
					removeMessages(MSG_TIME_OUT);
					Log.d("dialogDebug", "7.");
					DialogManager.getInstance(MoreProgramActivity.this).cancleDialog();
					Toast.makeText(MoreProgramActivity.this, getString(R.string.massage_install_success), 1000).show();
					installAllCount = 0;
					installCount = 0;
					massageProgramAdatper.notifyDataSetChanged();
					localAdapter.notifyDataSetChanged();
					customAdapter.notifyDataSetChanged();
					isStartInstall = false;
					fileData = new byte[] {};
				}
			}

			// Second and third slices of the current 133-byte frame, posted 10 and 20 ms after the
			// first by installCommandSend. A zero installCount means a timeout reset the transfer,
			// so the slice is dropped.
			if (msg.what == MSG_SEND1) {// 发送第二段
				Log.e("send", "第二段");
				if (installCount == 0) {
					return;
				}
				byte datas[] = Utils.copyByte(makeInstallCommond(installEachData.get(installCount - 1)), 50, 100);
				builder.buildCMD(datas);
			}
			if (msg.what == MSG_SEND2) {// 发送第三段
				Log.e("send", "第三段");
				if (installCount == 0) {
					return;
				}
				// Once a whole frame has gone out, a cancel can be finished by the 0x55 burst on
				// the next ACK.
				isCanExitInstall = true;
				byte datas[] = Utils.copyByte(makeInstallCommond(installEachData.get(installCount - 1)), 100, 133);
				builder.buildCMD(datas);
			}

			// Closes the cancelling dialog 20 s after a cancel if the cancel path has not already
			// done so.
			if (msg.what == MSG_DIALOG) {
				if (cancelDialog.isShow()) {
					Log.d("dialogDebug", "8.");
					cancelDialog.dismiss();

				}
			}
		};
	};
	boolean isCanFenFa = false;
	boolean isisInstalling = false;
	boolean isTimeSend = false;
	boolean isCanExitInstall = false;
	boolean isNeedUnist = false;
	boolean isSend55Done = false;
	int edit_massage = 0;
	int success = 0;
	boolean isCancelInstall = false;

	LinearLayout llt_custom;
	ListView lv_custom;
	ListView lv_local;

	/**
	 * Builds all three adapters and picks the view: the full program list, or in custom mode the
	 * custom and local lists under the select-result title. It uses massages, programId and
	 * isCustom as they stand when it runs.
	 */
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.more_program_layout);
		setTopText(R.string.program_download);

		lv_more_program = (XListView) findViewById(R.id.more_program_lv);

		lv_custom = (ListView) findViewById(R.id.lv_custom_massage);
		lv_local = (ListView) findViewById(R.id.lv_local_massage);

		llt_custom = (LinearLayout) findViewById(R.id.llt_custom_massage);

		Log.d("massages", massages.size() + ".programId:" + programId);
		massageProgramAdatper = new MassageProgramAdatper(this, massages);

		lv_more_program.setAdapter(massageProgramAdatper);
		lv_more_program.setPullLoadEnable(false);
		lv_more_program.setPullRefreshEnable(false);
		lv_more_program.setXListViewListener(this);
		customDialog = new CustomDialog(this, 400, 300, R.style.custom_dialog, true);
		localAdapter = new MassageProgramAdatper(this, local_massages);
		customAdapter = new MassageProgramAdatper(this, custom_massages);
		customAdapter.setCustom();

		if (!isCustom) {
			lv_more_program.setVisibility(View.VISIBLE);
			llt_custom.setVisibility(View.GONE);
		} else {
			setTopText(R.string.select_result);
			lv_more_program.setVisibility(View.GONE);
			llt_custom.setVisibility(View.VISIBLE);
			lv_custom.setAdapter(customAdapter);
			lv_local.setAdapter(localAdapter);
		}

	}

	/**
	 * Loads the stored programs and builds the two sub-lists from the current slot ids. Example:
	 * with programId 12 and slot ids {12, 0, 0, 7}, custom_massages gets every entry whose id is
	 * 12, and local_massages gets the entries for 12 and 7 in list order.
	 */
	@Override
	protected void initData() {
		super.initData();
		apiRquest = new ApiRquest(this);
		massageProgramDao = MassageProgramDao.getInstance();
		massages = massageProgramDao.getAllMassageProgram();
		programId = getIntent().getIntExtra("id", 10);
		isRegistCallBack = true;
		dialogManager = DialogManager.getInstance(this);
		isShowFinishDialog = true;
		isReconnect = true;

		for (int i = 0; i < massages.size(); i++) {
			if (Integer.parseInt(massages.get(i).getProgramId()) == programId)
				custom_massages.add(massages.get(i));

		}
		// Up to four indexes into massages; -1 marks an unused place.
		int ids[] = getDownloadPosition();
		for (int i = 0; i < 4; i++) {
			if (ids[i] != -1) {
				local_massages.add(massages.get(ids[i]));
			}
		}

		isRegistCallBack = true;

		isCustom = getIntent().getBooleanExtra("custom", false);
		isRegistBlueToothListener=true;
	}

	/**
	 * Needs the adapters and list views created in initUI. The main list passes its row index
	 * straight to installProgram; the custom and local lists pass a row index within their own
	 * list, which is first mapped back to the massages index by program id.
	 */
	@Override
	protected void initListener() {
		super.initListener();
		massageProgramAdatper.setMassageSelectListener(new MassageProgramAdatper.MassageSelectListener() {

			@Override
			public void selectMassageId(int id,boolean isDelete) {
				installProgram(id, isDelete);
				ids = id;

			}
		});

		customAdapter.setMassageSelectListener(new MassageProgramAdatper.MassageSelectListener() {

			@Override
			public void selectMassageId(int id,boolean isDelete) {
				ids = getResListPostition(custom_massages.get(id).getProgramId());
				installProgram(ids, isDelete);
			}
		});

		localAdapter.setMassageSelectListener(new MassageProgramAdatper.MassageSelectListener() {

			@Override
			public void selectMassageId(int id,boolean isDelete) {
				ids = getResListPostition(local_massages.get(id).getProgramId());
				installProgram(ids, isDelete);
			}
		});

		// An installed program's row opens the selection mode, where a tap starts it.
		lv_more_program.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (massages.get(position).getIsDownload() == 1) {
					startActivity(new Intent(MoreProgramActivity.this, MoreProgramActivity.class).putExtra("custom", true)
							.putExtra("id", Integer.parseInt(massages.get(position).getProgramId())));
				}
			}
		});

		lv_custom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A tap before the chair's first status report does nothing yet.
				if (custom_massages.get(position).getIsDownload() == 1 && deviceResponse != null) {
					// Gives the program the command id of its slot: slot 0 maps to 113, up to slot
					// 3 at 116.
					for (int i = 0; i < 4; i++) {
						if (Integer.parseInt(custom_massages.get(position).getProgramId()) == MyConstant.netMassageIds[i]) {
							custom_massages.get(position).setCommandId(i + 113);
						}
					}
					// 如果在待机，发待机指令，进入程序页面
					if (deviceResponse.isStandby())
						builder.buildCMD(DeviceRequest.setCommond(1));
					// The program command goes out 200 ms later, after any standby command above.
					// At 400 ms the latest status is checked, and the auto-massage page opens only
					// if the chair reports a non-zero auto program.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							builder.buildCMD(DeviceRequest.setCommond(custom_massages.get(position).getCommandId()));

						}
					}, 200);

					Log.d("massage", custom_massages.get(position).getProgramId() + "");

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							if (deviceResponse.getAutoMassageProgram() != 0) {
								startActivity(new Intent(MoreProgramActivity.this, AutoMassageActivity.class)
										.putExtra("name", custom_massages.get(position).getName()));
							}
						}
					}, 400);

				}

			}
		});
	}

	/**
	 * Linear search by program id string that returns the index of the first match in massages, or
	 * -1. Example: with ids "5", "12", "7", the id "12" gives 1 and "9" gives -1.
	 */
	public int getResListPostition(String id) {
		int position = -1;
		for (int i = 0; i < massages.size(); i++) {
			if (id.equals(massages.get(i).getProgramId())) {
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * Checks in order: the Bluetooth link, a slot report since the last list reload, the chair in
	 * standby when a status is known, then either asks to confirm a delete or needs a free slot.
	 * An install schedules its 15 s timeout and progress dialog before fetching the file. Online
	 * it downloads "<id>.bin", with the id parsed as an integer so "012" becomes "12.bin", and
	 * reads it on completion. Offline it reads the file saved earlier. A download error does
	 * nothing, leaving the timeout to end the attempt.
	 */
	public void installProgram(int id,boolean isDelete) {
		if (!MyConstant.isBleConnect) {
			showNoconnectDialog();
			return;
		}
		if (!isCanFenFa) {
			return;
		}
		if (deviceResponse!=null&&!deviceResponse.isStandby()) {
			com.prirefen.mousse.utils.Toast.makeText(this, getString(R.string.turn_off_control), 1000).show();
			return;
		}
		if (isDelete) {
			showDialogMakeSure(getString(R.string.makesure_to_delete_yyp), id);
			return;
		}
		if (getInstallPosition() == 0) {
			com.prirefen.mousse.utils.Toast.makeText(this, getString(R.string.install_too_more), 1000).show();
			return;
		}
		updateHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, 15000);
		updateHandler.sendEmptyMessage(MSG_INSTALL);
		install_id = id;
		Log.d("installPath", "api in");
		if (isNetworkConnected(this))
			apiRquest.downBin(massages.get(id).getBinUrl(), Integer.valueOf(massages.get(install_id).getProgramId())
					+ ".bin", new RequestListener() {

				@Override
				public void onException(HttpException e) {

				}

				@Override
				public void onError(String e) {

				}

				@Override
				public void onComplete(String response) {
					Log.d("downBin", response);
					read();
				}
			});
		else
			read();
	}

	/**
	 * Replaces the stored programs with the server's first 100 entries. deleteAll runs only after
	 * the result array parses, but a bad field in a later entry leaves just the entries added
	 * before it. MSG_UPDATE is sent either way, so the list reloads from whatever the DAO holds.
	 */
	@Override
	public void onRefresh() {
		apiRquest.getMassageProgram(0, 100, new RequestListener() {

			@Override
			public void onException(HttpException e) {

			}

			@Override
			public void onError(String e) {

			}

			@Override
			public void onComplete(String response) {
				Log.e("response", response);
				try {
					JSONObject jsonObject1 = new JSONObject(response);
					JSONArray jsonArray = jsonObject1.getJSONArray("result");
					massageProgramDao.deleteAll();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						MassageProgram massageProgram = new MassageProgram();
						massageProgram.setDescription(jsonObject.getString("description"));
						massageProgram.setName(jsonObject.getString("name"));
						massageProgram.setPressure(jsonObject.getInt("pressure"));
						massageProgram.setSpeed(jsonObject.getInt("speed"));
						massageProgram.setIsDownload(0);
						massageProgram.setPower(jsonObject.getInt("power"));
						massageProgram.setWidth(jsonObject.getInt("width"));
						massageProgram.setImageUrl(jsonObject.getString("imageUrl"));
						massageProgram.setUserId(MyConstant.Uid);
						// The server's commandId is what the page treats as the program id; the
						// installed flag stays 0 until the next slot report.
						massageProgram.setProgramId((jsonObject.getString("commandId")));
						massageProgram.setBinUrl(jsonObject.getString("binUrl"));
						massageProgramDao.add(massageProgram);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateHandler.sendEmptyMessage(MSG_UPDATE);
			}
		});
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Splits chair reports four ways: install-protocol bytes, slot-id reports, edit-mode reports
	 * (answered with endEditMode), and ordinary status, which alone updates deviceResponse.
	 */
	@Override
	public void dataReceive(DeviceResponse recevieData) {
		super.dataReceive(recevieData);
		if (recevieData.isInstall()) {
			switch (recevieData.getResData()[0]) {
			// 0x43 asks for a transfer. It starts one only when read() has filled fileData and no
			// transfer is running. Repeats without an ACK raise resetCount, and from the sixth on
			// each one is answered with 0x55.
			case (byte) 0x43:
				isSuccess = false;
				if (!isStartInstall && fileData.length != 0) {
					startInstall();
				}
				resetCount++;
				if (resetCount > 5) {
					builder.buildCMD(new byte[] { 0x55 });
				}
				break;
			// ACK: during a transfer it moves to the next block. After the 0x04 end byte
			// (installCount past installAllCount), or with no transfer at all, the ACK is echoed
			// and isSuccess is set. The idle case clears isSuccess again, so only the ACK after a
			// transfer counts toward MSG_INSTALL_FINISH.
			case (byte) 0x06:
				resetCount = 0;
				if (isStartInstall) {
					installNext();
				} else {
					if (installCount > installAllCount || (installCount == 0 && installAllCount == 0)) {//ACK
						isSuccess = true;
						builder.buildCMD(new byte[] { 0x6 });
					}

				}
				if (installCount == 0 && installAllCount == 0) {
					isSuccess = false;
				}
				isSend55Done = false;
				// A pending cancel is finished only after at least one full frame went out: 133
				// single 0x55 bytes are sent and isSend55Done records it; with no transfer
				// running, isNeedUnist is set as well.
				if (isNeddExitInstall && isCanExitInstall) {
					isCanExitInstall = false;
					isNeddExitInstall = false;
					byte commond[] = new byte[] { 0x55 };
					for (int i = 0; i < 133; i++) {
						builder.buildCMD(commond);
					}
					isSend55Done = true;
					if (!isStartInstall) {
						isNeedUnist = true;
					}
				}

				break;
			// NACK: the current frame is sent again with the same block number.
			case (byte) 0x15://NACK
				if (isStartInstall) {
					installCommandSend();
				}
				break;
			// The chair aborts: the byte is echoed and the install ends through the timeout
			// handler.
			case (byte) 0x18://期望终止
				isSuccess = false;
				builder.buildCMD(new byte[] { (byte) 0x18 });
				updateHandler.sendEmptyMessage(MSG_TIME_OUT);
				break;

			}

		} else if (recevieData.isMassageId()) {
			edit_massage = 1;
			Log.d("installPath", resetCount + ".");

			if (installCount > installAllCount && isSuccess) {
				if (success < 1) {
					success++;
				} else {
					Log.d("dialogDebug", isSuccess + "isSuccess");
					updateHandler.sendEmptyMessage(MSG_INSTALL_FINISH);
					success = 0;
				}

			}
			if (resetCount > 5) {
				Log.d("installPath", "" + resetCount);
				updateHandler.sendEmptyMessage(MSG_TIME_OUT);
				resetCount = 0;
			}
			setMassageDownload();
			isCanFenFa = true;

		} else if (recevieData.isEdit()) {
			edit_massage = 2;

			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});
			builder.buildCMD(DeviceRequest.endEditMode());
		} else {
			deviceResponse = recevieData;

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isCancelInstall && edit_massage == 1) {
						if (massages.get(ids).getIsDownload() == 1) {
							Log.e("data", "执行删除： " + ids);
							deleteId = ids;
							builder.buildCMD(DeviceRequest.deleteMassage(getDeletePosition(Integer.valueOf(massages.get(ids).getProgramId()))));
							isNeedUnist = false;
							isSuccess = false;

						} else {
							Log.d("dialogDebug", "4");
							updateHandler.removeMessages(MSG_DIALOG);
							loadingDialog.dismiss();
							cancelDialog.dismiss();
							isExitInstall = true;
							Toast.makeText(MoreProgramActivity.this, "取消安装", 0).show();
							isCancelInstall = false;

							isNeddExitInstall = false;
							isSuccess = false;

						}
					}
				}
			});

		}

	}

	/**
	 * Recomputes install state on the UI thread from MyConstant.netMassageIds. Every entry is
	 * first set to not installed, the matching ones are then set to installed, and custom_massages
	 * and local_massages are cleared and refilled. A pending delete whose program no longer shows
	 * as installed is reported finished. Placeholders for unknown slot ids are handled only while
	 * the cancel dialog is hidden.
	 */
	public void setMassageDownload() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int p[] = getDownloadPosition();
				for (int i = 0; i < massages.size(); i++) {
					massages.get(i).setIsDownload(0);
				}

				for (int i = 0; i < 4; i++) {
					if (p[i] != -1) {
						massages.get(p[i]).setIsDownload(1);
					}
				}

				custom_massages.clear();
				local_massages.clear();
				for (int i = 0; i < massages.size(); i++) {
					if (Integer.parseInt(massages.get(i).getProgramId()) == programId)
						custom_massages.add(massages.get(i));

				}

				for (int i = 0; i < 4; i++) {
					if (p[i] != -1) {
						local_massages.add(massages.get(p[i]));
					}
				}
				if (deleteId != -1 && massages.get(deleteId).getIsDownload() == 0) {
					updateHandler.sendEmptyMessage(MSG_DELETE_FINSH);
					local_massages.remove(massages.get(deleteId));
					deleteId = -1;
				}
				
				if (!cancelDialog.isShowing()) {
					getCloudDeleteMassage();
					massageProgramAdatper.notifyDataSetChanged();
				}

				localAdapter.notifyDataSetChanged();
				customAdapter.notifyDataSetChanged();

				for (int i = 0; i < 4; i++) {
					oldNetMassageIds[i] = MyConstant.netMassageIds[i];
				}

			}
		});
	}

	/**
	 * True when any of the four slot ids differs from the copy taken at the end of the last
	 * setMassageDownload run.
	 */
	public boolean isUpdate() {
		boolean isUpdate = false;
		for (int i = 0; i < 4; i++) {
			if (oldNetMassageIds[i] != MyConstant.netMassageIds[i]) {
				isUpdate = true;
				break;
			}
		}
		return isUpdate;
	}

	/**
	 * Records the index of each entry whose id equals any of the four slot ids; the result is in
	 * list order, not slot order, and unused places stay -1. Example: slots {12, 0, 0, 7} with ids
	 * "7", "3", "12" give {0, 2, -1, -1}.
	 */
	public int[] getDownloadPosition() {
		int ids[] = new int[] { -1, -1, -1, -1 };
		int index = 0;
		for (int i = 0; i < massages.size(); i++) {

			boolean isDownload = (Integer.valueOf(massages.get(i).getProgramId()) == MyConstant.netMassageIds[0])
					| (Integer.valueOf(massages.get(i).getProgramId()) == MyConstant.netMassageIds[1])
					| (Integer.valueOf(massages.get(i).getProgramId()) == MyConstant.netMassageIds[2])
					| (Integer.valueOf(massages.get(i).getProgramId()) == MyConstant.netMassageIds[3]);
			if (isDownload) {
				ids[index] = i;
				index++;
			}
		}
		return ids;

	}

	/**
	 * Reads the whole saved bin into fileData, then asks the chair to install into the first free
	 * slot; the chair's following 0x43 starts the transfer. A missing or unreadable file is only
	 * logged, so no request goes out and the 15 s timeout ends the attempt.
	 */
	private void read() {

		try {
			File file = new File(MyConstant.FILE_BIN_DIR + "/" + Integer.valueOf(massages.get(install_id).getProgramId()) + ".bin");
			Log.e("installPath", file.getAbsolutePath());
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[8 * 1024];
			int len = 0;
			try {
				while ((len = fis.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
				fis.close();
				outStream.close();
				fileData = outStream.toByteArray();
				builder.buildCMD(DeviceRequest.installMassage(getInstallPosition()));
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the 1-based number of the first slot whose id is 0, or 0 when all four are taken.
	 * Example: {12, 0, 0, 7} gives 2.
	 */
	public int getInstallPosition() {
		int position = 0;
		for (int i = 0; i < 4; i++) {
			if (MyConstant.netMassageIds[i] == 0) {
				position = i + 1;
				break;
			}
		}
		return position;
	}
	
	/**
	 * Returns the 1-based number of the slot holding id, or 0 if no slot does. Example: id 7 in
	 * {12, 0, 0, 7} gives 4.
	 */
	public int getDeletePosition(int id) {
		int position = 0;
		for (int i = 0; i < 4; i++) {
			if (MyConstant.netMassageIds[i] == id) {
				position = i + 1;
				break;
			}
		}
		return position;
	}

	/**
	 * Cuts fileData into 128-byte blocks, pads the tail with 0x1A and sends block 1. Example: 300
	 * bytes give 300/128+1 = 3 blocks, the last holding bytes 256 to 299 and 84 padding bytes; 256
	 * bytes also give 3 blocks, with the last made up only of padding.
	 */
	public void startInstall() {
		installCount = 1;
		isStartInstall = true;
		// Blocks left from a cancelled or timed-out install are dropped.
		installEachData.clear();
		installAllCount = fileData.length / 128 + 1;
		for (int i = 0; i < installAllCount; i++) {
			byte data[] = new byte[128];
			for (int j = 0; j < 128; j++) {

				if ((i * 128 + j) > fileData.length - 1) {
					data[j] = 0x1A;
				} else
					data[j] = fileData[i * 128 + j];
			}
			installEachData.add(data);

		}
		installCommandSend();

	}

	/**
	 * Advances after each ACK. Past the last block it sends the 0x04 end byte and leaves transfer
	 * mode, so the chair's next ACK is handled as the final one.
	 */
	public void installNext() {
		installCount++;
		if (installCount <= installAllCount)
			installCommandSend();
		else {
			builder.buildCMD(new byte[] { (byte) 0x4 });
			isStartInstall = false;
			installEachData.clear();
		}

	}

	/**
	 * Sends the current frame in three slices: offsets 0 to 50 now, then 50 to 100 and 100 to 133
	 * through MSG_SEND1 and MSG_SEND2 at 10 and 20 ms. Those handlers rebuild the frame from
	 * installCount when they run.
	 */
	public void installCommandSend() {
		byte datas[] = Utils.copyByte(makeInstallCommond(installEachData.get(installCount - 1)), 0, 50);
		builder.buildCMD(datas);
		updateHandler.sendEmptyMessageDelayed(MSG_SEND1, 10);
		updateHandler.sendEmptyMessageDelayed(MSG_SEND2, 20);

	}

	/**
	 * Builds a 133-byte frame: 0x01, the block number, 255 minus it, the 128 data bytes, and a
	 * 16-bit CRC of the data with the high byte first. Example: block 3 gives the header bytes
	 * 0x01, 0x03, 0xFC. The block number is cast to a byte, so block 256 is written as 0.
	 */
	public byte[] makeInstallCommond(byte data[]) {
		byte commond[] = new byte[133];
		commond[0] = 0x01;
		commond[1] = (byte) installCount;
		commond[2] = (byte) (255 - installCount);
		for (int i = 0; i < 128; i++) {
			commond[3 + i] = data[i];
		}
		commond[131] = (byte) ((Utils.CRC_CCITT(1, data) & 0xFF00) >> 8);
		commond[132] = (byte) (Utils.CRC_CCITT(1, data) & 0xFF);

		return commond;
	}

	/**
	 * Closes any loading or install dialog and shows the reconnect layout in the shared
	 * customDialog, unless that dialog is already open.
	 */
	@Override
	public void showNoconnectDialog() {
		View myView = LayoutInflater.from(this).inflate(R.layout.reconnect_dialog_layout, null);
		if (loadingDialog != null && loadingDialog.isShow)
			loadingDialog.dismiss();
		dialogManager.cancleDialog();
		customDialog.setContentView(myView);
		customDialog.setCancelable(true);
		if (!customDialog.isShowing()) {
			customDialog.show();

		}

	}

	@Override
	public void connectionReport(XConnectionMessage connectionReport) {
		super.connectionReport(connectionReport);
		if (connectionReport.getConnectionStatus() == 667 && isReconnect) {
			massageProgramAdatper.notifyDataSetChanged();

		}
	}

	/**
	 * Confirm dialog for a delete; its content is set after show(), because an AlertDialog
	 * installs its own layout when first shown. Confirming shows the loading dialog, schedules a
	 * 10 s timeout, records deleteId and sends the delete for the program's slot.
	 * setMassageDownload reports completion once a slot report shows the program gone.
	 */
	private void showDialogMakeSure(String str_center, final int id) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_makesure);
		TextView tv_center = (TextView) window.findViewById(R.id.tv_center);

		Button btn_save = (Button) window.findViewById(R.id.btn_save);
		btn_save.setText(R.string.sure_02);

		tv_center.setText(str_center);

		window.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dlg.isShowing()) {
					dlg.dismiss();
				}

			}
		});
		window.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				updateHandler.sendEmptyMessageDelayed(MSG_DELETE_TIME_OUT, 10*1000);
				updateHandler.sendEmptyMessage(MSG_DELETE);
				deleteId = id;
				builder.buildCMD(DeviceRequest.deleteMassage(getDeletePosition(Integer.valueOf(massages.get(id).getProgramId()))));
			}

		});
	}
	
	/**
	 * With the link gone the slot contents are unknown, so every entry shows as not installed
	 * until the next slot report.
	 */
	@Override
	public void bleTurnOff() {
		super.bleTurnOff();
		for (int i = 0; i < massages.size(); i++) {
				massages.get(i).setIsDownload(0);
		}
		massageProgramAdatper.notifyDataSetChanged();
		localAdapter.notifyDataSetChanged();
		customAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Stores one server entry with the same field mapping as the list refresh; add is the last
	 * step in the try, so an entry with a missing field is not stored.
	 */
	public void setMassage(JSONObject jsonObject) {
		MassageProgram massageProgram = new MassageProgram();
		try {
			massageProgram.setDescription(jsonObject.getString("description"));
			massageProgram.setName(jsonObject.getString("name"));
			massageProgram.setPressure(jsonObject.getInt("pressure"));
			massageProgram.setSpeed(jsonObject.getInt("speed"));
			massageProgram.setIsDownload(0);
			massageProgram.setPower(jsonObject.getInt("power"));
			massageProgram.setWidth(jsonObject.getInt("width"));
			massageProgram.setImageUrl(jsonObject.getString("imageUrl"));
			massageProgram.setUserId(MyConstant.Uid);
			massageProgram.setProgramId((jsonObject.getString("commandId")));
			massageProgram.setBinUrl(jsonObject.getString("binUrl"));
			massageProgramDao.add(massageProgram);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reloads the server list on every resume, which also blocks installs until the next slot
	 * report.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("程序下载页面");
		refreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("程序下载页面");
	}

	/**
	 * Same as onRefresh, except that isCanFenFa is cleared here only when the whole array parsed;
	 * MSG_UPDATE clears it in every case.
	 */
	private void refreshList() {
		apiRquest.getMassageProgram(0, 100, new RequestListener() {

			@Override
			public void onException(HttpException e) {

			}

			@Override
			public void onError(String e) {

			}

			@Override
			public void onComplete(String response) {
				Log.e("response", response);
				try {
					JSONObject jsonObject1 = new JSONObject(response);
					JSONArray jsonArray = jsonObject1.getJSONArray("result");
					massageProgramDao.deleteAll();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						MassageProgram massageProgram = new MassageProgram();
						massageProgram.setDescription(jsonObject.getString("description"));
						massageProgram.setName(jsonObject.getString("name"));
						massageProgram.setPressure(jsonObject.getInt("pressure"));
						massageProgram.setSpeed(jsonObject.getInt("speed"));
						massageProgram.setIsDownload(0);
						massageProgram.setPower(jsonObject.getInt("power"));
						massageProgram.setWidth(jsonObject.getInt("width"));
						massageProgram.setImageUrl(jsonObject.getString("imageUrl"));
						massageProgram.setUserId(MyConstant.Uid);
						massageProgram.setProgramId((jsonObject.getString("commandId")));
						massageProgram.setBinUrl(jsonObject.getString("binUrl"));
						massageProgramDao.add(massageProgram);

					}
					isCanFenFa = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateHandler.sendEmptyMessage(MSG_UPDATE);
			}
		});
	}

	/**
	 * Keeps slots whose program is not in the server list visible. For each non-zero slot id with
	 * no matching entry, it appends a placeholder with that id, a fixed name for the slot, no bin
	 * URL and the installed flag. Then the first entry that is neither installed nor given a bin
	 * URL, such as a placeholder whose slot was emptied, is removed, and only one entry is removed
	 * per call.
	 */
	@Override
	public void getCloudDeleteMassage() {
		int massageId[] = MyConstant.netMassageIds;
		String[] deleteName = new String[]{"云养程序一","云养程序二","云养程序三","云养程序四"};
		
		for (int i = 0; i < 4; i++) {
			boolean isHaveId=false;
			if (massageId[i] != 0) {				
				for (int j = 0; j < MoreProgramActivity.this.massages.size(); j++) {					
					if (massageId[i] == Integer.valueOf(MoreProgramActivity.this.massages.get(j).getProgramId())) {
						isHaveId= true;
					}
				}
			
			if (!isHaveId) {
				mForNewDeleted = new MassageProgram();
				mForNewDeleted.setProgramId(massageId[i] + "");
				mForNewDeleted.setName(deleteName[i]);
				mForNewDeleted.setIsDownload(1);
				massages.add(mForNewDeleted);
			}
			}
		}
		
		for (int i = 0; i < massages.size(); i++) {
			if (massages.get(i).isDownload != 1&&massages.get(i).getBinUrl()==null) {
				massages.remove(i);
				break;
			}
		}

	}

}
