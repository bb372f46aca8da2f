/*
 * Lazily builds one xUtils DbUtils instance for its own database file, separate from the
 * provider's, and hands it out app-wide.
 */
package com.nordetia.renwuyuapp.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class DBUtilsManger {
	private final String DB_NAME = "rwy.db";
	private final int DB_VERSION = 1;
	private DbUtils mDbUtils = null;
	private Context mContext;

	private DBUtilsManger(Context context) {
		this.mContext = context;
		mDbUtils = DbUtils.create(mContext, DB_NAME, DB_VERSION, new DbUtils.DbUpgradeListener() {
			// Any change of schema version drops the whole database; failures are only logged.
			@Override
			public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
				try {
					db.dropDb();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		mDbUtils.configDebug(false);
	}

	public DbUtils getDbUtils() {
		return mDbUtils;
	}

	private static DBUtilsManger mManger = null;

/**
 * 获取dbutils管理器的单例对象
 * 
 * @param mContext
 * @return
 */
	public static DbUtils getInstance(Context mContext) {
		// The first caller's context is kept; later contexts are ignored once the instance exists.
		if (mManger == null) {
			mManger = new DBUtilsManger(mContext);
		}
		return mManger.getDbUtils();
	}
}
