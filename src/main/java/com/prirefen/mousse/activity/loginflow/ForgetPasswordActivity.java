/*
 * Resets a forgotten password using a phone number, an image captcha, an SMS code and a new
 * password. getImageCode fetches a captcha image and its captcha_id. Requesting an SMS sends the
 * phone number, captcha_id and typed image code, then starts a 61-second countdown thread that
 * drives the send button through thisHandler. The reset request sends phone, password and SMS
 * code; on success it stores the returned uid and finishes. The countdown thread and the request
 * callbacks share iSleep, and any callback that sets it to -1 ends the countdown early.
 */
package com.prirefen.mousse.activity.loginflow;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.utils.NetUtils;
import com.prirefen.mousse.utils.Utils;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {
    /**
     * Message codes for thisHandler; they must stay distinct from 0 (countdown tick) and 1
     * (countdown end), which the handler also uses.
     */
    private static final int SUCCESS_CHANGE_PASSWORD =101;
    private static final int RESET_FAIL =103;
    private static final int SEND_SMS_FAIL =102;
    EditText et_number, et_yanjingma, et_password, et_imageCode;
    Button bt_regist, bt_getyanzhengma,bt_getyanzhengma_real;
    CheckBox check_password;

    ApiRquest apiRquest;
    /**
     * Seconds left on the SMS countdown. The countdown thread decrements it, and the getCode
     * callbacks set it to -1 so the loop stops at its next check.
     */
    int iSleep;
    Thread threadSleep;
    ImageLoader imageLoader;

    /**
     * Empty until getImageCode parses a response; getCode sends whatever value is current, so an
     * SMS request made before any captcha loads sends "".
     */
    String captcha_id= "";


    @Override
    protected void initData() {
        super.initData();
        apiRquest=new ApiRquest(this);
        imageLoader = new ImageLoader(this);
    }

    @Override
    protected void initUI() {
        super.initUI();

        // The registration layout is reused, so the id bt_regist_login is bound both to the
        // relabelled TextView above and to the reset Button below.
        setCenterView(R.layout.regist_activity);
        setTopText("忘记密码");
        TextView tv=(TextView)findViewById(R.id.bt_regist_login);
        tv.setText(R.string.reset_password);

        et_number = (EditText) findViewById(R.id.et_number);
        et_yanjingma = (EditText) findViewById(R.id.et_yanjingma);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_getyanzhengma = (Button) findViewById(R.id.bt_getyanzhengma);
        et_imageCode = (EditText) findViewById(R.id.et_imageCode);
        bt_getyanzhengma_real = (Button) findViewById(R.id.bt_getyanzhengma_real);
        // The button's text is cleared because it serves as the target for the captcha image drawn
        // by ImageLoader.
        bt_getyanzhengma_real.setText("");

        bt_regist = (Button) findViewById(R.id.bt_regist_login);

        // Runs after the views are bound because its callback draws into bt_getyanzhengma_real.
        getImageCode();
    }

    @Override
    protected void initListener() {
        super.initListener();
        //重置密码
        bt_regist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!NetUtils.isNetworkAvailable(ForgetPasswordActivity.this)){
                    Toast.makeText(ForgetPasswordActivity.this, R.string.show_toast_net_unuseful, 1000).show();
                }else{

                    final String strNum = et_number.getText().toString().trim();

                    String strPassWord = et_password.getText().toString().trim();
                    final String strCode=et_yanjingma.getText().toString().trim();

                    // Checks run in order and only the first failing one shows a toast. For
                    // example, a 10-digit number stops here even if the other fields are empty.
                    if (strNum.length() !=11) {

                        Toast.makeText(ForgetPasswordActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                    } else if (strNum.isEmpty()) {
                        Toast.makeText(ForgetPasswordActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    }  else if (strCode.isEmpty()) {
                        Toast.makeText(ForgetPasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else if (strPassWord.isEmpty()) {
                        Toast.makeText(ForgetPasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (strPassWord.length()>=6&&strPassWord.length()<=18) {
                        if(Utils.isMobileNO(strNum)){

                            apiRquest.resetPassword(strNum, strPassWord,
                                    strCode, new RequestListener() {
                                        @Override
                                        public void onException(HttpException e) {
                                            // Transport failures and error replies both end in the
                                            // same generic reset-failure toast, posted through the
                                            // handler.
                                            thisHandler.sendEmptyMessage(RESET_FAIL);
                                        }

                                        @Override
                                        public void onError(String e) {
                                            thisHandler.sendEmptyMessage(RESET_FAIL);
                                        }

                                        @Override
                                        public void onComplete(String response) {

                                            Log.d("重置密码结果：",response);

                                            try {
                                                JSONObject jsonObject=new JSONObject(response);

                                                // Only a reply with the account's uid is a reset;
                                                // any other reply ends in the catch as a failure.
                                                if(jsonObject.optString("error_code").equals("9005")){
                                                    // For codes 9005 and 9010 the method shows its own
                                                    // toast and returns early, so neither RESET_FAIL nor
                                                    // the success message is sent and the activity stays
                                                    // open.
                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(ForgetPasswordActivity.this, "账号不存在", Toast.LENGTH_SHORT).show();

                                                        }
                                                    });
                                                    return;
                                                }
                                                if(jsonObject.optString("error_code").equals("9010")){

                                                    runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(ForgetPasswordActivity.this, R.string.wrong_code, Toast.LENGTH_SHORT).show();

                                                        }
                                                    });
                                                    return;
                                                }
                                                // getString throws JSONException when uid is absent,
                                                // which sends the reply to the catch below.
                                                MyConstant.Uid=jsonObject.getString("uid");
                                                Log.d("uid",MyConstant.Uid);
                                                //保存uid临时存储
                                                SharedPreferences sp = getSharedPreferences(MyConstant.SP, MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString(MyConstant.SP_UID, MyConstant.Uid);
                                                // commit writes synchronously, so the uid is on disk
                                                // before finish is called.
                                                editor.commit();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                thisHandler.sendEmptyMessage(RESET_FAIL);
                                                return;
                                            }

                                            // The success toast is sent as a message before
                                            // finish, so it is handled after this callback
                                            // returns.
                                            thisHandler.sendEmptyMessage(SUCCESS_CHANGE_PASSWORD);
                                            finish();


                                        }
                                    });
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(ForgetPasswordActivity.this, "请输入6-18位密码！", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        //获取验证码
        bt_getyanzhengma.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(!NetUtils.isNetworkAvailable(ForgetPasswordActivity.this)){
                    Toast.makeText(ForgetPasswordActivity.this, R.string.show_toast_net_unuseful, 1000).show();
                }else{

                    String strNum = et_number.getText().toString().trim();
                    if (!Utils.isMobileNO(strNum)) {
                        Toast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    } else {

                        // Unlike the phone number, the image code is sent untrimmed.
                        String imageCode = et_imageCode.getText().toString();
                        if(imageCode==null||imageCode.equals("")){
                            Toast.makeText(ForgetPasswordActivity.this, "请输入图片验证码", Toast.LENGTH_SHORT).show();
                        }else {

                            // Blocks repeat taps while the request is in flight; message 1 from
                            // the countdown makes the button clickable again.
                            bt_getyanzhengma.setClickable(false);
                            //获取验证码
                            apiRquest.getCode(strNum,captcha_id,imageCode, new RequestListener() {
                                @Override
                                public void onException(HttpException e) {
                                    iSleep = -1;
                                    thisHandler.sendEmptyMessage(SEND_SMS_FAIL);
                                }

                                @Override
                                public void onError(String e) {
                                    iSleep = -1;
                                    thisHandler.sendEmptyMessage(SEND_SMS_FAIL);
                                }

                                @Override
                                public void onComplete(String response) {

                                    Log.d("response",response);
                                    try {
                                        JSONObject jResponse = new JSONObject(response);
                                        // getString throws when detail_message is missing, which
                                        // skips the error_code check below. If the key is present
                                        // it returns a string, so the branch runs.
                                        String detail_message = jResponse.getString("detail_message");

                                        if(detail_message!=null){

                                            iSleep = -1;

                                            runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    Toast.makeText(ForgetPasswordActivity.this, "请填写正确的图片验证码", Toast.LENGTH_SHORT).show();

                                                    // A wrong image code invalidates the shown captcha,
                                                    // so a fresh image and captcha_id are fetched on the
                                                    // UI thread.
                                                    getImageCode();

                                                }
                                            });
                                        }

                                        // This is only reached when detail_message exists. A
                                        // missing error_code lands in the catch, which shows no
                                        // toast.
                                        int error_code = jResponse.getInt("error_code");

                                        if(error_code==9037){

                                            iSleep = -1;
                                            thisHandler.sendEmptyMessage(SEND_SMS_FAIL);
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });


                            // The countdown starts right away without waiting for the reply.
                            // Starting at 61, the first tick shows 60 after one second and the
                            // last shows 0, then message 1 restores the button.
                            iSleep = 61;
                            threadSleep = new Thread(new Runnable() {

                                @Override
                                public void run() {

                                    // Each pass sleeps one second before sending a tick. A -1
                                    // written by a callback during the sleep still produces one
                                    // tick and then ends the loop.
                                    while (iSleep > 0) {
                                        iSleep--;
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        thisHandler.sendEmptyMessage(0);
                                    }

                                    // Sent however the loop ended, whether it counted down or a
                                    // callback stopped it, so the button is always re-enabled.
                                    thisHandler.sendEmptyMessage(1);

                                }
                            });
                            threadSleep.start();
                        }
                    }
                }

            }
        });

        bt_getyanzhengma_real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the captcha image fetches a new one, which is the only retry path after
                // a failed load.
                getImageCode();

            }
        });

    }

    private void getImageCode() {

        if(!NetUtils.isNetworkAvailable(ForgetPasswordActivity.this)){
            Toast.makeText(ForgetPasswordActivity.this, R.string.show_toast_net_unuseful, 1000).show();
        }else{
            // Failures here are only logged and show no toast; the user retries by tapping the
            // image.
            apiRquest.getImageCodeUrl(new RequestListener() {
                @Override
                public void onException(HttpException e) {
                    e.printStackTrace();
                }

                @Override
                public void onError(String e) {
                    Log.d("new getCode",e);
                }

                @Override
                public void onComplete(String response) {
                    Log.d("new getCode",response);

                    try {
                        // Each field is parsed from a fresh JSONObject. If captcha_url is missing,
                        // the exception skips the captcha_id update and the previous id is kept.
                        String imageUrl = new JSONObject(response).getString("captcha_url");
                        imageLoader.DisplayImage(imageUrl, bt_getyanzhengma_real, false);

                        captcha_id = new JSONObject(response).getString("captcha_id");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This is a separate try, so the error_code check still runs when the captcha
                    // fields failed to parse. Any non-zero code shows a toast; a missing code
                    // shows nothing.
                    try {
                        String error_code = ""+new JSONObject(response).getInt("error_code");
                        if(!error_code.equals("0")){
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(ForgetPasswordActivity.this, "获取图片验证码失败，点击重新获取", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * The Handler is built with the activity, so messages are handled on the thread that created
     * it, where the views may be changed. Background threads and network callbacks post here
     * rather than touching the views directly.
     */
    Handler thisHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                bt_getyanzhengma.setText("重新获取(" + iSleep + ")");
                // Disabled again on every tick so the button stays inactive for the whole
                // countdown.
                bt_getyanzhengma.setEnabled(false);
                bt_getyanzhengma.setBackgroundResource(R.drawable.register_button_gray2x);
            } else if (msg.what == 1) {
                bt_getyanzhengma.setText("发送验证码");
                bt_getyanzhengma.setEnabled(true);
                // Clickable is restored as well as enabled because the SMS click handler cleared
                // clickable separately.
                bt_getyanzhengma.setClickable(true);
                bt_getyanzhengma.setBackgroundResource(R.drawable.register_button);
            }else if(msg.what == SUCCESS_CHANGE_PASSWORD){
                Toast.makeText(ForgetPasswordActivity.this,"重置密码成功！",Toast.LENGTH_SHORT).show();
            }else if(msg.what == RESET_FAIL){
                Toast.makeText(ForgetPasswordActivity.this,"重置密码失败", Toast.LENGTH_SHORT).show();
            }else if(msg.what == SEND_SMS_FAIL){
                Toast.makeText(ForgetPasswordActivity.this,"发送验证码失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // The page name must match the one in onPause so the analytics start and end calls pair
        // up.
        MobclickAgent.onPageStart("忘记密码页面");
    }

    @Override
    protected void onPause() {
        super.onPause();


        MobclickAgent.onPageEnd("忘记密码页面");
    }


}
