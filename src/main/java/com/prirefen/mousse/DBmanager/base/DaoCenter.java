package com.prirefen.mousse.DBmanager.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirefen.mousse.DBmanager.constant.DBConstant;

/**
 * Opens prirefen.db with the tables of DBConstant and hands out the one DAO that all tables share.
 */
public class DaoCenter {
	private static final int DB_VERSION = 1;
	private static DaoCenter daoCenter;
	private SQLiteOpenHelper helper;
	private BaseDao dao;

	public static synchronized DaoCenter getInstance() {
		if (daoCenter == null) {
			daoCenter = new DaoCenter();
		}
		return daoCenter;
	}

	public void initDaoCenter(Context context) {
		helper = new SQLiteOpenHelper(context, DBConstant.DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String create : DBConstant.getCreateStr()) {
					db.execSQL(create);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		dao = new BaseDao(helper.getWritableDatabase());
	}

	public BaseDao getDao() {
		return dao;
	}
}
