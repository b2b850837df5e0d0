/*
 * Synchronises locally saved massage plans with the server in one chained, asynchronous pass. A
 * pass snapshots local rows by status (1 changed, 2 deleted, 3 new) and fetches the server's plans
 * to learn their ids. It then sends adds, updates and deletes one at a time, each request started
 * from the previous one's reply. It ends by refetching the list and rebuilding the synced local
 * rows from it. Any failed step ends the pass, leaving unsent rows with their status for the next
 * try. A background thread can start a pass every 30 seconds, and passRunning/passAgain let only
 * one pass run at a time.
 */
package com.prirefen.mousse.manager;

import android.content.Context;
import android.util.Log;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.DBmanager.dao.PlanDao;
import com.prirefen.mousse.data.Plan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计划本地保存与网络上传工具类
 */
public class PlanCommitManager {
    /**
     * Shared instance from getInstance; the constructor is public, and because apiRquest is
     * static, building any instance replaces the client all instances use.
     */
    public static PlanCommitManager planCommitManager;
    PlanDao planDao = PlanDao.getInstance();
    private static ApiRquest apiRquest;
    /**
     * Server plans as fetched at the start of the current pass; isHavePlan checks ids against this
     * list.
     */
    private static List<Plan> netPlan = new ArrayList<Plan>();
    /**
     * Rows with status 1, read at the start of a pass and sent as updates.
     */
    private static List<Plan> updatePlan = new ArrayList<Plan>();
    /**
     * Rows with status 2, sent as deletes.
     */
    private static List<Plan> deletePlan = new ArrayList<Plan>();
    /**
     * Rows with status 3, sent as new plans.
     */
    private static List<Plan> addPlan = new ArrayList<Plan>();
    private static final String TAG = "responseData";
    /**
     * Volatile because it is set from the caller's thread and read by the timer thread's loop.
     */
    volatile boolean isStart;
    // One pass runs at a time. A call during it is remembered and runs once that pass ends, so no
    // plan is sent by two passes and a plan saved meanwhile is read by the next one.
    private boolean passRunning, passAgain;
    /**
     * Notified after the local table has been rebuilt from the server list.
     */
    LoadFinishLinstener finishLinstener;


    /**
     * 获取计划更新完成监听器
     */
    public LoadFinishLinstener getFinishLinstener() {
        return finishLinstener;
    }

    public void setFinishLinstener(LoadFinishLinstener finishLinstener) {
        this.finishLinstener = finishLinstener;
    }

    /**
     * 获取工具类实例
     *
     * @param context 上下文
     */
    public static PlanCommitManager getInstance(Context context) {
        if (planCommitManager == null) {
            planCommitManager = new PlanCommitManager(context);
        }
        return planCommitManager;
    }

    public PlanCommitManager(Context context) {
        apiRquest = new ApiRquest(context);
    }

    /**
     * 获取计划列表，初始化此时上次保存的所有计划信息
     */
    public void getProgramList() {
        if (passRunning) {
            passAgain = true;
            return;
        }
        passRunning = true;
        // Snapshots are taken before any request, so rows saved later are left for the next pass.
        updatePlan = planDao.findPlanByStatus(1);
        deletePlan = planDao.findPlanByStatus(2);
        addPlan = planDao.findPlanByStatus(3);
        // This first fetch only records which plan ids the server holds; the local table is not
        // changed here.
        apiRquest.getPlan(new RequestListener() {

            @Override
            public void onException(HttpException e) {
                passEnded();
            }

            @Override
            public void onError(String errorMessage) {
                passEnded();
            }

            @Override
            public void onComplete(String result) {
                Log.e(TAG, "计划列表" + result);
                // Cleared so ids from an earlier pass do not count as present on the server.
                netPlan.clear();
                try {
                    JSONArray jsonArray = new JSONObject(result)
                            .getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonPrgram = jsonArray.getJSONObject(i);
                        Plan plan = new Plan();
                        plan.setMassageName(jsonPrgram.getString("massageName"));
                        plan.setMassageProgramId(jsonPrgram
                                .getString("massageProgramId"));
                        plan.setPlanId(jsonPrgram.getString("planId"));
                        plan.setRepeat(jsonPrgram.getString("days"));
                        plan.setTime(jsonPrgram.getString("ptime"));
                        plan.setIsOpen(jsonPrgram.getInt("isOpen"));
                        netPlan.add(plan);
                    }
                    // Order is adds, then updates, then deletes, then the local refresh; each
                    // stage starts from the previous one's last reply.
                    commitAddPlan(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    passEnded();
                }
            }
        });
    }

    /**
     * 提交更新计划数据
     *
     * @param count 需要提交的计划项
     */
    public void commitUpdatePlan(final int count) {
        // Index-driven recursion: one request per step, and an index past the end moves on to the
        // delete stage.
        if (count < updatePlan.size()) {
            // An update is sent only if the server still lists the plan; otherwise the local row
            // is removed without a request.
            if (isHavePlan(updatePlan.get(count).getPlanId())) {
                apiRquest.updatePlan(updatePlan.get(count),
                        new RequestListener() {

                            @Override
                            public void onException(HttpException e) {
                                passEnded();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                passEnded();
                            }

                            @Override
                            public void onComplete(String result) {
                                Log.e(TAG, "更新计划" + result);
                                if (updatePlan.size() != 0) {
                                    Plan plan = updatePlan.get(count);
                                    // Status 0 marks the row as synced, so updateLocalPlan
                                    // replaces it with the server's copy.
                                    plan.setStatus(0);
                                    planDao.update(plan);
                                    commitUpdatePlan(count + 1);
                                }
                            }
                        });
            } else {
                planDao.delete(updatePlan.get(count));
                // No request is made, so the next index is handled straight away.
                commitUpdatePlan(count + 1);
            }
        } else {
            commitDeletePlan(0);
        }
    }

    /**
     * 提交删除计划数据
     *
     * @param count 需要提交的计划项
     */
    public void commitDeletePlan(final int count) {
        if (count < deletePlan.size()) {
            // A plan the server does not list needs no delete request; the local row is removed in
            // both branches.
            if (isHavePlan(deletePlan.get(count).getPlanId())) {
                apiRquest.deletePlan(deletePlan.get(count),
                        new RequestListener() {

                            @Override
                            public void onException(HttpException e) {
                                passEnded();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                passEnded();
                            }

                            @Override
                            public void onComplete(String result) {
                                Log.e(TAG, "删除计划" + result);
                                // The local row is removed only after the server has answered.
                                planDao.delete(deletePlan.get(count));
                                commitDeletePlan(count + 1);
                            }
                        });
            } else {
                planDao.delete(deletePlan.get(count));
                commitDeletePlan(count + 1);
            }
        } else {
            updateLocalPlan();
        }
    }

    /**
     * 更新本地保存的计划列表
     */
    public void updateLocalPlan() {
        // Second fetch, so the list includes the adds, updates and deletes made earlier in this
        // pass.
        apiRquest.getPlan(new RequestListener() {

            @Override
            public void onException(HttpException e) {
                passEnded();
            }

            @Override
            public void onError(String errorMessage) {
                passEnded();
            }

            @Override
            public void onComplete(String result) {
                Log.e(TAG, "更新本地数据库" + result);
                // Synced local rows are replaced by the server list once every entry has parsed.
                // Rows with a pending change (saved while this pass ran) stay for the next pass, in
                // place of the server's copy. The listener fires only when the whole list has parsed.
                try {
                    JSONArray jsonArray = new JSONObject(result)
                            .getJSONArray("result");
                    List<Plan> serverPlans = new ArrayList<Plan>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonPrgram = jsonArray.getJSONObject(i);
                        Plan plan = new Plan();
                        plan.setMassageName(jsonPrgram.getString("massageName"));
                        plan.setMassageProgramId(jsonPrgram
                                .getString("massageProgramId"));
                        plan.setPlanId(jsonPrgram.getString("planId"));
                        plan.setRepeat(jsonPrgram.getString("days"));
                        plan.setTime(jsonPrgram.getString("ptime"));
                        plan.setIsOpen(jsonPrgram.getInt("isOpen"));
                        serverPlans.add(plan);
                    }
                    List<String> pendingIds = new ArrayList<String>();
                    // Local A with status 0 and B with status 1, server returning A' and B': A is
                    // deleted and A' added, while B stays and B' is skipped.
                    for (Plan row : planDao.getAllPlan()) {
                        if (row.getStatus() == 0) {
                            planDao.delete(row);
                        } else {
                            pendingIds.add(row.getPlanId());
                        }
                    }
                    for (Plan plan : serverPlans) {
                        if (!pendingIds.contains(plan.getPlanId())) {
                            planDao.add(plan);
                        }
                    }
                    if (finishLinstener != null) {
                        finishLinstener.loadfinish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a parse failure too, so this stage always ends the pass.
                passEnded();
            }
        });
    }

    /**
     * 计划新增提交
     *
     * @param count 要提交的添加计划
     */
    public void commitAddPlan(final int count) {
        // New plans have no server id yet; the reply supplies it.
        if (count < addPlan.size()) {
            apiRquest.addPlan(addPlan.get(count), new RequestListener() {

                @Override
                public void onException(HttpException e) {
                    passEnded();
                }

                @Override
                public void onError(String errorMessage) {
                    passEnded();
                }

                @Override
                public void onComplete(String result) {
                    Log.e(TAG, "添加计划" + result);
                    String planid = "";
                    try {
                        planid = new JSONObject(result)
                                .getJSONObject("result").getString("planId");
                    } catch (JSONException e) {
                        // Without the server's id the plan stays pending, and this pass ends here.
                        e.printStackTrace();
                        passEnded();
                        return;
                    }
                    Plan plan = addPlan.get(count);
                    // With the server id and status 0, updateLocalPlan treats the row as synced
                    // and replaces it with the server entry.
                    plan.setPlanId(planid);
                    plan.setStatus(0);
                    planDao.update(plan);
                    commitAddPlan(count + 1);
                }
            });
        } else {
            commitUpdatePlan(0);
        }
    }

    /**
     * The flag is cleared before the rerun so that getProgramList does not return early; any
     * number of calls during a pass lead to a single rerun.
     */
    private void passEnded() {
        passRunning = false;
        if (passAgain) {
            passAgain = false;
            getProgramList();
        }
    }

    /**
     * 启动提交定时线程
     */
    public void startCommitData() {
        // The flag keeps a second timer thread from being started while one is running.
        if (!isStart) {
            isStart = true;
            new Thread(new updateThread()).start();
        }
    }

    /**
     * 结束提交计划定时线程
     */
    public void stopCommitData() {
        // The loop sees this only when it next checks the flag, after its current sleep.
        isStart = false;
    }

    /**
     * 判断传入计划是否已存在服务器中
     *
     * @param planId 需要检测的计划id
     * @return true:已存在  false:不存在
     */
    public boolean isHavePlan(String planId) {
        // Linear search by id in netPlan; true when any server plan has this id.
        for (int i = 0; i < netPlan.size(); i++) {
            if (netPlan.get(i).getPlanId().equals(planId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开启提交定时线程
     */
    class updateThread implements Runnable {

        @Override
        public void run() {

            // Each call either starts a pass or marks a rerun, and returns before that pass's
            // requests finish.
            while (isStart) {
                getProgramList();
                try {
                    // 30000 ms, so a new pass is asked for about every 30 seconds.
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Callback run after updateLocalPlan has rebuilt the local plans from a fully parsed server
     * list.
     */
    public interface LoadFinishLinstener {
        public void loadfinish();
    }
}
