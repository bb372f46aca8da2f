/*
 * Collects a phone number and password, checks them locally and posts them to the member login
 * endpoint through one reused BIHttpRequest. On a reply that parses into a UserInfo, the user is
 * cached in CacheManager and the credentials are written to the login_info preferences. The screen
 * then closes, opening MainActivity first only when the caller passed to_path 5. The
 * forgot-password link opens RegisterActivity with flag 3, and finish() cancels any request still
 * in flight.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.LoginInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

//登录
public class LoginAcitvity extends BIProgressDialogActivity implements OnClickListener{
	private BIBaseTitlebar mTitlebar;					//标题栏
	private EditText et_phone,ed_pwd;					//手机号和密码
	private BIHttpRequest request = null;
	/**
	 * Destination code read from the launching intent, 0 when absent; only the value 5 changes
	 * what happens after a successful login.
	 */
	private int to_path = 0;
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		Intent intent = getIntent();
		if(intent != null)
			to_path = intent.getIntExtra("to_path", 0);
		initUI();
	}
	
	private void initUI() {
		mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setMiddleText("登录");
		mTitlebar.setLeftLayoutOnClickListener("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_phone = (EditText) findViewById(R.id.login_phone_edit);
		ed_pwd = (EditText) findViewById(R.id.login_pwd_edit);
		findViewById(R.id.login_forget_text).setOnClickListener(this);
		findViewById(R.id.login_submit_text).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_submit_text:							//登录按钮
				BIToolsUtil.hideKeyboard(getActivity(), et_phone);
				login();
				break;
			case R.id.login_forget_text:							//忘记密码
				Intent intent = new Intent(getActivity(), RegisterActivity.class);
				// Flag 3 is what separates this entry into RegisterActivity from the register
				// button in LoginOrRegisterFragment, which passes 2.
				intent.putExtra("flag", 3);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/****
	 * 登录方法
	 * 
	 */
	private void login() {
		final String phone = et_phone.getText().toString();
		final String pwd = ed_pwd.getText().toString();
		// Checks run in order and stop at the first failure, each showing one prompt. For example,
		// an 11-character phone starting with 2 fails the third check, and "13800000000" with a
		// 5-character password fails the fourth. The phone check looks only at length and the
		// first character.
		if(!BIStringUtil.hasContent(phone)){
			makeText("请输入电话号码");
		}else if(!BIStringUtil.hasContent(pwd)){
			makeText("请输入密码");
		}else if(phone.length() != 11 || !phone.subSequence(0, 1).equals("1")){
			makeText("电话号码的格式不正确");
		}else if(pwd.length() < 6){
			makeText("密码长度不能小于6位");
		}else{
			showProgressDialog(false, "登录中...");
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", phone);
			params.addBodyParameter("pass", pwd);
			// One request object lives per screen; a repeated tap cancels the pending call before
			// reusing it for the new one.
			if(request == null)request = new BIHttpRequest(getActivity());
			else request.cancel();
			request.execute(params, "https://api.appserver.example/app/member/login", new BIHttpResultsInfo() {
				@Override
				public void success() {
					// The progress dialog is closed from success and getError; getResult leaves it
					// alone.
					dismissProgressDialog();
				}
				@Override
				public void start() {}
				@Override
				public void getStatus(int statu, CharSequence msg) {}
				@Override
				public void getResult(String result) {
					UserInfo mInfo = new BIJsonResolve().resolveSingle(result, UserInfo.class);
					// A null parse keeps the user on this screen with a prompt, and nothing is
					// cached or saved.
					if(mInfo == null){
						makeText("解析用户信息失败");
					}else{
						CacheManager.getInstance().setUserInfo(getActivity(), mInfo);
						// The stored LoginInfo pairs the server's uid with the phone and password
						// as typed, not with values from the reply.
						LoginInfo mLoginInfo = new LoginInfo();
						mLoginInfo.uid = mInfo.uid;
						mLoginInfo.loginName = phone;
						mLoginInfo.loginPwd = pwd;
						BIPreferences pf = new BIPreferences(getActivity(), "login_info");
						pf.setLoginInfo(mLoginInfo);
						// Any other to_path just closes this screen and returns to whatever is
						// beneath it.
						if(to_path == 5){
							startActivity(new Intent(getActivity(), MainActivity.class));
						}
				        finish();
					}
				}
				@Override
				public void getProgress(long count, long current) {}
				@Override
				public void getError() {
					dismissProgressDialog();
				}
			});
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs on every close, including the title bar's cancel button, so a pending login request
		// is cancelled.
		if(request != null)request.cancel();
	}
}
