/*
 * Registers a new account from a phone number, an SMS code and a password, with an image captcha
 * guarding the SMS request. initUI fetches a captcha whose image fills bt_getyanzhengma_real and
 * whose id goes into captcha_id, which getCode then sends along with the typed image code. A
 * successful SMS request starts a countdown thread that drives the send button through thisHandler
 * messages. iSleep is shared by that thread, the SMS response callback and onDestroy, each of
 * which can end the countdown. regist validates input, shows a loading dialog and, on a response
 * carrying a uid, stores it in MyConstant.Uid and opens InputInfoActivity.
 */
package com.prirefen.mousse.activity.loginflow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.manager.UserManager;
import com.prirefen.mousse.utils.NetUtils;
import com.prirefen.mousse.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {
	Button bt_getyanzhengma;
	EditText et_number;
	EditText et_yanjingma;
	EditText et_password;
	Button bt_regist;
	/**
	 * Seconds left in the SMS countdown; the loop in getCode runs while it is above zero, so
	 * writing 0 or -1 from another thread stops it at its next check.
	 */
	int iSleep;
	/**
	 * Rebuilt on every valid getCode call but started only from a success response, so a failed
	 * request leaves it unstarted.
	 */
	Thread threadSleep;
	CheckBox check_password;
	ApiRquest apiRquest;
	EditText et_imageCode;
	Button bt_getyanzhengma_real;
	/**
	 * Stays null until the first captcha response arrives; it is sent unchecked with the SMS code
	 * request.
	 */
	String captcha_id;
	com.prirefen.mousse.utils.imageLoader.ImageLoader imageLoader;

	/**
	 * Created on the main thread as a field, so messages from the countdown thread update the
	 * button on the UI thread: 0 shows the remaining seconds, 1 restores the clickable send state,
	 * 2 shows a fixed gray 60-second state.
	 */
	Handler thisHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				bt_getyanzhengma.setText("重新获取("+iSleep+")");
				bt_getyanzhengma.setClickable(false);
				bt_getyanzhengma.setBackgroundResource(R.drawable.register_button_gray2x);
			}
			if (msg.what == 1) {
				bt_getyanzhengma.setText("发送验证码");
				bt_getyanzhengma.setClickable(true);
				bt_getyanzhengma.setBackgroundResource(R.drawable.register_button);
			}
			if (msg.what == 2) {
				bt_getyanzhengma.setText("重新获取(60)");
				bt_getyanzhengma.setBackgroundResource(R.drawable.register_button_gray2x);
				bt_getyanzhengma.setClickable(false);
			}
		}
	};

	@Override
	protected void initData() {
		super.initData();
		apiRquest = new ApiRquest(this);
		imageLoader = new com.prirefen.mousse.utils.imageLoader.ImageLoader(this);
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.regist_activity);
		setTopText("注册");
		et_number = (EditText) findViewById(R.id.et_number);
		et_yanjingma = (EditText) findViewById(R.id.et_yanjingma);
		et_password = (EditText) findViewById(R.id.et_password);
		bt_getyanzhengma = (Button) findViewById(R.id.bt_getyanzhengma);
		bt_regist = (Button) findViewById(R.id.bt_regist_login);
		bt_getyanzhengma_real = (Button) findViewById(R.id.bt_getyanzhengma_real);
		et_imageCode = (EditText) findViewById(R.id.et_imageCode);
		// Clears the text so only the captcha image loaded into this button is visible.
		bt_getyanzhengma_real.setText("");
		// Requests a captcha at startup so captcha_id can be set before the user asks for an SMS
		// code.
		getImageCode();
	}

	@Override
	protected void initListener() {
		super.initListener();
		bt_regist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				regist();
			}
		});
		bt_getyanzhengma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		bt_getyanzhengma_real.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getImageCode();
			}
		});
	}

	public void regist() {
		// Checks run in order (network, phone, SMS code, password, password length 6 to 18 after
		// trimming, phone format) and only the first failure is toasted; for example, a
		// 5-character password stops at the length check.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接已断开，请检查！", Toast.LENGTH_SHORT).show();
			return;
		}
		String strNum = et_number.getText().toString().trim();
		String strPassWord = et_password.getText().toString().trim();
		String strCode = et_yanjingma.getText().toString().trim();
		if (strNum.isEmpty()) {
			Toast.makeText(this, R.string.fix_input_number, Toast.LENGTH_SHORT).show();
		} else if (strCode.isEmpty()) {
			Toast.makeText(this, R.string.put_code, Toast.LENGTH_SHORT).show();
		} else if (strPassWord.isEmpty()) {
			Toast.makeText(this, R.string.input_passwrod, Toast.LENGTH_SHORT).show();
		} else if (strPassWord.length() < 6 || strPassWord.length() > 18) {
			Toast.makeText(this, R.string.fix_number, Toast.LENGTH_SHORT).show();
		} else {
			if (!Utils.isMobileNO(strNum)) {
				Toast.makeText(this, R.string.reget_code, Toast.LENGTH_SHORT).show();
			} else {

				loadingDialog.show(this, "正在注册...", false);
				// If no result has dismissed the dialog within 3000 ms, it is closed and a timeout
				// toast shown. The request itself is not cancelled.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (loadingDialog.isShow) {
							loadingDialog.dismiss();
							Toast.makeText(RegistActivity.this, R.string.rigist_overtime, Toast.LENGTH_SHORT).show();
						}
					}
				}, 3000);

				// onException and onError do nothing, so after a failed request only the 3000 ms
				// timer closes the dialog.
				apiRquest.register(strNum, strPassWord, strCode, new RequestListener() {

					@Override
					public void onException(HttpException e) {

					}

					@Override
					public void onError(String e) {

					}

					@Override
					public void onComplete(final String response) {
						Log.d("注册结果", response);
						// registResult touches views and the dialog, so it is posted to the UI
						// thread.
						runOnUiThread(new Runnable() {
							public void run() {
								registResult(response);
							}
						});
					}
				});
			}
		}
	}

	public void registResult(String response) {
		// Success depends only on a "uid" key: if it is missing, getString throws and control
		// moves to the catch branch. jsonObject still null there means the body was not JSON at
		// all. Error codes are compared as strings, so 9018 and 9010 pick their messages. A body
		// with neither uid nor error_code throws again and ends with only a stack trace.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
			MyConstant.Uid = jsonObject.getString("uid");
			loadingDialog.dismiss();
			intent.setClass(this, InputInfoActivity.class);
			startActivity(intent);
			UserManager.getInstance(this).putPhoneNum(et_number.getText().toString());
			finish();
		} catch (JSONException e) {
			loadingDialog.dismiss();
			try {
				if (jsonObject == null) {
					Toast.makeText(this, R.string.cant_rigist, 1000).show();
				} else if (jsonObject.getString("error_code").equals("9018")) {
					Toast.makeText(this, R.string.phone_unuse, 1000).show();

				} else if (jsonObject.getString("error_code").equals("9010")) {
					Toast.makeText(this, R.string.wrong_code, 1000).show();
				} else {
					Toast.makeText(this, R.string.cant_rigist, 1000).show();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	public void getCode() {
		if (!isNetworkAvailable(this)) {
			Toast.makeText(this, "网络连接已断开，请检查！", Toast.LENGTH_SHORT).show();
			return;
		}
		final String strNum = et_number.getText().toString().trim();
		if (strNum.length() != 11) {
			Toast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
		} else {
			if (!Utils.isMobileNO(strNum)) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// Starting at 61 with the decrement before each message means the button shows 60
				// down to 0, one step per second, and then message 1 re-enables it.
				iSleep = 61;
				threadSleep = new Thread(new Runnable() {
					public void run() {
						Log.d("log button", "验证码按钮倒数开始");
						while (iSleep > 0) {
							iSleep--;
							thisHandler.sendEmptyMessage(0);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						thisHandler.sendEmptyMessage(1);
					}
				});

				// No request is sent and the countdown thread is never started when the image code
				// is empty.
				String imageCode = et_imageCode.getText().toString();
				if(imageCode!=null && !imageCode.equals("")){
					apiRquest.getCode(strNum, captcha_id, imageCode, new RequestListener() {
						@Override
						public void onException(HttpException e) {

						}

						@Override
						public void onError(String e) {
						}

						@Override
						public void onComplete(String response) {
							Log.d("response", "验证码" + response);
							// Only an exact "{}" body counts as success and starts the countdown,
							// once: a second success finds the latest thread already running.
							if (response.equals("{}") && threadSleep.getState() == Thread.State.NEW) {
								threadSleep.start();
								bt_getyanzhengma.setClickable(false);
							}

							// 如果用户填入的验证码错误，
							JSONObject jResponse = null;
							try {
								jResponse = new JSONObject(response);
								if (jResponse.getString("detail_message") != null
										&& !jResponse.getString("detail_message").equals("")) {
									// 设置一个值使其退出循环
									iSleep = -1;
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(RegistActivity.this, "请填写正确的图片验证码", Toast.LENGTH_SHORT).show();
											getImageCode();
										}
									});
								}
								// Stops the countdown without showing a toast.
								if (jResponse.getInt("error_code") == 9037) {
									iSleep = -1;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					Toast.makeText(this, "请输入图片验证码" , Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** 获得网络连接状态 */
	public boolean isNetworkAvailable(Context context) {
		// Returns true as soon as any network reports CONNECTED. It returns false when the service
		// is null, the array is null or no network is connected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets a running countdown thread leave its loop after its current sleep. It still posts
		// message 1 afterwards.
		iSleep = 0;
	}

	// 获取图片验证码
	private void getImageCode() {
		// Uses NetUtils rather than this class's isNetworkAvailable for the connectivity check.
		if (!NetUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.show_toast_net_unuseful, 1000).show();
			return;
		}
		apiRquest.getImageCodeUrl(new RequestListener() {

			@Override
			public void onException(HttpException e) {
				e.printStackTrace();
			}

			@Override
			public void onError(String e) {
				Log.d("new getCode", e);
			}

			@Override
			public void onComplete(final String response) {
				Log.d("new getCode", response);

				try {
					// If captcha_url is missing, the throw also skips the captcha_id assignment,
					// so the previous id stays in place.
					String imageUrl = new JSONObject(response).getString("captcha_url");
					imageLoader.DisplayImage(imageUrl, bt_getyanzhengma_real, false);
					captcha_id = new JSONObject(response).getString("captcha_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Parsed separately, so a missing error_code only prints a trace; any nonzero
					// code shows a toast on the UI thread.
					if (new JSONObject(response).getInt("error_code") != 0) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(RegistActivity.this, "获取图片验证码失败，点击重新获取", Toast.LENGTH_SHORT).show();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	@Override  
	protected void onResume() {  
	    super.onResume();  
	    // Must pair with the onPageEnd call in onPause under the same page label.
	    MobclickAgent.onPageStart("注册页面"); //统计页面  
	}  
	@Override  
	protected void onPause() {  
	    super.onPause();  
	    MobclickAgent.onPageEnd("注册页面");  
	    
	}  
}
