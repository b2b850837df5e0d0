/*
 * Manages household member records in HomeMember_table through the DAO returned by DaoCenter,
 * using one instance created on the first getInstance call. add stamps each record with
 * MyConstant.Uid, and getAllHomeMember returns only rows whose userId matches the current Uid. The
 * two find methods filter that per-user list in memory by the status column. Status 2 matches the
 * DELETE constant, and findHomeMemberWithoutDelete hides rows with that status without removing
 * them.
 */
package com.prirefen.mousse.DBmanager.dao;

import android.util.Log;

import com.prirefen.mousse.DBmanager.base.DaoCenter;
import com.prirefen.mousse.DBmanager.constant.DBConstant;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.data.HomeMemeber;

import java.util.ArrayList;
import java.util.List;

public class HomeMemberDao {
	private static HomeMemberDao homeMemberDao;
	
	private String tableName = DBConstant.HOMEMEMBER_TABLE;
	public static final int EDIT = 1;
	public static final int DELETE = 2;
	public static final int ADD = 3;
	public HomeMemberDao(){
		
	}
	public static HomeMemberDao getInstance() {
		if (homeMemberDao == null) {
			homeMemberDao = new HomeMemberDao();
		}
		return homeMemberDao;
	}
	/**
	 * Sets userId to the current Uid before the insert. The id from the insert is written back to
	 * the record unless it is -1, and that value is returned either way.
	 */
	public long add(HomeMemeber record) {
		long id = 0;
		record.setUserId(MyConstant.Uid);
		if (record != null) {
			id = DaoCenter.getInstance().getDao().insert(tableName, record, "id");
			if (id != -1) {
				record.setId((int) id);
			}
		}
		return id;
	}
	/**
	 * A member in use is only logged; the row is deleted by id whatever isUsing returns.
	 */
	public boolean delete(HomeMemeber record) {
		boolean flag = false;
		if (record.isUsing()) {
			Log.d("member",record.getName() +record.isUsing());
		}
		
		if (record != null) {
			if (DaoCenter.getInstance().getDao().deleteOneData(tableName, "id", record.getId()) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * Removes every row of the table with no user filter. Returns true only if at least one row
	 * was deleted.
	 */
	public boolean deleteAll() {
		Log.d("member","jin deleteAll");
		boolean flag = false;
		if (DaoCenter.getInstance().getDao().deleteAllData(tableName) >= 1) {
			flag = true;
		}
		return flag;
	}
	/**
	 * Runs the same table-wide delete as deleteAll, without the log line; neither method checks
	 * isUsing.
	 */
	public boolean deleteAllWithoutIsUsing() {
		boolean flag = false;
		if (DaoCenter.getInstance().getDao().deleteAllData(tableName) >= 1) {
			flag = true;
		}
		return flag;
	}
	/**
	 * Matches the row by record id. Returns false for a null record or when no row has that id.
	 */
	public boolean update(HomeMemeber record) {
		boolean flag = false;
		if (record != null) {
			if (DaoCenter.getInstance().getDao().updateOneData(tableName, "id", record.getId(), record) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Logs each loaded row's name and userId next to the current Uid before comparing them, then
	 * keeps only rows owned by that Uid.
	 */
	public List<HomeMemeber>  getAllHomeMember() {
		List<HomeMemeber> menber_list = new ArrayList<HomeMemeber>();

		menber_list.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, HomeMemeber.class, "id");

		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				HomeMemeber homeMemeber = (HomeMemeber) object;
				Log.e("homeMemger",homeMemeber.getName()+homeMemeber.getUserId()+" "+MyConstant.Uid);
				if(homeMemeber.getUserId().equals(MyConstant.Uid)){
					menber_list.add(homeMemeber);
				}
				
			}
		}
		return menber_list;
	}
	
	/**
	 * Keeps every per-user member whose status is not 2: statuses 0, 2 and 3 yield the first and
	 * third records.
	 */
	public List<HomeMemeber> findHomeMemberWithoutDelete() {
		List<HomeMemeber> menber_templist = new ArrayList<HomeMemeber>();
		List<HomeMemeber> menber_list = new ArrayList<HomeMemeber>();
		menber_templist = getAllHomeMember();
		for (int i = 0; i < menber_templist.size(); i++) {
			if (menber_templist.get(i).getStatus() != 2) {
				menber_list.add(menber_templist.get(i));
			}
		}
		return menber_list;
	}
	
	/**
	 * Keeps only per-user members whose status equals the argument exactly.
	 */
	public List<HomeMemeber> findHomeMemberByStatus(int status) {
		List<HomeMemeber> menber_templist = new ArrayList<HomeMemeber>();
		List<HomeMemeber> menber_list = new ArrayList<HomeMemeber>();
		menber_templist = getAllHomeMember();
		for (int i = 0; i < menber_templist.size(); i++) {
			if (menber_templist.get(i).getStatus() == status) {
				menber_list.add(menber_templist.get(i));
			}
		}
		return menber_list;
	}
	
	
}
