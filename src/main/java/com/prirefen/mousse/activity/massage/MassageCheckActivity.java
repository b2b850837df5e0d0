/*
 * Runs the body-check screen. It plays a frame animation and sends device codes while the up or
 * down button is held: 96 and 97 on up press and release, 98 and 99 on down. While resumed, a
 * Timer polls static state in BluetoothTransfer through UIHandler on the main thread. When
 * nChairRunState is 3, the handler shows the shoulder panel if isCanAdjust is 1 and closes the
 * screen 42 s later.
 */
package com.prirefen.mousse.activity.massage;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.BluetoothTransfer;
import com.prirefen.mousse.bean.ClsUnit;
import com.prirefen.mousse.data.DeviceResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class MassageCheckActivity extends BaseActivity {
    UIHandler uiHandler;
    // 扫描框
    RelativeLayout rlt_scan_frame,rlt_fix_shoulder;

    // 按摩检测动画帧内容
    ImageView body_check;

    // 按摩检测动画
    private AnimationDrawable animationDrawable;

    // 上下移动按钮
    Button btn_up, btn_down;

    /**
     * Turns a command byte into the payload written by mClient for the up button.
     */
    private ClsUnit clsUnit;

    //蓝牙服务uuid
    private final static String BLE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    //蓝牙指令写入uuid
    private final static String BLE_WRITE_CHARACTER_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    //蓝牙符箓读取uuid
    private static final String BLE_READ_CHARACTER_UUID = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
    //发送指令的大小
    private static final int COMMAND_BUFFER_LEN = 128;
    //事务服务
    UUID service = UUID.fromString(BLE_SERVICE_UUID);
    //读、写、通知
    UUID write = UUID.fromString(BLE_WRITE_CHARACTER_UUID), notify = UUID.fromString(BLE_READ_CHARACTER_UUID);

    //获得从蓝牙返回的解析类
    DeviceResponse response;

    /**
     * Created in initUI and used only by the up button to write straight to the device at
     * MyConstant.device_add.
     */
    BluetoothClient mClient;
    /**
     * A new Timer is made in each onResume and cancelled in onPause. A cancelled Timer cannot be
     * rescheduled, hence the fresh one each time.
     */
    Timer timer;

    @Override
    protected void initData() {
        super.initData();
        isRegistBlueToothListener = true;
    }

    @SuppressWarnings("")
    @Override
    protected void initUI() {
        super.initUI();
        setCenterView(R.layout.message_check_layout);
        setTopText(R.string.check_massage_title);
        mClient = new BluetoothClient(this);
        clsUnit = new ClsUnit();
        body_check = (ImageView) findViewById(R.id.body_animate);
        // setAnimation casts this drawable to AnimationDrawable, so body_check_list must be an
        // animation list.
        body_check.setImageResource(R.drawable.body_check_list);

        // 上下按钮初始化
        btn_up = (Button) findViewById(R.id.btn_up);
        btn_down = (Button) findViewById(R.id.btn_down);

        rlt_fix_shoulder = (RelativeLayout) findViewById(R.id.fix_shoulder_rlt);
        // 按摩检测动画
        setAnimation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);


        isRegistCallBack = true;
        isShowResetDialog = true;
        isReconnect = true;
        isHandOrAutoNeedFInish = true;
        isEnd = false;
        response = new DeviceResponse();
    }

    /**
     * Restarts the animation on the drawable set in initUI; the ImageView has to be set up first.
     */
    public void setAnimation() {
        animationDrawable = (AnimationDrawable) body_check.getDrawable();
        animationDrawable.start();
    }

    public void stopAnimation() {
        animationDrawable = (AnimationDrawable) body_check.getDrawable();
        animationDrawable.stop();
    }

    @Override
    protected void initListener() {
        super.initListener();
        //通过该监听可以获取到按钮的准确状态,按下和抬起都有监听
        btn_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //检测是否是压下状态
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Writes 96 to the device's write characteristic under the service UUID above;
                    // the response code is ignored.
                    mClient.write(MyConstant.device_add, service, write, clsUnit.getData((byte) 96), new BleWriteResponse() {
                        @Override
                        public void onResponse(int code) {

                        }
                    });
                    sendData(96);

                }
                //检测是否是抬起状态
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mClient.write(MyConstant.device_add, service, write, clsUnit.getData((byte) 97), new BleWriteResponse() {
                        @Override
                        public void onResponse(int code) {

                        }
                    });
                    sendData(97);
                }

                // Returning false lets the Button's own onTouchEvent run. A clickable Button then
                // claims the gesture, so the later ACTION_UP still reaches this listener. Only
                // down and up (or a cancel, which ends the press too) send codes; moves send
                // nothing.
                return false;
            }
        });

        btn_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Press sends 98, and release or cancel sends 99, so the action lasts only while
                // the button is held.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d("Check", "持续按下");

                    sendData(98);
                }
                //检测是否是抬起状态
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    sendData(99);
                }
                // Returns false for the same reason as the up button, so the release still reaches
                // this listener.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void dataReceive(DeviceResponse recevieData) {
        super.dataReceive(recevieData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("体形检测页面");  //统计页面
        // Created once on the main thread and kept across resumes, so handleMessage always runs
        // there and may touch views.
        if (uiHandler == null) {
            uiHandler = new UIHandler();
        }
        timer = new Timer();
        // The task runs on the Timer's own thread, so it only posts to uiHandler. The first tick
        // is 8000 ms after resume, then every 500 ms; with the extra 200 ms delay the first check
        // lands at about 8.2 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessageDelayed(2, 200);
            }
        }, 8 * 1000, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("体形检测页面");
        // Cancelling stops new ticks, but messages already posted to uiHandler can still be
        // handled after this.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAnimation();
    }

    class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Both values are static fields of BluetoothTransfer and are read fresh on every poll.
            if(BluetoothTransfer.nChairRunState == 3)
            {
                if(BluetoothTransfer.isCanAdjust == 1)
                    rlt_fix_shoulder.setVisibility(View.VISIBLE);
                else
                    rlt_fix_shoulder.setVisibility(View.INVISIBLE);

                // Stops the animation and closes the screen 42 s after a tick that sees state 3.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopAnimation();
                        finish();
                    }
                }, 42 * 1000);
            }


        }
    }
}
