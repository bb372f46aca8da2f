/*
 * Serves rows of any SQLite table through one content URI authority, taking the table name from
 * the URI by the subclass's tableName. Each operation first registers that table's two URI
 * patterns, then matches the URI to tell a whole-table request from a single-row one, and uses the
 * code to set the MIME type, reject an insert, or narrow a selection to one _id. Every write that
 * changes data notifies observers, and query cursors watch their request URI, so writes reach open
 * cursors.
 */
package com.nordetia.renwuyuapp.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public abstract class BIBaseContentProvider extends ContentProvider {

	/**
	 * Created in onCreate, which the platform runs before any other call, so the methods below use
	 * it without a null check.
	 */
	private DatabaseHelper mDatabaseHelper;

	/**
	 * Starts empty; each call registers its own table's two patterns before matching, so one
	 * matcher serves any table name taken from the URI.
	 */
	public UriMatcher uriMatcher;
	
	public static final int NORDETIA_DBTEST = 1;
	public static final int NORDETIA_DBTEST_ID = 2;
	
	@Override
	public boolean onCreate() {
		mDatabaseHelper = new DatabaseHelper(getContext());
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		return true;
	}
	/**
	 * Maps authority/table to the whole-table code and authority/table/<number> to the single-row
	 * code; '#' matches digits only, so .../t/5 gives NORDETIA_DBTEST_ID while .../t/x matches
	 * neither.
	 */
	private void initUriMatcher(String tableName) {
		uriMatcher.addURI(ProviderMetaData.AUTHORITY,tableName, NORDETIA_DBTEST);
		uriMatcher.addURI(ProviderMetaData.AUTHORITY,tableName+"/#", NORDETIA_DBTEST_ID);
	}
	
	@Override
	public String getType(Uri uri) {
		String table = tableName(uri);
		initUriMatcher(table);
		int match = uriMatcher.match(uri);
		String type = null;
		switch (match) {
		case NORDETIA_DBTEST:
			type = ProviderMetaData.CONTENT_TYPE;
			break;
		case NORDETIA_DBTEST_ID:
			type = ProviderMetaData.CONTENT_TYPE_ITEM;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri); 
		}
		return type;
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = tableName(uri);
		initUriMatcher(table);
		int match = uriMatcher.match(uri);
		// Only the whole-table URI is accepted; inserting on a row URI such as .../t/5 throws.
		if(match != NORDETIA_DBTEST)
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
		long id = db.insert(tableName(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, which is turned into an exception here
		// rather than returned as a URI.
		if (id < 0){
			throw new SQLException("Failed to insert row into " + uri);
		}
		// The result is the table URI plus the new row id, e.g. id 7 gives .../t/7, and observers
		// are notified with that row URI.
		Uri contentUri = ProviderMetaData.getUri(tableName(uri));
		Uri newUri = ContentUris.withAppendedId(contentUri, id);
		getContext().getContentResolver().notifyChange(newUri, null);
		return newUri;
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		initUriMatcher(tableName(uri));
		// A row URI narrows the caller's selection: 'age>?' with args {'3'} on .../t/5 becomes
		// '(age>?) AND (_id=?)' with {'3','5'}. Any other URI shape is not rejected and keeps the
		// selection unchanged.
		if (uriMatcher.match(uri) == NORDETIA_DBTEST_ID) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase sq = mDatabaseHelper.getWritableDatabase();
		int count = sq.delete(tableName(uri), selection, selectionArgs);
		// Observers are told only when rows actually changed.
		if(count>0){
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
		initUriMatcher(tableName(uri));
		// Same row-id narrowing as in delete.
		if (uriMatcher.match(uri) == NORDETIA_DBTEST_ID) {
			selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		SQLiteDatabase sq = mDatabaseHelper.getWritableDatabase();
		int count = sq.update(tableName(uri), values, selection, selectionArgs);
		if(count>0){
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,String[] selectionArgs, String sortOrder) {
		String table = tableName(uri);
		initUriMatcher(table);
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		int match = uriMatcher.match(uri);
		switch (match) {
		case NORDETIA_DBTEST:
			qb.setTables(tableName(uri));
			break;
		case NORDETIA_DBTEST_ID:
			qb.setTables(tableName(uri));
			// The id from path segment 1 goes into the builder's WHERE part, which the builder
			// ANDs with the caller's selection.
			qb.appendWhere("_id=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri); 
		}
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the cursor on the request URI so the notifyChange calls in the write methods
		// reach it.
		if (c != null){
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}
	
	/**
	 * Subclasses decide which part of the path names the table; every operation above uses it for
	 * both matching and SQL.
	 */
	public abstract String tableName(Uri uri);
}
