/*
 * Lets the user withdraw part of their wallet balance in whole yuan. The balance comes either from
 * a serialized AccountWalletInfo passed in the launching intent or, when that is absent, from an
 * account request. The OK button checks the amount and password against that balance, then posts a
 * withdraw request. On success the activity returns the new balance to its caller with result code
 * 8 and closes. The two requests are cancelled and dropped in onStop.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.AccountWalletInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

import java.math.BigDecimal;

/**
 * 提现
 *
 */
public class WithdrawActivity extends BIProgressDialogActivity implements View.OnClickListener {

	private BIBaseTitlebar mTitlebar = null;
	private TextView tv_money = null;
	private EditText et_money = null;
	private EditText et_pwd = null;
	private BIHttpRequest mRequestAccount = null;
	private BIHttpRequest mRequestTixian = null;
	/**
	 * Current wallet snapshot, filled from the intent or from the account response; while it is
	 * null the OK button only re-fetches the balance.
	 */
	private AccountWalletInfo mAccountWalletInfo = null;
 
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		Intent intent = getIntent();
		if(intent != null) {
			mAccountWalletInfo = (AccountWalletInfo) intent.getSerializableExtra("mAccountWalletInfo");
		}
		initUI();
		// Skip the network fetch when the caller already supplied the wallet, and show its balance
		// directly.
		if(mAccountWalletInfo == null) { 
			getNetInfo();
		} else {
			tv_money.setText("￥ " + mAccountWalletInfo.money);
		}
	}

	private void initUI() {
		mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("提现");
		tv_money = (TextView) findViewById(R.id.withdraw_money_text);
		et_money = (EditText) findViewById(R.id.withdraw_money_edit);
		et_pwd = (EditText) findViewById(R.id.withdraw_pwd_edit);
		findViewById(R.id.withdraw_money_desc_text).setOnClickListener(this);
		findViewById(R.id.withdraw_money_cancle).setOnClickListener(this);
		findViewById(R.id.withdraw_money_ok).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_money_desc_text:
			Intent intent = new Intent(getActivity(),WebViewActivity.class);
			intent.putExtra("key_title", "鱼币说明");
			intent.putExtra("request_url", "https://api.example/app/callback/withdrawInstruction");
			startActivity(intent);
			break;
		case R.id.withdraw_money_cancle:
			finish();
			break;
		case R.id.withdraw_money_ok:
			// Without a loaded balance nothing can be checked, so a tap only retries the fetch;
			// the user must tap again once it arrives.
			if(mAccountWalletInfo == null) {
				getNetInfo();
				return;
			}
			// The balance is kept as a string and turned into a BigDecimal so decimal balances
			// compare exactly against the integer amount.
			BigDecimal total = new BigDecimal(mAccountWalletInfo.money);
			String m = et_money.getText().toString();
			if(! BIStringUtil.hasContent(m)) {
				makeText("请输入要提现的金额");
				break;
			}
			if(! BIStringUtil.hasContent(et_pwd.getText().toString().trim())) {
				makeText("请输入登录密码");
				break;
			}
			// Checks run in order: amount present, password present, amount is an integer, at
			// least 1, not above the balance. The first failure shows its message and stops.
			int money = 0;
			try {
				// Only whole yuan are accepted: "2.5" makes parseInt throw, so the catch shows the
				// "enter a correct amount" message.
				money = Integer.parseInt(m);
				if(money < 1) {
					makeText("每一次提现不能小于1元");
					break;
				}
				// With a balance of 3.20 and an input of 4, compareTo returns -1 and the
				// withdrawal is refused.
				if(total.compareTo(BigDecimal.valueOf(money)) < 0) {
					makeText("提现金额不能大于佣金");
					break;
				}
			} catch (Exception e) {
				makeText("请输入正确的金额");
				break;
			}
			// The trimmed password is sent, matching the trimmed value that passed the empty
			// check.
			tixian(money,total,et_pwd.getText().toString().trim());
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取网络数据
	 */
	private void getNetInfo() {
		showProgressDialog(false);  
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// A single request object is reused; any account fetch still running is cancelled first,
		// so only one can deliver a result.
		if (mRequestAccount == null) {
			mRequestAccount = new BIHttpRequest(getActivity());
		} else {
			mRequestAccount.cancel();
		}
		mRequestAccount.execute(mParams, "https://api.example/app/Wallet/getAccount", new BIHttpResultsInfo() {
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
				// If parsing yields null, the balance text is left as it was and
				// mAccountWalletInfo stays null, so the next OK tap fetches again.
				mAccountWalletInfo = new BIJsonResolve().resolveSingle(json, AccountWalletInfo.class);
				if(mAccountWalletInfo != null) {
					tv_money.setText("￥ " + mAccountWalletInfo.money);
				}
			}

			@Override
			public void getProgress(long current, long total) {
			}

			@Override
			public void getError() {
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 提现
	 * @param money
	 * @param total
	 */
	private void tixian(int money,BigDecimal total,String pwd) {
		showProgressDialog(true);  
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		mParams.addBodyParameter("money", String.valueOf(money));
		mParams.addBodyParameter("password", pwd);
		// Same reuse-and-cancel rule as the account fetch, so a double tap leaves only the latest
		// withdraw request alive.
		if (mRequestTixian == null) {
			mRequestTixian = new BIHttpRequest(getActivity());
		} else {
			mRequestTixian.cancel();
		}
		mRequestTixian.execute(mParams, "https://api.example/app/Wallet/withdraw", new BIHttpResultsInfo() {
			@Override
			public void success() {  
				dismissProgressDialog();
			}

			@Override
			public void start() {
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				// The new balance is computed locally rather than re-fetched. For example, a
				// balance of 12.50 minus 5 gives "7.50", which is shown, stored, and returned
				// under "money" with result code 8.
				if(status == 0) { // 0 成功
					String c = total.subtract(BigDecimal.valueOf(money)).toPlainString();
					tv_money.setText("￥ " + c);
					mAccountWalletInfo.money = c;
					Intent intent = new Intent();
					intent.putExtra("money", c);
					setResult(8, intent);
					finish();
				} else if(status == 200) { 
					Intent intent = new Intent(getActivity(),BindingPayInfoActivity.class);
					intent.putExtra("info", mAccountWalletInfo);
					startActivity(intent);
				}
			}

			@Override
			public void getResult(String json) {
			}

			@Override
			public void getProgress(long current, long total) {
				
			}

			@Override
			public void getError() { 
				dismissProgressDialog();
			}
		});
	} 
	
	@Override
	protected void onStop() {
		super.onStop();
		// Requests are cancelled and nulled so callbacks do not touch this screen after it stops;
		// the next call builds fresh request objects.
		if (mRequestAccount != null) {
			mRequestAccount.cancel();
			mRequestAccount = null;
		}
		if (mRequestTixian != null) {
			mRequestTixian.cancel();
			mRequestTixian = null;
		}
	}
	
}
