/*
 * Queues files with the system DownloadManager into the public Downloads folder and reacts to the
 * broadcasts it sends. The constructor registers the object as a receiver for download completion,
 * and getInstance creates one such registration per process. When a finished download's local file
 * ends in .apk, an install view intent is started for it. The notification-click branch runs only
 * for broadcasts that arrive with that action.
 */
package com.nordetia.renwuyuapp.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件下载
 * 
 **/

public class GADownLoadListener extends BroadcastReceiver {

	private static GADownLoadListener instance = null;
	/** 上下文 */
	private Context mContext = null;
	/** 下载器 */
	private DownloadManager downloadManager = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public GADownLoadListener(Context context) {
		// This context registers the receiver and is also used later to start activities and show
		// toasts.
		mContext = context;
		downloadManager = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		IntentFilter intentFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		mContext.registerReceiver(this, intentFilter);
	}

	public static synchronized GADownLoadListener getInstance(Context context) {
		if (instance == null) {
			instance = new GADownLoadListener(context);
		}
		return instance;
	}

	public void downloadFile(String url) {

		// 文件名
		String fileName = "";
		// 匹配文件名
		String suffixes = "avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc";
		// Matches word characters, a dot and a listed suffix, case-sensitively; the loop keeps the
		// last match, so "files/b.zip?n=c.apk" yields "c.apk".
		Pattern pat = Pattern
				.compile("[\\w]+[\\.](" + suffixes + ")");// 正则判断
		Matcher mc = pat.matcher(url);// 条件匹配
		while (mc.find()) {
			fileName = mc.group();
		}
		Uri uri = Uri.parse(url);
		// A URL with no recognized file name is never enqueued.
		if (fileName.length() > 0) {
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // 下载中及完成后在通知栏显示
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					fileName); // 设置存放到下载文件夹
			// The returned id is not kept; completion is handled by whatever id the broadcast
			// carries.
			downloadManager.enqueue(request);
		}
	}

	/*
	 * 广播监听下载的各个状态
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) { // download
																					// finished
			DownloadManager.Query query = new DownloadManager.Query();
			// -1 stands in when the extra is missing; the filter then finds no row and moveToFirst
			// is false.
			long downLoadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			query.setFilterById(downLoadId);
			Cursor c = downloadManager.query(query);
			if (c != null) {
				if (c.moveToFirst()) {
					int columnIndex = c
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
					c.getString(columnIndex);
					columnIndex = c
							.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
					String fileName = c.getString(columnIndex);
					if (fileName != null
							&& fileName.toLowerCase().endsWith(".apk")) {
						Intent itFile = new Intent(Intent.ACTION_VIEW);
						itFile.addCategory(Intent.CATEGORY_DEFAULT);
						// NEW_TASK is required because the activity is started from a non-activity
						// context.
						itFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Uri uri = Uri.fromFile(new File(fileName));
						itFile.setDataAndType(uri,
								"application/vnd.android.package-archive");
						mContext.startActivity(itFile);

					}
				}
				// The cursor is closed whether or not a row was found.
				c.close();
			}
		} else if ("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(intent
				.getAction())) { // cancel download
			// Removes every download id carried by the click broadcast, then tells the user.
			long[] ids = intent
					.getLongArrayExtra("extra_click_download_ids");
			downloadManager.remove(ids);
			Toast.makeText(mContext, "已经取消下载", Toast.LENGTH_SHORT).show();
		}

	}

}
