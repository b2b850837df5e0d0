/*
 * Shows the live state of a massage chair while an automatic or DIY program runs, and lets the
 * user set a run time or send a power command. onResume starts a Timer that every 500 ms posts
 * HAND_AUTO_CHANGE to UIHandler, which reads the static fields of BluetoothTransfer and redraws
 * the views on the main thread; onPause cancels that timer. Commands leave as bytes: the power
 * button writes clsUnit.getData(1) to MyConstant.mStream, and the timing dialog passes an entry of
 * intTimingArray to sendData. onStop uploads massageScores through ApiRquest. initListener relies
 * on bt_power, which initUI assigns.
 */
package com.prirefen.mousse.activity.massage;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.inuker.bluetooth.library.BluetoothClient;
import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.DBmanager.dao.MassageProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.BluetoothTransfer;
import com.prirefen.mousse.bean.ClsUnit;
import com.prirefen.mousse.data.DeviceResponse;
import com.prirefen.mousse.data.MassageScore;
import com.prirefen.mousse.musicServer.Mp3PlayListener;
import com.prirefen.mousse.musicServer.Mp3Service;
import com.prirefen.mousse.view.wheel.AbstractWheel;
import com.prirefen.mousse.view.wheel.WheelVerticalView;
import com.prirefen.mousse.view.wheel.adapter.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/** 自动与DIY界面 */
public class AutoMassageActivity extends BaseActivity implements Mp3PlayListener, PlatformActionListener {

    /** 左边时间剩余 */
    TextView left_time_mins, left_time_seconds;
    TextView tv_left_time;
    TextView tv_point;
    /**
     * Shared confirm dialog, built on first use by showDialogMakeSure and reused after that; the
     * timing dialog uses its own local instance instead.
     */
    AlertDialog dlg;
    /**
     * Reassigned each time the timing dialog opens, so the save listener reads the wheel of the
     * dialog currently shown.
     */
    AbstractWheel wheel_time;
    /** 定时时间显示 */
    TextView time_setting_mins;
    Button bt_power;
    /** 列表的item的名字 */
    String[] autoName;
    /** 查看主界面大图 */
    RelativeLayout rlt_review;
    /** 脚轮图片 */
    ImageView im_foot;
    /** 背轮位置图片 */
    ImageView im_backcycle_location;
    /** 定时 */
    String[] str_timing = {"20", "30", "40"};
    /** 定时时间数组 */
    int[] intTimingArray = {80, 81, 82};
    /** 当前剩余时间秒 */
    int currentSec;
    Button btn_cancal;
    private ClsUnit clsUnit;
    private DeviceResponse deviceResponse;
    private BluetoothClient mClient;
    private static final int COMMAND_BUFFER_LEN = 128;
    /** 蓝牙的设备的service的UUID */
    private static final String BLE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    /** 蓝牙的写特征值 */
    private static final String BLE_WRITE_CHARACTER_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    /** 蓝牙的notify的UUID */
    private static final String BLE_READ_CHARACTER_UUID = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
    boolean isCustomProgram;
    /**
     * Built once, in onResume, and kept across later resumes, so every timer created there posts
     * to the same handler.
     */
    UIHandler uiHandler;
    /**
     * Replaced on every onResume because a java.util.Timer that has been cancelled cannot schedule
     * new tasks.
     */
    Timer timer;
    Random random;
    /**
     * Of these three codes, UIHandler's switch handles only HAND_AUTO_CHANGE.
     */
    static final int MSG_UPDATE_TIME = 0x0;
    static final int MSG_UPDATE_UI = 0x1;
    static final int HAND_AUTO_CHANGE = 0x2;
    MassageProgramDao massageProgramDao;
    /** 凳子位置图片 */
    int[] sitImageRecourses = {R.drawable.sit_0, R.drawable.sit_1, R.drawable.sit_2, R.drawable.sit_3,
            R.drawable.sit_4, R.drawable.sit_5, R.drawable.sit_6, R.drawable.sit_7, R.drawable.sit_8,
            R.drawable.sit_9, R.drawable.sit_10, R.drawable.sit_11, R.drawable.sit_12};
    /** 是否从CustomMassageActivity进来的 */
    boolean isFromCusTomMassageActivity;
    /** 设备的UUID */
    UUID service = UUID.fromString(BLE_SERVICE_UUID);
    /**
     * UUID.fromString runs while the activity is constructed and throws IllegalArgumentException
     * if a constant is malformed.
     */
    UUID write = UUID.fromString(BLE_WRITE_CHARACTER_UUID);
    UUID notify = UUID.fromString(BLE_READ_CHARACTER_UUID);
    Drawable drawableAnion;
    /**
     * Picks the analytics page name; onResume and onPause read it the same way, so each
     * onPageStart is paired with an onPageEnd of the same name.
     */
    boolean isEnd = false;

    /**
     * 手动按摩模式名称
     */
    String[] manualModeArray = {"揉捏", "敲击", "揉敲", "叩击", "指压", "韵律",};
    Mp3Service mp3Service;

    @Override
    protected void initData() {
        super.initData();
        massageProgramDao = MassageProgramDao.getInstance();
        mClient = new BluetoothClient(AutoMassageActivity.this);
        autoName = getResources().getStringArray(R.array.local_massage_program_name);
        isFromCusTomMassageActivity = getIntent().getBooleanExtra("isFromCusTomMassageActivity", false);
        isCustomProgram = intent.getBooleanExtra("isCustomProgram", false);
        isRegistCallBack = true;
        isReconnect = true;
        random = new Random();
        isShowBottom = true;
        isRegistBlueToothListener = true;
        isHandOrAutoNeedFInish = true;
        deviceResponse = new DeviceResponse();
        clsUnit = new ClsUnit();
    }

    @Override
    protected void initUI() {
        super.initUI();
        setCenterView(R.layout.auto_massage_layout);
        // Kept in a field because the loading-overlay methods and UIHandler's run-state switch all
        // change this view's visibility.
        rly_new_dialog = ((RelativeLayout) findViewById(R.id.rly_new_dialog));
        time_setting_mins = ((TextView) findViewById(R.id.setting_mins));
        im_foot = ((ImageView) findViewById(R.id.im_foot));
        im_backcycle_location = ((ImageView) findViewById(R.id.im_backcycle_location));
        left_time_mins = ((TextView) findViewById(R.id.left_time_hour));
        left_time_seconds = ((TextView) findViewById(R.id.left_time_ms));
        bt_power = ((Button) findViewById(R.id.bt_power));
        rlt_review = (RelativeLayout) findViewById(R.id.review_rlt);
        Button time_setting_btn = (Button) findViewById(R.id.time_setting_btn);
        time_setting_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialogForTimming();
            }
        });
        // getExtras and the "name" extra must be present: the title and the string comparison
        // below read them without a null check.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // 顶部标题显示
        setTopText(bundle.getString("name"));
        findViewById(R.id.btn_bottom1).setBackgroundResource(R.drawable.no_down_function);
        findViewById(R.id.btn_bottom1).setEnabled(false);
        findViewById(R.id.btn_bottom2).setBackgroundResource(R.drawable.no_up_function);
        findViewById(R.id.btn_bottom2).setEnabled(false);
        boolean isChecked = bundle.getBoolean("isChecked");
        // Exact string match, so only the program with this name shows the music and voice
        // controls; every other name hides them with GONE.
        if(bundle.getString("name").equals("安澜助眠")){
            findViewById(R.id.music_adjust).setVisibility(View.VISIBLE);
            findViewById(R.id.voice_adjust).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.music_adjust).setVisibility(View.GONE);
            findViewById(R.id.voice_adjust).setVisibility(View.GONE);
        }
        // isChecked defaults to false, so without the extra the power button is enabled after 1500
        // ms and MassageCheckActivity opens; with true it is enabled at once.
        if (!isChecked) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    bt_power.setEnabled(true);
                    startActivity(new Intent(AutoMassageActivity.this, MassageCheckActivity.class));
                }
            }, 1500);
        } else {
            bt_power.setEnabled(true);
        }
        Button shoulderUp = (Button) findViewById(R.id.btn_bottom1);
        Button shoulderDown = (Button) findViewById(R.id.btn_bottom2);
        shoulderDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AutoMassageActivity.this, "自动模式下该功能不可用", Toast.LENGTH_SHORT).show();
            }
        });
        shoulderUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AutoMassageActivity.this, "自动模式下该功能不可用", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Makes the power button and the sliding drawer visible; UIHandler may hide the power button
     * again on its next tick if the chair is not running.
     */
    public void showRunningView(){
        Log.d("auto Running in", "yes");

        bt_power.setVisibility(View.VISIBLE);
        mySlidingDrawer.setVisibility(View.VISIBLE);
        bt_power.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        // Uploads the collected scores each time the activity stops; the outcome, success or
        // failure, is only logged.
        super.onStop();
        ApiRquest apiRquest = new ApiRquest(AutoMassageActivity.this);
        apiRquest.setMassageScores(massageScores, new RequestListener() {
            @Override
            public void onException(HttpException e) {
                e.printStackTrace();
            }

            @Override
            public void onError(String e) {
                Log.d("massage", e);
            }

            @Override
            public void onComplete(String response) {
                Log.d("massage", "." + response);
            }
        });
    }

    @Override
    protected void initListener() {
        // A tap on power sends mode code 1 through sendMode.
        super.initListener();
        bt_power.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMode((byte) 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isEnd) {
            MobclickAgent.onPageStart("按摩结束页面");
        } else {
            MobclickAgent.onPageStart("自动与DIY页面");
        }
        if (uiHandler == null) {
            uiHandler = new UIHandler();
        }
        // First tick after 100 ms, then every 500 ms; each tick asks for a redraw 200 ms later,
        // for example ticks at 100, 600 and 1100 ms give redraws at about 300, 800 and 1300 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The timer thread may not touch views, so it only posts a message; uiHandler was
                // created just above, before the timer started.
                uiHandler.sendEmptyMessageDelayed(HAND_AUTO_CHANGE, 200);
            }
        }, 100, 500);
    }

    @Override
    protected void onPause() {
        // Cancelling the timer stops new redraw requests while the activity is not in the
        // foreground.
        super.onPause();
        if (isEnd) {
            MobclickAgent.onPageEnd("按摩结束页面");
        } else {
            MobclickAgent.onPageEnd("自动与DIY页面");
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Created in onResume on the main thread, so the no-argument Handler constructor binds it to
     * the main looper and handleMessage may update views.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HAND_AUTO_CHANGE:
                    // Values 1, 2 and 3 show 20, 30 and 40 minutes; any other value leaves the
                    // previous text unchanged.
                    switch (BluetoothTransfer.settingTime) {
                        case 1:
                            time_setting_mins.setText("20");
                            break;
                        case 2:
                            time_setting_mins.setText("30");
                            break;
                        case 3:
                            time_setting_mins.setText("40");
                            break;
                    }
                    // Only states 0, 1 and 3 change visibility; any other state, such as 2, keeps
                    // what the last tick set.
                    switch (BluetoothTransfer.nChairRunState) {
                        case 0:// 待机状态
                            findViewById(R.id.rly_new_dialog).setVisibility(View.INVISIBLE);
                            findViewById(R.id.bt_power).setVisibility(View.INVISIBLE);
                            break;
                        case 1:// 热机中
                            findViewById(R.id.rly_new_dialog).setVisibility(View.VISIBLE);
                            findViewById(R.id.bt_power).setVisibility(View.INVISIBLE);
                            break;
                        case 3:// 运行中
                            findViewById(R.id.bt_power).setVisibility(View.VISIBLE);
                            findViewById(R.id.rly_new_dialog).setVisibility(View.INVISIBLE);
                            break;
                    }
                    // 脚轮是否启用
                    if (BluetoothTransfer.bRollerEnable == 1) {
                        im_foot.setVisibility(View.VISIBLE);
                    } else {
                        im_foot.setVisibility(View.INVISIBLE);
                    }
                    if (BluetoothTransfer.zeroLocate) {
                        btn_zero.setBackgroundResource(R.drawable.bottom_btn9_on);
                    } else {
                        btn_zero.setBackgroundResource(R.drawable.bottom_btn9);
                    }
                    // Positions 0 to 12 map to the image list in reverse: position 0 shows sit_12
                    // and position 12 shows sit_0; out-of-range values keep the previous image.
                    if (BluetoothTransfer.WalkMotorPosition > -1 && BluetoothTransfer.WalkMotorPosition < 13) {
                        im_backcycle_location.setImageResource(sitImageRecourses[12 - BluetoothTransfer.WalkMotorPosition]);
                    }
                    // Splits the remaining seconds into zero-padded minutes and seconds, for
                    // example 754 gives "12" and "34"; minutes above 99 show three digits.
                    currentSec = BluetoothTransfer.timeSecond;
                    String timesMin = String.format("%02d", currentSec / 60);
                    String timesSecond = String.format("%02d", currentSec % 60);
                    left_time_mins.setText(timesMin);
                    left_time_seconds.setText(timesSecond);

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void musicPosition(int position) {

    }

    /**
     * 定时时间
     */
    private void showDialogForTimming() {
        // Each open builds a new dialog held only by this local variable, which hides the dlg
        // field inside this method.
        AlertDialog dlg = new AlertDialog.Builder(AutoMassageActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_hand_timming);
        wheel_time = (WheelVerticalView) window.findViewById(R.id.timming_wheel);
        ((TextView) window.findViewById(R.id.tv_dialogname)).setText(R.string.timming);
        // 轴的值为文字类型
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(AutoMassageActivity.this, str_timing);
        adapter.setItemResource(R.layout.wheel_text_centered_dark_back);
        adapter.setItemTextResource(R.id.text);
        // The font is loaded from assets each time the dialog opens; createFromAsset throws if the
        // file is missing.
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/DSDIGIB.TTF");
        adapter.setTextTypeface(fontFace);
        adapter.setTextSize(35);
        // Three visible rows match the three timing entries, so all choices show at once.
        wheel_time.setVisibleItems(3);
        wheel_time.setViewAdapter(adapter);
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
                // Choosing the second row (index 1) shows "30" and passes 81 to sendData.
                dlg.dismiss();
                time_setting_mins.setText(str_timing[wheel_time.getCurrentItem()]);
                sendData(intTimingArray[wheel_time.getCurrentItem()]);
            }
        });
    }

    /** 确定dialog */
    private void showDialogMakeSure(String str_center) {
        // Reuses one dialog. Because it is not cancelable, only the button closes it, and that
        // button also finishes the activity.
        if (dlg == null) {
            dlg = new AlertDialog.Builder(AutoMassageActivity.this).create();
        }
        if (!dlg.isShowing()) {
            dlg.show();
        }
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_onlysure);
        TextView tv_center = (TextView) window.findViewById(R.id.tv_center);
        ((Button) window.findViewById(R.id.btn_save)).setText("确定");
        tv_center.setText(str_center);
        window.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
                finish();
            }
        });
    }

    @Override
    public void dataReceive(DeviceResponse recevieData) {
        // The screen draws the chair's state from its timer; BaseActivity sees the program end.
        super.dataReceive(recevieData);
    }

    /**
     * Chooses the right button's drawable from the anion flag of the deviceResponse field and
     * applies it only while fulizi_changeful is true.
     */
    private void setRightFulizi(DeviceResponse recevieData) {
        if (deviceResponse != null) {
            if (deviceResponse.isAnion()) {
                drawableAnion = getResources().getDrawable(R.drawable.main_menu1_sweet);
            } else {
                drawableAnion = getResources().getDrawable(R.drawable.main_menu1);
            }
            if (fulizi_changeful) {
                btn_right.setBackground(drawableAnion);
            }
        }
    }

    /**
     * Acts only when preMode is not -1. For example, preMode 5 with a new program 13 toasts the
     * switch to auto, and preMode 13 with a new program 4 toasts the switch to DIY; program 7
     * triggers neither toast. preMode then takes the new program.
     */
    private void setModeChanged(DeviceResponse recevieData) {
        if (preMode != -1) {
            if (preMode != 7 && preMode != 13 && recevieData.getAutoMassageProgram() == 13) {
                Toast.makeText(AutoMassageActivity.this, "已切换到自动按摩", Toast.LENGTH_SHORT).show();
            }
            if (preMode == 13 && recevieData.getAutoMassageProgram() != 13 && recevieData.getAutoMassageProgram() != 7) {
                Toast.makeText(AutoMassageActivity.this, "已切换到DIY按摩", Toast.LENGTH_SHORT).show();
            }
            preMode = recevieData.getAutoMassageProgram();
        }

    }

    /**
     * Score list sent to the server in onStop.
     */
    List<MassageScore> massageScores = new ArrayList<MassageScore>();
    MassageScore massageScore = new MassageScore();
    int iEnd = 0;
    boolean isGetImagePathDone = false;
    /**
     * Gate for setRightFulizi: while false, the right button's background is left as it is.
     */
    boolean fulizi_changeful = true;
    /**
     * -1 marks that no previous program is known; setModeChanged does nothing in that state.
     */
    int preMode = -1;
    RelativeLayout rly_new_dialog;

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {

    }

    /**
     * Share failures are only printed; the screen does not change.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }


    /**
     * 发送模式给设备
     */
    public void sendMode(byte code) {
        byte[] cmd = clsUnit.getData(code);
        try {
            MyConstant.mStream.write(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    boolean isShowNewDialog = false;

    /**
     * Shows the overlay and blocks taps on power; UIHandler's next tick may change the overlay's
     * visibility again according to the chair's run state.
     */
    private void showNewLoadingDialog() {
        isShowNewDialog = true;
        rly_new_dialog.setVisibility(View.VISIBLE);
        bt_power.setClickable(false);
    }

    /**
     * Hides the overlay with GONE and clears isShowNewDialog; the power button's clickable state
     * is not changed here.
     */
    private void finishNewLoadingDialog() {
        isShowNewDialog = false;
        rly_new_dialog.setVisibility(View.GONE);
    }
}
