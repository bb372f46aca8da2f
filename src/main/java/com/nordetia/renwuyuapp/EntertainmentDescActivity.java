/*
 * Shows a description passed in the "desc" extra, either as HTML in a WebView or as plain text in
 * a TextView, and hides whichever view is not used. onDestroy takes the view tree down and then
 * clears and destroys the WebView.
 */
package com.nordetia.renwuyuapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.util.BIStringUtil;

public class EntertainmentDescActivity extends BIBaseActivity{
	private WebView mWebView = null;
	private TextView tv_desc = null;
	
	@Override
	public Activity getActivity() {
		return EntertainmentDescActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entertainment_desc);
		
		initUI();
		
		Intent mIntent = getIntent();
		if(mIntent == null){
			EntertainmentDescActivity.this.finish();
		}else{
			String desc = mIntent.getStringExtra("desc");
			if(BIStringUtil.hasContent(desc)){
				// Any text that contains "<p>" counts as HTML. For example, "<p>Hi</p>" goes to
				// the WebView and hides desc_layout, while "Hi" goes to the TextView and hides the
				// WebView; an empty description hides neither.
				if(desc.indexOf("<p>") != -1){
					// A null base URL is passed, so the markup loads as text/html in UTF-8 with no
					// page address of its own.
					mWebView.loadDataWithBaseURL(null,desc,"text/html","utf-8", null);
					findViewById(R.id.desc_layout).setVisibility(View.GONE);
				}else{
					tv_desc.setText(desc);
					mWebView.setVisibility(View.GONE);
				}
			}
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private void initUI(){
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("详情");
		
		tv_desc = (TextView)findViewById(R.id.desc_text);
		
		mWebView = (WebView)findViewById(R.id.webview_layout);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);//支持javascript

		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口 
		mWebSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式 ;
		
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every view from the decor view detaches the WebView, because a WebView should
		// leave the view hierarchy before destroy() is called.
		ViewGroup mViewGroup = (ViewGroup)getWindow().getDecorView();
		if(mViewGroup != null){
			mViewGroup.removeAllViews();
		}
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.destroy();
	}
}
