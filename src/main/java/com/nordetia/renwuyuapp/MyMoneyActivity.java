/*
 * Shows a wallet or coin balance and its transaction history, chosen by the "flag" extra ("gold"
 * or "money"), which picks the title and the endpoint the user id is posted to. onCreate checks
 * the extra, builds the views, then getNetInfo fetches the balance and a "logs" list. The result
 * is split into all, income and expenditure lists. The hidden radio group is then shown and its
 * all button clicked, so onCheckedChanged and changeFragment create one MyMoneyFragment per tab
 * when that tab is first selected. onStop cancels the request, and onRestart fetches again if no
 * list has arrived.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.MyMoneyInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMoneyActivity extends BIProgressDialogActivity implements
		RadioGroup.OnCheckedChangeListener {

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * Every tab fragment this activity knows of, so hideFragment can hide them all before one is
	 * shown. It starts with whatever fragments the fragment manager already holds, such as ones
	 * restored after recreation, and changeFragment appends each new one.
	 */
	private List<Fragment> mFragmentList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_money);
		Intent mIntent = getIntent();
		// The flag drives the title, URL and empty-state text, so without an intent or a non-empty
		// flag the activity finishes before building anything.
		if (mIntent == null) {
			finish();
		} else {
			flag = mIntent.getStringExtra("flag");
			if (!BIStringUtil.hasContent(flag)) {
				finish();
			} else {
				if (mFragmentList == null) {
					mFragmentList = new ArrayList<Fragment>();
				}
				mFragmentList.addAll(getSupportFragmentManager().getFragments());
				initUI();
				getNetInfo();
			}
		}
	}

	private BIBaseTitlebar mTitlebar;
	private TextView tv_money;
	private TextView tv_desc;
	private RadioGroup rg_money;

	private String flag = null;
	private BIHttpRequest mRequest = null;
	private String httpUrl = null;

	private void initUI() {

		mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		// Only "gold" and "money" set a title and URL; gold also turns the description text into a
		// link to an explanation page, while money hides it.
		if (flag.equals("gold")) {
			mTitlebar.setMiddleText("我的鱼币");
			httpUrl = "https://api.example/app/wallet/toxMoneyDetail";
		} else if (flag.equals("money")) {
			mTitlebar.setMiddleText("钱包明细");
			httpUrl = "https://api.example/app/wallet/walletDetail";
		}

		tv_money = (TextView) findViewById(R.id.money_text);
		tv_desc = (TextView) findViewById(R.id.money_desc_text);

		rg_money = (RadioGroup) findViewById(R.id.radio_group);

		if (flag.equals("gold")) {
			tv_desc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 鱼说币详情的H5
					Intent mIntent = new Intent(getActivity(),
							WebViewActivity.class);
					mIntent.putExtra("key_title", "鱼币说明");
					mIntent.putExtra("request_url",
							"https://api.example/app/callback/toxMoneyInstruction");
					startActivity(mIntent);
				}
			});
		} else {
			tv_desc.setVisibility(View.GONE);
		}

		// The tabs stay hidden until getResult has parsed a non-null log list.
		rg_money.setVisibility(View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button to a fragment tag: all is "1", income "2", expenditure "3";
		// changeFragment uses the same tags to pick the list.
		switch (checkedId) {
		case R.id.all_radio:
			changeFragment("1");
			break;
		case R.id.income_radio:
			changeFragment("2");
			break;
		case R.id.expenditure_radio:
			changeFragment("3");
			break;
		default:
			break;
		}
	}

	/**
	 * Hides every known fragment in one transaction, then in a second either adds a new fragment
	 * for the tag or shows the existing one. A new fragment gets the list as it is at first
	 * selection, so a tab opened once keeps that copy. Re-showing calls onResume directly because
	 * show() by itself does not run it.
	 */
	private void changeFragment(String tag) {
		hideFragment();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment ft_fra = getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (ft_fra == null) {
			if (tag.equals("1")) {
				ft_fra = MyMoneyFragment.getInstance(all, isHasData, flag);
			} else if (tag.equals("2")) {
				ft_fra = MyMoneyFragment.getInstance(income, isHasData, flag);
			} else if (tag.equals("3")) {
				ft_fra = MyMoneyFragment.getInstance(expenditure, isHasData,
						flag);
			}
			if (ft_fra != null) {
				mFragmentList.add(ft_fra);
				ft.add(R.id.content_layout, ft_fra, tag);
			}
		} else {
			ft_fra.onResume();
			ft.show(ft_fra);
		}
		// commitAllowingStateLoss lets the tab switch go through even after state has been saved,
		// though the change may then be lost on restore.
		ft.commitAllowingStateLoss();
	}

	private void hideFragment() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		for (Fragment f : mFragmentList) {
			ft.hide(f);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Filled only by getResult: all holds every log, income the type "1" entries and expenditure
	 * the type "2" ones. all stays null until a log list parses, and onRestart uses that to decide
	 * whether to fetch again.
	 */
	private List<MyMoneyInfo> all = null;
	private List<MyMoneyInfo> income = null;
	private List<MyMoneyInfo> expenditure = null;

	/**
	 * Passed to each new tab fragment, which hides its empty-state text when this is true; set
	 * true on each result and false on a JSON error or a request failure.
	 */
	private boolean isHasData = false;

	private void getNetInfo() {
		showProgressDialog(true);
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("uid", CacheManager.getInstance()
				.getUserId());
		// One request object is reused, and any call still in flight is cancelled before the new
		// one starts; after onStop has nulled it, a fresh one is built here.
		if (mRequest == null) {
			mRequest = new BIHttpRequest(getActivity());
		} else {
			mRequest.cancel();
		}
		mRequest.execute(mRequestParams, httpUrl, new BIHttpResultsInfo() {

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
			public void getResult(String str) {
				isHasData = true;
				try {
					JSONObject object = new JSONObject(str);
					// tox_money is checked first, so a response carrying both keys shows the coin
					// value.
					if (object.has("tox_money")) {
						String tox_money = object.getString("tox_money");
						tv_money.setText(tox_money);
					} else if (object.has("money")) {
						String money = object.getString("money");
						tv_money.setText(money);
					}
					if (object.has("logs")) {
						String logs = object.getString("logs");
						if (BIStringUtil.hasContent(logs)) {
							BIJsonResolve mResolve = new BIJsonResolve();
							List<MyMoneyInfo> mList = mResolve.resolveList(logs,
									MyMoneyInfo.class);
							if (mList != null) {
								all = mList;
								income = new ArrayList<MyMoneyInfo>();
								expenditure = new ArrayList<MyMoneyInfo>();
								// Entries of any other type land only in all; for example, types
								// 1, 2, 1, 3 give all 4 entries, income 2 and expenditure 1.
								for (MyMoneyInfo mInfo : mList) {
									if (mInfo.type.equals("1")) {
										income.add(mInfo);
									} else if (mInfo.type.equals("2")) {
										expenditure.add(mInfo);
									}
								}
								// The listener must be set before the click: performClick checks
								// the all button, which fires onCheckedChanged and opens the first
								// tab.
								rg_money.setOnCheckedChangeListener(MyMoneyActivity.this);
								rg_money.setVisibility(View.VISIBLE);
								findViewById(R.id.all_radio).performClick();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					isHasData = false;
				}
			}

			@Override
			public void getProgress(long current, long total) {
			}

			@Override
			public void getError() {
				isHasData = false;
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// a request that onStop cancelled before its answer is asked again
		if (all == null) {
			getNetInfo();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Nulling the request here makes getNetInfo build a fresh one on restart.
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
	}
}
