/*
 * Records how long each massage program was used, uploads these times, and keeps unsent ones in a
 * per-user SharedPreferences file. The file is MyConstant.Uid plus "massagetimes", keyed by
 * program id with the value "name,time,data". Uploading a single record skips program ids 7 and 0;
 * on exception or error the record is added into the file, summing with any time already stored
 * there. The no-argument updateTimes sends everything stored and empties the file once the server
 * replies. The list overload sends the given records and keeps nothing locally if that fails.
 */
package com.prirefen.mousse.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.data.MassageUseTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MassageTimeManager {

    Context context;
    /**
     * File name suffix; the Uid is prepended so each user has a separate file.
     */
    static String SP_NAME = "massagetimes";
    private SharedPreferences timeSharedPre;
    /**
     * Created in the constructor and reused by clearLocalUseTime; addMassageUseTime takes a fresh
     * editor.
     */
    private SharedPreferences.Editor editor;
    public ApiRquest apiRquest;
    MassageUseTime massageUseTime;
    List<MassageUseTime> netTimes = new ArrayList<MassageUseTime>();
    List<MassageUseTime> localTimes = new ArrayList<MassageUseTime>();
    static MassageTimeManager massageTimeManager;
    /**
     * Uid captured at construction and compared in getInstance to tell whether this manager still
     * matches the signed-in user.
     */
    private final String uid = String.valueOf(MyConstant.Uid);

    private MassageTimeManager(Context context) {
        this.context = context;
        // The file name is bound to the Uid at the time of construction; getInstance makes a new
        // manager when the Uid changes.
        timeSharedPre = context.getSharedPreferences(MyConstant.Uid + SP_NAME,
                Context.MODE_PRIVATE);
        editor = timeSharedPre.edit();
        apiRquest = new ApiRquest(context);
    }

    public static MassageTimeManager getInstance(Context context) {
        // When the Uid changes from A to B, a new manager is built that opens B's file; A's file
        // is left as it is.
        if (massageTimeManager == null || !massageTimeManager.uid.equals(String.valueOf(MyConstant.Uid))) {
            massageTimeManager = new MassageTimeManager(context);
        }
        return massageTimeManager;
    }

    /**
     * 将输入的集合对象更新到服务器上
     */
    public void updateTimes(List<MassageUseTime> massageUseTimes) {
        Log.d("数据上报", "时间3：" + MyConstant.USE_TIME);
        // Failures are only logged, so these records are lost if the upload fails.
        apiRquest.setMassageUseTime(massageUseTimes, new RequestListener() {

            @Override
            public void onException(HttpException e) {
                Log.d("UseTime", e.toString());


            }

            @Override
            public void onError(String errorMessage) {
                Log.d("UseTime", errorMessage);


            }

            @Override
            public void onComplete(String result) {
                Log.d("UseTime", result);
            }
        });
    }

    /**
     * 更新本地缓存中的所有使用时长到服务器，clearLocalUseTime
     */
    public void updateTimes() {
        // The records sent are the file contents at this moment.
        List<MassageUseTime> massageUseTimes = getAllMassageUseTime();
        Log.d("UseTime", "开始执行市场上传");
        apiRquest.setMassageUseTime(massageUseTimes, new RequestListener() {

            @Override
            public void onException(HttpException e) {
                Log.d("UseTime", e.toString());


            }

            @Override
            public void onError(String errorMessage) {
                Log.d("UseTime", errorMessage);


            }

            @Override
            public void onComplete(String result) {
                Log.d("UseTime", "自动上传useTime成功，准备刷新缓存");
                Log.d("UseTime", result);
                // On success the whole file is emptied, since its stored times were just sent.
                clearLocalUseTime();

            }
        });
    }

    /**
     * 上传指定使用时长到服务器，如果服务器连接失败，则保存在本地；手动按摩(id 7)或id为0时不上传
     */
    public void updateTimes(final MassageUseTime massageUseTime) {
        List<MassageUseTime> massageUseTimes = new ArrayList<MassageUseTime>();
        massageUseTimes.add(massageUseTime);
        // The id must be numeric text, since parseInt throws otherwise; ids 7 and 0 return here
        // with no request and nothing saved.
        if (Integer.parseInt(massageUseTime.getMassageId()) == 7 || Integer.parseInt(massageUseTime.getMassageId()) == 0) {
            Log.e("massage", "检测到是手动按摩或者masageId = 0，不上传该时长,id是:" + massageUseTime.getMassageId());
            return;
        }
        Log.e("massage",
                massageUseTime.getMassageId() + massageUseTime.getName() + massageUseTime.getUseTime());


        apiRquest.setMassageUseTime(massageUseTimes, new RequestListener() {

            @Override
            public void onException(HttpException e) {
                Log.d("UseTime", e.toString());
                // A failed upload is added into the file, so a later no-argument updateTimes sends
                // it.
                addMassageUseTime(massageUseTime);
            }

            @Override
            public void onError(String errorMessage) {
                Log.d("UseTime", errorMessage);
                addMassageUseTime(massageUseTime);
            }

            @Override
            public void onComplete(String result) {
                Log.d("UseTime", result);
            }
        });
    }

    /**
     * 将输入对象保存到本地缓存SP文件中
     */
    public void addMassageUseTime(MassageUseTime massageUseTime) {
        editor = timeSharedPre.edit();
        Log.e("massage",
                massageUseTime.getName() + "," + massageUseTime.getMassageId()
                        + " " + massageUseTime.getUseTime() + " "
                        + massageUseTime.getData());
        // Existing value has the form "name,time,data"; empty means nothing stored for this id
        // yet.
        String value = timeSharedPre.getString(
                massageUseTime.getMassageId(), "");
        int time = 0;
        if (!value.equals("")) {
            // Stored "Back,120,x" with a new use time of 30 makes the saved time 150.
            time = Integer.parseInt(value.split(",")[1]);
        }
        // The sum is written into the caller's object as well as into the file.
        massageUseTime.setUseTime(massageUseTime.getUseTime() + time);

        editor.putString(massageUseTime.getMassageId(),
                massageUseTime.getName() + "," + massageUseTime.getUseTime()
                        + "," + massageUseTime.getData());
        editor.commit();
    }

    /**
     * 获取本地缓存中的所有时长
     */
    public List<MassageUseTime> getAllMassageUseTime() {
        List<MassageUseTime> counts = new ArrayList<MassageUseTime>();
        Set<String> keys = timeSharedPre.getAll().keySet();
        if (keys != null) {
            for (String key : keys) {


                // Expects three comma fields: name, time and data in that order.
                String[] infos = timeSharedPre.getString(key, null)
                        .split(",");
                MassageUseTime massageUseTime = new MassageUseTime();
                massageUseTime.setUseTime(Integer.valueOf(infos[1]));
                massageUseTime.setMassageId(key);
                massageUseTime.setName(infos[0]);
                massageUseTime.setData(infos[2]);
                counts.add(massageUseTime);
            }
        }
        return counts;
    }

    /**
     * 清空本地所有时长缓存
     */
    private void clearLocalUseTime() {
        // Removes every key in this user's file; commit writes the change synchronously.
        editor.clear();
        editor.commit();
    }
}
