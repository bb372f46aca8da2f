/*
 * Paged task list built on BIListViewFragment and configured by its arguments: the URL to query,
 * the "isMy" flag and a city filter. A pull-down resets pagenum to 1 and reloads, and a pull-up
 * loads the next page. Each result is merged into taskList, which the adapter is built on. The
 * parent drives it through getNetInfo(), setCity and updateList, and tapping a row opens
 * TaskDetailActivity for that task's id.
 */
package com.nordetia.renwuyuapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordetia.renwuyuapp.adapter.TaskListViewAdapter;
import com.nordetia.renwuyuapp.base.BIListViewFragment;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class TaskListViewFragment extends BIListViewFragment {

	/**
	 * Argument key under which the parent passes the list URL.
	 */
	public static final String HTTP_URL = "http_url";
	
	private TaskListViewAdapter adapter = null;
	private String httpUrl = null;
	/**
	 * Next page to request; raised only after a page returns at least one task, and reset to 1 by
	 * a pull-down.
	 */
	private int pagenum = 1;
	/**
	 * Single request object; it is cancelled before each reuse and when the view is destroyed.
	 */
	private BIHttpRequest request = null;
	private List<TaskListInfo> taskList = null;
	/**
	 * Taken from the "isMy" argument; passed to the adapter, and when true every onResume calls
	 * getNetInfo().
	 */
	private boolean isMyConern = false;
	private String city = null;
	private BannerLayout bannerLayout;
	
	@Override
	public boolean isHasTitle() {
		return false;
	}
	
	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		super.onHeaderRefresh(view);
		pagenum = 1;
		getNetInfo(httpUrl);
	}
	
	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		super.onFooterRefresh(view);
		getNetInfo(httpUrl);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setInitListView(0, 0);
		Bundle bundle = getArguments();
		if(bundle != null) { 
			httpUrl = bundle.getString(HTTP_URL);
			isMyConern = bundle.getBoolean("isMy");
			city = bundle.getString("city");
		}
	}
	
	/**
	 * Acts only until the first non-empty page has built the adapter; after that, calls from
	 * onResume or from the parent do nothing.
	 */
	public void getNetInfo() {
		if(adapter == null) {
			mPullToRefreshView.headerRefreshing();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isMyConern){
			getNetInfo();
		}
	}
	
	/**
	 * taskList is emptied in place, then a header refresh is started so the new city is sent with
	 * page 1.
	 */
	public void setCity(String cityName){
		city = cityName;
		if(taskList != null){
			taskList.clear();
		}
		mPullToRefreshView.headerRefreshing();
	}
	
	/**
	 * Sends pagenum and the cached uid, plus city when set; with an empty URL no request is made
	 * and the refresh indicator is not ended here.
	 */
	private void getNetInfo(String url) {
		// A request is made only when hasContent returns true for the URL.
		if (BIStringUtil.hasContent(url)) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("pagenum", String.valueOf(pagenum));
			params.addBodyParameter("uid", CacheManager.getInstance().getUserId());

			// The city is sent only when hasContent returns true for it, the same test as for the URL.
			if (BIStringUtil.hasContent(city)) {
				params.addBodyParameter("city", city);
			}
			
			if (request == null) {
				request = new BIHttpRequest(getActivity());
			} else {
				request.cancel();
			}

			request.execute(params, url, new BIHttpResultsInfo() {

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

				@Override
				public void getResult(String json) {
					List<TaskListInfo> list = new BIJsonResolve().resolveList(json, TaskListInfo.class);

					if(list != null && list.size() > 0) {
						// Page 1 drops the old rows first, so a pull-down replaces the list rather
						// than appending to it.
						if(pagenum == 1 && taskList != null) {
							taskList.clear();
						}
						if(taskList == null) {
							taskList = list;
						}else {
							taskList.addAll(list);
						}

						if(adapter == null) {
							// The width from getCurrentWidth is cast to int for the adapter.
							adapter = new TaskListViewAdapter(new WeakReference<>(getActivity()), taskList, (int)getCurrentWidth(), isMyConern);
							mListView.setAdapter(adapter);
						}else {
							adapter.updateItem(taskList);
						}
						pagenum ++;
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
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		TaskListInfo mInfo = (TaskListInfo) parent.getAdapter().getItem(position);
		if(mInfo != null) {
			Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
			intent.putExtra("id", mInfo.id);
			startActivity(intent);
		}
	}

	/**
	 * Marks the first task whose id equals mInfo.id with is_accept 0 and refreshes the adapter;
	 * taskList must already hold a loaded page, and each row's id must be non-null.
	 */
	public void updateList(TaskListInfo mInfo) {
		if(mInfo != null) {
			int count = taskList.size();
			for(int i =0 ; i < count; i++) {
				TaskListInfo mInfoFor = taskList.get(i);
				if(mInfoFor.id.equals(mInfo.id)) {
					mInfoFor.is_accept = 0;
					taskList.set(i, mInfoFor);
					if(adapter != null) {
						adapter.updateItem(taskList);
					}
					break;
				}
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(request != null) {
			// Any request still open on this object is cancelled when the view goes away.
			request.cancel();
		}
	}
}
