/*
 * Lists the user's gift exchanges in a pull-to-refresh list, one page per request. A header
 * refresh resets pagenum to 1 and reloads. A footer refresh fetches the current pagenum.
 * getNetInfo posts the page and user id; page 1 replaces the list and later pages append to it.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordetia.renwuyuapp.adapter.MyExchangeListAdapter;
import com.nordetia.renwuyuapp.base.BIListViewActivity;
import com.nordetia.renwuyuapp.entity.MyExchangeInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyExchangeActivity extends BIListViewActivity {

	private BIHttpRequest request = null;
	/**
	 * The next page to request. It advances only after a page returns items, so an empty page is
	 * requested again on the next footer refresh.
	 */
	private int pagenum = 1;
	private List<MyExchangeInfo> mListAll;
	private MyExchangeListAdapter adapter = null;

	@Override
	public boolean isHasTitle() {
		return true;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		super.onHeaderRefresh(view);
		this.pagenum = 1;
		getNetInfo();
	}

	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		super.onFooterRefresh(view);

		getNetInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mTitlebar.setMiddleText(R.string.my_exchange);
		this.mLayoutParent.setBackgroundResource(R.color.white);
		mPullToRefreshView.headerRefreshing();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Cancels any pending request on the reused BIHttpRequest, so only the latest page request
	 * delivers results.
	 */
	private void getNetInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagenum", String.valueOf(pagenum));
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// 初始化网络请求
		if (request == null) {
			request = new BIHttpRequest(getActivity());
		} else {
			// One BIHttpRequest is reused; the pending one is cancelled before each new
			// page request.
			request.cancel();
		}

		request.execute(params, "https://api001.example/app/shop/myDuihuan",
				new BIHttpResultsInfo() {

					@Override
					public void success() {
						refreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void getStatus(int statusCode, CharSequence errString) {
					}

					@Override
					public void getResult(String mResult) {
						setDataGone();
						BIJsonResolve mJsonResolve = new BIJsonResolve();
						List<MyExchangeInfo> mList = mJsonResolve.resolveList(
								mResult, MyExchangeInfo.class);
						if (mList != null && mList.size() > 0) {
							// For example, page 1 with 10 items replaces mListAll and sets pagenum
							// to 2; the next footer refresh appends page 2 and sets it to 3.
							// pagenum is above 1 only after mListAll is set, so addAll never runs
							// on null.
							if (pagenum == 1) {
								mListAll = mList;
							} else {
								mListAll.addAll(mList);
							}

							// The adapter is created on the first non-empty page and only updated
							// after that.
							if (adapter == null) {
								adapter = new MyExchangeListAdapter(
										new WeakReference<>(
												getActivity()), mListAll);
								mListView.setAdapter(adapter);
							} else {
								adapter.updateItem(mListAll);
							}
							pagenum++;
						}
					}

					@Override
					public void getProgress(long current, long total) {
					}

					@Override
					public void getError() {
						// The empty-state texts appear only if no page has ever loaded; later
						// errors just end the refresh.
						if (adapter == null) {
							setDataTitle("您还没有兑换任何礼品");
							setDataDesc("快去赚取鱼币兑换吧~");
						}
						refreshComplete();
					}
				});
	}

}
