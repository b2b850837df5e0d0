/*
 * Replaces the local family member table with the server's list and keeps the currently used
 * member present on both sides. getHomeMemberList remembers the local row of the current member,
 * deletes every local member and saves each server member. If the current member is not on the
 * server, it re-adds that member locally, posts it, then stores the returned id and image URL as
 * the current member's. The registered LoadFinishLinstener is told when these steps end, and a
 * background thread can repeat the load every 30 seconds.
 */
package com.prirefen.mousse.manager;

import android.content.Context;
import android.util.Log;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.DBmanager.dao.MassageProgramDao;
import com.prirefen.mousse.data.HomeMemeber;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDataManager {

    private static final String TAG = "responseData";
    private static UserDataManager userDataManager;
    private static ApiRquest apiRquest;
    private static List<HomeMemeber> netMembers = new ArrayList<>();
    private static List<HomeMemeber> updateMembers = new ArrayList<>();
    private static List<HomeMemeber> addMembers = new ArrayList<>();
    private static List<HomeMemeber> deleteMembers = new ArrayList<>();
    UserManager userManager;
    volatile boolean isStart;
    HomeMemberDao homeMemberDao;
    MassageProgramDao massageProgramDao;

    HomeMemeber hm;
    /**
     * Overwritten by every getInstance call and read by the callbacks to reach UserManager.
     */
    static Context context;

    LoadFinishLinstener finishLinstener;


    public LoadFinishLinstener getFinishLinstener() {
        return finishLinstener;
    }

    public void setFinishLinstener(LoadFinishLinstener finishLinstener) {
        this.finishLinstener = finishLinstener;
    }

    /**
     * Only the first Context builds the instance, but every call still replaces the static
     * context.
     */
    public static UserDataManager getInstance(Context context) {
        UserDataManager.context = context;
        if (userDataManager == null) {

            userDataManager = new UserDataManager(context);
        }
        return userDataManager;
    }

    public UserDataManager(Context context) {
        apiRquest = new ApiRquest(context);
        userManager = UserManager.getInstance(context);
        homeMemberDao = HomeMemberDao.getInstance();
        massageProgramDao = MassageProgramDao.getInstance();
    }

    public void getHomeMemberList() {
        updateMembers = homeMemberDao.findHomeMemberByStatus(1);
        deleteMembers = homeMemberDao.findHomeMemberByStatus(2);
        addMembers = homeMemberDao.findHomeMemberByStatus(3);

        apiRquest.loadMember(new RequestListener() {
            // A failed load does nothing: the local table stays as it was and the listener is not
            // called.
            @Override
            public void onException(HttpException e) {

            }

            @Override
            public void onError(String e) {

            }

            @Override
            public void onComplete(String response) {
                Log.e(TAG, "家庭列表" + response);
                try {

                    List<HomeMemeber> ms = homeMemberDao.getAllHomeMember();
                    hm = new HomeMemeber();
                    // The last row whose memberId equals the saved current id wins. With none, hm
                    // stays a new HomeMemeber, and the later checks take a null name to mean no
                    // current member was found.
                    for (HomeMemeber h : ms) {
                        if (UserManager.getInstance(context).getCurrentUseMemberId() == h.getMemberId()) {
                            hm = h;
                        }
                    }
                    Log.d("member", "jin");
                    //删除所有家庭数据
                    homeMemberDao.deleteAll();
                    // The table is already empty here, so a parse error below leaves only the
                    // members saved before it, and the listener is not called.
                    boolean isHaveMember = false;
                    JSONObject result = new JSONObject(response);
                    JSONArray jsonArray = result.getJSONArray("result");
                    /**
                     * 更改部分数据，如果本地数据库中有成员，但服务器没有其数据，则添加到服务器
                     */
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonMember = jsonArray.getJSONObject(i);
                        HomeMemeber homeMemeber = new HomeMemeber();
                        homeMemeber.setBirthdayTime(jsonMember.getString("birthday"));
                        homeMemeber.setHeight(jsonMember.getString("height"));
                        homeMemeber.setHeightUnit(jsonMember.getString("heightUnit"));
                        homeMemeber.setName(jsonMember.getString("name"));
                        homeMemeber.setMemberId(jsonMember.getInt("memberId"));
                        homeMemeber.setSex(jsonMember.getInt("sex"));
                        homeMemeber.setImageUrl(jsonMember.getString("imageUrl"));
                        // When the current member is in the server list, its server image URL
                        // becomes the saved current picture.
                        if (hm.getName() != null) {
                            if (homeMemeber.getMemberId() == hm.getMemberId()) {
                                isHaveMember = true;
                                UserManager.getInstance(context).setCurrentUseMemberPicUrl(homeMemeber.getImageUrl());
                            }
                        }

                        homeMemberDao.add(homeMemeber);
                    }

                    // Example: saved current id 4 with local row 4, and a server list without 4.
                    // The server's members are saved, row 4 is saved again and posted, and on
                    // reply the returned id and URL replace the old ones in both the row and the
                    // preferences.
                    if (!isHaveMember && hm.getName() != null) {
                        homeMemberDao.add(hm);
                        apiRquest.addMemeber(hm, new RequestListener() {
                            @Override
                            public void onException(HttpException e) {
                            }

                            @Override
                            public void onError(String e) {
                            }

                            @Override
                            public void onComplete(String response) {
                                try {
                                    JSONObject j = new JSONObject(response);
                                    hm.setMemberId(j.getJSONObject("result").getInt("memberId"));
                                    hm.setImageUrl(j.getJSONObject("result").getString("imageUrl"));
                                    UserManager.getInstance(context).setCurrentUseMemberId(hm.getMemberId());
                                    UserManager.getInstance(context).setCurrentUseMemberPicUrl(hm.getImageUrl());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs even when the reply could not be parsed, saving hm with its
                                // old id and URL before the listener is told.
                                homeMemberDao.update(hm);
                                // Called directly, so setFinishLinstener must have run before a
                                // load reaches this point.
                                finishLinstener.loadfinish();
                            }
                        });
                    } else {
                        finishLinstener.loadfinish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void startCommitData() {
        if (!isStart) {
            isStart = true;
            new Thread(new updateThread()).start();
        }

    }

    public void stopCommitData() {
        isStart = false;
    }


    /**
     * Compares with equals on each stored name, so a null argument gives false.
     */
    public boolean isHaveMember(String name) {

        for (int i = 0; i < netMembers.size(); i++) {
            if (netMembers.get(i).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }


    class updateThread implements Runnable {

        @Override
        public void run() {
            // Reloads every 30 seconds until stopCommitData clears the flag; a load still in
            // flight finishes on its own.
            while (isStart) {
                getHomeMemberList();
                try {
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public interface LoadFinishLinstener {
        public void loadfinish();
    }
}
