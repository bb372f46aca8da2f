/*
 * Loads a paged ranking list from the URL given in the "url" argument into the base class's
 * pull-to-refresh list. A header pull restarts at page 1, and a footer pull asks for the current
 * pagenum. Pages build up in mListAll. The adapter is created on the first non-empty page and
 * updated after that, and pagenum advances only when a page has rows.
 */
package com.nordetia.renwuyuapp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordetia.renwuyuapp.adapter.LookRankListViewAdapter;
import com.nordetia.renwuyuapp.base.BIListViewFragment;
import com.nordetia.renwuyuapp.entity.RankingListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class LookRankFragment extends BIListViewFragment {
	private List<RankingListInfo> mListAll;
	/**
	 * Next page to request; onHeaderRefresh resets it to 1 and each non-empty reply increments it.
	 */
	private int pagenum = 0;
	private String httpUrl = null;
	private BIHttpRequest request = null;
	private LookRankListViewAdapter adapter = null;

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		super.onHeaderRefresh(view);
		pagenum = 1;
		getNetInfo();
	}

	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		super.onFooterRefresh(view);
		getNetInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	}

	@Override
	public boolean isHasTitle() {
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle b = getArguments();
		if (b != null)
			httpUrl = b.getString("url");
		// Runs after httpUrl is read from the arguments, so the first load has a URL.
		mPullToRefreshView.headerRefreshing();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/***
	 * 获取网络数据
	 * 
	 * 
	 */
	private void getNetInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagenum", String.valueOf(pagenum));
		if (request == null)
			request = new BIHttpRequest(getActivity());
		else
			request.cancel();
		request.execute(params, httpUrl, new BIHttpResultsInfo() {
			@Override
			public void success() {
				refreshComplete();
			}

			@Override
			public void start() {
			}

			@Override
			public void getStatus(int statu, CharSequence msg) {
			}

			@Override
			public void getResult(String result) {
				List<RankingListInfo> mList = new BIJsonResolve().resolveList(
						result, RankingListInfo.class);
				// An empty or unparsable page changes nothing: list, adapter and pagenum stay as
				// they were, so the next footer pull asks for the same page again.
				if (mList != null && mList.size() > 0) {
					// Example: after pages 1 to 3, a header pull sets pagenum to 1, this reply
					// clears the old rows, page 1 replaces them, and pagenum ends at 2.
					if (pagenum == 1 && mListAll != null)
						mListAll.clear();
					// The first list returned becomes mListAll itself, and later pages are
					// appended into it; the adapter gets the same list object.
					if (mListAll == null)
						mListAll = mList;
					else
						mListAll.addAll(mList);
					if (adapter == null) {
						adapter = new LookRankListViewAdapter(
								new WeakReference<Context>(getActivity()),
								mListAll);
						mListView.setAdapter(adapter);
					} else {
						adapter.updateItem(mListAll);
					}
					pagenum++;
				}
			}

			@Override
			public void getProgress(long count, long current) {
			}

			@Override
			public void getError() {
				refreshComplete();
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any pending page request when the view is destroyed.
		if(request != null)request.cancel();
	}
}
