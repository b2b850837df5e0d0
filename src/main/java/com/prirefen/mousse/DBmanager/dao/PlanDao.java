/*
 * Manages plan rows in Plan_table through the DAO returned by DaoCenter, using one instance
 * created on the first getInstance call. add stamps each plan with MyConstant.Uid, and getAllPlan
 * keeps only rows owned by the current Uid. The two find methods filter that per-user list in
 * memory by status, and a status of 2 hides a plan from findPlanWithoutDelete without removing its
 * row.
 */
package com.prirefen.mousse.DBmanager.dao;

import com.prirefen.mousse.DBmanager.base.DaoCenter;
import com.prirefen.mousse.DBmanager.constant.DBConstant;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.data.Plan;

import java.util.ArrayList;
import java.util.List;

public class PlanDao {
	private static PlanDao planDao;
	
	private String tableName = DBConstant.PLAN_TABLE;
	public static final int EDIT = 1;
	public static final int DELETE = 2;
	public static final int ADD = 3;
	public PlanDao(){
		
	}
	public static PlanDao getInstance() {
		if (planDao == null) {
			planDao = new PlanDao();
		}
		return planDao;
	}
	/**
	 * Sets userId to the current Uid and inserts the plan. The id from the insert is copied into
	 * the plan unless it is -1, and that value is returned.
	 */
	public long add(Plan record) {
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
	 * Deletes by id. Returns false for a null plan or when no row matched.
	 */
	public boolean delete(Plan record) {
		boolean flag = false;
		if (record != null) {
			if (DaoCenter.getInstance().getDao().deleteOneData(tableName, "id", record.getId()) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
	/**
	 * Removes every plan row with no user filter. Returns false when the table was already empty.
	 */
	public boolean deleteAll() {
		boolean flag = false;
		if (DaoCenter.getInstance().getDao().deleteAllData(tableName) >= 1) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Updates the row whose id equals the plan's id. Returns false for a null plan or when no row
	 * matched.
	 */
	public boolean update(Plan record) {
		boolean flag = false;
		if (record != null) {
			if (DaoCenter.getInstance().getDao().updateOneData(tableName, "id", record.getId(), record) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Loads all plan rows and keeps those whose userId equals MyConstant.Uid. Returns an empty
	 * list rather than null when nothing matches.
	 */
	public List<Plan>  getAllPlan() {
		List<Plan> menber_list = new ArrayList<Plan>();

		menber_list.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, Plan.class, "id");

		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				Plan homeMemeber = (Plan) object;
				if(homeMemeber.getUserId().equals(MyConstant.Uid)){
					menber_list.add(homeMemeber);
				}
				
			}
		}
		return menber_list;
	}
	
	/**
	 * Drops plans with status 2: statuses 1, 2 and 2 leave only the first plan.
	 */
	public List<Plan> findPlanWithoutDelete() {
		List<Plan> menber_templist = new ArrayList<Plan>();
		List<Plan> menber_list = new ArrayList<Plan>();
		menber_templist = getAllPlan();
		for (int i = 0; i < menber_templist.size(); i++) {
			if (menber_templist.get(i).getStatus() != 2) {
				menber_list.add(menber_templist.get(i));
			}
		}
		return menber_list;
	}
	
	/**
	 * Keeps only per-user plans whose status equals the argument.
	 */
	public List<Plan> findPlanByStatus(int status) {
		List<Plan> menber_templist = new ArrayList<Plan>();
		List<Plan> menber_list = new ArrayList<Plan>();
		menber_templist = getAllPlan();
		for (int i = 0; i < menber_templist.size(); i++) {
			if (menber_templist.get(i).getStatus() == status) {
				menber_list.add(menber_templist.get(i));
			}
		}
		return menber_list;
	}
	
   
}
