/*
 * Lets a signed-in user enter a delivery address, checks the fields, posts them to the server, and
 * hands the created address back to the caller. A save tap runs addArea, which validates and then
 * sends one request. On a parsed reply the screen returns the AddressInfo under the extra "info"
 * with result code 6, which AddressManagerActivity waits for as request code 6. Any pending
 * request is cancelled when the screen closes.
 */
package com.nordetia.renwuyuapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.AddressInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

public class AddAddressActivity extends BIProgressDialogActivity implements View.OnClickListener {
	private BIBaseTitlebar mTitlebar;
	private EditText et_name, et_phone, et_zipCode, et_area, et_detail_area;
	/**
	 * Cached signed-in user. It is null when nobody is logged in.
	 */
	private UserInfo mUserInfo = null;
	private BIHttpRequest request = null;

	@Override
	public Activity getActivity() {
		return this;
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.add_address_layout);
		initUI();
		mUserInfo = CacheManager.getInstance().getUserInfo();
		// With no cached user the login chooser is opened. Otherwise the recipient field is
		// prefilled with the user's nickname, and the user can still edit it.
		if (mUserInfo == null) {
			startActivity(new Intent(getActivity(), LoginSelectActivity.class));
		} else {
			et_name.setText(mUserInfo.nickname);
		}
	}

	/**
	 * Wires the title bar and the five input fields, and routes the cancel and save buttons to
	 * onClick.
	 */
	private void initUI() {
		mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("地址管理");
		et_name = (EditText) findViewById(R.id.add_nickname_text);
		et_phone = (EditText) findViewById(R.id.add_phone_text);
		et_zipCode = (EditText) findViewById(R.id.add_zip_code_text);
		et_area = (EditText) findViewById(R.id.add_area_text);
		et_detail_area = (EditText) findViewById(R.id.add_detail_address_text);
		findViewById(R.id.add_address_cancle_text).setOnClickListener(this);
		findViewById(R.id.add_address_save_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_address_cancle_text) {
			// 取消
			finish();
		} else if (id == R.id.add_address_save_text) {
			// 保存
			addArea();
		}
	}

	private void addArea() {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String zipCode = et_zipCode.getText().toString().trim();
		String area = et_area.getText().toString().trim();
		String detailArea = et_detail_area.getText().toString().trim();
		// Checks run in a fixed order and stop at the first failure, whose message is shown
		// through makeText. All five fields are checked for emptiness first, then the zip code,
		// then the phone number.
		if (!BIStringUtil.hasContent(name)) {
			makeText("请输入收货人");
		} else if (!BIStringUtil.hasContent(phone)) {
			makeText("请输入联系方式");
		} else if (!BIStringUtil.hasContent(zipCode)) {
			makeText("请输入邮编");
		} else if (!BIStringUtil.hasContent(area)) {
			makeText("请输入所在地区");
		} else if (!BIStringUtil.hasContent(detailArea)) {
			makeText("请输入详细地址");
		} else if (zipCode.length() != 6) {
			makeText("邮编为六位数的数字组成");
		} else if (phone.length() != 11 || !phone.subSequence(0, 1).equals("1")) {
			makeText("电话号码的格式不正确");
		} else {
			showProgressDialog(true, "上传地址...");
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
			params.addBodyParameter("mobile", phone);
			params.addBodyParameter("name", name);
			params.addBodyParameter("poscode", zipCode);
			params.addBodyParameter("area", area);
			params.addBodyParameter("detail", detailArea);
			// A single request object is reused. A second save cancels the earlier in-flight call
			// before the new one is executed.
			if (request == null) {
				request = new BIHttpRequest(getActivity());
			} else {
				request.cancel();
			}
			request.execute(params, "https://api001.service.example/app/member/addArea", new BIHttpResultsInfo() {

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
				public void getResult(String json) {
					// The screen closes with a result only when the reply parses into an
					// AddressInfo. Otherwise it stays open so the user can try again.
					AddressInfo mInfo = new BIJsonResolve().resolveSingle(json, AddressInfo.class);
					if (mInfo != null) {
						Intent intent = new Intent();
						intent.putExtra("info", mInfo);
						// Result code 6 and the extra "info" are what
						// AddressManagerActivity.onActivityResult reads back.
						setResult(6, intent);
						finish();
					}
				}

				@Override
				public void getProgress(long current, long total) {

				}

				@Override
				public void getError() {
					// On a failed request the progress dialog is dismissed and the form stays as
					// entered.
					dismissProgressDialog();
				}
			});
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Cancels any request still pending when the screen closes.
		if (request != null) {
			request.cancel();
		}
	}

}
