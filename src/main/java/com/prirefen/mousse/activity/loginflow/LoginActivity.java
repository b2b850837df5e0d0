/*
 * Signs a user in either with a phone number and password or through QQ Zone or Sina Weibo
 * authorization via ShareSDK, then prepares local data and opens the next screen. Password login
 * runs login(), which validates the fields and calls apiRquest.loginUser; platform login runs
 * authorize(), whose ShareSDK callbacks lead to login(plat, ...) and apiRquest.loginOther. Both
 * paths store the returned uid in MyConstant.Uid, then call getDefultMassage, which rebuilds the
 * local massage program table and starts dataManager's commit. loadfinish, registered with
 * dataManager in initData, then picks MainActivity or InputInfoActivity. Failures reach the UI
 * thread as message codes, either through the handler field or through UIHandler into
 * handleMessage.
 */
package com.prirefen.mousse.activity.loginflow;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.mob.tools.utils.UIHandler;
import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.DBmanager.dao.MassageProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.manager.UserDataManager;
import com.prirefen.mousse.manager.UserDataManager.LoadFinishLinstener;
import com.prirefen.mousse.manager.UserManager;
import com.prirefen.mousse.utils.NetUtils;
import com.prirefen.mousse.utils.Toast;
import com.prirefen.mousse.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements Callback, OnClickListener, PlatformActionListener,
		LoadFinishLinstener
{
	// 设置登录界面

	private static final int	MSG_USERID_FOUND	= 1;

	private static final int	MSG_LOGIN			= 2;

	private static final int	MSG_AUTH_CANCEL		= 3;

	private static final int	MSG_AUTH_ERROR		= 4;

	private static final int	MSG_AUTH_COMPLETE	= 5;

	private static final String	TAG="login";

	private static final int MSG_LOGIN_FAIL=6;

	EditText et_number;
	EditText et_password;
	Button bt_login;
	Button bt_regist;
	Button btn_forget_password;
	ImageView iv_QQ;
	ImageView  iv_weibo;
	ApiRquest apiRquest;
	int iOverTime=20;
	/**
	 * Runs on the UI thread for the password flow: what 0 shows the disconnected toast, 1 only
	 * closes the dialog, 2 means account missing, 3 wrong password, and MSG_LOGIN_FAIL a generic
	 * failure. Codes 2 and 3 equal MSG_LOGIN and MSG_AUTH_CANCEL, so sending those constants here
	 * shows these texts, not the ones handleMessage gives them.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				Toast.makeText(LoginActivity.this, "网络连接已断开，请检查!", 0).show();
				loadingDialog.dismiss();
			}
			if(msg.what==1){
				loadingDialog.dismiss();
			}
			if(msg.what==2){
				Toast.makeText(LoginActivity.this, "登录失败，账号不存在！", 0).show();
				loadingDialog.dismiss();
			}
			if(msg.what==3){
				Toast.makeText(LoginActivity.this, "登录失败，密码错误！", 0).show();
				loadingDialog.dismiss();
			}

			if(msg.what==MSG_LOGIN_FAIL){
				Toast.makeText(LoginActivity.this, "登录失败，请重新登录", 0).show();
				loadingDialog.dismiss();
			}
		};
	};
	MassageProgramDao massageProgramDao;

	UserManager manager;
	UserDataManager dataManager;
	@Override
	protected void onPause() {//设置umeng统计
		super.onPause();
		MobclickAgent.onPageEnd("登录页面");
	}
	@Override
	protected void onResume() {//设置umeng统计
		// Turns off automatic activity tracking so the onPageStart/onPageEnd pair names this page.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.onPageStart("登录页面");

		// These inherited flags are cleared before super.onResume runs.
		isShowResetDialog=false;
		isReconnect=false;
		isRegistCallBack=false;
		isShowFinishDialog=false;
		super.onResume();
		// isAutorize is still true when the user comes back from the platform's authorization
		// screen, so the loading dialog is shown once and the flag is cleared.
		if (isAutorize)
		{
			isAutorize = false;
			showAutorizeLoadingDialog();
		}
	}
	@Override
	protected void initData()
	{
		super.initData();
		ShareSDK.initSDK(this);
		apiRquest=new ApiRquest(this);
		dataManager=UserDataManager.getInstance(this);
		massageProgramDao=MassageProgramDao.getInstance();
		manager=UserManager.getInstance(this);
		// A saved login uid skips this screen: it becomes the global uid and MainActivity opens at
		// once. Only otherwise is this activity registered to get loadfinish.
		if(!manager.getLoginUid().equals("")){
			MyConstant.Uid=manager.getLoginUid();
			intent.setClass(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}else {
			dataManager.setFinishLinstener(this);
		}
	}

	@Override
	protected void initUI()
	{
		super.initUI();
		setCenterView(R.layout.login_activity);
		et_number=(EditText)findViewById(R.id.et_number);
		et_password=(EditText) findViewById(R.id.et_password);
		bt_login=(Button) findViewById(R.id.bt_login);
		bt_regist=(Button)findViewById(R.id.bt_regist);
		btn_forget_password=(Button)findViewById(R.id.btn_forget_password);
		iv_QQ=(ImageView)findViewById(R.id.iv_QQ);
		iv_weibo=(ImageView)findViewById(R.id.iv_weibo);

		setTopVisable(View.GONE);
		//设置登录过的用户手机号
		if (!UserManager.getInstance(this).getPhoneNum().equals(""))
		{
			et_number.setText(UserManager.getInstance(this).getPhoneNum());
		}
		
	}
	@Override
	protected void initListener()
	{
		super.initListener();
		btn_forget_password.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
				startActivity(intent);
			}
		});
		bt_regist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent.setClass(LoginActivity.this, RegistActivity.class);
				startActivity(intent);
			}
		});
		bt_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				login();
			}
		});
		//QQ登陆
		iv_QQ.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				authorize(new QZone(LoginActivity.this));
			}
		});
		//微博登陆
		iv_weibo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				authorize(new SinaWeibo(LoginActivity.this));
			}
		});
	}

	/**
	 * 登入账户
	 */
	public void login() {

			// Timeout guard: 30 seconds later it shows the timeout toast and dismisses the dialog,
			// but only if the loading dialog is still showing. It is scheduled before validation,
			// so a rejected input leaves a timer that does nothing.
			Handler h = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (loadingDialog.isShow()) {
						super.handleMessage(msg);
						Toast.makeText(LoginActivity.this, R.string.timeout,
								0).show();

						loadingDialog.dismiss();
					}
				}
			};
			h.sendMessageDelayed(new Message(), 30 * 1000);

			if (!NetUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, R.string.show_toast_net_unuseful,
						1000).show();
			} else if (et_number.getText().toString().equals("")) {
				Toast.makeText(this, R.string.emtyp_phone, 1000)
						.show();

			} else  if (!Utils.isMobileNO(et_number.getText().toString()))
			{
				Toast.makeText(this, R.string.error_phone, 1000)
						.show();
			}
			else if (et_password.getText().toString().equals("")) {
				Toast.makeText(this, R.string.emtyp_pwd, 1000)
						.show();
			} else if (et_password.getText().toString().length()<6 || et_password.getText().toString().length()>18) {
				Toast.makeText(this, "请输入6-18位密码", 1000).show();
			} else {
			loadingDialog.show(this, getString(R.string.logining), false);
			apiRquest.loginUser(et_number.getText().toString(), et_password.getText().toString(), new RequestListener()
			{
				
				@Override
				public void onException(HttpException arg0)
				{
					// onException is not run on the UI thread, so the dialog and toast go through
					// runOnUiThread.
					LoginActivity.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							loadingDialog.dismiss();
							Toast.makeText(LoginActivity.this, R.string.timeout,1000).show();
						}
					});
					
					
				}
				@Override
				public void onError(String arg0)
				{
					handler.sendEmptyMessage(MSG_LOGIN_FAIL);
				}
				@Override
				public void onComplete(String arg0)
				{
					Log.d("login response", arg0);
					// If the reply has no error_code key, getString throws, the exception is
					// caught and error_code stays null, which is read as success.
					String error_code = null;
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(arg0);
						error_code = jsonObject.getString("error_code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(error_code!=null){
						// "9005" sends code 2, which the handler shows as account not found;
						// "9020" sends code 3, shown as wrong password. Any other code sends
						// nothing, so only the 30-second timer clears the dialog.
						if(error_code.equals("9005")){
							handler.sendEmptyMessage(MSG_LOGIN);

						}
						if(error_code.equals("9020")){
							handler.sendEmptyMessage(MSG_AUTH_CANCEL);

						}
					}else{
						// If the reply was not valid JSON, jsonObject is still null, so this
						// throws, the catch sends MSG_LOGIN_FAIL, and the default programs are
						// never fetched.
						try{
							MyConstant.Uid=jsonObject.getString("uid");
						}catch(Exception e){
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_LOGIN_FAIL);
							return;
						}
						getDefultMassage();
					}
				}
			});
		}
		}

	/**
	 * 获取到默认程序
	 */
	public void getDefultMassage(){
		//获取到默认态序
		apiRquest.getMassageProgram(0, 100, new RequestListener() {
			
			@Override
			public void onException(HttpException arg0) {
				handler.sendEmptyMessage(MSG_LOGIN_FAIL);
			}

			@Override
			public void onError(String arg0) {
				handler.sendEmptyMessage(MSG_LOGIN_FAIL);
			}

			@Override
			public void onComplete(String arg0) {
				Log.e("login","加载默认程序"+arg0);
				try {
					//下载之前先清除
					massageProgramDao.deleteAll();
					//下载
					JSONObject jsonObject=new JSONObject(arg0);
					JSONArray jsonArray=jsonObject.getJSONArray("result");
					for (int i = 0; i < jsonArray.length(); i++) {
						setMassage(jsonArray.getJSONObject(i));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even if parsing failed, so the data commit, and with it loadfinish, always
				// follows a completed reply.
				dataManager.startCommitData();
			}
		});
	}
	
		/**
		 * Builds one program record from a result entry and stores it as not downloaded. Any
		 * missing key read with getString or getInt throws, so that entry is skipped. massageId
		 * uses optString, so its absence does not skip the entry.
		 */
		public void setMassage(JSONObject jsonObject){

			MassageProgram massageProgram=new MassageProgram();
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
				massageProgram.setMassageid(jsonObject.optString("massageId"));
				massageProgram.setProgramId(jsonObject.getString("commandId"));
				massageProgram.setBinUrl(jsonObject.getString("binUrl"));
				massageProgramDao.add(massageProgram);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	boolean isAutorize = false;
	/** 授权 */
	private void authorize(Platform plat)
	{
		if (!isNetworkConnected(this))
		{
			Toast.makeText(this, "网络连接已断开，请检查", 0).show();
		}
		else
		{
			isAutorize = true;
			// Clears the platform's stored account so the user must authorize again, not reuse a
			// cached login.
			plat.getDb().removeAccount();
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);
			// Requests the current user's info, which ends in onComplete, onCancel or onError with
			// ACTION_USER_INFOR.
			plat.showUser(null);
		}
	}

	/** 登录处理 */
	public void login(String plat, String userId, String token,
			final HashMap<String, Object> userInfo)
	{
		String src;
		// Any platform other than QZone is sent as "sina"; only QZone and SinaWeibo are passed to
		// authorize.
		if (plat.equals(QZone.NAME))
		{
			src="qq";
		}else {
			src="sina";
		}
		apiRquest.loginOther(src, token, userId, new RequestListener()
		{
			@Override
			public void onException(HttpException arg0)
			{

			}
			@Override
			public void onError(String arg0)
			{

			}
			@Override
			public void onComplete(String arg0)
			{
				Log.e("response",arg0);
				try {
					JSONObject jsonObject=new JSONObject(arg0);
					// The uid key is required here. If it is missing, the JSONException skips
					// getDefultMassage, and the dialog from onResume stays until its 30-second
					// timeout.
					MyConstant.Uid=jsonObject.getString("uid");
					//第三方登陆也需要获取到默认程序
					getDefultMassage();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCancel(Platform arg0, int action)
	{
		// Only the user-info action is handled. Clearing isAutorize keeps onResume from showing
		// the loading dialog again.
		if (action == Platform.ACTION_USER_INFOR)
		{
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
			isAutorize = false;
		}
	}
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res)
	{
		if (action == Platform.ACTION_USER_INFOR)
		{
			// UIHandler delivers MSG_AUTH_COMPLETE to this class's handleMessage. The platform
			// user id and access token then go to the server login.
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			Log.e(TAG,plat.getDb().getUserId());
			login(plat.getName(), plat.getDb().getUserId(),plat.getDb().getToken(), res);
		}

		System.out.println(res);
		System.out.println("------User Name ---------"
				+ plat.getDb().getUserName());
		System.out.println("------User ID ---------" + plat.getDb().getUserId());
	}
	@Override
	public void onError(Platform arg0, int action, Throwable t)
	{
		if (action == Platform.ACTION_USER_INFOR)
		{
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
			isAutorize = false;
		}
		t.printStackTrace();
	};

	@Override
	public boolean handleMessage(Message msg)
	{
		// Handles only the platform flow's codes sent through UIHandler. Every branch returns
		// false.
		switch (msg.what)
		{
			case MSG_USERID_FOUND:
			{
				Toast.makeText(this, R.string.userid_found, 0).show();
			}
			break;
			case MSG_LOGIN:
			{
				String text = getString(R.string.logining);
				Toast.makeText(this, text, 0).show();
				System.out.println("---------------");
			}
				return false;
			case MSG_AUTH_COMPLETE:
			{
				Toast.makeText(this, R.string.auth_complete, 0).show();
				System.out.println("--------MSG_AUTH_COMPLETE-------");
				return false;
			}
			case MSG_AUTH_CANCEL:
			{
				// Cancel and error both close the dialog that showAutorizeLoadingDialog may have
				// opened.
				if (loadingDialog.isShow)
				{
					loadingDialog.dismiss();
				}
				Toast.makeText(this, R.string.auth_cancel, 0).show();
				System.out.println("-------MSG_AUTH_CANCEL--------");
			}
				return false;
			case MSG_AUTH_ERROR:
			{
				if (loadingDialog.isShow)
				{
					loadingDialog.dismiss();
				}
				Toast.makeText(this, R.string.auth_error, 0).show();

				System.out.println("-------MSG_AUTH_ERROR--------");
			}
				return false;
			default:
				break;
		}
		return false;
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with ShareSDK.initSDK in initData.
		ShareSDK.stopSDK(this);
	}

	@Override
	public void loadfinish() {
		dataManager.stopCommitData();
		loadingDialog.dismiss();

        if (HomeMemberDao.getInstance().findHomeMemberWithoutDelete().size()!=0){
			//当用户没有选择过按摩中正在使用的人，就默认第一个
			HomeMemeber homeMemeber=HomeMemberDao.getInstance().findHomeMemberWithoutDelete().get(0);
           // Defaults the current member to the first member only if none was chosen (id -1) or no
           // picture URL is stored. Existing choices are kept.
           if(manager.getCurrentUseMemberId()==-1){
				manager.setCurrentUseMemberId(homeMemeber.getMemberId());
			}
			if(manager.getCurrentUseMemberPicUrl()==null){
				manager.setCurrentUseMemberPicUrl(homeMemeber.getImageUrl());
			}
			Log.d("count","putCurrentUid"+MyConstant.Uid);
			// Saving the uid here is what lets initData skip this screen on the next launch. The
			// phone number saved below is whatever the field holds, so for platform login it may
			// be empty or an older number.
			manager.putCurrentUid(MyConstant.Uid);

			manager.putPhoneNum(et_number.getText().toString());
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
			// The listener is detached only on this branch. The InputInfoActivity branch finishes
			// the activity with it still set.
			dataManager.setFinishLinstener(null);
		}else{
			//保存登录的手机号
			manager.putPhoneNum(et_number.getText().toString());
			intent.setClass(this,InputInfoActivity.class);
			startActivity(intent);
			finish();
		}

	}
	
	/**
	 * Both runnables go to the handler field's queue. The second one dismisses the dialog with a
	 * timeout toast after 30000 ms if no auth result has closed it first.
	 */
	private void showAutorizeLoadingDialog(){
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				loadingDialog.show(LoginActivity.this, getString(R.string.logining), false);
			}
		});
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (loadingDialog.isShow) {
					loadingDialog.dismiss();
					Toast.makeText(LoginActivity.this, "超时", 0).show();
				}
			}
		}, 30000);
	}
}
