/*
 * Serves as the base screen that the massage screens extend: it lays out a shared title bar, a
 * centre area, a sliding drawer of chair-adjust buttons and the reconnect dialogs, and sends
 * one-byte chair commands over the global stream in MyConstant. onCreate pulls the console,
 * message builder and BLE service from MyApplication, then runs initData, initUI and initListener
 * in that order. Chair reports reach dataReceive, which tracks the chair state across reports,
 * raises the finish and reset dialogs, and posts to the sendData handler to record a finished
 * program's minutes and run count. Connection loss starts a five-second reconnect loop on
 * reconnectHandler, which stops once connectionResult reports success or the user cancels.
 */
package com.prirefen.mousse.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.TextView;
import android.widget.Toast;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.activity.massage.AutoMassageActivity;
import com.prirefen.mousse.activity.massage.HandMassageActivity;
import com.prirefen.mousse.activity.massage.MassageCheckActivity;
import com.prirefen.mousse.activity.more.MoreProgramActivity;
import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.bean.ClsUnit;
import com.prirefen.mousse.bleServer.BluetoothLeService;
import com.prirefen.mousse.data.DeviceRequest;
import com.prirefen.mousse.data.DeviceResponse;
import com.prirefen.mousse.data.MassageCount;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.data.MassageUseTime;
import com.prirefen.mousse.manager.MassageCountManager;
import com.prirefen.mousse.manager.MassageTimeManager;
import com.prirefen.mousse.utils.DateUtil;
import com.prirefen.mousse.view.CustomDialog;
import com.prirefen.mousse.view.DialogManager;
import com.prirefen.mousse.view.LoadingDialog;
import com.prirefen.mousse.view.MySlidingDrawer;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.dz.bt.listener.BTConnectionListener;
import com.velrotro.dz.bt.manager.ConnectionManager;
import com.velrotro.dz.bt.vo.BlueBox;
import com.velrotro.library.console.al.MessageBuilder;
import com.velrotro.library.console.bean.XConnectionMessage;
import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.impl.ConsoleCenter;
import com.velrotro.library.console.listener.DataReceiverListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Subclasses opt in to behaviour by setting flags (isShowBottom, isRegistCallBack,
 * isRegistBlueToothListener, isShowResetDialog, isShowFinishDialog). They also override the empty
 * protected hooks. Several checks use instanceof against the concrete screens, so the base behaves
 * differently for MainActivity, MoreProgramActivity and the massage screens.
 */
public class BaseActivity extends FragmentActivity implements OnClickListener,
		DataReceiverListener, BTConnectionListener {
	private Button btn_bottom;
	protected View layout_top;
	public Button btn_left;
	public Button btn_right;
	public TextView tv_title;
	public LinearLayout llt_bg_black;
	/**
	 * Static so that the static resetHandler can reach it; it is reassigned from MyApplication on
	 * every onCreate.
	 */
	public static MessageBuilder builder;
	public CustomDialog customDialog;
	/************* 单机重连对话框 ****************/
	public CustomDialog reConnectCustomDialog;
	/**
	 * what code handled by reconnectHandler; each delivery may schedule the next one.
	 */
	public static final int MSG_RECONNECT = 0;
	public static final int MSG_UPDATE_DATE = 1;

	public LinearLayout centerLayout;
	public int width;
	public int height;
	public String select_date;
	public CustomDialog installDialog;
	public BluetoothLeService mBluetoothLeService;

	private final static String BLE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
	private final static String BLE_WRITE_CHARACTER_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
	private final static String BLE_READ_CHARACTER_UUID = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";

	/**
	 * Parsed once per instance from the string constants above.
	 */
	UUID service = UUID.fromString(BLE_SERVICE_UUID);
	UUID write = UUID.fromString(BLE_WRITE_CHARACTER_UUID);
	UUID notify = UUID.fromString(BLE_READ_CHARACTER_UUID);

	/**
	 * ************* 主界面下方调节按钮 *****************
	 */
	public Button voice_up, voice_down, btn_zero, last_one, next_one;
	public MySlidingDrawer mySlidingDrawer;
	/**
	 * Read inside initUI during onCreate, so a subclass must set it to true before
	 * BaseActivity.onCreate runs for the drawer to be shown.
	 */
	public boolean isShowBottom;// 是否显示主按钮
	public boolean isRegistCallBack;
	public boolean isRegistBlueToothListener = false;

	/**
	 * One Intent reused for navigation; showNoconnectDialog sets its target class before starting
	 * it.
	 */
	public Intent intent;

	public boolean isReconnect = false;
	public ConsoleCenter console;
	/**
	 * Set true in onPause and false in onResume; showNoconnectDialog does not show its dialog
	 * while it is true.
	 */
	boolean isPause;// 屏幕是否灭屏

	public boolean isShowResetDialog;

	/**
	 * what codes for the sendData handler: 1001 records a finished program, 1002 shows the
	 * finish-massage dialog.
	 */
	public final int HANDLER_SEND_SNED_DATA = 1001;
	private final int HANDLER_SHOW_FINISH_DIALOG = 1002;

	public boolean isShowFinishDialog = false;// 是否显示结束维护对话框，默认不显示

	/**
	 * Shows the "chair resetting" message while the chair reports state 1, when isShowResetDialog
	 * is set.
	 */
	public LoadingDialog loadingDialog = new LoadingDialog();

	public LoadingDialog cancelDialog = new LoadingDialog();
	/**
	 * 按钮选择和无选择Id,命令id对应
	 */
	Map<Integer, String> bottomSelectIdAndCommand = new HashMap<Integer, String>();
	/**
	 * Both maps are keyed by button view id and hold "drawableId/command" strings, which
	 * onTouchListener splits on "/".
	 */
	Map<Integer, String> bottomNoSelectIdAndCommand = new HashMap<Integer, String>();
	/**
	 * Set when a report shows state 1 (reset), and cleared by the next report that is not state 1;
	 * a following state 0 then triggers the run upload.
	 */
	public boolean isJustReset = false;
	/**
	 * Set false only in the report that posts the finished-run upload, and set true by every other
	 * report that gets past the first-ready check.
	 */
	public boolean isCanControlNew = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The service, console and builder are shared objects held by MyApplication, so every
		// screen talks to the same connection.
		mBluetoothLeService = ((MyApplication) getApplication())
				.getmBluetoothLeService();

		console = ((MyApplication) this.getApplication()).getConsole();
		builder = ((MyApplication) this.getApplication()).getBuilder();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// base_layout must be set before initProcess, because initUI and initListener look up
		// views in it.
		setContentView(R.layout.base_layout);
		// 获取应用程序内部跳转
		intent = new Intent();

		// Runs initData, initUI and initListener; a subclass that overrides any of them changes
		// this start-up sequence.
		initProcess();

	}

	/**
	 * 模板按钮固定
	 */
	@SuppressWarnings("deprecation")
	protected void initUI() {
		// The three dialogs are created here but get their content views only when one of the show
		// methods inflates reconnect_dialog_layout.
		customDialog = new CustomDialog(this, 300, 225, R.style.custom_dialog,
				true);
		installDialog = new CustomDialog(this, 400, 300, R.style.custom_dialog,
				true);
		reConnectCustomDialog = new CustomDialog(this, 270, 200,
				R.style.custom_dialog, true, false);
		layout_top = findViewById(R.id.title_layout);
		llt_bg_black = (LinearLayout) findViewById(R.id.bg_black_llt);
		centerLayout = (LinearLayout) findViewById(R.id.center_layout);
		tv_title = (TextView) layout_top.findViewById(R.id.tv_center);
		btn_left = (Button) layout_top.findViewById(R.id.bt_left);
		btn_right = (Button) layout_top.findViewById(R.id.bt_right);
		btn_zero = (Button) findViewById(R.id.btn_bottom9);
		last_one = (Button) findViewById(R.id.btn_last_one);
		next_one = (Button) findViewById(R.id.btn_next_one);
		voice_up = (Button) findViewById(R.id.btn_voice_up);
		voice_down = (Button) findViewById(R.id.btn_voice_down);
		mySlidingDrawer = (MySlidingDrawer) findViewById(R.id.sliding_drawer);
		// The drawer keeps its layout visibility unless the subclass asked for the bottom
		// controls.
		if (isShowBottom) {
			mySlidingDrawer.setVisibility(View.VISIBLE);
		}

		// Default title buttons: left closes the screen and right does nothing; setLeftButton and
		// setRightButton replace these listeners.
		btn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Actions for mGattUpdateReceiver; registering that receiver with this filter is up to the
	 * caller.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.prirefen.mousse.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.prirefen.mousse.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.prirefen.mousse.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.prirefen.mousse.ACTION_DEVICE_DISCOVERED");
		intentFilter.addAction("com.prirefen.mousse.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.prirefen.mousse.ACTION_DEVICE_RECONNECT");
		return intentFilter;
	}

	/**
	 * Passes connect, disconnect and reconnect actions on to the matching hooks. The
	 * services-discovered, data-available and device-discovered actions are matched but not acted
	 * on.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.prirefen.mousse.ACTION_GATT_CONNECTED".equals(action)) {
				connected();
			} else if ("com.prirefen.mousse.ACTION_GATT_DISCONNECTED".equals(action)) {
				disconected();
			} else if ("com.prirefen.mousse.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
			} else if ("com.prirefen.mousse.ACTION_DATA_AVAILABLE".equals(action)) {
			} else if ("com.prirefen.mousse.ACTION_DEVICE_DISCOVERED".equals(action)) {

			} else if ("com.prirefen.mousse.ACTION_DEVICE_RECONNECT".equals(action)) {
				reConected();
			}

		}

	};

	/**
	 * Does nothing here; it is protected so a subclass can react when mGattUpdateReceiver gets a
	 * connect broadcast.
	 */
	protected void connected() {

	}

	protected void disconected() {

	}

	protected void reConected() {

	}

	/**
	 * 设备回调方法，在二级页面重写得到实时值
	 */
	protected void deviceCallBack(DeviceResponse response) {

	}

	/**
	 * Stores the screen size in pixels from the default display for subclasses to use.
	 */
	protected void initData() {
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}

	protected void initListener() {
		// The empty listener makes the dim overlay take the taps, so they do not reach the views
		// beneath it while the drawer is open.
		llt_bg_black.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Open and close swap the handle image and show or hide the dark overlay, so the overlay
		// is visible exactly while the drawer is open.
		mySlidingDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				Button btn = (Button) mySlidingDrawer.findViewById(R.id.handle);
				btn.setBackgroundResource(R.drawable.button_set);
				llt_bg_black.setVisibility(View.INVISIBLE);
			}
		});
		mySlidingDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				Button btn = (Button) mySlidingDrawer.findViewById(R.id.handle);
				btn.setBackgroundResource(R.drawable.button_set2);
				llt_bg_black.setVisibility(View.VISIBLE);
			}
		});
		// 按钮点击无选择有选择
		// 上升
		initBottomBtn(R.id.btn_bottom1, R.drawable.set_button_up2,
				R.drawable.set_button_up, 96, 97);
		// 下降
		initBottomBtn(R.id.btn_bottom2, R.drawable.set_button_down2,
				R.drawable.set_button_down, 98, 99);
		// 背向下
		initBottomBtn(R.id.btn_bottom3, R.drawable.set_rear_down2,
				R.drawable.set_rear_down, 102, 103);
		// 背向上
		initBottomBtn(R.id.btn_bottom4, R.drawable.set_rear_up2,
				R.drawable.set_rear_up, 100, 101);
		// 腿部向下
		initBottomBtn(R.id.btn_bottom5, R.drawable.set_leg_down2,
				R.drawable.set_leg_down, 106, 107);
		// 腿部向上
		initBottomBtn(R.id.btn_bottom6, R.drawable.set_leg_up2,
				R.drawable.set_leg_up, 104, 105);
		// 腿部伸长
		initBottomBtn(R.id.btn_bottom7, R.drawable.set_leg_long2,
				R.drawable.set_leg_long, 108, 109);
		// 腿部缩短
		initBottomBtn(R.id.btn_bottom8, R.drawable.set_leg_short2,
				R.drawable.set_leg_short, 110, 111);

		// These five buttons go to this class's onClick, which maps each to a fixed command byte.
		btn_zero.setOnClickListener(this);
		last_one.setOnClickListener(this);
		next_one.setOnClickListener(this);
		voice_up.setOnClickListener(this);
		voice_down.setOnClickListener(this);

	}

	/**
	 * Installs the press/release touch handler on the button and records, for both states, the
	 * drawable to show and the command to send. For example, btn_bottom1 maps to "set_button_up2
	 * id/96" for pressed and "set_button_up id/97" for released.
	 */
	public void initBottomBtn(int btnId, int selectId, int noselectId,
			int selectCommand, int noSelectCommand) {
		Button btn = (Button) findViewById(btnId);
		btn.setOnTouchListener(onTouchListener);
		// A later call with the same btnId replaces the earlier entry in both maps.
		bottomSelectIdAndCommand
				.put(btnId, selectId + "/" + selectCommand + "");
		bottomNoSelectIdAndCommand.put(btnId, noselectId + "/"
				+ noSelectCommand + "");

	}

	/**
	 * On press it shows the selected image and sends the first command; on release it restores the
	 * normal image and sends the second. With btn_bottom1, pressing sends 96 and releasing sends
	 * 97. Other touch actions are ignored, so a cancelled gesture sends no release command.
	 */
	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// get(v.getId()) is non-null because this listener is attached only by
				// initBottomBtn, which fills both maps for the same id.
				v.setBackgroundResource(Integer.valueOf(bottomSelectIdAndCommand
						.get(v.getId()).split("/")[0]));
				sendData(Integer.valueOf(bottomSelectIdAndCommand.get(v.getId())
						.split("/")[1]));

				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(Integer
						.valueOf(bottomNoSelectIdAndCommand.get(v.getId())
								.split("/")[0]));
				sendData(Integer.valueOf(bottomNoSelectIdAndCommand.get(
						v.getId()).split("/")[1]));
				break;
			}
			// Returning false leaves the event unconsumed, so the button's own touch handling
			// still runs.
			return false;
		}
	};

	/**
	 * The null check lets this run before initUI has bound the title bar.
	 */
	protected void setTopVisable(int visable) {
		if (layout_top != null) {
			layout_top.setVisibility(visable);
		}
	}

	protected void hideTop() {
		setTopVisable(View.GONE);
	}

	protected void showTop() {
		setTopVisable(View.VISIBLE);
	}

	protected void setTopBg(int resourceId) {
		layout_top.setBackgroundResource(resourceId);
	}

	protected void setLeftButton(int bgresourceId, int visibility,
			View.OnClickListener listener) {
		btn_left.setBackgroundResource(bgresourceId);
		btn_left.setVisibility(visibility);
		btn_left.setOnClickListener(listener);
	}

	protected void setLeftButton(int bgresourceId, int visibility,
			View.OnClickListener listener, int stringId) {
		setLeftButton(bgresourceId, visibility, listener);
		btn_left.setText(stringId);

	}

	protected void setRightButton(int visibility) {
		btn_right.setVisibility(visibility);
	}

	protected void setRightButton(String text) {
		btn_right.setText(text);
	}

	protected void setRightButton(int bgresourceId, int visibility,
			View.OnClickListener listener) {
		btn_right.setBackgroundResource(bgresourceId);
		btn_right.setVisibility(visibility);
		btn_right.setOnClickListener(listener);
	}

	protected void setRightButton(int bgresourceId, int visibility,
			View.OnClickListener listener, int stringId) {
		setRightButton(bgresourceId, visibility, listener);
		btn_right.setText(stringId);
	}

	protected void setBottomButton(int bgresourceId, int visibility,
			View.OnClickListener listener, int stringId) {
		btn_bottom.setBackgroundResource(bgresourceId);
		btn_bottom.setVisibility(visibility);
		btn_bottom.setOnClickListener(listener);
		btn_bottom.setText(stringId);
	}

	protected void setTopText(int resourceId) {
		tv_title.setText(resourceId);
	}

	protected void setTopText(CharSequence text) {
		tv_title.setText(text);
	}

	/**
	 * Walks the view tree depth-first and, on every view that is not an EditText, installs a touch
	 * listener that closes the keyboard. Touching anywhere outside an edit field therefore hides
	 * it. setOnTouchListener replaces any touch listener these views already had.
	 */
	public void hideSoftInput(View view) {
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the touch go on to the view's normal handling after the
					// keyboard is hidden.
					hideSoftKeyboard();
					return false;
				}
			});
		}

		// If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);
				hideSoftInput(innerView);
			}
		}
	}

	/**
	 * Uses the window token of the focused view; if nothing has focus, the keyboard is left as it
	 * is.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocus = this.getCurrentFocus();
		if (currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
	}

	/**
	 * SHOW_FORCED opens the keyboard even if the view has not asked for it.
	 */
	public void showSoftKeyBoard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// On the main and manual-massage screens, returning to the screen clears any loading
		// message left open.
		if (this instanceof HandMassageActivity || this instanceof MainActivity) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		if (isRegistCallBack) {
			// Routes console reports to this activity's dataReceive; each screen that opts in
			// claims the listener when it resumes.
			console.setDataReceiverListener(this);
		}

		if (isRegistBlueToothListener) {
			// A new receiver is created on each resume so that the onPause unregister always
			// matches the one registered here.
			listener = new BluetoothStateListener();// 创建监听对象
			IntentFilter filter = new IntentFilter(
					BluetoothAdapter.ACTION_STATE_CHANGED);
			registerReceiver(listener, filter);
		}

		isPause = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Set before anything else so that a no-connection dialog raised during pause is not
		// shown.
		isPause = true;
		if (isRegistBlueToothListener) {
			unregisterReceiver(listener);
		}
		if (isRegistCallBack) {
			if (!(this instanceof MoreProgramActivity)
					&& !(this instanceof MainActivity)) {
			}
		}

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void toastPlay(String str, Context context) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 填充中间布局View
	 * 
	 * @param layout
	 *            对应View
	 */
	public void setCenterView(int layout) {
		// Replaces whatever centre content was there, then applies the keyboard-hiding touch
		// listeners to the new view tree.
		centerLayout.removeAllViews();
		View view = this.getLayoutInflater().inflate(layout, null);
		hideSoftInput(view);
		// Layout params are RelativeLayout params, though centerLayout is a LinearLayout; the view
		// fills the area both ways.
		centerLayout.addView(view, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 填充中间布局View
	 * 
	 * @param view
	 *            View
	 */
	public void setCenterView(View view) {
		centerLayout.removeAllViews();
		hideSoftInput(view);
		centerLayout.addView(view);
	}

	/**
	 * 
	 * 初始化流程
	 */
	protected void initProcess() {
		// initUI must run before initListener, which uses the views and drawer that initUI binds.
		initData();
		initUI();
		initListener();
	}

	@Override
	public void onClick(View v) {
		// Each of the five buttons sends one fixed byte: previous 122, next 123, volume up 124,
		// volume down 125, and btn_bottom9 112. Other ids send nothing.
		int mode;
		// 选择页面实现机构使用在此
		switch (v.getId()) {

		case R.id.btn_last_one:
			mode = 122;
			sendData(mode);
			break;
		case R.id.btn_next_one:
			mode = 123;
			sendData(mode);
			break;
		case R.id.btn_voice_up:
			mode = 124;
			sendData(mode);
			break;
		case R.id.btn_voice_down:
			mode = 125;
			sendData(mode);
			break;
		// 归零
		case R.id.btn_bottom9:
			mode = 112;
			sendData(mode);
			break;
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	/**
	 * 统一发送数据(服务返回)
	 * 
	 * @param mode
	 */
	public void sendData(int mode) {
		// With no connection it shows the reconnect dialog instead of writing, so the command is
		// dropped, not queued.
		if (!MyConstant.isBleConnect) {
			showNoconnectDialog();
			return;
		}
		// ClsUnit turns the single command byte into the packet written to the shared stream;
		// write failures are only printed.
		ClsUnit cls = new ClsUnit();
		try {
			// The int is cast to byte; every command sent from this class is between 96 and 125,
			// so all fit without wrap-around.
			MyConstant.mStream.write(cls.getData((byte) mode));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void connectionReport(XConnectionMessage connectionReport) {
		// Only status 667 is acted on, and only on screens that set isReconnect.
		if (connectionReport.getConnectionStatus() == 667
				&& isReconnect) {
			MyApplication application = (MyApplication) getApplication();
			application.getConsole().stopSession();
			ConnectionManager.getIntanse().disConnectionAll();
			MyConstant.isBleConnect = false;
			// Starts the retry loop at once; reconnectHandler runs the first attempt and then
			// reschedules every 5000 ms.
			reconnectHandler.sendEmptyMessage(MSG_RECONNECT);
			// The dialog is shown through runOnUiThread, since dialogs can only be shown from the
			// UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					showReconnectDialog();
					if (isHandOrAutoNeedFInish) {
						if (!isEnd) {
						}
					}

				}
			});
		}
	}

	public void reConnect() {

	}

	@Override
	public void dataSendReport(XSendMessage sendMessage) {

	}

	@SuppressWarnings("deprecation")
	public boolean isHandOrAutoNeedFInish = false;
	public boolean isEnd = false;
	boolean isJustRun = false;
	int fix = 0;// 首次就绪状态不处理

	@Override
	public void dataReceive(final DeviceResponse recevieData) {
		// A massage-id report only closes the install and reconnect dialogs; it returns before the
		// chair-state logic below.
		if (recevieData.isMassageId()) {
			if (installDialog != null && installDialog.isShowing()) {
				installDialog.dismiss();
			}
			if (reConnectCustomDialog.isShowing()) {
				reConnectCustomDialog.dismiss();
			}
			return;
		} else {
			if (!(this instanceof MoreProgramActivity)) {
				if (recevieData.isInstall()) {
					// For an install report whose first data byte is 6 or 24, the same byte is
					// sent back through the builder; other values send nothing here.
					switch (recevieData.getResData()[0]) {
					case 6:
						builder.buildCMD(new byte[]{6});
						break;
					case 24:
						builder.buildCMD(new byte[]{24});
						break;
					}
				}
				if (recevieData.isEdit()) {
					// 结束编辑
					builder.buildCMD(DeviceRequest.endEditMode());
				}
			}
		}
		// The very first ready report (state 0) this instance sees is skipped entirely, UI update
		// included; fix then stays 1, so later reports are always handled.
		if (recevieData.getChairState() == 0 && fix == 0) {
			fix++;
		} else {
			// isJustRun still holds the previous report's state here. So the finish dialog appears
			// on a state 1 report that directly follows a state 3 report. The flag that marks a
			// finish started from the phone suppresses the dialog once and is then cleared.
			if (recevieData.getChairState() == 1 && isJustRun
					&& isShowFinishDialog) {
				if (!MyConstant.isFinishFromAutoFinishBtn) {// 是否手机端点击结束麦吗，
					sendData.sendEmptyMessage(HANDLER_SHOW_FINISH_DIALOG);
				} else {
					MyConstant.isFinishFromAutoFinishBtn = false;
				}
			}

			// Updated after the finish check above, so it reflects this report for the next one.
			if (recevieData.getChairState() == 3) {
				isJustRun = true;
			} else {
				isJustRun = false;
			}
			// Called before the branches below; sendPowerReset covers a run going straight from
			// state 3 to 0, and the state 0 branch covers 3, then 1, then 0. On 3, 1, 0, the state
			// 1 report clears haveRun, so only the branch below posts the upload.
			sendPowerReset(recevieData);

			// Reports get a baseline of true, which only the upload-posting branch lowers to
			// false.
			isCanControlNew = true;
			if (recevieData.getChairState() == 1) {
				// 复位状态
				isJustReset = true;
				isCanControlNew = true;
			} else if (recevieData.getChairState() == 0) {
				// 就绪状态
				if (isJustReset) {
					Log.d("massage", "jin 3");
					isJustReset = false;
					isCanControlNew = true;
					// isSendReset is static and shared by every screen, so one upload is posted
					// per run no matter which screen gets the report. It is cleared again by the
					// next state 3 report or by sendPowerReset.
					if (!isSendReset) {
						isCanControlNew = false;
						sendData.sendEmptyMessage(HANDLER_SEND_SNED_DATA);
						Log.e("readData", recevieData.isReturnChairStatus()
								+ " " + recevieData.getChairState());
						isSendReset = true;
					}
				}
			} else if (recevieData.getChairState() == 3) {
				isSendReset = false;
				isJustReset = false;
				// 按摩状态
				isCanControlNew = true;
				// Captures the running program and its elapsed minutes on every state 3 report, so
				// the values from the last report before the run ends are the ones recorded.
				// Example: settingTime 1 gives (1+1)*600 = 1200 s; with timeSecond 300 that is 900
				// s, plus 30 = 930, and 930/60 = 15 minutes. Adding 30 before the integer division
				// rounds to the nearest minute.
				runningMode = BluetoothTransfer.nBackSubRunMode;
				runningMinutes = ((BluetoothTransfer.settingTime + 1) * 600 - BluetoothTransfer.timeSecond + 30) / 60;
			} else {
				isJustReset = false;
				isCanControlNew = true;
			}

			// All view changes from this report are posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					if (isShowResetDialog) {
						if (recevieData.getChairState() == 1) {
							if (!(BaseActivity.this instanceof MainActivity)) {
								if (!loadingDialog.isShow()) {
									loadingDialog.show(BaseActivity.this,
											getString(R.string.chair_reset),
											false);
								}
							}
						} else {
							if (loadingDialog.isShow()) {
								loadingDialog.dismiss();
							}
						}
					}
					// The btn_bottom9 image tracks the chair's reported flag, whichever screen is
					// showing.
					if (recevieData.isIs0g()) {
						btn_zero.setBackgroundResource(R.drawable.bottom_btn9_on);
					} else {
						btn_zero.setBackgroundResource(R.drawable.bottom_btn9);
					}

					if (!(BaseActivity.this instanceof MoreProgramActivity)) {
						if (recevieData.isInstall()) {

							// Only an install report with first data byte 67 opens the install
							// dialog; the 6 and 24 cases were answered earlier without any dialog.
							if (recevieData.getResData()[0] == 67) {
								showInstallDialog();
							}

						} else if (recevieData.isEdit()) {
							// 结束编辑
							builder.buildCMD(DeviceRequest.endEditMode());
						}

					}
				}
			});
		}
	}

	/**
	 * 显示重连对话框
	 */
	public void showReconnectDialog() {
		// Clears the loading message and the auto-massage marker before showing the dialog, so
		// neither is left behind the reconnect prompt.
		if (loadingDialog != null && loadingDialog.isShow) {
			loadingDialog.dismiss();
		}
		MyConstant.nowAutoMassage = 0;
		// Content and listeners are rebuilt only when the dialog is not already up, so repeated
		// loss reports show one dialog.
		if (!reConnectCustomDialog.isShowing()) {
			View myView = LayoutInflater.from(BaseActivity.this).inflate(
					R.layout.reconnect_dialog_layout, null);
			reConnectCustomDialog.setContentView(myView);
			// Closing the dialog in any way ends the manual, automatic or check massage screen,
			// since those cannot go on without the chair.
			reConnectCustomDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (BaseActivity.this instanceof HandMassageActivity
									|| BaseActivity.this instanceof AutoMassageActivity
									|| BaseActivity.this instanceof MassageCheckActivity) {
								BaseActivity.this.finish();
							}
						}
					});
			Button cancel = (Button) myView
					.findViewById(R.id.reconnect_cancel_btn);
			// Cancel stops the retry loop first, then tears the session down, so no queued attempt
			// starts after the user gives up.
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					reConnectCustomDialog.dismiss();
					reconnectHandler.removeMessages(MSG_RECONNECT);
					MyConstant.isBleConnect = false;
					MyApplication application = (MyApplication) getApplication();
					application.getConsole().stopSession();
					ConnectionManager.getIntanse().disConnectionAll();
					if (!(BaseActivity.this instanceof MainActivity)) {

						BaseActivity.this.finish();
					}
					MyConstant.nowAutoMassage = 0;
				}
			});
			if (!reConnectCustomDialog.isShowing()) {

				reConnectCustomDialog.show();
			}
		}
	}

	/**
	 * The install dialog reuses the reconnect layout; its button only closes the dialog.
	 */
	public void showInstallDialog() {
		View myView = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.reconnect_dialog_layout, null);
		installDialog.setContentView(myView);
		Button cancel = (Button) myView.findViewById(R.id.reconnect_cancel_btn);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				installDialog.dismiss();
			}
		});
		if (!installDialog.isShowing()) {
			installDialog.show();
		}
	}

	/**
	 * Each MSG_RECONNECT tries the last device once and reschedules itself 5000 ms later while
	 * still disconnected. The loop ends when isBleConnect is true at delivery, or when
	 * connectionResult or the cancel button removes pending messages.
	 */
	public Handler reconnectHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_RECONNECT:
				// If a connection arrived between the scheduling and this delivery, nothing is
				// rescheduled and the loop stops.
				if (!MyConstant.isBleConnect) {
					Log.e("reconnect", "reconnect");
					ConnectionManager.getIntanse().startConnectionTask(
							BaseActivity.this,
							ConnectionManager.getIntanse()
									.getLastConnectionDevice());
					sendEmptyMessageDelayed(MSG_RECONNECT, 5000);
				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	public void connectionClosed(BlueBox device) {
	}

	@Override
	public void connectionProcess(int process, BlueBox device) {
	}

	@Override
	public void connectionResult(boolean status, BlueBox device) {

		// A failed attempt does nothing here; the next scheduled MSG_RECONNECT tries again.
		if (status) {
			MyConstant.isBleConnect = true;
			reconnectHandler.removeMessages(MSG_RECONNECT);

			MyApplication application = (MyApplication) getApplication();

			InputStream stream = device.getInputStream();
			OutputStream ouputStream = device.getOutputStream();

			// The console session is started on the new device's streams before the first command
			// is built, so that command goes over the new connection.
			application.getConsole().startSession(stream, ouputStream);
			// Byte 85 is the first command sent after every successful connection.
			int mode = 85;
			builder.buildCMD(new byte[]{(byte) mode});
		}

	}

	@Override
	public void dataSend(byte[] data) {

	}

	@SuppressWarnings("static-access")
	public void bleTurnOff() {
		// Clears all global connection state: the flag, the stored box, the console session, every
		// connection and the net massage ids, which become four zeros.
		MyConstant.isBleConnect = false;
		MyConstant.connectBlueBox = null;
		((MyApplication) getApplication()).getConsole().stopSession();
		ConnectionManager.getIntanse().disConnectionAll();
		MyConstant.netMassageIds = new int[4];
		if (MyConstant.device != null) {
			MyConstant.device.disconnection();
		}
	}

	/**
	 * 星页面显示重连对话框
	 */
	public void showNoconnectDialog() {
		// Drops any device link and auto-massage marker first, so the screen starts from a
		// disconnected state.
		MyConstant.nowAutoMassage = 0;
		if (MyConstant.device != null) {
			MyConstant.device.disconnection();
		}
		View myView = LayoutInflater.from(BaseActivity.this).inflate(
				R.layout.reconnect_dialog_layout, null);
		((Button) myView.findViewById(R.id.reconnect_cancel_btn))
				.setText(R.string.reconnect);
		// The content view is replaced on every call, even when the dialog is already showing.
		customDialog.setContentView(myView);
		customDialog.setCancelable(true);
		// As with the reconnect dialog, closing it ends the massage screens.
		customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (BaseActivity.this instanceof HandMassageActivity
						|| BaseActivity.this instanceof AutoMassageActivity
						|| BaseActivity.this instanceof MassageCheckActivity) {
					BaseActivity.this.finish();
				}
			}
		});
		Button cancel = (Button) myView.findViewById(R.id.reconnect_cancel_btn);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				// The button opens the scan screen with request code 9, then closes a massage
				// screen behind it.
				intent.setClass(BaseActivity.this, Ble3ScanActivity.class);
				startActivityForResult(intent, 9);
				if (BaseActivity.this instanceof HandMassageActivity
						|| BaseActivity.this instanceof AutoMassageActivity
						|| BaseActivity.this instanceof MassageCheckActivity) {
					BaseActivity.this.finish();
				}
			}
		});
		// While paused the dialog is not shown; the teardown above still happens.
		if (!customDialog.isShowing() && !isPause) {
			customDialog.show();
		}
	}

	boolean haveRun = false;// 按摩状态

	// 分别延时1000ms和50ms发送命令
	public static Handler resetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message schedules setCommond(1) twice on a new Handler for the current thread;
			// both runnables use the static builder, which an onCreate must have set first.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					builder.buildCMD(DeviceRequest.setCommond(1));
				}
			}, 1000);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					builder.buildCMD(DeviceRequest.setCommond(1));
				}
			}, 50);
		}
	};

	@SuppressLint("HandlerLeak")
	public Handler sendData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == HANDLER_SEND_SNED_DATA) {
				// A program that ran has ended: its use is uploaded and its count raised and sent.
				for (MassageProgram program : MyConstant.MASSAGES_PROGRAMS) {
					// Program ids are strings, so runningMode is turned into text to compare them;
					// a program matches only if its id equals that text exactly.
					if ((runningMode + "").equals(program.getMassageid())) {
						MassageUseTime use = new MassageUseTime();
						use.setMassageId(program.getMassageid());
						use.setName(program.getName());
						use.setUseTime(runningMinutes);
						use.setData(DateUtil.getTodayDate());
						MassageTimeManager.getInstance(getApplicationContext()).updateTimes(use);
						MassageCountManager counts = MassageCountManager.getInstance(getApplicationContext());
						MassageCount count = new MassageCount();
						count.setMassageId(use.getMassageId());
						count.setMassageName(use.getName());
						// The new count is the stored count plus one, written back and committed
						// at once; a first run of a program stores 1 if the stored count starts at
						// 0.
						count.setCount(counts.getMassageCount(use.getMassageId()) + 1);
						counts.addMassageCount(count);
						counts.commitMassageCount();
					}
				}
				// Clearing runningMode makes a repeated upload message match no program until a
				// state 3 report sets it again.
				runningMode = 0;
			} else if (msg.what == HANDLER_SHOW_FINISH_DIALOG) {
				DialogManager.getInstance(BaseActivity.this)
						.showDialogFinishMassage();
			}
		}
	};

	BluetoothStateListener listener;// 广播接受者

	/**
	 * 判断是否有网络连接
	 * 
	 * @param context
	 * @return
	 */
	public boolean isNetworkConnected(Context context) {
		// A null context, or no active network, gives false; otherwise it returns the active
		// network's isAvailable.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Static, so it is shared by all screens: it marks that this run's upload was already posted,
	 * so neither the state-machine path nor sendPowerReset posts it a second time.
	 */
	public static boolean isSendReset = false;

	/**
	 * The program the chair last reported running (its sub-run mode, the massage id MainActivity's
	 * programs give it; 0 for none) and the whole minutes it had run, from its preset (the 20, 30 or
	 * 40 minutes the screens show) and remaining time.
	 */
	static int runningMode, runningMinutes;

	/**
	 * Covers a run ending without a reset report. State 3 sets haveRun, and the next state 0 posts
	 * the upload unless one was already posted, then clears isSendReset. Any state other than 3
	 * clears haveRun, so a 3, 1, 0 sequence is left to dataReceive.
	 */
	private void sendPowerReset(DeviceResponse d) {
		if (d.isReturnChairStatus()) {
			// 按摩状态
			if (d.getChairState() == 3) {
				haveRun = true;
			}
			// 就绪状态
			if (d.getChairState() == 0 && haveRun) {
				haveRun = false;
				// isSendReset is cleared whether or not this call posted, so the next run starts
				// unmarked.
				if (!isSendReset) {
					sendData.sendEmptyMessage(HANDLER_SEND_SNED_DATA);
				}
				isSendReset = false;
			}
			// 其他状态
			if (d.getChairState() != 3) {
				haveRun = false;
			}
		}
	}

	public static boolean isSendResetNew = false;

	/** 蓝牙电源开关状态接受者 */
	private class BluetoothStateListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which falls to the default branch and is ignored.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			switch (state) {
			// While the adapter is turning off, only the connection state is cleared. Once it is
			// fully off, the no-connection dialog is also raised, and it shows only if the screen
			// is not paused.
			case BluetoothAdapter.STATE_TURNING_OFF:
				bleTurnOff();
				break;
			case BluetoothAdapter.STATE_OFF:
				bleTurnOff();
				showNoconnectDialog();
				break;
			default:
			}
		}
	}

	public void getCloudDeleteMassage() {

	}

}
