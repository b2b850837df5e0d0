/*
 * Defines the SQLite schema of prirefen.db as string constants: four table names and one "create
 * table if not exists" statement per table, each table keyed by an autoincrement integer id.
 * getCreateStr gathers the four statements so a caller can run them in one fixed order. The DAO
 * classes use the table-name constants to address rows through the shared DAO.
 */
package com.prirefen.mousse.DBmanager.constant;

/**
 * Holds the table names and CREATE statements for the single prirefen.db database.
 */
public class DBConstant {
	/**
	 * File name of the single database that holds all four tables below.
	 */
	public static final String DB_NAME = "prirefen.db";
	private static final int DB_VERSION = 1;
	//member_table
	public static final String HOMEMEMBER_TABLE = "HomeMember_table";
	/**
	 * userId holds the owning account; HomeMemberDao.add fills it from MyConstant.Uid, and reads
	 * keep only rows whose userId matches.
	 */
	public static final String HOMEMEMBER_TABLE_CREATE = "create table if not exists "+ HOMEMEMBER_TABLE 
			+ " ( " + "id integer primary key autoincrement, "
			+ "name varchar(50), "
			+ "sex integer, "
			+ "height varchar(50), "
			+ "userId varchar(50), "
			+ "heightUnit varchar(50), "
			+ "birthdayTime varchar(100), "
			+ "memberId integer, "
			+ "status integer, "
			+ "imageUrl varchar(100))";
	
	//custom_table
	public static final String CUSTOM_PROGRAM_TABLE = "CustomProgram_table";
	/**
	 * programId is an integer column here, while the massage-program table below stores programId
	 * as varchar(50).
	 */
	public static final String CUSTOM_PROGRAM_TABLE_CREATE = "create table if not exists "+ CUSTOM_PROGRAM_TABLE 
			+ " ( " + "id integer primary key autoincrement, "
			+ "name varchar(50), "
			+ "userId varchar(50), "
			+ "useTime integer, "
			+ "useAim integer, "
			+ "keyPart integer, "
			+ "massageType integer, "
			+ "massagePreference integer, "
			+ "speed integer, "
			+ "pressure integer, "
			+ "programId integer, "
			+ "power integer, "
			+ "width integer, "
			+ "status integer)";
	//massage_table 
	public static final String MASSAGE_PROGRAM_TABLE = "MassageProgram_table";
	/**
	 * isDownload is an integer flag; MassageProgramDao.findDownloadMassage keeps only rows where
	 * it equals 1.
	 */
	public static final String MASSAGE_PROGRAM_TABLE_CREATE = "create table if not exists "+ MASSAGE_PROGRAM_TABLE 
			+ " ( " + "id integer primary key autoincrement, "
			+ "name varchar(50), "
			+ "description varchar(1000), "
			+ "imageUrl varchar(100), "
			+ "userId varchar(50), "
			+ "programId varchar(50), "
			+ "binUrl varchar(100), "
			+ "speed integer, "
			+ "pressure integer, "
			+ "massageid varchar(100), "
			+ "isDownload integer, "
			+ "power integer, "
			+ "commandId integer, "
			+ "width integer)";
	
	//plan_table 
	public static final String PLAN_TABLE = "Plan_table";
	/**
	 * status 2 is the value PlanDao.findPlanWithoutDelete leaves out, so such rows remain stored
	 * but are hidden from that list.
	 */
	public static final String PLAN_TABLE_CREATE = "create table if not exists "+ PLAN_TABLE 
			+ " ( " + "id integer primary key autoincrement, "
			+ "massageName varchar(50), "
			+ "time varchar(50), "
			+ "massageProgramId varchar(50), "
			+ "repeat varchar(50), "
			+ "status integer, "
			+ "userId varchar(50), "
			+ "planId varchar(50), "
			+ "isOpen integer)";
	
	
	
	/**
	 * Builds a new array on each call, ordered member, custom program, massage program, plan.
	 * Because every statement uses "if not exists", running them against an existing database
	 * leaves tables that already exist, and their columns, unchanged.
	 */
	public static String[] getCreateStr(){
		String[] AllCreate = {HOMEMEMBER_TABLE_CREATE,CUSTOM_PROGRAM_TABLE_CREATE,MASSAGE_PROGRAM_TABLE_CREATE,PLAN_TABLE_CREATE};
		return AllCreate;
	}
}
