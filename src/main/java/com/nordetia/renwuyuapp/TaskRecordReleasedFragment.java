/*
 * Shows the tasks the current user has posted as a paged list with pull-to-refresh. getNetInfo
 * posts pagenum and the user id, and each non-empty result is merged into mListAll. That list is
 * shared with the adapter, and pagenum then advances. Unlike a later page, an empty first page
 * empties the list that is already shown. Tapping a row opens the task detail with the flag
 * "release".
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordetia.renwuyuapp.adapter.TaskRecordReleasedAdapter;
import com.nordetia.renwuyuapp.base.BIListViewFragment;
import com.nordetia.renwuyuapp.entity.MyPushTaskInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class TaskRecordReleasedFragment extends BIListViewFragment {

	private BIHttpRequest request = null;
	private int pagenum = 1;
	/**
	 * Accumulates all loaded pages. The first parsed list becomes this object, and the adapter
	 * holds the same reference.
	 */
	private List<MyPushTaskInfo> mListAll = null;
	private TaskRecordReleasedAdapter adapter = null;

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		super.onHeaderRefresh(view);
		// Restarts paging so the next result replaces the list instead of appending to it.
		pagenum = 1;
		getNetInfo();
	}

	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		super.onFooterRefresh(view);
		getNetInfo();
	}

	@Override
	public boolean isHasTitle() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		MyPushTaskInfo mInfo = (MyPushTaskInfo) parent.getAdapter().getItem(position);
		if (mInfo != null) {
			Intent intent = new Intent(getActivity(), TaskDetailActivity2.class);
			intent.putExtra("id", mInfo.id);
			intent.putExtra("status", mInfo.status);
			intent.putExtra("flag", "release");
			startActivity(intent);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView.setDividerHeight(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Triggers a first load on resume only while no non-empty page has ever created the
		// adapter.
		if (adapter == null && mPullToRefreshView != null) {
			mPullToRefreshView.headerRefreshing();
		}
	}

	private void getNetInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagenum", pagenum + "");
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// A single request is reused; the earlier one is cancelled before each new page is
		// requested.
		if (request == null) {
			request = new BIHttpRequest(getActivity());
		} else {
			request.cancel();
		}
		request.execute(params,
				"https://api001.tasks.example/app/task/myPostTask",
				new BIHttpResultsInfo() {

					@Override
					public void success() {
						refreshComplete();
					}

					@Override
					public void start() {

					}

					@Override
					public void getStatus(int status, CharSequence msg) {

					}

					@SuppressWarnings("unchecked")
					@Override
					public void getResult(String json) {
						setDataGone();
						BIJsonResolve<MyPushTaskInfo> jsonFactory = new BIJsonResolve<MyPushTaskInfo>();
						List<MyPushTaskInfo> mList = jsonFactory.resolveList(json,
								MyPushTaskInfo.class);
						if (mList != null && mList.size() > 0) {
							// Page 1 clears the old items first, so a header refresh returning 5
							// items shows exactly those 5.
							if (pagenum == 1 && mListAll != null) {
								mListAll.clear();
							}
							if (mListAll == null) {
								mListAll = mList;
							} else {
								mListAll.addAll(mList);
							}
							if (adapter == null) {
								adapter = new TaskRecordReleasedAdapter(new WeakReference<>(
										getActivity()),mListAll);
								mListView.setAdapter(adapter);
							}else{
								adapter.updateItem(mListAll);
							}
							// pagenum advances only here, so an empty later page is requested
							// again on the next footer pull.
							pagenum++;
						} else if (pagenum == 1 && adapter != null) {
							mListAll.clear();
							adapter.updateItem(mListAll);
						}
					}

					@Override
					public void getProgress(long current, long total) {

					}

					@Override
					public void getError() {
						refreshComplete();
						// The empty-state texts appear only when nothing has ever been shown.
						if (adapter == null) {
							setDataTitle("您还没有发布任何任务！");
							setDataDesc("不如发一个试试？");
						}
					}
				});
	}

}
