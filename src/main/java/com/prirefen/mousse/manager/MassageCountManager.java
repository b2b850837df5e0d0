/*
 * Keeps, for each massage program, how many times it was used, and syncs these counts with the
 * server. Counts live in a SharedPreferences file named MyConstant.Uid plus "count", keyed by
 * program id with the value "name,count". updateMassageCount fetches the server's counts and
 * writes locally any that are missing or larger than the stored one. It then uploads the whole
 * local set through commitMassageCount, so the server receives the merged result. isHaveCount
 * searches the localCounts snapshot, which the merge reloads from the file before it compares.
 */
package com.prirefen.mousse.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.data.MassageCount;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存按摩程序使用次数数据类
 */
public class MassageCountManager {
	/**
	 * Set once by the first getInstance call, and used by every later call to open the preferences
	 * file.
	 */
	Context context;
	private SharedPreferences countSharedPre;
	private SharedPreferences.Editor editor;
	public ApiRquest apiRquest;
	/**
	 * Server counts from the latest reply; cleared at the start of each reply so old entries never
	 * enter the merge.
	 */
	List<MassageCount> netCounts = new ArrayList<MassageCount>();
	/**
	 * Snapshot of the stored counts; isHaveCount returns indexes into this list, so it must be
	 * reloaded before those indexes are used.
	 */
	List<MassageCount> localCounts = new ArrayList<MassageCount>();
	static MassageCountManager countManager;

	private MassageCountManager(Context context) {
		this.context = context;
		apiRquest = new ApiRquest(context);
		localCounts = getAllMassageCount();
	}

	/**
	 * Once the instance exists, the context passed to later calls is ignored.
	 */
	public static MassageCountManager getInstance(Context context) {
		if (countManager == null) {
			countManager = new MassageCountManager(context);
		}
		return countManager;
	}

	/**
	 * 从本地缓存中获取指定程序的使用次数
	 */
	public int getMassageCount(String massageId) {
		Log.d("count", "获取本地数据" + MyConstant.Uid);
		// The file is reopened on each call, so reads follow the Uid current at call time rather
		// than at construction.
		countSharedPre = context.getSharedPreferences(MyConstant.Uid + "count",
				Context.MODE_PRIVATE);
		int count = 0;
		try {
			// Takes the second comma field: "Neck,5" gives 5. A missing key yields "", whose split
			// has no index 1, so the exception is caught and 0 is returned; a non-numeric count
			// also gives 0.
			count = Integer.valueOf(countSharedPre.getString(massageId, "")
					.split(",")[1]);
		} catch (Exception e) {

		}
		return count;
	}

	/**
	 * 在本地添加保存按摩次数
	 */
	public void addMassageCount(MassageCount count) {
		countSharedPre = context.getSharedPreferences(MyConstant.Uid + "count",
				Context.MODE_PRIVATE);
		editor = countSharedPre.edit();
		Log.e("massage", count.getMassageName() + "," + count.getCount() + " "
				+ count.getMassageId());
		// Replaces any earlier value for this id rather than adding to it, which is why the merge
		// passes the larger of the two counts.
		editor.putString(count.getMassageId(), count.getMassageName() + ","
				+ count.getCount());
		editor.commit();
	}

	/**
	 * 获取所有保存的按摩程序使用次数
	 */
	public List<MassageCount> getAllMassageCount() {
		countSharedPre = context.getSharedPreferences(MyConstant.Uid + "count",
				Context.MODE_PRIVATE);
		List<MassageCount> counts = new ArrayList<MassageCount>();
		// Each key is a program id whose value holds "name,count".
		Set<String> keys = countSharedPre.getAll().keySet();
		if (keys != null) {
			for (String key : keys) {
				String[] infos = countSharedPre.getString(key, null)
						.split(",");
				MassageCount count = new MassageCount();
				count.setCount(Integer.valueOf(infos[1]));
				count.setMassageId(key);
				count.setMassageName(infos[0]);
				counts.add(count);
			}
		}
		return counts;
	}

	/**
	 * 从服务器更新所有按摩程序使用次数，之后更新所有按摩次数到服务器
	 */
	public void updateMassageCount() {
		// The request is asynchronous; on exception or error nothing is merged or uploaded.
		apiRquest.getMassageCount(new RequestListener() {

			@Override
			public void onException(HttpException e) {
			}

			@Override
			public void onError(String errorMessage) {
			}

			@Override
			public void onComplete(String result) {
				Log.e("获取用户使用次数", result);
				netCounts.clear();
				try {
					// Expects {"result":[{"count":..,"programId":..,"name":..}, ...]}; a missing
					// field throws JSONException before any merge step.
					JSONArray jsonArray = new JSONObject(result)
							.getJSONArray("result");
					for (int i = 0; i < jsonArray.length(); i++) {
						MassageCount count = new MassageCount();
						count.setCount(jsonArray.getJSONObject(i).getInt(
								"count"));
						count.setMassageId(jsonArray.getJSONObject(i)
								.getString("programId"));
						count.setMassageName(jsonArray.getJSONObject(i)
								.getString("name"));
						netCounts.add(count);
					}
					// Reload so the comparison sees what is stored now, including writes made
					// since construction.
					localCounts = getAllMassageCount();
					for (int i = 0; i < netCounts.size(); i++) {
						Log.d("count", "netCounts.size()" + netCounts.size());
						int selectItem = isHaveCount(netCounts.get(i)
								.getMassageId());
						// Keeps the larger count: server 8 and local 5 writes 8; server 3 and
						// local 5 leaves 5.
						if (selectItem != -1) {
							if (netCounts.get(i).getCount() > localCounts.get(
									selectItem).getCount()) {
								addMassageCount(netCounts.get(i));
							}
						} else {
							addMassageCount(netCounts.get(i));
						}
					}
					// Upload after the merge, so the server gets every local program with its
					// merged count.
					commitMassageCount();

				} catch (JSONException e) {
					e.printStackTrace();
					// Parsing fails before the merge loop starts, so the unchanged local counts
					// are still uploaded.
					commitMassageCount();
				}
			}
		});
	}

	/**
	 * 将本地所有按摩程序使用次数提交到服务器
	 */
	public void commitMassageCount() {
		// The list is read from the file at call time, after any writes made by the merge.
		apiRquest.setMassageCount(getAllMassageCount(), new RequestListener() {

			@Override
			public void onException(HttpException e) {
			}

			@Override
			public void onError(String errorMessage) {
			}

			@Override
			public void onComplete(String result) {
				Log.e("上传用户使用次数", result);
			}
		});
	}

	/**
	 * 判断指定按摩程序是否有记录使用次数
	 */
	public int isHaveCount(String massageId) {
		// Returns the index of the first entry with this id in localCounts, or -1 when none
		// matches.
		for (int i = 0; i < localCounts.size(); i++) {
			if (localCounts.get(i).getMassageId().equals(massageId)) {
				return i;
			}
		}
		return -1;
	}
}
