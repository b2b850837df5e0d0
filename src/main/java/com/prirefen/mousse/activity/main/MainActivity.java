/*
 * Runs the home screen of a massage-chair controller. It builds the program list from six fixed
 * entries plus up to four cloud programs. It maps six mode buttons onto that list and writes
 * command bytes from clsUnit.getData to the shared MyConstant.mStream. The order of writes depends
 * on BluetoothTransfer.nChairRunState: a command byte 1 first when the state is 0, then the mode
 * byte, then a delayed launch of AutoMassageActivity. While the screen is resumed and connected, a
 * Timer posts to UIHandler, which presses the button matching BluetoothTransfer.nBackSubRunMode.
 * The screen also hosts a sliding left menu, a music launcher, an exit confirmation and a
 * Bluetooth status receiver.
 */
package com.prirefen.mousse.activity.main;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.prirefen.mousse.DBmanager.dao.MassageProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.BluetoothChatService;
import com.prirefen.mousse.activity.BluetoothTransfer;
import com.prirefen.mousse.activity.massage.AutoMassageActivity;
import com.prirefen.mousse.activity.massage.HandMassageActivity;
import com.prirefen.mousse.activity.mp3.Mp3Activity;
import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.bean.ClsUnit;
import com.prirefen.mousse.data.DeviceResponse;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.fragment.BaseSlidingFragmentActivity;
import com.prirefen.mousse.fragment.SlidingMenu;
import com.prirefen.mousse.musicServer.Mp3Service;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;
import com.prirefen.mousse.view.CustomDialog;
import com.prirefen.mousse.view.adapter.MainMassageAdapter;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.library.console.al.MessageBuilder;
import com.velrotro.library.console.bean.XConnectionMessage;
import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.impl.ConsoleCenter;
import com.velrotro.library.console.listener.DataReceiverListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Registers itself as the console's DataReceiverListener in onResume. onPause detaches it only
 * when isStartActivity is set.
 */
public class MainActivity extends BaseSlidingFragmentActivity implements DataReceiverListener {

    /**
     * Static, so other screens can read it. The startActivity override sets it to true and
     * onResume clears it. onPause and showReconnectDialog both test it.
     */
    public static boolean isStartActivity = false;

    private BluetoothAdapter blueAdapter;

    RelativeLayout rlt_title;

    private final int CHECK_IS_OVER_TIME_WEATHER = 1;
    private final int HAND_LIST_LIGHT = 2;
    /**
     * Request code that onActivityResult compares with before it registers mStatusReceive.
     */
    private final int SCAN_REQUEST = 9;
    private final int HANDLER_SEND_SNED_DATA = 1001;
    private final int CHAIR_STATE_0_NUMBER = 4;

    DeviceResponse deviceResponse;
    BluetoothClient mClient;
    UIHandler uiHandler;
    MainLeftFragment leftFragment;
    private Timer timer;

    FragmentTransaction mFragementTransaction;

    RelativeLayout rlt_weather;

    List<MassageProgram> massagePrograms = new ArrayList<>();

    private ClsUnit clsUnit;
    TextView tv_weather;
    TextView tv_temp;
    TextView tv_address;
    TextView tv_weather_loading;

    ImageView iv_temp;

    Drawable drawablePower;
    Drawable drawableAuto;
    Drawable drawableDIY;

    Intent intentForIn;

    Button btn_manunal;
    Button btn_fulizi;

    Calendar cFirst;
    Calendar cEnd;

    String[] modeNames;
    Button mode_waist;
    Button mode_sleep;
    Button mode_spa;
    Button mode_sport;
    Button mode_stretch;
    Button mode_five;
    Mp3Service mp3Service;

    private static final int COMMAND_BUFFER_LEN = 128;
    public static String startModeNmae = "";
    private MessageBuilder builder;
    protected ConsoleCenter console;

    MassageProgramDao massageProgramDao;

    MainMassageAdapter mainMassageAdapter;

    Intent intent = new Intent();

    /**
     * These fields use the private constants below. Those constants are compile-time constants, so
     * declaring them after these fields still gives the right values here.
     */
    UUID service = UUID.fromString(BLE_SERVICE_UUID);
    UUID write = UUID.fromString(BLE_WRITE_CHARACTER_UUID);
    UUID notify = UUID.fromString(BLE_READ_CHARACTER_UUID);
    private static final String BLE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String BLE_WRITE_CHARACTER_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String BLE_READ_CHARACTER_UUID = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
    private BluetoothChatService mChatService = null;

    /**
     * Static lock held by mHandler for the whole of each handleMessage call.
     */
    public static final Object mhandlerLocker = new Object();

    ImageLoader imageLoader;
    RelativeLayout main_rly_new_dialog;

    ClsUnit ClsUnit = new ClsUnit();

    BluetoothTransfer recievedState = new BluetoothTransfer();

    boolean isGetWeatherOverTime;
    boolean isSetProgram;
    boolean fulizi_changeful = true;
    boolean hand_changeful = true;

    int threadNum = 0;

    int fix = 0;

    boolean isJustStanby = false;

    boolean isAuto13 = false;

    int nnnn = 0;

    boolean isShowNewDialog = false;

    MassageProgram mForNewDeleted;

    /**
     * Placeholder names for cloud slots 0 to 3. getCloudDeleteMassage picks the name by slot index
     * when the slot's program is missing from the list.
     */
    String[] deleteName = {"云养程序一","云养程序二","云养程序三","云养程序四"};

    int i = 0;

    protected SlidingMenu mSlidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this activity as the shared static context for code that reads
        // MyConstant.context.
        MyConstant.context = MainActivity.this;

        mClient = new BluetoothClient(this);
        clsUnit = new ClsUnit();
        modeNames = getResources().getStringArray(R.array.local_massage_program_name);

        // Resets the shared usage counter each time the home screen is created.
        MyConstant.USE_TIME = 0;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main_layout);

        main_rly_new_dialog = (RelativeLayout) findViewById(R.id.main_rly_new_dialog);
        rlt_title = (RelativeLayout) findViewById(R.id.rlt_title);


        customDialog = new CustomDialog(this, 400, 300, R.style.custom_dialog, true);
        // Must run before the adapter is built at the end of onCreate, because it fills builder,
        // which the adapter receives. It also fills console, which onResume uses.
        initMainData();
        // The transaction is opened here but committed inside initSlidingMenu, so this line must
        // stay ahead of that call.
        mFragementTransaction = getSupportFragmentManager().beginTransaction();
        Handler handler = new Handler();
        // mp3Service is fetched 500 ms after creation. Mp3Task dereferences it, so the music
        // button relies on this having run first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                mp3Service = ((MyApplication) getApplication()).getMp3Service();
            }
        }, 500);

        initSlidingMenu();

        mode_five = (Button) findViewById(R.id.mode_five);
        mode_sleep = (Button) findViewById(R.id.mode_sleep);
        mode_spa = (Button) findViewById(R.id.mode_spa);
        mode_sport = (Button) findViewById(R.id.mode_sport);
        mode_stretch = (Button) findViewById(R.id.mode_stretch);
        mode_waist = (Button) findViewById(R.id.mode_waist);
        btn_manunal = (Button) findViewById(R.id.manual_btn);
        btn_fulizi = (Button) findViewById(R.id.bt_fulizi);
        tv_address = (TextView) findViewById(R.id.address_tv);
        tv_temp = (TextView) findViewById(R.id.temp_tv);
        iv_temp = (ImageView) findViewById(R.id.temp_iv);
        rlt_weather = (RelativeLayout) findViewById(R.id.rlt_weather);
        tv_weather_loading = (TextView) findViewById(R.id.weather_loading_tv);
        // Receives the massagePrograms list object itself. setMassageList and
        // setDefaultMassageProgram refill that list in place and then call notifyDataSetChanged,
        // so the field is never reassigned.
        mainMassageAdapter = new MainMassageAdapter(this, massagePrograms, builder);
        imageLoader = new ImageLoader(this);
        // Runs after every findViewById above, because the listeners it attaches dereference those
        // button fields.
        initMainListener();

    }

    /**
     * Gathers the shared services: the Bluetooth adapter, the program DAO singleton, and the
     * console and message builder held by the application object. Also refreshes modeNames.
     */
    public void initMainData() {
        isGetWeatherOverTime = true;
        deviceResponse = new DeviceResponse();
        blueAdapter = BluetoothAdapter.getDefaultAdapter();
        modeNames = getResources().getStringArray(R.array.local_massage_program_name);
        massageProgramDao = MassageProgramDao.getInstance();
        console = ((MyApplication) getApplication()).getConsole();
        builder = ((MyApplication) getApplication()).getBuilder();

    }


    /**
     * Rebuilds the list as exactly six fixed programs. Their order must match the indexes onClick
     * reads: mode_five is 0 (command 18), mode_sleep is 1 (17), mode_spa is 2 (16), mode_stretch
     * is 3 (19), mode_waist is 4 (20) and mode_sport is 5 (21). The massageid strings "1" to "6"
     * are what onClick and UIHandler compare with nBackSubRunMode.
     */
    public void setDefaultMassageProgram() {
        // Clearing here also drops any cloud entries appended earlier. Calling this from the
        // dialog methods therefore shrinks the list back to six.
        massagePrograms.clear();
        MassageProgram massageProgram = new MassageProgram();
        massageProgram.setName("5D体验");
        massageProgram
                .setDescription("具有自己独特的特效体验，逼真的按摩手法，有效的缓解疲劳。对于经常伏案工作职场人士的肩、颈、腰部有很大的保健与治疗功效");
        massageProgram.setProgramId("1");
        massageProgram.setMassageid("3");
        massageProgram.setCommandId(18);
        MassageProgram massageProgram1 = new MassageProgram();
        massageProgram1.setName("安澜助眠");
        massageProgram1.setProgramId("2");
        massageProgram1.setMassageid("2");
        massageProgram1
                .setDescription("有助于提高午休质量和改善睡眠质量的关怀程序，以温和按摩手法，轻柔身体部位，力道从重而轻，从轻到无，帮助疲劳身体逐渐舒缓。");
        massageProgram1.setCommandId(17);

        MassageProgram massageProgram2 = new MassageProgram();
        massageProgram2.setName("养身SPA");
        massageProgram2.setProgramId("3");
        massageProgram2.setMassageid("1");
        massageProgram2
                .setDescription("适合于早晨或午间的休闲按摩,可以帮助您增强肌肉活力。");
        massageProgram2.setCommandId(16);

        MassageProgram massageProgram3 = new MassageProgram();
        massageProgram3.setName("泰式拉筋");
        massageProgram3.setProgramId("4");
        massageProgram3.setMassageid("4");
        massageProgram3
                .setDescription("(含拉伸功能)该按摩程序灵感来自于泰式按摩,强劲有力的抓捏和躯体拉伸动作,有效拉伸腿,腰等部位,是放松疲劳肌肉,增加身体活力的最佳选择。");
        massageProgram3.setCommandId(19);

        MassageProgram massageProgram4 = new MassageProgram();
        massageProgram4.setName("腰椎舒缓");
        massageProgram4.setProgramId("6");
        massageProgram4.setMassageid("5");
        massageProgram4
                .setDescription("缓解腰椎部位酸痛症状,80%按摩时间集中与腰椎部位,针对特定区域进行按摩,可减轻紧绷感并保持该部位强健。");
        massageProgram4.setCommandId(20);

        MassageProgram massageProgram5 = new MassageProgram();
        massageProgram5.setName("运动恢复");
        // Shares programId "1" with the first entry. getCloudDeleteMassage matches on programId,
        // so a cloud id equal to any fixed programId counts as already present.
        massageProgram5.setProgramId("1");
        massageProgram5.setMassageid("6");
        massageProgram5
                .setDescription(
                        "专为体育活动和锻炼后周身肌肉群设计的运动按摩程序,缓解放松后的肌肉,更能促进身体循环系统,加快运动后的肌肉恢复。");
        massageProgram5.setCommandId(21);

        massagePrograms.add(massageProgram);
        massagePrograms.add(massageProgram1);
        massagePrograms.add(massageProgram2);
        massagePrograms.add(massageProgram3);
        massagePrograms.add(massageProgram4);
        massagePrograms.add(massageProgram5);
        // Shares the same list object globally, so later in-place changes are seen through
        // MyConstant.MASSAGES_PROGRAMS too.
        MyConstant.MASSAGES_PROGRAMS = massagePrograms;

    }

    /**
     * Wires the overlay, the power button, the manual button and the music button to their own
     * handlers. It routes the six mode buttons to this activity's onClick.
     */
    public void initMainListener() {
        // Consumes every touch on the loading overlay, so nothing under it reacts while it is
        // visible.
        findViewById(R.id.main_rly_new_dialog).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Sends command byte 1 straight over the shared stream. It raises both reset flags in
        // BaseActivity before the write.
        btn_fulizi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyConstant.isBleConnect == true) {
                    BaseActivity.isSendReset = true;
                    BaseActivity.isSendResetNew = true;
                    try {
                        // A failed write is only logged. No dialog is shown and the flags set
                        // above stay raised.
                        MyConstant.mStream.write(clsUnit.getData((byte) 1));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    showNoconnectDialog();
                }
            }
        });

        // Needs both a connection and isDataCorrect. When connected but the data flag is false,
        // the tap does nothing and shows no dialog.
        btn_manunal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (MyConstant.isBleConnect == true) {
                    if (MyConstant.isDataCorrect) {
                        intent.setClass(MainActivity.this, HandMassageActivity.class);
                        startActivityForResult(intent, 11);
                    }
                } else {
                    showNoconnectDialog();
                }
            }
        });

        // Loads the song list off the main thread before Mp3Activity opens.
        findViewById(R.id.music_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Mp3Task().execute();
            }
        });

        mode_waist.setOnClickListener(this);
        mode_stretch.setOnClickListener(this);
        mode_sleep.setOnClickListener(this);
        mode_five.setOnClickListener(this);
        mode_spa.setOnClickListener(this);
        mode_sport.setOnClickListener(this);
        mode_stretch.setOnClickListener(this);
    }

    /**
     * Resolves the tapped button to one of the six fixed programs. It then sends that program's
     * command according to the chair's run state. The automatic-massage screen opens only if,
     * after a delay, the chair reports the same massageId as nBackSubRunMode.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Defaults that stay in place when the view is not one of the six mode buttons. Those
        // other views are handled by super.onClick.
        int mode = 0;
        String massageId = "";
        String name = "";
        String description = "";

        // Fixed indexes 0 to 5 rely on setDefaultMassageProgram having put the six entries first.
        // setMassageList only appends cloud entries after them.
        switch (v.getId()) {
            case R.id.mode_five:
                mode = massagePrograms.get(0).getCommandId();
                massageId = massagePrograms.get(0).getMassageid();
                description = massagePrograms.get(0).getDescription();
                name = massagePrograms.get(0).getName();
                break;

            case R.id.mode_sleep:
                mode = massagePrograms.get(1).getCommandId();
                description = massagePrograms.get(1).getDescription();
                massageId = massagePrograms.get(1).getMassageid();
                name = massagePrograms.get(1).getName();
                break;

            case R.id.mode_spa:
                mode = massagePrograms.get(2).getCommandId();
                massageId = massagePrograms.get(2).getMassageid();
                description = massagePrograms.get(2).getDescription();
                name = massagePrograms.get(2).getName();
                break;

            case R.id.mode_stretch:
                mode = massagePrograms.get(3).getCommandId();
                massageId = massagePrograms.get(3).getMassageid();
                description = massagePrograms.get(3).getDescription();
                name = massagePrograms.get(3).getName();
                break;

            case R.id.mode_waist:
                mode = massagePrograms.get(4).getCommandId();
                massageId = massagePrograms.get(4).getMassageid();
                description = massagePrograms.get(4).getDescription();
                name = massagePrograms.get(4).getName();
                break;

            case R.id.mode_sport:
                mode = massagePrograms.get(5).getCommandId();
                massageId = massagePrograms.get(5).getMassageid();
                description = massagePrograms.get(5).getDescription();
                name = massagePrograms.get(5).getName();
                break;
        }

        // Carries the program's name and description to AutoMassageActivity. Each branch below
        // adds isChecked to it.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("description", description);

        if (MyConstant.isBleConnect == true) {
            if (MyConstant.isDataCorrect) {
                // Only states 0, 2 and 3 send anything. States 2 and 3 both send the mode
                // directly, but state 3 passes isChecked true and waits 2000 ms instead of 1000
                // ms.
                switch (BluetoothTransfer.nChairRunState) {
                    case 0:
                        // Chair is off: power it on first, then send the mode
                        btn_fulizi.setClickable(false);
                        byte[] tempByte = clsUnit.getData((byte) 1);
                        // Copied into finals so the delayed Runnables can capture them.
                        final int finalMode = mode;
                        final String mID = massageId;
                        try {
                            MyConstant.mStream.write(tempByte);

                            // Leaves 500 ms between the power command and the mode command.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] tempByte2 = clsUnit.getData((byte) finalMode);
                                    try {
                                        MyConstant.mStream.write(tempByte2);
                                        intentForIn = new Intent(MainActivity.this,
                                                AutoMassageActivity.class);
                                        bundle.putBoolean("isChecked", false);
                                        intentForIn.putExtras(bundle);

                                        // Waits another 1000 ms, about 1.5 s after the tap, so the
                                        // chair can report its running mode. For mode_sleep,
                                        // massageId is "2", so the screen opens only if
                                        // nBackSubRunMode is then 2.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                btn_fulizi.setClickable(true);
                                                // Turns the reported int into a string so it can be
                                                // compared with the massageid string.
                                                if (mID.equals(BluetoothTransfer.nBackSubRunMode + "")){
                                                    startActivityForResult(intentForIn, 11);
                                                }
                                            }
                                        }, 1000);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        btn_fulizi.setClickable(true);
                                    }
                                }
                            }, 500);


                        } catch (IOException e) {
                            e.printStackTrace();
                            btn_fulizi.setClickable(true);
                        }
                        break;
                    // No power command is needed here. The mode byte is written at once and the
                    // check runs 1000 ms later.
                    case 2:
                        btn_fulizi.setClickable(false);
                        final String mmID = massageId;
                        byte[] tempByte1 = clsUnit.getData((byte) mode);
                        try {
                            MyConstant.mStream.write(tempByte1);
                            intentForIn = new Intent(MainActivity.this,
                                    AutoMassageActivity.class);
                            bundle.putBoolean("isChecked", false);
                            intentForIn.putExtras(bundle);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btn_fulizi.setClickable(true);
                                    if (mmID.equals(BluetoothTransfer.nBackSubRunMode + "")){
                                        startActivityForResult(intentForIn, 11);
                                    }
                                }
                            }, 1000);
                        } catch (IOException e) {
                            e.printStackTrace();
                            btn_fulizi.setClickable(true);
                        }
                        break;
                    // Same as state 2, but isChecked is true and the confirmation wait is 2000 ms.
                    case 3:
                        byte[] mTempByte = clsUnit.getData((byte) mode);
                        final String mmmID = massageId;
                        btn_fulizi.setClickable(false);
                        try {
                            MyConstant.mStream.write(mTempByte);
                            intentForIn = new Intent(MainActivity.this,
                                    AutoMassageActivity.class);
                            bundle.putBoolean("isChecked", true);
                            intentForIn.putExtras(bundle);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btn_fulizi.setClickable(true);
                                    if (mmmID.equals(BluetoothTransfer.nBackSubRunMode + "")){
                                        startActivityForResult(intentForIn, 11);
                                    }
                                }
                            }, 2000);
                        } catch (IOException e) {
                            e.printStackTrace();
                            btn_fulizi.setClickable(true);
                        }
                        break;
                    // Any other state sends nothing and leaves the power button clickable, since
                    // it was never disabled.
                    default:
                        break;
                }
            }
        } else {
            // With no connection, the base dialog runs and the program list resets to the six
            // defaults.
            showNoconnectDialog();
        }
    }


    /**
     * Sizes the menu from the screen width. On a 1080 px wide screen the shadow is 1080/40 = 27 px
     * and the behind offset is 1080/4 = 270 px.
     */
    private void initSlidingMenu() {
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        setBehindContentView(R.layout.fragment_left_layout);
        leftFragment = new MainLeftFragment();
        // Commits the transaction opened in onCreate. A FragmentTransaction can be committed only
        // once, so this method must run once per created transaction.
        mFragementTransaction.replace(R.id.container, leftFragment);
        mFragementTransaction.commit();

        mSlidingMenu = getSlidingMenu();
        mSlidingMenu.setMode(0);
        mSlidingMenu.setShadowWidth(mScreenWidth / 40);
        mSlidingMenu.setBehindOffset(mScreenWidth / 4);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.setTouchModeAbove(1);
        mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
        mSlidingMenu.setSecondaryShadowDrawable(R.drawable.right_shadow);
        mSlidingMenu.setBehindScrollScale(0.333f);


        mSlidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

            @Override
            public void onClose() {
            }
        });

    }

    /**
     * Clears the base-class dialog and reconnect flags and rebuilds the program list. It
     * reattaches the data listener and clears the button drawables. It then starts highlight
     * polling when the link is usable.
     */
    @Override
    protected void onResume() {
        isShowResetDialog = true;
        isReconnect = true;
        // Returning here ends any launch recorded by the startActivity override, so later
        // disconnect dialogs show again.
        isStartActivity = false;
        isRegistCallBack = true;
        isShowFinishDialog = false;
        mainMassageAdapter.notifyDataSetChanged();
        setMassageList();

        Log.d("massage", "i");

        // Reattached on every resume, because onPause may have detached it when another screen was
        // opened.
        console.setDataReceiverListener(this);
        clearBtn();
        super.onResume();
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.onPageStart("主页面");

        // Created once and kept, because the timer below posts to it.
        if (uiHandler == null) {
            uiHandler = new UIHandler();
        }
        // An existing chat service in state 0 or 1 is stopped. When none exists yet, one is
        // created with mHandler.
        if (mChatService != null) {
            if (mChatService.getState() == 0
                    || mChatService.getState() == 1) {
                mChatService.stop();
            }
        } else {
            setupChat();
        }

        // Polling runs only while connected with correct data. Each tick comes 200 ms after resume
        // and then every 1000 ms. It queues message 1 with a further 2000 ms delay, so the first
        // highlight shows about 2.2 s after resume.
        if (MyConstant.isBleConnect && MyConstant.isDataCorrect) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    uiHandler.sendEmptyMessageDelayed(1, 2000);
                }
            }, 200, 1000);
        }

    }

    /**
     * Stops the highlight timer and clears all pressed states. The data listener is detached only
     * when leaving through the startActivity override.
     */
    @Override
    protected void onPause() {

        super.onPause();

        // Only launches through this class's startActivity override set the flag. The
        // startActivityForResult calls in this class do not go through it.
        if (isStartActivity) {
            console.setDataReceiverListener(null);
        }

        MobclickAgent.onPageEnd("主页面");
        if (timer != null) {
            timer.cancel();
            setValue(false, false, false, false, false, false);
        }

    }

    /**
     * For status 667 only, the program list is rebuilt. That work is posted to the UI thread
     * because it changes the list behind the adapter.
     */
    @Override
    public void connectionReport(XConnectionMessage connectionReport) {
        super.connectionReport(connectionReport);

        if (connectionReport.getConnectionStatus() == 667) {
            runOnUiThread(new Runnable() {

                public void run() {
                    setMassageList();
                }
            });
        }
    }

    @Override
    public void dataSendReport(XSendMessage sendMessage) {

    }

    @Override
    public void dataReceive(DeviceResponse recevieData) {
        super.dataReceive(recevieData);
    }

    /**
     * Starts from the six fixed programs, then appends cloud programs found in the local database.
     * A slot whose id is not found is still listed, as a placeholder. Example: with netMassageIds
     * {0, 42, 0, 7}, where 42 is stored and 7 is not, entry 42 gets command 114 and a placeholder
     * for 7 gets command 116. That gives eight entries in total.
     */
    public void setMassageList() {
        massagePrograms.clear();
        setDefaultMassageProgram();

        List<MassageProgram> localMassageProgram = massageProgramDao.getAllMassageProgram();

        // Each of the four cloud slots holds a program id, and 0 marks an empty slot.
        for (int i = 0; i < 4; i++) {
            if (MyConstant.netMassageIds[i] != 0) {
                MassageProgram massageProgram = getNetMassage(localMassageProgram, MyConstant.netMassageIds[i]);
                if (massageProgram != null) {
                    // Slot i always gets command 113 + i. For example, slot 2 gets 115, whatever
                    // the program's stored values are.
                    massageProgram.setCommandId(113 + i);
                    massagePrograms.add(massageProgram);
                    // The global slot is updated only when the program is found. A slot whose id
                    // is missing keeps whatever it held before.
                    MyConstant.massageProgramNet[i] = massageProgram;
                    Log.d("massage", massageProgram.getCommandId() + "getCommandId");
                    Log.d("massage", massageProgram.getProgramId() + "getProgramId");
                }
            }
        }

        // Must run after the found entries are appended, since it adds placeholders only for ids
        // not already in the list.
        getCloudDeleteMassage();

        MyConstant.MASSAGES_PROGRAMS = massagePrograms;
        mainMassageAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first entry whose numeric programId equals id, or null when
     * none match. Integer.valueOf throws NumberFormatException if a stored programId is not
     * numeric. The parameter hides the field of the same name.
     */
    public MassageProgram getNetMassage(List<MassageProgram> massagePrograms, int id) {
        for (int i = 0; i < massagePrograms.size(); i++) {
            if (Integer.valueOf(massagePrograms.get(i).getProgramId()) == id) {
                return massagePrograms.get(i);
            }
        }

        return null;
    }

    /**
     * After the base dialog, resets to the six fixed programs and zeroes the shared counters. It
     * reloads the button drawables and hides the loading overlay.
     */
    @Override
    public void showNoconnectDialog() {
        super.showNoconnectDialog();
        setDefaultMassageProgram();
        MyConstant.USE_TIME = 0;
        MyConstant.nowAutoMassage = 0;
        mainMassageAdapter.notifyDataSetChanged();
        drawablePower = getResources().getDrawable(R.drawable.main_menu1_power_1);
        drawableAuto = getResources().getDrawable(R.drawable.main_menu2);
        drawablePower.setBounds(0, 0, drawablePower.getMinimumWidth(), drawablePower.getMinimumHeight());
        drawableAuto.setBounds(0, 0, drawableAuto.getMinimumWidth(), drawableAuto.getMinimumHeight());
        drawableDIY = getResources().getDrawable(R.drawable.main_menu3);
        drawableDIY.setBounds(0, 0, drawableDIY.getMinimumWidth(), drawableDIY.getMinimumHeight());
        finishNewLoadingDialog();
    }

    @Override
    public void dataSend(byte[] data) {

    }

    /**
     * Shows a two-button confirmation. The dialog is shown before its window content is replaced,
     * because AlertDialog installs its own layout when first shown and would overwrite an earlier
     * setContentView.
     */
    private void showDialogMakeSure(String str_center, String sure) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_makesure);
        TextView tv_center = (TextView) window.findViewById(R.id.tv_center);
        tv_center.setText(str_center);
        Button btn_save = (Button) window.findViewById(R.id.btn_save);
        btn_save.setText(sure);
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
                // Disconnects the BLE client only when an address is stored. It then finishes and
                // calls System.exit(0), which ends the whole process rather than just this screen.
                if (!MyConstant.device_add.equals("")) {
                    mClient.disconnect(MyConstant.device_add);
                }
                finish();
                System.exit(0);
            }
        });


    }

    /**
     * The base reconnect dialog is skipped while a screen launched through startActivity is in
     * front, but the list and counter reset always runs.
     */
    @Override
    public void showReconnectDialog() {
        if (!isStartActivity) {
            super.showReconnectDialog();
        }
        setDefaultMassageProgram();
        MyConstant.USE_TIME = 0;
        MyConstant.nowAutoMassage = 0;
        mainMassageAdapter.notifyDataSetChanged();
        drawablePower = getResources().getDrawable(R.drawable.main_menu1_power_1);
        drawableAuto = getResources().getDrawable(R.drawable.main_menu2);
        drawablePower.setBounds(0, 0, drawablePower.getMinimumWidth(), drawablePower.getMinimumHeight());
        drawableAuto.setBounds(0, 0, drawableAuto.getMinimumWidth(), drawableAuto.getMinimumHeight());
        drawableDIY = getResources().getDrawable(R.drawable.main_menu3);
        drawableDIY.setBounds(0, 0, drawableDIY.getMinimumWidth(), drawableDIY.getMinimumHeight());

        finishNewLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean f = false;
        // Back with the menu closed asks for confirmation to exit and consumes the key. Any other
        // key, or back with the menu open, goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mSlidingMenu.isMenuShowing()) {
            showDialogMakeSure("确定要退出安澜助眠吗？", "确定");
            f = true;
        } else {
            f = super.onKeyDown(keyCode, event);
        }
        return f;
    }

    /**
     * Message 1 maps the reported run mode to one pressed button. Each value equals that program's
     * massageid string: 1 is spa, 2 sleep, 3 five, 4 stretch, 5 waist and 6 sport. The arguments
     * follow setValue's order (spa, d5, sleep, sport, stretch, waist). Any other value clears all
     * six.
     */
    class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Highlight the button of the mode the chair reports as running
                switch (BluetoothTransfer.nBackSubRunMode) {
                    case 1:
                        setValue(true, false, false, false, false, false);
                        break;
                    case 2:
                        setValue(false, false, true, false, false, false);
                        break;
                    case 3:
                        setValue(false, true, false, false, false, false);
                        break;
                    case 4:
                        setValue(false, false, false, false, true, false);

                        break;
                    case 5:
                        setValue(false, false, false, false, false, true);

                        break;
                    case 0x06:
                        setValue(false, false, false, true, false, false);
                        break;

                    default:
                        setValue(false, false, false, false, false, false);
                        break;

                }
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // mStatusReceive is registered only in onActivityResult, so this call can find it
            // unregistered.
            unregisterReceiver(mStatusReceive);
        } catch (IllegalArgumentException e) {
            // The scan screen never returned connected, so it was not registered.
        }
        // Clears the shared auto-massage marker when the home screen goes away.
        MyConstant.nowAutoMassage = 0;
    }

    /**
     * Reloads the three menu drawables and sets each one's bounds to its minimum width and height.
     */
    private void clearBtn() {
        drawablePower = getResources().getDrawable(R.drawable.main_menu1_power_1);
        drawableAuto = getResources().getDrawable(R.drawable.main_menu2);
        drawablePower.setBounds(0, 0, drawablePower.getMinimumWidth(), drawablePower.getMinimumHeight());
        drawableAuto.setBounds(0, 0, drawableAuto.getMinimumWidth(), drawableAuto.getMinimumHeight());
        drawableDIY = getResources().getDrawable(R.drawable.main_menu3);
        drawableDIY.setBounds(0, 0, drawableDIY.getMinimumWidth(), drawableDIY.getMinimumHeight());
    }

    /**
     * Shows the blocking overlay and disables the manual button. finishNewLoadingDialog reverses
     * both.
     */
    private void showNewLoadingDialog() {
        isShowNewDialog = true;
        main_rly_new_dialog.setVisibility(View.VISIBLE);
        btn_manunal.setClickable(false);
    }

    private void finishNewLoadingDialog() {
        isShowNewDialog = false;
        main_rly_new_dialog.setVisibility(View.GONE);
        btn_manunal.setClickable(true);

    }

    /**
     * doInBackground fills the song list off the main thread, and only when it is empty.
     * onPostExecute runs on the UI thread and opens Mp3Activity through the startActivity
     * override, which sets isStartActivity.
     */
    class Mp3Task extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mp3Service.getAlls().size() == 0) {
                mp3Service.MusicAllList();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, Mp3Activity.class);
            startActivity(intent);
        }

    }

    /**
     * Marks that this screen launched another one, so onPause detaches the data listener and
     * showReconnectDialog skips its base dialog.
     */
    @Override
    public void startActivity(Intent intent) {
        isStartActivity = true;
        super.startActivity(intent);
    }


    /**
     * Appends a named placeholder for each non-zero cloud id that has no programId match in the
     * list. Slot i gets command 113 + i and name deleteName[i]. Each programId is parsed with
     * Integer.valueOf, so all entries need numeric ids.
     */
    @Override
    public void getCloudDeleteMassage() {
        for (int i = 0; i < 4; i++) {
            boolean isHaveId = false;
            if (MyConstant.netMassageIds[i] != 0) {
                for (int j = 0;j < massagePrograms.size();j++){
                    if (MyConstant.netMassageIds[i] == Integer.valueOf(massagePrograms.get(j).getProgramId())){
                        isHaveId = true;
                    }
                }
                if (isHaveId == false){
                    mForNewDeleted = new MassageProgram();
                    mForNewDeleted.setProgramId(MyConstant.netMassageIds[i] + "");
                    mForNewDeleted.setName(deleteName[i]);
                    mForNewDeleted.setIsDownload(1);
                    mForNewDeleted.setCommandId(113 + i);
                    massagePrograms.add(mForNewDeleted);
                }
            }
        }
    }

    /**
     * Writes the mode over the BLE client to the fff0 service's fff1 characteristic at
     * MyConstant.device_add, not over the shared stream. The write result code is ignored.
     */
    public void setMode(int mode){
        byte[] sendData = clsUnit.getData((byte) mode);
        mClient.write(MyConstant.device_add, service, write, sendData, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The status receiver is registered only when a scan result returns while connected.
        // onDestroy tolerates the case where this never ran.
        if (requestCode == SCAN_REQUEST && MyConstant.isBleConnect) {
            registerReceiver(mStatusReceive, makeFilter());
        }
    }

    /**
     * Listens for adapter on/off changes and for ACL link connect and disconnect events.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        return filter;
    }

    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:

                    // A missing extra gives 0, which matches none of the adapter state constants
                    // and so takes the default branch.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            // Only the fully-off state reacts. The transitional and on states are
                            // ignored.
                            showNoconnectDialog();
                            break;
                        default:
                            break;

                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    // A link counts once the chair's stream is there.
                    MyConstant.isBleConnect = MyConstant.mStream != null;
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // Clears the shared stream and socket so later code sees no link.
                    MyConstant.isBleConnect = false;
                    MyConstant.mStream = null;
                    MyConstant.mSocket = null;
                    showNoconnectDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the frame from the field named ClsUnit, not clsUnit, and sends it through
     * mChatService. An empty frame is skipped. Any exception thrown while writing is caught and
     * discarded, so the caller gets no sign of failure.
     */
    private void sendMessage(int command) {

        byte[] send = ClsUnit.getData((byte) command);
        try {
            if (send.length > 0) {
                mChatService.write(send);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handed to BluetoothChatService in setupChat. Each message is handled while holding the
     * static mhandlerLocker.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (mhandlerLocker) {
                switch (msg.what) {

                    case HANDLER_SEND_SNED_DATA:
                        break;
                    case CHECK_IS_OVER_TIME_WEATHER:
                        break;
                }
            }
        }
    };

    private void setupChat() {
        mChatService = new BluetoothChatService(this, mHandler);
    }

    /**
     * Sets only the pressed visual state of the six mode buttons. Mind the argument order when
     * mapping modes.
     */
    public void setValue(boolean spa, boolean d5, boolean sleep, boolean sport, boolean stretch, boolean waist) {
        mode_spa.setPressed(spa);
        mode_five.setPressed(d5);
        mode_sleep.setPressed(sleep);
        mode_sport.setPressed(sport);
        mode_stretch.setPressed(stretch);
        mode_waist.setPressed(waist);
    }

    /**
     * Sends a mode like onClick does, using a bundle supplied by the caller, which gets isChecked
     * added. It opens AutoMassageActivity without checking nBackSubRunMode. The timings differ:
     * state 0 waits 600 ms and then 500 ms, state 2 waits 600 ms and state 3 waits 500 ms.
     */
    public void sendMode(int mMode, final Bundle mBundle){
        final int finalMode = mMode;
        switch (BluetoothTransfer.nChairRunState) {
            case 0:
                btn_fulizi.setClickable(false);
                byte[] tempByte = clsUnit.getData((byte) 1);
                try {
                    MyConstant.mStream.write(tempByte);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            byte[] tempByte2 = clsUnit.getData((byte) finalMode);
                            try {
                                MyConstant.mStream.write(tempByte2);
                                intentForIn = new Intent(MainActivity.this,
                                        AutoMassageActivity.class);
                                // The caller's bundle is changed in place before it is attached to
                                // the intent.
                                mBundle.putBoolean("isChecked", false);
                                intentForIn.putExtras(mBundle);
                                // The power button is re-enabled as soon as the mode byte is
                                // written, before the screen opens.
                                btn_fulizi.setClickable(true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivityForResult(intentForIn, 11);
                                    }
                                },500);

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 600);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                btn_fulizi.setClickable(false);
                byte[] tempByte1 = clsUnit.getData((byte) mMode);
                try {
                    MyConstant.mStream.write(tempByte1);
                    intentForIn = new Intent(MainActivity.this,
                            AutoMassageActivity.class);
                    mBundle.putBoolean("isChecked", false);
                    intentForIn.putExtras(mBundle);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btn_fulizi.setClickable(true);
                                startActivityForResult(intentForIn, 11);
                        }
                    },600);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // This branch never disables or re-enables the power button.
            case 3:
                byte[] mTempByte = clsUnit.getData((byte) mMode);
                try {
                    MyConstant.mStream.write(mTempByte);
                    intentForIn = new Intent(MainActivity.this,
                            AutoMassageActivity.class);
                    mBundle.putBoolean("isChecked", true);
                    intentForIn.putExtras(mBundle);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                startActivityForResult(intentForIn, 11);
                        }
                    },500);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
