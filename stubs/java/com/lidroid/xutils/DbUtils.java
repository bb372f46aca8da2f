// Stand-in for xUtils 2 com.lidroid.xutils.DbUtils: stores entities' public simple-typed fields in SQLite,
// one table per class (class name with '.' replaced by '_'), the @Id field as primary key.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private static final String TAG = "DbUtils";
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;
	private boolean debug = false;

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens (once per name) the database; a stored version other than dbVersion calls the listener. */
	public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
			DbUpgradeListener listener) {
		DbUtils db = INSTANCES.get(dbName);
		if (db == null) {
			db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, 0, null));
			INSTANCES.put(dbName, db);
		}
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			// With no listener, the old tables stay and only the version changes; xUtils 2 drops
			// every table in that case.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** Drops every table of the database. */
	public synchronized void dropDb() throws DbException {
		List<String> tables = new ArrayList<String>();
		try {
			Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
					+ " AND name NOT IN ('sqlite_sequence', 'android_metadata')", null);
			try {
				while (cursor.moveToNext()) {
					tables.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
			for (String table : tables) {
				exec("DROP TABLE IF EXISTS \"" + table + "\"", new Object[0]);
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	public synchronized void dropTable(Class<?> entityType) throws DbException {
		try {
			exec("DROP TABLE IF EXISTS \"" + tableName(entityType) + "\"", new Object[0]);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** Creates the table if needed and inserts the entity, replacing the row with the same id. */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		try {
			List<Field> fields = columns(entity.getClass());
			StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
					.append(tableName(entity.getClass())).append("\" (");
			StringBuilder insert = new StringBuilder("INSERT OR REPLACE INTO \"")
					.append(tableName(entity.getClass())).append("\" (");
			StringBuilder marks = new StringBuilder();
			Object[] args = new Object[fields.size()];
			for (int i = 0; i < fields.size(); i++) {
				Field field = fields.get(i);
				String sep = i == 0 ? "" : ", ";
				create.append(sep).append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
				if (field.isAnnotationPresent(Id.class)) {
					// Only PRIMARY KEY here. In xUtils 2 an int or long @Id is AUTOINCREMENT by
					// default, so a zero id inserts a new row and the new id is written back; here
					// a zero id replaces the row with id 0.
					create.append(" PRIMARY KEY");
				}
				insert.append(sep).append('"').append(field.getName()).append('"');
				marks.append(sep).append('?');
				args[i] = field.get(entity);
			}
			exec(create.append(')').toString(), new Object[0]);
			exec(insert.append(") VALUES (").append(marks).append(')').toString(), args);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	/** The first row matching the selector as a new entity, or null (also when its table does not exist). */
	@SuppressWarnings("unchecked")
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		Class<?> type = selector.getEntityType();
		String table = tableName(type);
		try {
			Cursor exists = database.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[] { table });
			try {
				if (!exists.moveToFirst()) {
					return null;
				}
			} finally {
				exists.close();
			}
			String sql = "SELECT * FROM \"" + table + "\""
					+ (selector.getWhereClause() == null ? "" : " WHERE " + selector.getWhereClause()) + " LIMIT 1";
			if (debug) {
				Log.d(TAG, sql);
			}
			Cursor cursor = database.rawQuery(sql, selector.getWhereArgs());
			try {
				if (!cursor.moveToFirst()) {
					return null;
				}
				Object entity = type.getConstructor().newInstance();
				for (Field field : columns(type)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				return (T) entity;
			} finally {
				cursor.close();
			}
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void exec(String sql, Object[] args) {
		if (debug) {
			Log.d(TAG, sql);
		}
		database.execSQL(sql, args);
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	/** Public, non-static fields of a type SQLite can hold; others are skipped. */
	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Only public fields are used, inherited ones included. xUtils 2 maps declared fields of
		// any visibility and takes a field named id or _id as the key when no @Id is present.
		for (Field field : type.getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && sqlType(field.getType()) != null) {
				fields.add(field);
			}
		}
		return fields;
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return cursor.getFloat(index);
	}
}
