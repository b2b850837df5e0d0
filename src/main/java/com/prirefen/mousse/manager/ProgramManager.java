/*
 * Keeps the user's custom programs in the local database in step with the server, one pass at a
 * time. A pass reads the locally marked rows by status (1 update, 2 delete, 3 add) and loads the
 * server list into netCus. It then sends the adds, the updates and the deletes one request at a
 * time, each next request started from the previous one's success callback. Finally it rebuilds
 * the local table from a fresh server list. Any request failure ends the pass early and leaves the
 * unsent rows marked for the next pass; a background thread can repeat passes every 30 seconds.
 */
package com.prirefen.mousse.manager;

import android.content.Context;
import android.util.Log;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.DBmanager.dao.CustomProgramDao;
import com.prirefen.mousse.data.CustomMassage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramManager {
    private static final String TAG = "responseData";
    /**
     * Set by getInstance on its first call, so only the first caller's Context is used to build
     * the request client.
     */
    public static ProgramManager programManager;
    /**
     * Shared by all instances and replaced each time the constructor runs.
     */
    private static ApiRquest apiRquest;
    /**
     * Holds the server's list from the first load of the latest pass.
     */
    private static List<CustomMassage> netCus = new ArrayList<>();
    /**
     * The three work lists are replaced at the start of each pass and are indexed by the count
     * argument of the commit stages.
     */
    private static List<CustomMassage> updateCus = new ArrayList<>();
    private static List<CustomMassage> addCus = new ArrayList<>();
    private static List<CustomMassage> deleteCus = new ArrayList<>();
    CustomProgramDao customProgramDao = CustomProgramDao.getInstance();
    /**
     * Read by the sync thread's loop while start and stop may run on another thread; volatile
     * makes a change visible to that loop.
     */
    volatile boolean isStart;
    // One pass runs at a time. A call during it is remembered and runs once that pass ends, so no
    // row is sent by two passes and a row saved meanwhile is read by the next one.
    private boolean passRunning, passAgain;

    public static ProgramManager getInstance(Context context) {
        if (programManager == null) {
            programManager = new ProgramManager(context);
        }
        return programManager;
    }

    public ProgramManager(Context context) {
        apiRquest = new ApiRquest(context);
    }

    /**
     * The status lists are read before the network call, so a row saved after this point waits for
     * the next pass, and the rebuild step keeps it in the meantime.
     */
    public void getProgramList() {
        if (passRunning) {
            passAgain = true;
            return;
        }
        passRunning = true;
        Log.d("error!!!", "shifou");
        updateCus = customProgramDao.findCustomProgramByStatus(1);
        deleteCus = customProgramDao.findCustomProgramByStatus(2);
        addCus = customProgramDao.findCustomProgramByStatus(3);
        Log.d("error!!!", "shifou");
        apiRquest.loadCustomProgram(new RequestListener() {
            @Override
            public void onException(HttpException e) {
                // A failed first load sends nothing, so every marked row stays marked.
                passEnded();
            }

            @Override
            public void onError(String e) {
                passEnded();
            }

            @Override
            public void onComplete(String response) {
                Log.e(TAG, "自定义程序列表" + response);
                try {
                    JSONObject result = new JSONObject(response);
                    JSONArray jsonArray = result.getJSONArray("result");
                    // Cleared before parsing. A response that fails part way leaves the entries
                    // read so far, and the pass then ends without sending anything.
                    netCus.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonPrgram = jsonArray.getJSONObject(i);
                        CustomMassage cm = new CustomMassage();
                        cm.setKeyPart(jsonPrgram.getInt("keyPart"));
                        cm.setMassagePreference(jsonPrgram.getInt("messagePerfrence"));
                        cm.setMassageType(jsonPrgram.getInt("messageType"));
                        cm.setName(jsonPrgram.getString("name"));
                        cm.setPower(jsonPrgram.getInt("power"));
                        cm.setPressure(jsonPrgram.getInt("pressure"));
                        cm.setProgramId(jsonPrgram.getInt("programId"));
                        cm.setSpeed(jsonPrgram.getInt("speed"));
                        cm.setUseAim(jsonPrgram.getInt("useAim"));
                        cm.setUseTime(jsonPrgram.getInt("useTime"));
                        cm.setWidth(jsonPrgram.getInt("width"));
                        // isHaveProgram matches against this list, so the update and delete
                        // stages depend on it being filled first.
                        netCus.add(cm);
                    }
                    //再将添加，标记的自定义数据同步到服务器,然后将服务器数据更新到本地
                    commitAddProgram(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    passEnded();
                }
            }
        });
    }

    /**
     * Sends updateCus[count] and moves on only from the success callback. Example with two rows
     * where only the first is on the server: count 0 is sent, set to status 0 and saved; count 1
     * is not found and is deleted locally without a request; count 2 equals the size, so the
     * delete stage starts.
     */
    public void commitUpdateProgram(final int count) {
        if (count < updateCus.size()) {
            // A program the server no longer lists is deleted locally instead of being sent.
            if (isHaveProgram(updateCus.get(count))) {
                apiRquest.updateCustomProgram(updateCus.get(count), new RequestListener() {
                    @Override
                    public void onException(HttpException e) {
                        // Stops the chain at this row; it and every later row keep status 1 for
                        // the next pass.
                        passEnded();
                    }

                    @Override
                    public void onError(String e) {
                        passEnded();
                    }

                    @Override
                    public void onComplete(String response) {
                        Log.e(TAG, "更新成员" + response);
                        CustomMassage customProgram = updateCus.get(count);
                        // Status 0 takes the row out of the status 1, 2 and 3 queries, so later
                        // passes do not send it again.
                        customProgram.setStatus(0);
                        customProgramDao.update(customProgram);
                        int changeCount = count + 1;
                        commitUpdateProgram(changeCount);
                    }
                });
            } else {
                customProgramDao.delete(updateCus.get(count));
                int changeCount = count + 1;
                commitUpdateProgram(changeCount);
            }
        } else {
            //更改完成后开始删除同步
            commitDeleteProgram(0);
        }

    }

    /**
     * Chains like commitUpdateProgram, and removes each row locally only after the server confirms
     * it or when the server does not list it.
     */
    public void commitDeleteProgram(final int count) {
        if (count < deleteCus.size()) {
            // The server delete uses programId and runs only if the server still lists the
            // program. Either way the local row is removed.
            if (isHaveProgram(deleteCus.get(count))) {
                apiRquest.deleteCustomProgram(deleteCus.get(count), new RequestListener() {
                    @Override
                    public void onException(HttpException e) {
                        // On failure the row keeps status 2 and is tried again in the next pass.
                        passEnded();
                    }

                    @Override
                    public void onError(String e) {
                        passEnded();
                    }

                    @Override
                    public void onComplete(String response) {
                        Log.e(TAG, "删除" + response);
                        customProgramDao.delete(deleteCus.get(count));
                        int changeCount = count + 1;
                        commitDeleteProgram(changeCount);
                    }
                });
            } else {
                customProgramDao.delete(deleteCus.get(count));
                int changeCount = count + 1;
                commitDeleteProgram(changeCount);
            }

        } else {
            //所有同步完成之后，开始用服务器数据更新本地
            updateLocalHomeMember();
        }

    }

    /**
     * Replaces the user's synced rows with the server's list, keeping rows with a pending change.
     * The synced rows are deleted before parsing, so a malformed response leaves only the pending
     * ones or the entries parsed before the failure.
     */
    public void updateLocalHomeMember() {
        // Loads the list again instead of reusing netCus, because this pass's adds, updates and
        // deletes have changed the server's copy.
        apiRquest.loadCustomProgram(new RequestListener() {
            @Override
            public void onException(HttpException e) {
                passEnded();
            }

            @Override
            public void onError(String e) {
                passEnded();
            }

            @Override
            public void onComplete(String response) {
                Log.e(TAG, "更新本地数据库" + response);
                //删除所有自定义程序数据
                // except those with a pending change: saved while this pass ran, they stay in place
                // of the server's copy and the next pass sends them.
                List<Integer> pendingIds = new ArrayList<>();
                for (CustomMassage row : customProgramDao.getAllCustomProgram()) {
                    // Rows that are still marked are kept, and their ids block the matching server
                    // entries below.
                    if (row.getStatus() == CustomProgramDao.NODO) {
                        customProgramDao.delete(row);
                    } else {
                        pendingIds.add(row.getProgramId());
                    }
                }
                try {
                    JSONObject result = new JSONObject(response);
                    JSONArray jsonArray = result.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonPrgram = jsonArray.getJSONObject(i);
                        CustomMassage cm = new CustomMassage();
                        cm.setKeyPart(jsonPrgram.getInt("keyPart"));
                        cm.setMassagePreference(jsonPrgram.getInt("messagePerfrence"));
                        cm.setMassageType(jsonPrgram.getInt("messageType"));
                        cm.setName(jsonPrgram.getString("name"));
                        cm.setPower(jsonPrgram.getInt("power"));
                        cm.setPressure(jsonPrgram.getInt("pressure"));
                        cm.setProgramId(jsonPrgram.getInt("programId"));
                        cm.setSpeed(jsonPrgram.getInt("speed"));
                        cm.setUseAim(jsonPrgram.getInt("useAim"));
                        cm.setUseTime(jsonPrgram.getInt("useTime"));
                        cm.setWidth(jsonPrgram.getInt("width"));
                        Log.e(TAG, "更新本地数据库" + cm );
                        // Example: a row with programId 7 that is edited mid-pass stays local with
                        // its mark, and server entry 7 is skipped. The table then holds one row
                        // for 7, and the next pass sends the edit.
                        if (!pendingIds.contains(cm.getProgramId())) {
                            customProgramDao.add(cm);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both a full parse and a parse error, so either way the pass ends
                // here.
                passEnded();
            }
        });
    }


    /**
     * First stage of the chain. Example: with two add rows, count 0 and then count 1 are sent,
     * each set to status 0 on success, and count 2 moves on to commitUpdateProgram(0). Adds are
     * sent without checking isHaveProgram.
     */
    public void commitAddProgram(final int count) {

        if (count < addCus.size()) {
            apiRquest.addCustomProgram(addCus.get(count), new RequestListener() {
                @Override
                public void onException(HttpException e) {
                    passEnded();
                }

                @Override
                public void onError(String e) {
                    passEnded();
                }

                @Override
                public void onComplete(String response) {
                    Log.e(TAG, "添加成员" + response);
                    // The reply is not read, so only the status of the row changes; its other
                    // fields stay as they were until the rebuild step.
                    CustomMassage customprogram = addCus.get(count);
                    customprogram.setStatus(0);
                    customProgramDao.update(customprogram);
                    int changeCount = count + 1;
                    commitAddProgram(changeCount);

                }
            });
        } else {
            //所有添加同步完成之后，开始修改同步
            commitUpdateProgram(0);
        }

    }


    /**
     * Several calls that arrive during one pass set passAgain only once, so together they cause a
     * single extra pass.
     */
    private void passEnded() {
        passRunning = false;
        if (passAgain) {
            passAgain = false;
            getProgramList();
        }
    }


    /**
     * A call while isStart is already true starts no second thread.
     */
    public void startCommitData() {
        if (!isStart) {
            isStart = true;
            new Thread(new updateThread()).start();
        }
    }


    public void stopCommitData() {
        // A pass already in flight runs to its end; the thread leaves its loop after its current
        // sleep.
        isStart = false;
    }


    /** A program with a server id is matched by it, so a renamed one is still found; others by name. */
    public boolean isHaveProgram(CustomMassage program) {
        for (int i = 0; i < netCus.size(); i++) {
            // Example: a local row with programId 0 named A matches a server entry named A, while
            // a row with programId 5 matches only server id 5, whatever its name.
            if (program.getProgramId() != 0 ? netCus.get(i).getProgramId() == program.getProgramId()
                    : netCus.get(i).getName().equals(program.getName())) {
                return true;
            }
        }
        return false;
    }


    class updateThread implements Runnable {

        @Override
        public void run() {
            // Starts a pass every 30 seconds; if a pass is still running, the call only sets
            // passAgain.
            while (isStart) {
                getProgramList();
                try {
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
