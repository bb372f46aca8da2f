/*
 * Shared constants and helpers that tie classes, table names and content URIs together: the
 * provider's database name and version, its authority, the MIME types getType returns, and
 * builders that turn a class into a table name and a table URI.
 */
package com.nordetia.renwuyuapp.database;

import android.net.Uri;

public class ProviderMetaData {


	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "bkl_pornfree.db";
	
	public static final String AUTHORITY = "com.bkl.database.BIContentProvider";

	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/bkl_pornfree";
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/bkl_pornfree";
	
	/**
	 * Dots become underscores so the fully qualified name is a usable identifier, e.g. a.b.User
	 * gives a_b_User.
	 */
	public static String getClassToTableName(Class<?> clazz) {
		String className = clazz.getName().replaceAll("\\.", "_");
		return className;
	}
	/**
	 * Uses the runtime class, so a subclass instance maps to the subclass's table.
	 */
	public static String getClassToTableName(Object object) {
		String className = object.getClass().getName().replaceAll("\\.", "_");
		return className;
	}
	public static Uri getUri(Class<?> clazz) {
		StringBuffer sb = new StringBuffer();
		sb.append("content://");
		sb.append(AUTHORITY);
		sb.append("/");
		sb.append(getClassToTableName(clazz));
		Uri uri = Uri.parse(sb.toString());
		System.out.println("uri----->"+uri);
		return uri;
	}
	public static Uri getUri(Object obj) {
		StringBuffer sb = new StringBuffer();
		sb.append("content://");
		sb.append(AUTHORITY);
		sb.append("/");
		sb.append(getClassToTableName(obj));
		Uri uri = Uri.parse(sb.toString());
		System.out.println("uri----->"+uri);
		return uri;
	}
	/**
	 * The provider's insert uses this to rebuild the table URI before appending the new id.
	 */
	public static Uri getUri(String tableName) {
		StringBuffer sb = new StringBuffer();
		sb.append("content://");
		sb.append(AUTHORITY);
		sb.append("/");
		sb.append(tableName);
		Uri uri = Uri.parse(sb.toString());
		System.out.println("uri----->"+uri);
		return uri;
	}

}
