/*
 * Shows the about screen: a title bar with a back action, the installed app's version name, and
 * three tappable rows. The views are looked up and the click listener is registered before the
 * version text is filled in. The rows open an app-market web page, a microblog web page, or the
 * public-account screen.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;

/**
 * 
 * 功能：关于我们
 */
public class AboutusActivity extends Activity implements View.OnClickListener {

	/**
	 * Clickable rows, each handled by onClick through its view id.
	 */
	private RelativeLayout R_official_website, R_microblog, R_Public_number;
	private TextView tvVersionName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_activity);
		// Must run before the version lookup below, because tvVersionName is only assigned inside
		// InitView.
		InitView();

		// 设置版本号
		try {
			PackageManager manager = getApplicationContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			// Prefixes the installed version name, so a versionName of "1.2" is shown as "V 1.2".
			String verName = String.format("V %s", info.versionName);
			tvVersionName.setText(verName);
		} catch (Exception ex) {
			// If the package lookup fails, the error is only printed and the version text keeps
			// whatever the layout gave it.
			ex.printStackTrace();
		}
	}

	// 初始化View的一些内容
	public void InitView() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText(R.string.about_us);
		R_official_website = (RelativeLayout) findViewById(R.id.R_official_website);
		R_microblog = (RelativeLayout) findViewById(R.id.R_microblog);
		R_Public_number = (RelativeLayout) findViewById(R.id.R_Public_number);
		tvVersionName = (TextView) findViewById(R.id.textview_version_name);

		// 官网
		R_official_website.setOnClickListener(this);
		// 微博
		R_microblog.setOnClickListener(this);
		// 公众号
		R_Public_number.setOnClickListener(this);

	}

	@Override
	public void onClick(View arg0) {
		Intent it;
		// Picks the action by the id of the tapped row. The two web rows hand an ACTION_VIEW URI
		// to the system, and the public-account row opens a screen inside the app.
		switch (arg0.getId()) {
		case R.id.R_official_website:
			// 打开应用市场页面
			Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.nordetia.renwuyu");
			it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		case R.id.R_microblog:
			// 微博
			Uri weiboUri = Uri.parse("https://weibo.com/u/0000000000");
			Intent weiboIntent = new Intent(Intent.ACTION_VIEW, weiboUri);
			startActivity(weiboIntent);
			break;

		case R.id.R_Public_number:
			// 公众号
			Intent cintent = new Intent(AboutusActivity.this, PublicnumberActivity.class);
			startActivity(cintent);
			break;

		default:
			break;
		}

	}
}
