/*
 * Lets the user compose a custom massage program from radio groups, then either start it on the
 * connected device or, in edit mode, save it over a stored program. initData picks the mode from
 * the "massage" extra, and initUI either fills the groups from that program (setEdit) or adds a
 * top-right button that hands a new program to CustomSelectMassageActivity (setStart).
 * getCustomMassage reads each checked button's numeric tag into the fields and builds a
 * CustomMassage from them. The start button packs four of the choices into one command value and
 * sends it through builder. If the last status kept by dataReceive reports standby, it first sends
 * a wake command.
 */
package com.prirefen.mousse.activity.massage;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirefen.mousse.DBmanager.dao.CustomProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.data.CustomMassage;
import com.prirefen.mousse.data.DeviceRequest;
import com.prirefen.mousse.data.DeviceResponse;
import com.prirefen.mousse.manager.ProgramManager;
import com.prirefen.mousse.view.CustomDialog;
import com.umeng.analytics.MobclickAgent;

public class CustomMassageActivity extends BaseActivity{
    //获取速度, 压力, 按摩效果
    RadioGroup rg_speed, rg_pressure,rg_massagePreference;
    //启动按钮
    Button bt_start,bt_delete,bt_save;
    //软件名称编辑框
    EditText et_name;
    //新建程序名称
    LinearLayout llt_name;
    /**
     * Built in initData at 400 by 300 and shown by showNoconnectDialog.
     */
    CustomDialog customDialog;

    /**
     * True only when a program arrived in the intent. initUI reads it to choose between setEdit
     * and setStart, so initData has to run first.
     */
    boolean isEdit;

    /**
     * The program built by the latest getCustomMassage call; each call replaces it.
     */
    public CustomMassage customMassage;


    /**
     * 新编辑程序
     */
    CustomMassage editMassage;

    /**
     * 设备自发过来的数据
     */
    DeviceResponse deviceResponse;

    /**
     * The singleton DAO, used by the save button to list and update stored programs.
     */
    CustomProgramDao customProgramDao;

    //收集用户输入的值, 设置默认值
    private String name = "temp";
    /**
     * Every field from here to status is overwritten on each getCustomMassage call, using the
     * checked button's tag or the name box; they hold their initial values only until the first
     * call.
     */
    private int useTime = 0;
    private int useAim = 0;
    private int keyPart = 0;
    private int massageType = 0;
    private int massagePreference = 0;
    private int speed = 0;
    private int pressure = 0;
    private int power = 0;
    private int width = 0;
    /**
     * getCustomMassage always sets 3; the save button then keeps 3 or changes it to 1 depending on
     * the edited program.
     */
    private int status = 0;


    private ProgramManager programManager;
    RadioGroup rg_keyPart, rg_power, rg_massageType, rg_useAim, rg_useTime, rg_width;

    boolean isCompile;


    @SuppressWarnings("")
    @Override
    protected void initData() {
        super.initData();
        // The trailing true and the style are passed to CustomDialog's constructor; only isShowing
        // and show are used here.
        customDialog = new CustomDialog(this, 400, 300, R.style.custom_dialog, true);
        // Null when the screen is opened to compose a new program. A tap in
        // CustomSelectMassageActivity's list passes the tapped program under this key.
        editMassage = (CustomMassage) getIntent().getSerializableExtra("massage");
        isEdit = editMassage == null ? false : true;
        customProgramDao = CustomProgramDao.getInstance();
        programManager = ProgramManager.getInstance(this);

        isRegistCallBack = true;
        isShowFinishDialog = true;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The layout has to be set before any findViewById below, or every lookup returns null.
        setCenterView(R.layout.custom_massage_layout);
        llt_name = (LinearLayout) findViewById(R.id.name_llt);
        rg_keyPart = (RadioGroup) findViewById(R.id.keypart_rg);
        rg_massagePreference = (RadioGroup) findViewById(R.id.massagepreference_rg);
        rg_massageType = (RadioGroup) findViewById(R.id.massage_type_rg);
        rg_pressure = (RadioGroup) findViewById(R.id.pressure_rg);
        rg_speed = (RadioGroup) findViewById(R.id.speed_rg);
        rg_useAim = (RadioGroup) findViewById(R.id.useaim_rg);
        rg_useTime = (RadioGroup) findViewById(R.id.usetime_rg);
        rg_power = (RadioGroup) findViewById(R.id.power_rg);
        rg_width = (RadioGroup) findViewById(R.id.width_rg);

        et_name = (EditText) findViewById(R.id.custom_name_et);

        setTopText(R.string.custom_program);

        bt_start = (Button) findViewById(R.id.btn_start);
        bt_save = (Button) findViewById(R.id.btn_save);
        // The radio groups are found above, so setEdit can check their buttons here.
        if (isEdit) {
            setEdit();
        } else {
            setStart();
        }


    }


    public void setStart() {
        // The plus hands the composed program to the list, which asks for its name and keeps it.
        setRightButton(R.drawable.icon_set_07, View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyConstant.customProgramForAdd = getCustomMassage();
                startActivity(new Intent(CustomMassageActivity.this, CustomSelectMassageActivity.class)
                        .putExtra("isAddCustomProgram", true));
            }
        });
    }


    //设置编辑模式
    public void setEdit() {
        // Each stored value is used as a child index, so a group's button order must match its tag
        // values. For example, keyPart 2 checks the third child. A value past the last child makes
        // getChildAt return null, and setChecked then fails.
        et_name.setText(editMassage.getName());
        // In edit mode only the save button shows, so bt_start's listener cannot fire there.
        bt_save.setVisibility(View.VISIBLE);
        bt_start.setVisibility(View.GONE);
        ((RadioButton) rg_keyPart.getChildAt(editMassage.getKeyPart())).setChecked(true);
        ((RadioButton) rg_massagePreference.getChildAt(editMassage.getMassagePreference())).setChecked(true);
        ((RadioButton) rg_massageType.getChildAt(editMassage.getMassageType())).setChecked(true);
        ((RadioButton) rg_power.getChildAt(editMassage.getPower())).setChecked(true);
        ((RadioButton) rg_pressure.getChildAt(editMassage.getPressure())).setChecked(true);
        ((RadioButton) rg_speed.getChildAt(editMassage.getSpeed())).setChecked(true);
        ((RadioButton) rg_useAim.getChildAt(editMassage.getUseAim())).setChecked(true);
        ((RadioButton) rg_useTime.getChildAt(editMassage.getUseTime())).setChecked(true);
        ((RadioButton) rg_width.getChildAt(editMassage.getWidth())).setChecked(true);

    }

    @Override
    protected void initListener() {
        super.initListener();

        bt_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //未连接蓝牙时不启动按摩
                if (MyConstant.isBleConnect) {
                    // Every group needs a checked button here; with none, the id is -1,
                    // findViewById returns null and getTag throws.
                    int keyPartCmd = Integer.parseInt((String) findViewById(rg_keyPart.getCheckedRadioButtonId()).getTag()) * 8;
                    int massagePreferenceCmd = Integer.parseInt((String) findViewById(rg_massagePreference.getCheckedRadioButtonId()).getTag()) * 2;
                    int speedCmd = Integer.parseInt((String) findViewById(rg_speed.getCheckedRadioButtonId()).getTag()) * 1;
                    int pressureCmd = Integer.parseInt((String) findViewById(rg_pressure.getCheckedRadioButtonId()).getTag()) * 32;

                    // For example, keyPart tag 1 gives 8, preference tag 2 gives 4, speed tag 1
                    // gives 1 and pressure tag 1 gives 32; with the added 128 that sends 173.
                    // Final so the delayed Runnable below can capture it.
                    final int send = keyPartCmd + massagePreferenceCmd + speedCmd + pressureCmd + 128;

                    // Nothing is sent until dataReceive has stored at least one status that is not
                    // a massage id.
                    if (deviceResponse != null) {
                        if (deviceResponse.isStandby()) {
                            // The wake command 1 goes out at once, the program 300 ms later and
                            // the player screen opens at 500 ms, so the device is awake before it
                            // gets the program.
                            builder.buildCMD(DeviceRequest.setCommond(1));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    builder.buildCMD(DeviceRequest.setCommond(send));
                                }
                            }, 300);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // isCanControlNew is read when the delay ends, not at the tap.
                                    if (isCanControlNew) {
                                        Intent intent = new Intent(CustomMassageActivity.this, AutoMassageActivity.class);
                                        intent.putExtra("name", et_name.getText().toString());
                                        startActivity(intent);
                                    }
                                }
                            }, 500);

                        } else {
                            // The device is already awake, so the program is sent at once and the
                            // player opens 300 ms later.
                            builder.buildCMD(DeviceRequest.setCommond(send));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isCanControlNew) {
                                        Intent intent = new Intent(CustomMassageActivity.this, AutoMassageActivity.class);
                                        intent.putExtra("isFromCusTomMassageActivity", true);
                                        intent.putExtra("name", et_name.getText().toString());
                                        startActivity(intent);
                                    }
                                }
                            }, 300);
                        }

                    }

                }


            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomMassage c = getCustomMassage();
                // The edited program keeps its row, owner and server id; it is sent as an update
                // unless it has not reached the server yet. editMassage is set only in edit mode,
                // which is also the only mode where setEdit makes this button visible.
                c.setId(editMassage.getId());
                c.setUserId(editMassage.getUserId());
                c.setProgramId(editMassage.getProgramId());
                c.setStatus(editMassage.getStatus() == 3 ? 3 : 1);
                // Each sync rebuilds the table under new row ids, so a synced program is found
                // again by its server id.
                for (CustomMassage row : customProgramDao.getAllCustomProgram()) {
                    // With several rows sharing the server id, the last match wins. An unsynced
                    // program (id 0) keeps editMassage's row id.
                    if (editMassage.getProgramId() != 0 && row.getProgramId() == editMassage.getProgramId()) {
                        c.setId(row.getId());
                    }
                }
                customProgramDao.update(c);
                // Goes back to the list, which reloads the programs from the DAO in its own
                // initData and so shows this update.
                intent.setClass(CustomMassageActivity.this, CustomSelectMassageActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * Parses each group's checked tag, so like the start button it needs a checked button in every
     * group. It also overwrites the fields above and customMassage as side effects.
     */
    private CustomMassage getCustomMassage() {
//        获取文本框
        name = et_name.getText().toString();

//      收集RadioGroup上的值
        useTime = Integer.parseInt((String) findViewById(rg_useTime.getCheckedRadioButtonId()).getTag());
        useAim = Integer.parseInt((String) findViewById(rg_useAim.getCheckedRadioButtonId()).getTag());
        keyPart = Integer.parseInt((String) findViewById(rg_keyPart.getCheckedRadioButtonId()).getTag());
        massageType = Integer.parseInt((String) findViewById(rg_massageType.getCheckedRadioButtonId()).getTag());
        massagePreference = Integer.parseInt((String) findViewById(rg_massagePreference.getCheckedRadioButtonId()).getTag());
        speed = Integer.parseInt((String) findViewById(rg_speed.getCheckedRadioButtonId()).getTag());
        pressure = Integer.parseInt((String) findViewById(rg_pressure.getCheckedRadioButtonId()).getTag());
        power = Integer.parseInt((String) findViewById(rg_power.getCheckedRadioButtonId()).getTag());
        width = Integer.parseInt((String) findViewById(rg_width.getCheckedRadioButtonId()).getTag());
        // Each program built here starts at status 3; only the save path changes it afterwards.
        status = 3;
        customMassage = new CustomMassage(name, useTime, useAim, keyPart, massageType, massagePreference, speed, pressure, power, width, status);

        return customMassage;
    }

    //显示蓝牙没有连接的提示框
    @Override
    public void showNoconnectDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.reconnect_dialog_layout, null);

        // Shows the dialog only when it is not already up, so repeated calls do not stack.
        if (!customDialog.isShowing()) {
            customDialog.show();
        }
    }

    @Override
    public void dataReceive(DeviceResponse recevieData) {
        super.dataReceive(recevieData);
        // Massage-id packets are skipped, so deviceResponse always holds the latest other status,
        // which the start button reads for isStandby.
        if (!recevieData.isMassageId()) {
            deviceResponse = recevieData;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name in onPause, so Umeng times each visit to
        // this screen.
        MobclickAgent.onPageStart("DIY筛选页面");  //统计页面
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DIY筛选页面");
    }
}
