/*
 * Shows a full-screen portrait splash image for 2.5 seconds, then routes to the guide, the main
 * screen or login. onCreate sends message 0 to MyHander, which posts runnable after a delay;
 * runnable then sends message 1, and the routing happens there. While the splash is shown,
 * onCreate also asks CacheManager to load the user info from the server.
 */
package com.nordetia.renwuyuapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.database.DBUtilsManger;
import com.nordetia.renwuyuapp.entity.LoginInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.ref.WeakReference;

/**
 * 任务鱼-广告页
 */
public class StartActivity extends BIBaseActivity {

	@Override
	public Activity getActivity() {
		return StartActivity.this;
	}

	private MyHander hander = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and full-screen flags are set before super.onCreate, ahead of any content
		// view.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Window myWindow = this.getWindow();
		myWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		ImageView iv = new ImageView(getActivity());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setImageResource(R.drawable.welcome);
		iv.setBackgroundColor(Color.parseColor("#F6F6F6"));
		iv.setLayoutParams(params);

		setContentView(iv);

		if("https://api.service-host.example".equals("https://test.service-host.example")){
			// 测试服务器
			makeText("测试服务器");
		}
		
		hander = new MyHander(new WeakReference<Context>(getActivity()));
		hander.sendEmptyMessage(0);

		CacheManager.getInstance().loadUserInfoFromServer(this);
	}

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			hander.sendEmptyMessage(1);
		}
	};

	@SuppressLint("HandlerLeak")
	private class MyHander extends Handler {
		WeakReference<Context> mContext = null;

		public MyHander(WeakReference<Context> w) {
			mContext = w;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mContext != null) {
				switch (msg.what) {
				case 0:
					// Waits 2500 ms before runnable sends message 1.
					postDelayed(runnable, 2500);
					break;
				case 1:
					BIPreferences pf = new BIPreferences(getActivity(),
							"start_count");
					// A start_count below 1 marks the first launch; it is then set to 2, so the
					// guide is shown only once.
					if (pf.getDataInt("start_count", 0) < 1) {
						pf.setDataInt("start_count", 2);
						Intent mIntent = new Intent(getActivity(),
								GuideActivity.class);
						startActivity(mIntent);
						finish();
					} else {
						BIPreferences login_pf = new BIPreferences(
								getActivity(), "login_info");
						LoginInfo mInfo = login_pf.getLoginInfo();
						// A stored uid alone is not enough: a matching UserInfo row must exist in
						// the local database and carry a uid, otherwise the user goes to login.
						if (BIStringUtil.hasContent(mInfo.uid)) {
							DbUtils db = DBUtilsManger
									.getInstance(getActivity());
							Selector selector = Selector
									.from(UserInfo.class);
							selector.where("uid", "=", mInfo.uid);

							try {
								UserInfo mUserInfo = db.findFirst(selector);
								if (mUserInfo != null) {
									// 查询出的有数据
									if (BIStringUtil.hasContent(mUserInfo.uid)) {
										// 成功更新
										CacheManager.getInstance().setUserInfo(
												mUserInfo);
										Intent mIntent = new Intent(
												getActivity(),
												MainActivity.class);
										startActivity(mIntent);
										finish();
									} else {
										toLogin();
									}
								} else {
									// 查询出的数据为null
									toLogin();
								}
							} catch (DbException e) {
								// A database error is treated the same as a missing user.
								e.printStackTrace();
								toLogin();
							}
						} else {
							toLogin();
						}
					}
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Every failed check ends here; to_path 5 is passed to LoginSelectActivity, and this screen
	 * finishes so Back does not return to the splash.
	 */
	private void toLogin() {
		Intent mIntent = new Intent(getActivity(), LoginSelectActivity.class);
		mIntent.putExtra("to_path", 5);// 加载登陆页面
		startActivity(mIntent);
		finish();
	}
}
