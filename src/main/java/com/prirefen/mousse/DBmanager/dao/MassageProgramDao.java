/*
 * Stores massage programs in MassageProgram_table through the DAO returned by DaoCenter, using one
 * instance created on the first getInstance call. add stamps records with MyConstant.Uid, but
 * unlike the other DAOs the reads here do not filter by userId. Programs can be looked up by their
 * programId column, by the download flag, or by a slot index mapped through
 * MyConstant.netMassageIds.
 */
package com.prirefen.mousse.DBmanager.dao;

import com.prirefen.mousse.DBmanager.base.DaoCenter;
import com.prirefen.mousse.DBmanager.constant.DBConstant;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.data.MassageProgram;

import java.util.ArrayList;
import java.util.List;

public class MassageProgramDao {
	/**
	 * Holds this class's own single instance, despite the field name.
	 */
	private static MassageProgramDao customProgramDao;
	
	private static String tableName = DBConstant.MASSAGE_PROGRAM_TABLE;
	
	public MassageProgramDao(){
		
	}
	public static MassageProgramDao getInstance() {
		if (customProgramDao == null) {
			customProgramDao = new MassageProgramDao();
		}
		return customProgramDao;
	}
	/**
	 * Writes the current Uid into the record, inserts it, and copies the new row id back unless
	 * the insert gives -1.
	 */
	public long add(MassageProgram record) {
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
	public boolean deleteAll() {
		boolean flag = false;
		if (DaoCenter.getInstance().getDao().deleteAllData(tableName) >= 1) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Finds the row by record id. Returns false for a null record or when nothing matched.
	 */
	public boolean update(MassageProgram record) {
		boolean flag = false;
		if (record != null) {
			if (DaoCenter.getInstance().getDao().updateOneData(tableName, "id", record.getId(), record) >= 1) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Returns every row of the table whatever its userId, in the order queryAllData returns them,
	 * or an empty list.
	 */
	public List<MassageProgram>  getAllMassageProgram() {
		List<MassageProgram> menber_list = new ArrayList<MassageProgram>();

		menber_list.clear();
		List<Object> resultList = DaoCenter.getInstance().getDao().queryAllData(tableName, MassageProgram.class, "id");

		if (resultList != null && resultList.size() > 0) {
			for (Object object : resultList) {
				MassageProgram customMassage = (MassageProgram) object;
				menber_list.add(customMassage);
			}
		}
		return menber_list;
	}
	
	/**
	 * Keeps programs whose isDownload equals exactly 1; any other value counts as not downloaded.
	 */
	public List<MassageProgram> findDownloadMassage() {
		List<MassageProgram> menber_templist = new ArrayList<MassageProgram>();
		List<MassageProgram> menber_list = new ArrayList<MassageProgram>();
		menber_templist = getAllMassageProgram();
		for (int i = 0; i < menber_templist.size(); i++) {
			if (menber_templist.get(i).getIsDownload() == 1) {
				menber_list.add(menber_templist.get(i));
			}
		}
		return menber_list;
	}
	/**
	 * Never returns null: on no match it returns a fresh, empty MassageProgram. Only the program
	 * with exactly this id matches.
	 */
	public MassageProgram findByProgramId(String Id) {
		MassageProgram detailBean = new MassageProgram();
		// The id is passed as the argument bound to the placeholder; if several rows share a
		// programId, only the first one returned is used.
		List<Object> resultList = DaoCenter.getInstance().getDao().queryOneData(tableName, MassageProgram.class, "programId = ?", String.valueOf(Id));
		if (resultList != null && resultList.size() > 0) {
			detailBean = (MassageProgram) resultList.get(0);
		}
		return detailBean;
	}
	
	
	/**
	 * Returns the first program whose programId, parsed as an integer, equals
	 * MyConstant.netMassageIds[index], or null if none match. For example, netMassageIds[2] = 105
	 * selects the program stored with programId "105". An index outside the array, or a programId
	 * that is not an integer string, throws instead.
	 */
	public MassageProgram findProgramBySlotIndex(int index){
		List<MassageProgram> massagePrograms = getAllMassageProgram();
		MassageProgram massageProgram = null;
		for(int i=0;i<massagePrograms.size();i++){
			// Comparing the Integer with the int array element unboxes it, so numeric values are
			// compared, not object references.
			if (Integer.valueOf(massagePrograms.get(i).getProgramId()) == MyConstant.netMassageIds[index])  {
				massageProgram = massagePrograms.get(i);
				break;
			}
		}
		return massageProgram;
	}
	
	
}
