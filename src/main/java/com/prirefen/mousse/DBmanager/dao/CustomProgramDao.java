/*
 * Reads and writes custom massage programs in CustomProgram_table through the DAO returned by
 * DaoCenter, using one instance created on the first getInstance call. add stamps each record with
 * the current MyConstant.Uid, and getAllCustomProgram returns only rows whose userId equals that
 * Uid. The value of MyConstant.Uid at call time therefore decides which rows a caller sees, and
 * findCustomProgramByStatus narrows that per-user list in memory.
 */
package com.prirefen.mousse.DBmanager.dao;

import com.prirefen.mousse.DBmanager.base.DaoCenter;
import com.prirefen.mousse.DBmanager.constant.DBConstant;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.data.CustomMassage;

import java.util.ArrayList;
import java.util.List;

public class CustomProgramDao {
	/**
	 * Set on the first getInstance call and returned on every later one.
	 */
	private static CustomProgramDao customProgramDao;
	
	private static String tableName = DBConstant.CUSTOM_PROGRAM_TABLE;
	public static final int NODO = 0;
	public static final int EDIT = 1;
	public static final int DELETE = 2;
	public static final int ADD = 3;
	public CustomProgramDao(){
		
	}
	public static CustomProgramDao getInstance() {
		if (customProgramDao == null) {
			customProgramDao = new CustomProgramDao();
		}
		return customProgramDao;
	}
	/**
	 * Sets the record's userId to the current Uid, then inserts it. The row id is copied into the
	 * record unless insert gives -1: a result of 12 sets record id 12 and returns 12, while -1 is
	 * returned with the record id unchanged.
	 */
	public long add(CustomMassage record) {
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
	 * Passes only the table name, with no user filter. It returns true when at least one row was
	 * removed, so an already empty table gives false.
	 */
	public boolean deleteAll() {
		boolean flag = false;
		if (DaoCenter.getInstance().getDao().deleteAllData(tableName) >= 1) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Finds the row by the record's id, so the record needs the id that add set or that a read
	 * loaded. Returns false for a null record or when no row matched.
	 */
	public boolean update(CustomMassage record) {
		boolean flag = false;
		if (record != null) {
			if (DaoCenter.getInstance().getDao().updateOneData(tableName, "id", record.getId(), record) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Loads every row of the table and keeps, in the order queryAllData returns them, only those
	 * whose userId equals MyConstant.Uid. When nothing matches it returns an empty list rather
	 * than null.
	 */
	public List<CustomMassage>  getAllCustomProgram() {
		List<CustomMassage> menber_list = new ArrayList<CustomMassage>();

		menber_list.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, CustomMassage.class, "id");

		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				CustomMassage customMassage = (CustomMassage) object;
				if(customMassage.getUserId().equals(MyConstant.Uid)){
					menber_list.add(customMassage);
				}
				
			}
		}
		return menber_list;
	}
	
	/**
	 * Filters the per-user list in memory: with stored statuses 0, 1, 1 and an argument of 1, two
	 * records are returned.
	 */
	public List<CustomMassage> findCustomProgramByStatus(int status) {
		List<CustomMassage> menber_templist = new ArrayList<CustomMassage>();
		List<CustomMassage> menber_list = new ArrayList<CustomMassage>();
		menber_templist = getAllCustomProgram();
		for (int i = 0; i < menber_templist.size(); i++) {
			if (menber_templist.get(i).getStatus() == status) {
				menber_list.add(menber_templist.get(i));
			}
		}
		return menber_list;
	}
	/**
	 * Deletes by id only. Returns false for a null record or when no row has that id.
	 */
	public boolean delete(CustomMassage record) {
		boolean flag = false;
		if (record != null) {
			if (DaoCenter.getInstance().getDao().deleteOneData(tableName, "id", record.getId()) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
}
