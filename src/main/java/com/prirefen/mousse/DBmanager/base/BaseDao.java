package com.prirefen.mousse.DBmanager.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps a bean's fields to the columns of the same name. Fields with no column are skipped; every
 * value is written as String.valueOf(value), so a null String reads back as "null".
 */
public class BaseDao {
	private final SQLiteDatabase db;

	public BaseDao(SQLiteDatabase db) {
		this.db = db;
	}

	private Set<String> columns(String table) {
		Set<String> names = new HashSet<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(cursor.getColumnIndex("name")));
		}
		cursor.close();
		return names;
	}

	private List<Field> fields(Class<?> beanClass) {
		List<Field> result = new ArrayList<Field>();
		for (Field field : beanClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				result.add(field);
			}
		}
		return result;
	}

	private ContentValues values(String table, Object bean, String keyColumn) {
		ContentValues values = new ContentValues();
		Set<String> columns = columns(table);
		try {
			for (Field field : fields(bean.getClass())) {
				if (columns.contains(field.getName()) && !field.getName().equals(keyColumn)) {
					values.put(field.getName(), String.valueOf(field.get(bean)));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	public synchronized long insert(String table, Object bean, String keyColumn) {
		return db.insert(table, null, values(table, bean, keyColumn));
	}

	public synchronized int deleteAllData(String table) {
		return db.delete(table, null, null);
	}

	public synchronized int deleteOneData(String table, String keyColumn, int keyValue) {
		return db.delete(table, keyColumn + " = ?", new String[]{String.valueOf(keyValue)});
	}

	public synchronized int updateOneData(String table, String keyColumn, int keyValue, Object bean) {
		return db.update(table, values(table, bean, keyColumn), keyColumn + " = ?",
				new String[]{String.valueOf(keyValue)});
	}

	public synchronized List<Object> queryAllData(String table, Class<?> beanClass, String keyColumn) {
		return read(db.query(table, null, null, null, null, null, keyColumn), beanClass);
	}

	public synchronized List<Object> queryOneData(String table, Class<?> beanClass, String where, String... whereArgs) {
		return read(db.query(table, null, where, whereArgs, null, null, null), beanClass);
	}

	private List<Object> read(Cursor cursor, Class<?> beanClass) {
		List<Object> result = new ArrayList<Object>();
		try {
			while (cursor.moveToNext()) {
				Object bean = beanClass.newInstance();
				for (Field field : fields(beanClass)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0) {
						continue;
					}
					if (field.getType() == int.class) {
						field.setInt(bean, cursor.getInt(index));
					} else if (field.getType() == String.class) {
						field.set(bean, cursor.getString(index));
					}
				}
				result.add(bean);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return result;
	}
}
