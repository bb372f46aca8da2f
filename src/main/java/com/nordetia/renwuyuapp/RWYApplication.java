/*
 * Process-wide singleton holding app state: network and open-app flags, a weak registry of
 * activities so they can be finished together, image loaders cached by placeholder drawable, and a
 * share icon written to external storage on a background thread at startup. getInstance returns
 * null until onCreate has run.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.lidroid.xutils.BitmapUtils;
import com.nordetia.renwuyuapp.util.BIPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 任务鱼 Application：单例、Activity 管理、图片加载器
 */
public class RWYApplication extends Application {

	/**
	 * Assigned in onCreate; callers that run before that get null.
	 */
	private static RWYApplication instance = null;

	/** MainActivity 已经打开 */
	public boolean isOpenApp = false;
	/** 当前是否有可用网络，由 MainActivity 的网络监听更新 */
	public boolean isNetWork = true;

	/** Activities are held weakly, each at most once. */
	private final List<WeakReference<Activity>> mActivityList = new ArrayList<WeakReference<Activity>>();
	/** One loader per placeholder drawable. */
	private final SparseArray<BitmapUtils> mBitmapUtilsArray = new SparseArray<BitmapUtils>();
	private BitmapUtils mBitmapUtils = null;

	public static RWYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before saveShareIcon starts its thread, so the instance is already available to
		// any code running from then on.
		instance = this;
		saveShareIcon();
	}

	/**
	 * 添加Activity；已经在列表里的不重复添加
	 */
	public synchronized void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// A single pass prunes references whose activity has been collected, and returns early if
		// this exact instance is already listed.
		Iterator<WeakReference<Activity>> it = mActivityList.iterator();
		while (it.hasNext()) {
			Activity a = it.next().get();
			if (a == null) {
				it.remove();
			} else if (a == activity) {
				return;
			}
		}
		mActivityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭所有Activity
	 */
	public synchronized void clearAllActivity() {
		// Finishes every live activity that is not already finishing, then empties the whole list.
		for (WeakReference<Activity> ref : mActivityList) {
			Activity a = ref.get();
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		mActivityList.clear();
	}

	/**
	 * 关闭除 keep 类以外的所有Activity
	 */
	public synchronized void clearOtherActivity(Class<?> keep) {
		// The class comparison is exact, so instances of subclasses of keep are finished as well.
		// Entries of the kept class stay in the list.
		Iterator<WeakReference<Activity>> it = mActivityList.iterator();
		while (it.hasNext()) {
			Activity a = it.next().get();
			if (a == null) {
				it.remove();
			} else if (a.getClass() != keep) {
				if (!a.isFinishing()) {
					a.finish();
				}
				it.remove();
			}
		}
	}

	/**
	 * 未读数：私信、任务消息、活动消息三处保存的未读数之和
	 */
	public int getUnReadCount() {
		// Three different preference files are read under the same key name and their values are
		// added together. A missing value counts as 0.
		String key = "private_letter_unread_count";
		return new BIPreferences(this, "private_letter_unread_count").getDataInt(key, 0)
				+ new BIPreferences(this, "unread_task_count").getDataInt(key, 0)
				+ new BIPreferences(this, "event").getDataInt(key, 0);
	}

	/**
	 * 图片加载器，resId 为加载中和加载失败时显示的图片
	 */
	public BitmapUtils getBitmapUtils(int resId) {
		// Cached by resId, so every caller using the same placeholder shares one loader.
		BitmapUtils bitmapUtils = mBitmapUtilsArray.get(resId);
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this);
			bitmapUtils.configDefaultLoadingImage(resId);
			bitmapUtils.configDefaultLoadFailedImage(resId);
			mBitmapUtilsArray.put(resId, bitmapUtils);
		}
		return bitmapUtils;
	}

	/**
	 * 图片加载器（无默认图），用于清除缓存
	 */
	public BitmapUtils getBitmapUtils() {
		if (mBitmapUtils == null) {
			mBitmapUtils = new BitmapUtils(this);
		}
		return mBitmapUtils;
	}

	/**
	 * 分享用的图标 <外部文件目录>/image/icon_renwuyu.png，不存在时用应用图标生成
	 */
	private void saveShareIcon() {
		// getExternalFilesDir returns null when external storage is not available; in that case no
		// icon is written.
		final File dir = getExternalFilesDir("/image");
		if (dir == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				File icon = new File(dir, "icon_renwuyu.png");
				// An existing icon is never rewritten, and a directory that cannot be created ends
				// the thread quietly.
				if (icon.exists() || (!dir.exists() && !dir.mkdirs())) {
					return;
				}
				FileOutputStream out = null;
				try {
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
					if (bitmap == null) {
						return;
					}
					out = new FileOutputStream(icon);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
}
