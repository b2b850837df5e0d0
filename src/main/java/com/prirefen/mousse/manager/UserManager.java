/*
 * Wraps the app's private "user" SharedPreferences for login and display settings, with one
 * instance per process built from the first Context passed in. Every setter writes through the
 * single stored editor and commits at once. The current-member keys end in MyConstant.Uid, so each
 * user keeps their own member id and picture.
 */
package com.prirefen.mousse.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirefen.mousse.Globle.MyConstant;

public class UserManager {

    private SharedPreferences userSharedPre;
    private SharedPreferences.Editor editor;
    static UserManager userManager;
    private UserManager(Context context){

        userSharedPre = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = userSharedPre.edit();
    }

    public static UserManager getInstance(Context context){
        if (userManager==null){
            userManager=new UserManager(context);
        }
        return userManager;
    }

    public void putCurrentUid(String uid){
        editor.putString("currentLogin", uid);
        editor.commit();

    }

    public void clearCurrentUid(){
        // Stores an empty string rather than removing the key, so getLoginUid returns "" whether
        // the uid was cleared or never set.
        editor.putString("currentLogin", "");
        editor.commit();

    }

    public String getLoginUid(){
        return userSharedPre.getString("currentLogin","");
    }


    public void putPhoneNum(String num){
        editor.putString("phoneNum",num);
        editor.commit();
    }

    public String getPhoneNum(){
        return userSharedPre.getString("phoneNum","");
    }


    public  boolean isProgramCommit(){
        return userSharedPre.getBoolean("programCommit",false);
    }

    public void setProgramCommit(boolean isCommit){
        editor.putBoolean("programCommit", isCommit);
        editor.commit();
    }

    public void setCurrentUseMemberId(int id){
        editor.putInt("currentUseMemberId"+MyConstant.Uid, id);
        editor.commit();
    }

    public int getCurrentUseMemberId(){
        // -1 means no current member has been saved under this user's key.
        return userSharedPre.getInt("currentUseMemberId"+MyConstant.Uid,-1);
    }

    public void setCurrentUseMemberPicUrl(String url){
        editor.putString("currentUseMemberPicUrl"+MyConstant.Uid, url);
        editor.commit();
    }

    public String getCurrentUseMemberPicUrl(){
        return userSharedPre.getString("currentUseMemberPicUrl"+MyConstant.Uid,null);
    }

    public void setIsShowWeather(boolean isShow){
        editor.putBoolean("isShowWeather",isShow);
        editor.commit();
    }
    public boolean isShowWeather(){
        // Defaults to true when never set.
        return userSharedPre.getBoolean("isShowWeather",true);
    }

}
