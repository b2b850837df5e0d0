/*
 * Form for creating or editing one timing plan: a cover flow picks the massage program, two wheels
 * pick hour and minute, and seven checkboxes pick weekdays. With a "plan" extra the form is filled
 * from that plan and a delete button appears; without one it defaults to today's weekday and the
 * current time. Saving needs at least one checked day, then either inserts a new Plan or updates
 * the given one through PlanDao and finishes. Repeat is stored as comma-separated weekday numbers
 * from 1 for Sunday to 7 for Saturday, and time as "HH:mm".
 */
package com.prirefen.mousse.activity.manualflow;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.network.api.ApiRquest;
import com.prirefen.mousse.DBmanager.dao.PlanDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.data.Plan;
import com.prirefen.mousse.view.FancyCoverFlow;
import com.prirefen.mousse.view.adapter.FancyCoverFlowSampleAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimmingPlanActivity extends BaseActivity implements View.OnClickListener {


    WheelView min_wheel;

    WheelView hour_wheel;

    TextView tv_mode;

    Button btn_save;


    private FancyCoverFlow fancyCoverFlow;

    List<CheckBox> cb_weeks = new ArrayList<>();

    private NumericWheelAdapter min_adapter;

    private NumericWheelAdapter hour_adapter;

    Plan plan; //与本地库相同；


    Plan planSave;

    PlanDao planDao;

    String[] strModes;

    ApiRquest apiRquest;

    @Override
    protected void initData() {
        super.initData();
        planDao = PlanDao.getInstance();
        strModes = getResources().getStringArray(R.array.local_massage_program_name);
        // Null when TimmingListActivity opens the form from its add button, because it removes the
        // extra on resume.
        plan = (Plan) getIntent().getSerializableExtra("plan");
        apiRquest=new ApiRquest(this);
        isRegistCallBack=true;
        isShowFinishDialog=true;
        if(MyConstant.isBleConnect){
        }
    }


    @Override
    protected void initUI() {
        super.initUI();
        setCenterView(R.layout.timming_layout);
        if (plan != null) {
            setTopText(R.string.edit_plan);

        } else {
            setTopText(R.string.add_time_plan);
        }

        fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
        // The cover flow position indexes both images and strModes, and position + 1 is saved as
        // the program id, so both arrays must keep the same order.
        fancyCoverFlow.setAdapter(new FancyCoverFlowSampleAdapter(images,this));
        fancyCoverFlow.setUnselectedAlpha(0.5f);
        fancyCoverFlow.setUnselectedSaturation(0.5f);
        fancyCoverFlow.setUnselectedScale(0.2f);
        fancyCoverFlow.setSpacing(-150);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.5f);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        fancyCoverFlow.setReflectionGap(5);
        fancyCoverFlow.setReflectionRatio(0.1f);


        // The range starts at 0, so a wheel index equals the hour, and "%02d" pads it, for example
        // index 7 shows "07".
        hour_adapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        hour_adapter.setSelectTextColorId(R.color.white);
        hour_adapter.setTextSize(20);
        hour_wheel = (WheelView) findViewById(R.id.rly_hourpicker);
        hour_wheel.setSHADOWS_FONT_SCOLORS(0xffffff);
        hour_wheel.setViewAdapter(hour_adapter);
        hour_wheel.setVisibility(5);
        hour_wheel.setCyclic(true);
        hour_wheel.setVisibility(View.VISIBLE);

        min_adapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        min_adapter.setSelectTextColorId(R.color.white);
        min_adapter.setTextSize(20);
        min_wheel = (WheelView) findViewById(R.id.rly_minpicker);
        min_wheel.setSHADOWS_FONT_SCOLORS(0xffffff);
        min_wheel.setViewAdapter(min_adapter);
        min_wheel.setVisibility(5);
        min_wheel.setCyclic(true);
        min_wheel.setVisibility(View.VISIBLE);

        btn_save = (Button) findViewById(R.id.plan_save_btn);
        tv_mode = (TextView) findViewById(R.id.tv_mode);

        // Checkboxes are added Sunday first, so index i matches Calendar.DAY_OF_WEEK i + 1 and the
        // saved day number i + 1.
        cb_weeks.add((CheckBox) findViewById(R.id.cb_weeken_Sun));
        cb_weeks.add((CheckBox) findViewById(R.id.cb_weeken_Mon));
        cb_weeks.add((CheckBox) findViewById(R.id.cb_weeken_Tues));
        cb_weeks.add((CheckBox) findViewById(R.id.cb_weeken_Wed));
        cb_weeks.add((CheckBox) findViewById(R.id.cb_weeken_Thur));
        cb_weeks.add((CheckBox) findViewById(R.id.cb_weeken_Fli));
        cb_weeks.add((CheckBox) findViewById(R.id.cb_weeken_Sat));
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_mode.setText(strModes[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if (plan != null) {
            initEdit();
        } else {
            // getDay returns 1 for Sunday up to 7 for Saturday, so a Wednesday gives 4 and checks
            // the box at index 3.
            cb_weeks.get(getDay() - 1).setChecked(true);
            min_wheel.setCurrentItem(getMin());
            hour_wheel.setCurrentItem(getHour());
            Log.d("获取星期几", "" + getDay() + ".");

        }
    }

    private int[] images = new int[]{
            R.drawable.mode_3_select,
            R.drawable.mode_1_select,
            R.drawable.mode_4_select,
            R.drawable.mode_2_select,
            R.drawable.mode_5_select,
            R.drawable.mode_9_select

    };

    /**
     * Fills the form from plan and adds the delete button; it runs only when a plan was passed in.
     */
    public void initEdit() {

        setRightButton(R.drawable.icon_delete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a plan without server id is removed locally, otherwise it is marked as deleted
                if(plan.getPlanId().equals("")){
                    planDao.delete(plan);
                }else {
                    plan.setStatus(2);
                    planDao.update(plan);
                }
                finish();
            }

        });
        // Program ids start at 1 while cover flow positions start at 0, so id "3" selects position
        // 2.
        fancyCoverFlow.setSelection(Integer.valueOf(plan.getMassageProgramId()) - 1);
        hour_wheel.setCurrentItem(Integer.valueOf(plan.getTime().split(":")[0]));
        min_wheel.setCurrentItem(Integer.valueOf(plan.getTime().split(":")[1]));
        String weeks[] = plan.getRepeat().split(",");
        Log.d("edit plan repeat", plan.getRepeat());
        for (int i = 0; i < weeks.length; i++) {
            // Empty pieces are skipped, as splitting an empty repeat string gives one empty entry.
            if (weeks[i].equals("")) {
                continue;
            }
            Log.d("postion", (Integer.valueOf(weeks[i]) - 1) +".");
            cb_weeks.get(Integer.valueOf(weeks[i]) - 1).setChecked(true);
        }


    }


    @Override
    protected void initListener() {
        super.initListener();
        btn_save.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.plan_save_btn:
                boolean isHaveCheck=false;
                for (int i = 0; i < cb_weeks.size(); i++) {
                    if(cb_weeks.get(i).isChecked()){
                        isHaveCheck=true;
                    }
                }
                if(!isHaveCheck){
                    Toast.makeText(this,"请选择循环日期",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The button stays disabled after a valid tap so a second tap cannot save again
                // before finish closes the form.
                btn_save.setClickable(false);
                if (plan == null) {
                    savePlan();
                } else {
                    editPlan();
                }
                break;
        }
    }


    /**
     * Saves the form into the existing plan and reopens it; status is 3 when the plan has no
     * server id and 1 when it has one.
     */
    public void editPlan() {
        plan.setIsOpen(1);
        if(plan.getPlanId().equals("")){
            plan.setStatus(3);
        }else {
            plan.setStatus(1);
        }
        plan.setMassageName(strModes[fancyCoverFlow.getSelectedItemPosition()]);
        plan.setMassageProgramId(fancyCoverFlow.getSelectedItemPosition() + 1 + "");
        // Checked days join in Sunday-to-Saturday order, for example Sunday and Tuesday give
        // "1,3".
        String repeat = "";
        for (int i = 0; i < 7; i++) {
            if (cb_weeks.get(i).isChecked()) {
                if (repeat.isEmpty()) {
                    repeat = "" + (i + 1);
                } else {
                    repeat += "," + (i + 1);
                }
            }
        }
        plan.setRepeat(repeat);
        // getItemText returns the padded wheel labels, so hour 7 and minute 5 give "07:05", which
        // the list screen splits on ":" to arm alarms.
        plan.setTime(hour_adapter.getItemText(hour_wheel.getCurrentItem()) + ":"
                + min_adapter.getItemText(min_wheel.getCurrentItem()));
        Log.d("更新本地定时", "" + planDao.update(plan));
        finish();
    }

    /**
     * Builds a new open plan with status 3 from the form and adds it to the database; no server
     * plan id is set here.
     */
    public void savePlan() {
        planSave = new Plan();
        planSave.setIsOpen(1);
        planSave.setStatus(3);
        planSave.setMassageName(strModes[fancyCoverFlow.getSelectedItemPosition()]);
        planSave.setMassageProgramId(fancyCoverFlow.getSelectedItemPosition() + 1 + "");
        String repeat = "";
        for (int i = 0; i < 7; i++) {
            if (cb_weeks.get(i).isChecked()) {
                if (repeat.isEmpty()) {
                    repeat = "" + (i + 1);
                } else {
                    repeat += "," + (i + 1);
                }
            }
        }
        // Stores "0" when no day is checked, so repeat is never an empty string.
        if (repeat.equals("")) {
            repeat = "0";
        }
        Log.d("save repeat", repeat);
        planSave.setRepeat(repeat);
        planSave.setTime(hour_adapter.getItemText(hour_wheel.getCurrentItem()) + ":"
                + min_adapter.getItemText(min_wheel.getCurrentItem()));
        planDao.add(planSave);
        finish();


    }

    /**
     * Calendar.DAY_OF_WEEK counts from 1 for Sunday, matching the checkbox order and the saved day
     * numbers.
     */
    public int getDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_WEEK);

    }

    public int getHour() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public int getMin() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("定时计划页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("定时计划页面");
    }
}
