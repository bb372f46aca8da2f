/*
 * Hosts a WebView that opens the URL and title passed in the launching intent, with JavaScript,
 * DOM storage and database storage turned on. Link taps load inside the same view, a progress bar
 * follows each load, and the back key walks the page history before it closes the screen.
 * onDestroy detaches the window's views and clears the WebView's cache and history before
 * destroying it.
 */
package com.nordetia.renwuyuapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.util.BIStringUtil;

/**
 * 网页浏览界面
 */
public class WebViewActivity extends BIBaseActivity
{
    /**
     * Intent extra keys that callers use to pass the title-bar text and the page address; either
     * may be missing, which leaves the title or the page empty.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String REQUEST_URL = "request_url";
    private WebView mWebView;
    private String url = null;
    private String title = null;
    private BIBaseTitlebar mTitlebar = null;
    private ProgressBar progressBar = null;
    @Override
    public Activity getActivity() {
        return WebViewActivity.this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        final Intent intent = getIntent();
        if(intent!=null){
            title = intent.getStringExtra(KEY_TITLE);
            url = intent.getStringExtra(REQUEST_URL);
        }
        initUI();
    }
    
    /**
     * 初始化页面UI
     * @method_des 
     */
    @SuppressLint("SetJavaScriptEnabled") private void initUI()
    {
        mTitlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
        mTitlebar.setLeftBack();
        mTitlebar.setMiddleText(title);
        progressBar = (ProgressBar)findViewById(R.id.webview_progressBar);
        mWebView = (WebView)findViewById(R.id.webview_layout);
        // The bar starts visible at 0 so that it shows before the first progress callback arrives.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // This lets scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // A wide viewport with overview mode lays pages out at their own viewport width and zooms
        // out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());

        
        // The page is loaded only when BIStringUtil.hasContent(url) returns true; otherwise the view
        // stays blank.
        if(BIStringUtil.hasContent(url)){
            mWebView.loadUrl(url);
        }
    }
    
    
    /**----------------------------------------------------页面事件--------------------------------------------*/
    
    /**webview自定义事件*/
    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl){
            if(BIStringUtil.hasContent(requestUrl)){
                view.loadUrl(requestUrl);
            }
            return true;
        }
    }
    
    /**webview自定义事件*/
    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            // The bar is hidden at 100 and shown again while a later page loads.
            if(newProgress<100){
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }else{
                progressBar.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
     public boolean onKeyDown(int keyCoder, KeyEvent event){
         // Back steps through the WebView history first, or finishes the screen with no history;
         // other keys keep their usual handling.
         if (keyCoder != KeyEvent.KEYCODE_BACK) {
             return super.onKeyDown(keyCoder, event);
         }
         if(mWebView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK){
             // goBack returns to the previous page in the same view and keeps the activity open.
             mWebView.goBack();
         }else{
             finish();
         }
         return true;
     }

    @Override
    protected void onDestroy()
    {
        // All views are detached from the window before the WebView is cleared and destroyed, and
        // super.onDestroy runs last.
        ViewGroup view = (ViewGroup)getWindow().getDecorView();
        if (view != null)
        {
            view.removeAllViews();
        }
        // Passing true clears disk-cached files as well as the in-memory cache.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.destroy();
        
        super.onDestroy();
    }
    
    
    
    
}
