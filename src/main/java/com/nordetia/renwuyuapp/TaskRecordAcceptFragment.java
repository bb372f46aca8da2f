/*
 * Shows the current user's accepted tasks as a paged list loaded from the server. A header pull
 * resets pagenum to 1 and getNetInfo posts that page with the user id. Each non-empty result is
 * merged into mListAll, which the adapter shares, and pagenum then advances. Tapping a row opens
 * the task detail with the flag "accept".
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordetia.renwuyuapp.adapter.TaskRecordAcceptAdapter;
import com.nordetia.renwuyuapp.base.BIListViewFragment;
import com.nordetia.renwuyuapp.entity.MyAcceptTaskInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class TaskRecordAcceptFragment extends BIListViewFragment {

	/**
	 * Holds every page loaded so far. The first parsed list becomes this object itself, and the
	 * adapter is given this same reference.
	 */
	private List<MyAcceptTaskInfo> mListAll;
	private BIHttpRequest request = null;
	/**
	 * Next page to request, starting at 1; it moves forward only after a page returns at least one
	 * item.
	 */
	private int pagenum = 1;
	private TaskRecordAcceptAdapter adapter = null;

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		super.onHeaderRefresh(view);
		// Restarting at 1 makes the next non-empty result clear mListAll before adding to it.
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
		MyAcceptTaskInfo mInfo = (MyAcceptTaskInfo) parent.getAdapter().getItem(position);
		if (mInfo != null) {
			Intent intent = new Intent(getActivity(), TaskDetailActivity2.class);
			intent.putExtra("id", mInfo.id);
			intent.putExtra("status", mInfo.status);
			intent.putExtra("flag", "accept");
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
		// The automatic first load runs only until a non-empty page has created the adapter; later
		// resumes keep the shown list.
		if (adapter == null && mPullToRefreshView != null) {
			mPullToRefreshView.headerRefreshing();
		}
	}

	private void getNetInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagenum", pagenum + "");
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// One request object is reused, and the previous call is cancelled so only the latest page
		// request stays pending.
		if (request == null) {
			request = new BIHttpRequest(getActivity());
		} else {
			request.cancel();
		}
		request.execute(params,
				"https://api001.tasks.example/app/task/myAccTask", new BIHttpResultsInfo() {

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
						BIJsonResolve<MyAcceptTaskInfo> jsonFactory = new BIJsonResolve<MyAcceptTaskInfo>();
						List<MyAcceptTaskInfo> mList = jsonFactory.resolveList(json, MyAcceptTaskInfo.class);
						// A null or empty page changes nothing. For example, after page 1 returns
						// items pagenum is 2, and an empty page 2 leaves it at 2 for the next
						// footer pull.
						if (mList != null && mList.size() > 0) {
							if (pagenum == 1 && mListAll != null) {
								mListAll.clear();
							}
							if (mListAll == null) {
								mListAll = mList;
							} else {
								mListAll.addAll(mList);
							}
							if (adapter == null) {
								adapter = new TaskRecordAcceptAdapter(
										new WeakReference<>(
												getActivity()), mListAll);
								mListView.setAdapter(adapter);
							} else {
								adapter.updateItem(mListAll);
							}
							pagenum += 1;
						}
					}

					@Override
					public void getProgress(long current, long total) {

					}

					@Override
					public void getError() {
						if (adapter == null) {
							setDataTitle("您还没有接受任何任务！");
							setDataDesc("不如接受一个试试？");
						}
						refreshComplete();
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels any pending request once the view is gone, because its callbacks use mListView
		// and the refresh view.
		if (request != null) {
			request.cancel();
		}
	}
}
