/*
 * Wallet screen that shows the balance from a server query, run on every resume and reused for the
 * binding screen. Withdrawal is started for a result and writes the returned amount straight into
 * the view and the cached info. Recharge reads a whole-yuan amount from a WalletDialog, validates
 * it, and sends it; a success status either closes the screen or reloads the balance. Each request
 * type keeps one BIHttpRequest that is cancelled before reuse and released in onStop.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.dialog.WalletDialog;
import com.nordetia.renwuyuapp.entity.AccountWalletInfo;
import com.nordetia.renwuyuapp.http.BIHttpConstant;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 我的钱包：余额、提现、绑定支付宝、充值、钱包明细
 */
public class MyWalletActivity extends BIProgressDialogActivity implements View.OnClickListener {

	private TextView tv_balance = null;
	/**
	 * Last account info parsed from the server; null until the first query succeeds. It is passed
	 * to the withdrawal and binding screens.
	 */
	private AccountWalletInfo mAccountWalletInfo = null;
	/** 充值成功后是否关闭钱包页 */
	private boolean isFinish = false;
	private BIHttpRequest mRequestAccount = null;
	private BIHttpRequest mRequestRecharge = null;
	private WalletDialog mWalletDialog = null;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_wallet_layout);
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to false when the extra is absent, so a successful recharge then reloads
			// the balance instead of closing.
			isFinish = intent.getBooleanExtra("isFinish", false);
		}
		initUI();
	}

	/** 回到钱包时重新查询: 别的页面(提现、绑定)可能已改了余额和账户 */
	@Override
	protected void onResume() {
		super.onResume();
		getNetInfo();
	}

	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("我的钱包");
		mTitlebar.setRightLayoutOnClickListener("明细", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MyMoneyActivity.class);
				intent.putExtra("flag", "money");
				startActivity(intent);
			}
		});
		tv_balance = (TextView) findViewById(R.id.my_wallet_balance_text);
		findViewById(R.id.my_wallet_withdrawals_alyout).setOnClickListener(this);
		findViewById(R.id.my_wallet_bind_layout).setOnClickListener(this);
		findViewById(R.id.my_wallet_recharge_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_wallet_withdrawals_alyout:
			Intent intent = new Intent(getActivity(), WithdrawActivity.class);
			intent.putExtra("mAccountWalletInfo", mAccountWalletInfo);
			// Request code 8 must match the check in onActivityResult. The current info is passed
			// even if no query has succeeded yet.
			startActivityForResult(intent, 8);
			break;
		case R.id.my_wallet_bind_layout:
			// 绑定页需要账户信息
			if (mAccountWalletInfo == null) {
				// Starts a fresh query and returns. The user has to tap again once the info has
				// loaded.
				getNetInfo();
				return;
			}
			Intent bind = new Intent(getActivity(), BindingPayInfoActivity.class);
			bind.putExtra("info", mAccountWalletInfo);
			startActivity(bind);
			break;
		case R.id.my_wallet_recharge_layout:
			mWalletDialog = new WalletDialog(getActivity(), "充值", "请输入充值金额", false);
			mWalletDialog.showDialog();
			mWalletDialog.getTextView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only whole numbers pass. "" hits the first check, "0" is below 1, "1.5" or a
					// value past int range throws NumberFormatException, and "50" is sent.
					String money = mWalletDialog.getEditText().getText().toString().trim();
					if (!BIStringUtil.hasContent(money)) {
						makeText("请输入充值金额");
						return;
					}
					try {
						if (Integer.parseInt(money) < 1) {
							makeText("每一次充值不能小于1元");
							return;
						}
					} catch (NumberFormatException e) {
						makeText("请输入正确的金额");
						return;
					}
					// The dialog closes only after validation passes, so a bad entry keeps it open
					// for correction.
					mWalletDialog.dismiss();
					recharge(money);
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 提现成功返回新的余额
		if (requestCode == 8 && resultCode == 8 && data != null) {
			// The returned string is shown as it is and copied into the cached info, so a later
			// withdraw or bind sees the new amount without a query.
			String money = data.getStringExtra("money");
			tv_balance.setText("￥ " + money);
			if (mAccountWalletInfo != null) {
				mAccountWalletInfo.money = money;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 查询账户余额
	 */
	private void getNetInfo() {
		// Cancelling the previous request before executing keeps only the newest response able to
		// update the balance. The progress dialog is closed on both success and error.
		showProgressDialog(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		if (mRequestAccount == null) {
			mRequestAccount = new BIHttpRequest(getActivity());
		} else {
			mRequestAccount.cancel();
		}
		mRequestAccount.execute(params, BIHttpConstant.URL_ACCOUNT_WALLET_INFO, new BIHttpResultsInfo() {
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
				// A response that does not parse leaves the previous info and text unchanged.
				AccountWalletInfo mInfo = BIJsonResolve.resolveSingle(json, AccountWalletInfo.class);
				if (mInfo != null) {
					mAccountWalletInfo = mInfo;
					tv_balance.setText("￥ " + mInfo.money);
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
	 * 充值
	 */
	private void recharge(String money) {
		showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("money", money);
		if (mRequestRecharge == null) {
			mRequestRecharge = new BIHttpRequest(getActivity());
		} else {
			mRequestRecharge.cancel();
		}
		mRequestRecharge.execute(params, BIHttpConstant.URL_WALLET_RECHARGE, new BIHttpResultsInfo() {
			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void start() {
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				// Status 0 is the only case handled; any other status leaves the screen as it is.
				if (status == 0) {
					if (isFinish) {
						finish();
					} else {
						getNetInfo();
					}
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
		// Both requests are cancelled and cleared, so no callback touches the views while stopped.
		// The next call creates a new request, and onResume queries again.
		if (mRequestAccount != null) {
			mRequestAccount.cancel();
			mRequestAccount = null;
		}
		if (mRequestRecharge != null) {
			mRequestRecharge.cancel();
			mRequestRecharge = null;
		}
	}
}
