/*
 * Lists the stored timing plans, opens the edit form for a tapped plan or an empty form from the
 * top-right button, and arms weekday alarms for the plans. Each resume reloads the list from
 * PlanDao, asks PlanCommitManager for the program list and re-arms alarms for open plans on a
 * background thread. When the manager calls loadfinish, the list is reloaded from the database on
 * the UI thread and the loading dialog is dismissed. Switches in the adapter reach
 * sheduleTuskChangeListener, which starts or cancels one alarm per repeat day of that plan.
 */
package com.prirefen.mousse.activity.manualflow;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.prirefen.mousse.DBmanager.dao.PlanDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.bean.SheduleTask;
import com.prirefen.mousse.data.Plan;
import com.prirefen.mousse.manager.PlanCommitManager;
import com.prirefen.mousse.receiver.SheduleReceiver;
import com.prirefen.mousse.view.adapter.PlanListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TimmingListActivity extends BaseActivity implements PlanCommitManager.LoadFinishLinstener {

    PlanDao planDao;

    ListView lv_plan;

    List<Plan> plans = new ArrayList<>();

    PlanListAdapter planAdapter;

    SheduleTask sheduleTusk;

    PlanCommitManager commitManager;

    @Override
    protected void initData() {
        super.initData();
        planDao = PlanDao.getInstance();
        sheduleTusk = new SheduleTask(this);
        commitManager = PlanCommitManager.getInstance(this);
        isRegistCallBack=true;
        isShowFinishDialog=true;

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registering here is what lets commitManager.getProgramList in onResume end in a call to
        // loadfinish.
        commitManager.setFinishLinstener(this);

        lv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // plans and the adapter are always replaced together, so the position indexes the
                // same list the adapter shows.
                intent.putExtra("plan", plans.get(position));
                intent.setClass(TimmingListActivity.this,TimmingPlanActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initUI() {
        super.initUI();
        setCenterView(R.layout.plan_list_layout);
        setRightButton(R.drawable.icon_set_07, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.setClass(TimmingListActivity.this,TimmingPlanActivity.class);
                startActivity(intent);
            }
        });
        setTopText(R.string.plan_title);
        lv_plan = (ListView) findViewById(R.id.plan_lv);
        // If loadfinish has not dismissed the dialog within 20000 ms, the delayed task dismisses
        // it and shows a timeout toast.
        loadingDialog.show(this,"正在获取...",false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isShow()) {
                    loadingDialog.dismiss();
                    Toast.makeText(TimmingListActivity.this, "获取超时", 1000).show();
                }
            }
        }, 20000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("定时计划编辑页面");
        // The inherited intent is reused for both navigations, so a plan left from an earlier tap
        // would make the add button open an edit form; TimmingPlanActivity treats a missing extra
        // as a new plan.
        intent.removeExtra("plan");
        // Reloading here picks up saves and deletes done in TimmingPlanActivity before the user
        // came back.
        plans = planDao.findPlanWithoutDelete();
        planAdapter = new PlanListAdapter(this, plans);
        planAdapter.setSheduleTuskChangeListener(sheduleTuskChangeListener);
        lv_plan.setAdapter(planAdapter);
        commitManager.getProgramList();
        new Thread(new Runnable() {
            @Override
            public void run() {
                setAlarm();
            }
        }).start();
    }

    public void setAlarm(){
        // This runs off the UI thread, so it keeps the list it started with and its own plan.
        List<Plan> plans = this.plans;
        for (int i = 0; i < plans.size(); i++) {
            Plan plan=plans.get(i);
            // Only plans with isOpen equal to 1 get alarms; closed plans are skipped.
            if (plan.isOpen == 1) {
                String[] weeks;
                int requestCode;
                // The server plan id becomes the request code when it is present and not the text
                // "null"; otherwise the local row id is used, for example planId "12" gives 12.
                if (plan.getPlanId() != null&&!plan.getPlanId().equals("null") ) {
                    Log.d("planId", plan.getPlanId());
                    requestCode = Integer.parseInt(plan.getPlanId());

                } else {
                    requestCode = plan.getId();
                }
                Log.d("week", plan.getRepeat() + "requestCodeByPlanId=" + requestCode);
                // A one-character repeat such as "5" is used whole; longer values split on commas,
                // so "1,3" gives days 1 and 3.
                if(plan.getRepeat().length()==1){
                    weeks=new String[]{plan.getRepeat()};
                }else {
                    weeks = plan.getRepeat().split(",");
                }
                if (weeks.length > 0) {
                    Log.d("开始设置闹钟", "重复："+plan.getRepeat() + "          time:" + Integer.parseInt(plan.getTime().split(":")[0]));
                    // one alarm per weekday, request code combines plan id and weekday
                    for (int k = 0; k < weeks.length; k++) {
                        Intent intent = new Intent(this, SheduleReceiver.class);
                        intent.setAction("ALARMTORONGTAICHAIR");
                        intent.putExtra("mode", plans.get(i).getMassageName());
                        intent.putExtra("week", weeks[k]);
                        // The request code packs plan and weekday, for example plan 12 on day 3
                        // gives 123, and the time "07:30" gives hour 7 and minute 30.
                        sheduleTusk.startSheduleWeekday(intent, requestCode * 10 + Integer.parseInt(weeks[k]), Integer.parseInt(weeks[k]), Integer.parseInt(plan.getTime().split(":")[0]), Integer.parseInt(plan.getTime().split(":")[1]));

                    }
                }
            }
        }
    }


    @Override
    public void loadfinish() {
        // The adapter and list view are replaced inside runOnUiThread so the view changes happen
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                plans = planDao.findPlanWithoutDelete();
                planAdapter = new PlanListAdapter(TimmingListActivity.this, plans);
                planAdapter.setSheduleTuskChangeListener(sheduleTuskChangeListener);
                lv_plan.setAdapter(planAdapter);
            }
        });
    }

    /**
     * Called by the adapter when a plan's switch changes; it rebuilds the same requestCode * 10 +
     * weekday codes as setAlarm so starting and cancelling use matching codes.
     */
    PlanListAdapter.SheduleTuskChangeListener sheduleTuskChangeListener = new PlanListAdapter.SheduleTuskChangeListener() {
        @Override
        public void setTask(int postion, boolean isOpen) {
            int requestCode;
            // This writes the shared plan field, not a local, and the started branch also stores
            // the plan in MyConstant.plan.
            plan = plans.get(postion);
            if (plan.getPlanId() != null&&!plan.getPlanId().equals("null") ) {
                Log.d("planId", plan.getPlanId());
                requestCode = Integer.parseInt(plan.getPlanId());

            } else {
                requestCode = plan.getId();
            }
            Log.d("week", plan.getRepeat() + "requestCodeByPlanId=" + requestCode);
            // Splitting a single day such as "5" on commas still yields one entry, so one alarm is
            // handled.
            String[] weeks = plan.getRepeat().split(",");
            if (weeks.length > 0) {
                for (int j = 0; j < weeks.length; j++) {

                    Intent intent = new Intent(TimmingListActivity.this, SheduleReceiver.class);
                    intent.putExtra("mode", plans.get(postion).getMassageName());
                    intent.setAction("ALARMTORONGTAICHAIR");
                    intent.putExtra("week", weeks[j]);
                    if (isOpen) {
                        MyConstant.plan=plan;
                        sheduleTusk.startSheduleWeekday(intent, requestCode * 10 + Integer.parseInt(weeks[j]), Integer.parseInt(weeks[j]), Integer.parseInt(plan.getTime().split(":")[0]), Integer.parseInt(plan.getTime().split(":")[1]));
                    } else {
                        sheduleTusk.cancelSheduleWeekday(intent, requestCode * 10 + Integer.parseInt(weeks[j]), Integer.parseInt(weeks[j]), Integer.parseInt(plan.getTime().split(":")[0]), Integer.parseInt(plan.getTime().split(":")[1]));
                    }
                    Log.d("time", plan.getRepeat() + "````time:" + Integer.parseInt(plan.getTime().split(":")[0]));


                }

            }
        }
    };

    /**
     * Written by setTask on each switch change; it holds the last toggled plan.
     */
    Plan plan=new Plan();

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("定时计划编辑页面");
    }
}
