/*
 * Settings screen that opens the account, profile and address screens, clears the image cache,
 * logs out, switches push notifications on or off and checks for a newer app build. Every row tap
 * goes through the single onClick switch. The push checkbox goes through onCheckedChanged, and its
 * state is kept in the is_open_pusn preference. The update check is a network call whose result is
 * compared with the installed versionCode. Only a newer build opens the dialog, and its confirm
 * button starts a download when a URL is present and write permission is granted.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.dialog.CheckUpdateDialog;
import com.nordetia.renwuyuapp.entity.CheckUpdateInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.util.GACheckPower;
import com.nordetia.renwuyuapp.util.GADownLoadListener;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.BitmapUtils;

/**
 * [设置页]
 *
 */
public class SetUpActivity extends BIProgressDialogActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Reused across taps; cancel() is called on it before each new check.
	 */
	private BIHttpRequest mRequestChechUpdate = null;// 检查更新接口请求类

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_layout);
		initUI();
	}

	/**
	 * [初始化UI]
	 */
	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText(R.string.set_up);
		findViewById(R.id.set_account_layout).setOnClickListener(this);// 账号设置
		findViewById(R.id.set_update_info_layout).setOnClickListener(this);// 资料修改
		findViewById(R.id.set_address_layout).setOnClickListener(this);// 地址管理
		findViewById(R.id.set_clear_cache_layout).setOnClickListener(this);// 清除缓存
		findViewById(R.id.set_login_out_layout).setOnClickListener(this);// 退出登录
		findViewById(R.id.set_check_update_layout).setOnClickListener(this);// 检查更新

		CheckBox mCheckBox = (CheckBox) findViewById(R.id.set_push_sound);
		// The listener is attached before setChecked. If the saved value differs from the layout's
		// default, restoring it runs onCheckedChanged and brings the push service in line with the
		// stored choice. When nothing is saved, the default is on.
		mCheckBox.setOnCheckedChangeListener(this);
		BIPreferences mPreferences = new BIPreferences(getActivity(),
				"is_open_pusn");
		mCheckBox.setChecked(mPreferences.getDataBoolean("is_open_pusn", true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_account_layout:
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			// RegisterActivity is reused here and told which mode to use by the flag extra 4.
			intent.putExtra("flag", 4);
			startActivity(intent);
			break;
		case R.id.set_update_info_layout:
			startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
			break;
		case R.id.set_address_layout:
			startActivity(new Intent(getActivity(), AddressManagerActivity.class));
			break;
		case R.id.set_clear_cache_layout:
			// The message is shown before the three clear calls on the shared BitmapUtils
			// instance.
			makeText("清除缓存");
			BitmapUtils mBitmapUtils = RWYApplication.getInstance().getBitmapUtils();
			mBitmapUtils.clearCache();
			mBitmapUtils.clearDiskCache();
			mBitmapUtils.clearMemoryCache();
			break;
		case R.id.set_check_update_layout:
			checkUpdate();
			break;
		case R.id.set_login_out_layout:// 退出登录
			// Logout clears the in-memory cache, the stored login data, the push service and four
			// per-user preference files. It then opens LoginSelectActivity with to_path 5 and
			// closes every other activity except that one. The login screen is started first, then
			// the other activities are cleared and this one finishes.
			CacheManager.getInstance().clearAllCache();
			BIPreferences mPreferences = new BIPreferences(getActivity(),"login_info");
			mPreferences.clear();
			PushManager.getInstance().stopService(getActivity());//关闭个推推送
			for (String name : new String[] {"unread_task_count", "private_letter_unread_count", "event", "address_Info"}) {
				new BIPreferences(getActivity(), name).clear();// 未读数和收货地址不留给下一个用户
			}
			Intent i = new Intent(getActivity(), LoginSelectActivity.class);
			i.putExtra("to_path", 5);
			startActivity(i);
			RWYApplication.getInstance().clearOtherActivity(LoginSelectActivity.class);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The push service is switched only when its state differs from the one requested; the
		// choice is saved either way.
		if (isChecked) {
			if (!PushManager.getInstance().isPushTurnedOn(getActivity())) {
				PushManager.getInstance().turnOnPush(getActivity());
			}
		} else {
			if (PushManager.getInstance().isPushTurnedOn(getActivity())) {
				PushManager.getInstance().turnOffPush(getActivity());
			}
		}
		BIPreferences mPreferences = new BIPreferences(getActivity(),
				"is_open_pusn");
		mPreferences.setDataBoolean("is_open_pusn", isChecked);
	}

	/**
	 * [手机版本更新]
	 */
	private void checkUpdate() {
		// The progress dialog is dismissed by success or getError, while getResult decides between
		// showing the update dialog and the up-to-date message.
		showProgressDialog(true);
		if (mRequestChechUpdate == null) {
			mRequestChechUpdate = new BIHttpRequest(getActivity());
		} else {
			mRequestChechUpdate.cancel();
		}

		mRequestChechUpdate.execute(null, "https://api.appservice.example/app/callback/androidUpdate",
				new BIHttpResultsInfo() {

					@Override
					public void success() {
						dismissProgressDialog();
					}

					@Override
					public void start() {

					}

					@Override
					public void getStatus(int status, CharSequence msg) {

					}

					@Override
					public void getResult(String result) {
						BIJsonResolve mJsonResolve = new BIJsonResolve();
						CheckUpdateInfo mInfo = mJsonResolve
								.resolveSingle(result, CheckUpdateInfo.class);
						if (mInfo != null) {
							PackageManager manager = getPackageManager();
							PackageInfo info;
							try {
								info = manager.getPackageInfo(
										getPackageName(), 0);
								int version_code = info.versionCode;
								// Only a strictly higher server version_id opens the dialog; for
								// example, 12 against an installed 11 shows it, while 11 against
								// 11 shows the message. An unreadable response or a missing
								// package entry is also reported as up to date.
								if (mInfo.version_id > version_code) {
									checkUpdateDialog(mInfo);
								} else {
									makeText("当前已经为最新版本");
								}
							} catch (PackageManager.NameNotFoundException e) {
								makeText("当前已经为最新版本");
								e.printStackTrace();
							}
						} else {
							makeText("当前已经为最新版本");
						}
					}

					@Override
					public void getProgress(long count, long current) {

					}

					@Override
					public void getError() {
						dismissProgressDialog();
					}
				});
	}

	/**
	 * [检查更新dialog]
	 */
	private void checkUpdateDialog(final CheckUpdateInfo mInfo) {
		final CheckUpdateDialog mDialog = new CheckUpdateDialog(getActivity(),
				mInfo);
		// Cancel only closes the dialog.
		mDialog.getTvNo().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		mDialog.getTvOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// With an empty URL, the confirm button only closes the dialog; without write
				// permission, the user gets a toast and nothing is downloaded.
				if(BIStringUtil.hasContent(mInfo.url)){
					if(!GACheckPower.checkWriteExternalPermission(getApplicationContext())){
			  			  Toast.makeText(getApplicationContext(), "任务鱼没有文件写入权限，请在软件设置中开启次权限。", Toast.LENGTH_SHORT).show();
			  		  }else{
			  			  GADownLoadListener downLoadListener = GADownLoadListener.getInstance(getApplicationContext());
			  			  downLoadListener.downloadFile(mInfo.url);
			  		  }
				}
			}
		});
	}
}
