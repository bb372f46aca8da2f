/*
 * Maps plain Java objects to and from provider rows by reflection, going through the app's
 * ContentResolver rather than SQLite directly. Writes turn every instance field into a string
 * entry keyed by field name; reads create the class with its no-argument constructor and fill
 * fields whose names match cursor columns, ignoring case, through the field type's String
 * constructor. The object and list helpers close the cursor they get, while queryToCursor leaves
 * closing to the caller.
 */
package com.nordetia.renwuyuapp.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DBManger {
	private ContentResolver mContentResolver;
	public DBManger(Context context) {
		mContentResolver = context.getContentResolver();
	}
	/**
	 * Values are stored as toString() text and null becomes an empty string, e.g. a field age=3
	 * gives key 'age' with '3'; a failed read also stores ''.
	 */
	public static ContentValues getContentValues(Object obj) {
		ContentValues cv = new ContentValues();
		Field[] fields = obj.getClass().getDeclaredFields();
		String value = "";
		for (Field f : fields) {
			// static and compiler-made fields are no columns
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
				continue;
			}
			String key = f.getName();
			try {
				f.setAccessible(true);
				Object object = f.get(obj);
				if (object == null) {
					value = "";
				} else {
					value = object.toString();
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				value = "";
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				value = "";
			} catch (NullPointerException e) {
				e.printStackTrace();
				value = "";
			} finally {
				// Runs in finally, so every non-static field gets a key even after a caught error.
				cv.put(key, value);
			}
		}
		return cv;
	}
/**
 * 以ContentValues的方式插入数据
 * @param uri
 * @param obj
 * @return
 */
	public Uri insertData(Uri uri, Object obj) {
		ContentResolver contentResolver = mContentResolver;
		ContentValues cv = getContentValues(obj);
		Uri newUri = contentResolver.insert(uri, cv);
		return newUri;
	}
/**
 * 以ContentValues的方式更新数据
 * @param uri
 * @param obj
 * @param selections
 * @param selectionsArgs
 * @return
 */
	public boolean updateData(Uri uri, Object obj, String selections, String[] selectionsArgs) {
		ContentResolver contentResolver = mContentResolver;
		ContentValues cv = getContentValues(obj);
		// True when at least one row changed; the provider narrows the update to one row when the
		// URI ends in an id.
		return contentResolver.update(uri, cv, selections, selectionsArgs) > 0;
	}
/**
 * 删除指定数据
 * @param uri
 * @param selections
 * @param selectionsArgs
 * @return
 */
	public boolean deleteData(Uri uri, String selections, String[] selectionsArgs) {
		ContentResolver contentResolver = mContentResolver;
		return contentResolver.delete(uri, selections, selectionsArgs) > 0;
	}
	/**
	 * 查询数据
	 * @param uri
	 * @param projection
	 * @param selections
	 * @param selectionsArgs
	 * @param sortOrder
	 * @return
	 */
	public Cursor queryToCursor(Uri uri, String[] projection, String selections, String[] selectionsArgs, String sortOrder) {
		ContentResolver contentResolver = mContentResolver;
		Cursor c = contentResolver.query(uri, projection, selections, selectionsArgs,sortOrder);
		return c;
	}
	/**
	 * 将数据查询为Object，需要自己定义对象
	 * @param type
	 * @param uri
	 * @param projection
	 * @param selections
	 * @param selectionsArgs
	 * @param sortOrder
	 * @return
	 */
	public <clazz> clazz queryToObject(Class<clazz> type, Uri uri, String[] projection, String selections, String[] selectionsArgs, String sortOrder) {
		ContentResolver contentResolver = mContentResolver;
		Cursor c = contentResolver.query(uri, projection, selections, selectionsArgs, sortOrder);
		Object obj = cursorToObject(c,type);
		// cast(null) returns null, so a failed or empty read returns null instead of throwing.
		clazz cl = type.cast(obj);
		return cl;
	}
	/**
	 * 将数据以List<Object>的形式返回，需要自己定义对象
	 * @param clazz
	 * @param uri
	 * @param projection
	 * @param selections
	 * @param selectionsArgs
	 * @param sortOrder
	 * @return
	 */
	public List<?> queryToList(Class<?> clazz, Uri uri, String[] projection, String selections, String[] selectionsArgs, String sortOrder) {
		ContentResolver contentResolver = mContentResolver;
		Cursor c = contentResolver.query(uri, projection, selections, selectionsArgs, sortOrder);
		List<?> list = cursorToList(c, clazz);
		return list;
	}
	/**
	 * 插入或者更新数据
	 * @param uri
	 * @param obj
	 * @param selections
	 * @param selectionsArgs
	 */
	public void insertOrUpdate(Uri uri, Object obj, String selections, String[] selectionsArgs) {
		// Existence is decided by the same selection that is later used for the update, and the
		// cursor is closed before writing. The insert path ignores the selection and needs a
		// whole-table URI, since the provider rejects inserts on row URIs.
		Cursor cursor = queryToCursor(uri, null, selections, selectionsArgs, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			updateData(uri, obj, selections, selectionsArgs);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			insertData(uri, obj);
		}
	}
/**
 * 将Cursor的第一条数据查询为Object ，需要自己定义对象
 * @param c
 * @param clazz
 * @return
 */
	public static Object cursorToObject(Cursor c, Class<?> clazz) {
		Object o = null;
		if (c != null) {
			try {
				// Only the first row is mapped; reading a column when the cursor is empty throws,
				// which is caught below and gives null.
				c.moveToFirst();
				return setValues2Fields(c, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed on every path, including success, so callers must not reuse
				// it.
				c.close();
			}
		}
		return o;
	}
/**
 * 将Cursor中的数据以List的形式返回，需要自己定义对象
 * @param c
 * @param clazz
 * @return
 */
	public static List cursorToList(Cursor c, Class<?> clazz) {
		if (c != null) {
			List list = new LinkedList();
			// An empty cursor gives an empty list; a null cursor gives null.
			while (c.moveToNext()) {
				try {
					Object obj = setValues2Fields(c, clazz);
					list.add(obj);
				} catch (Exception e) {
					// One failing row discards the whole list: the cursor is closed and null is
					// returned, not a partial result.
					e.printStackTrace();
					c.close();
					return null;
				}
			}
			c.close();
			return list;
		}
		return null;
	}
/**
 * 将Cursor中的数据根据数据库字段名称映射为对象的数据
 * @param c
 * @param clazz
 * @return
 * @throws Exception
 */
	private static Object setValues2Fields(Cursor c, Class<?> clazz) throws Exception {
		String[] columnNames = c.getColumnNames();
		// Needs a no-argument constructor; otherwise newInstance throws and the callers above turn
		// that into null.
		Object obj = clazz.newInstance();
		Field[] fields = clazz.getDeclaredFields();
		for (Field _field : fields) {
			if (Modifier.isStatic(_field.getModifiers()) || _field.isSynthetic()) {
				continue;
			}
			Class<? extends Object> typeClass = _field.getType();
			for (int j = 0; j < columnNames.length; j++) {
				String columnName = columnNames[j];
				// Primitive field types become wrappers, e.g. int to Integer, so the String
				// constructor lookup below works and Field.set unboxes the value into the
				// primitive field.
				typeClass = getBasicClass(typeClass);
				boolean isBasicType = isBasicType(typeClass);
				if (!isBasicType) {
					// A field of any other type is filled recursively from the same row as a
					// nested object, which matches its own fields against the same columns.
					Object obj2 = setValues2Fields(c, typeClass);
					_field.set(obj, obj2);
					break;
				} else {
					if (!columnName.equalsIgnoreCase(_field.getName())) {
						continue;
					}
				}
				// Only reached for the column whose name equals the field name ignoring case, e.g.
				// column 'AGE' fills field 'age'. SQL NULL leaves the field at its default.
				String _str = c.getString(c.getColumnIndex(columnName));
				if (_str != null) {
					_str = _str == null ? "" : _str;
					// Builds the value with the wrapper's String constructor, e.g. new
					// Integer("42"); text that does not parse throws and aborts the whole object.
					Constructor<? extends Object> cons = typeClass.getConstructor(new Class[] { String.class });
					Object attribute = cons.newInstance(new Object[] { _str });
					_field.setAccessible(true);
					_field.set(obj, attribute);
				}
				break;
			}
		}
		return obj;
	}
/**
 * 获取基本类型的包装类
 * @param typeClass
 * @return
 */
	public static Class<? extends Object> getBasicClass(Class<?> typeClass) {
		// Non-primitive types, including wrappers and String, come back unchanged.
		Class<?> _class = basicMap.get(typeClass);
		if (_class == null) {
			_class = typeClass;
		}
		return _class;
	}
//判断是否为基本类型或者包装类以及String类型
	private static boolean isBasicType(Class<?> typeClass) {
		return (typeClass.equals(Integer.class)) || (typeClass.equals(Long.class)) || (typeClass.equals(Float.class)) || (typeClass.equals(Double.class)) || (typeClass.equals(Boolean.class)) || (typeClass.equals(Byte.class)) || (typeClass.equals(Short.class)) || (typeClass.equals(String.class));
	}
	/**
	 * Filled once in the static block; its keys are the primitive classes such as int.class.
	 */
	private static Map<Class<?>, Class<?>> basicMap = new HashMap<Class<?>, Class<?>>();
	static {
		basicMap.put(Integer.TYPE, Integer.class);
		basicMap.put(Long.TYPE, Long.class);
		basicMap.put(Float.TYPE, Float.class);
		basicMap.put(Double.TYPE, Double.class);
		basicMap.put(Boolean.TYPE, Boolean.class);
		basicMap.put(Byte.TYPE, Byte.class);
		basicMap.put(Short.TYPE, Short.class);
	}
}
