/*
 * Opens the provider's SQLite file under the name and version from ProviderMetaData. It can also
 * build CREATE TABLE text for a class, in which every field becomes a text column after an
 * autoincrement _id.
 */
package com.nordetia.renwuyuapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.lang.reflect.Field;

public class DatabaseHelper extends SQLiteOpenHelper{

	public DatabaseHelper(Context context) {
		super(context, ProviderMetaData.DATABASE_NAME, null, ProviderMetaData.DATABASE_VERSION);
	}

	/**
	 * Runs no statements, so a newly created database has no tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Errors are logged and swallowed, so opening the database does not fail here; onCreate
		// runs only if the statement succeeds.
		try {
			String sql = "drop database "+ProviderMetaData.DATABASE_NAME;
			db.execSQL(sql);
			onCreate(db);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Example: class a.b.User with fields name and age gives 'create table a_b_User(_id integer
	 * primary key autoincrement,name text,age text)'; text columns match the string values that
	 * DBManger writes.
	 */
	private String createDbTable(Class<?> clazz) {
		
		String className = ProviderMetaData.getClassToTableName(clazz);
		StringBuffer sb = new StringBuffer();
		sb.append("create table ");
		sb.append(className);
		sb.append("(");
		sb.append("");
		sb.append(BaseColumns._ID);
		sb.append(" integer primary key autoincrement,");
		Field[] fields = clazz.getDeclaredFields();
		int count = fields.length;
		for (int i = 0; i < count; i++) {
			Field f = fields[i];
			String name = f.getName();
			sb.append(name);
			sb.append(" ");
			sb.append("text");//////////////////////////字符串形式保存
			// Puts a comma only between columns, never after the last.
			if (i != count - 1) {
				sb.append(",");
			}
		}
		sb.append(")");
		return sb.toString();
	}
}
