/*
 * Shows the user's saved addresses as a paged, pull-to-refresh list and lets the user pick or add
 * one. getNetInfo fetches the page held in pagenum, and its results are merged into mListAll,
 * which feeds the adapter. Pulling the header reloads from page 1, and pulling the footer loads
 * the next page. Tapping an address stores it in preferences and closes the screen. The list
 * footer opens AddAddressActivity, and onActivityResult appends the address it returns.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.nordetia.renwuyuapp.adapter.AddressManagerAdapter;
import com.nordetia.renwuyuapp.base.BIListViewActivity;
import com.nordetia.renwuyuapp.entity.AddressInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BIListViewActivity {
	private BIHttpRequest request = null;
	/**
	 * The page to request next. onHeaderRefresh sets it to 1, and each non-empty page moves it
	 * forward by one.
	 */
	private int pagenum = 0;
	private List<AddressInfo> mListAll = null;
	private AddressManagerAdapter adapter = null;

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
		// Restarts paging. getResult then clears mListAll before adding page 1.
		pagenum = 1;
		getNetInfo();
	}

	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		super.onFooterRefresh(view);
		// Requests the current pagenum, which is already one past the last page that returned
		// items.
		getNetInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		AddressInfo mInfo = (AddressInfo) parent.getAdapter().getItem(position);
		if (mInfo != null) {
			// Saves the chosen address under the preferences name "address_Info" for other screens
			// to read, then closes.
			BIPreferences pf = new BIPreferences(getActivity(), "address_Info");
			pf.setAddressInfo(mInfo);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mTitlebar.setMiddleText("地址管理");
		Drawable drawable = getResources().getDrawable(R.color.task_bg);
		mLayoutParent.setBackgroundDrawable(drawable);
		// Called before initFooter, which then adds the add-address footer to mListView.
		setInitListView(20, R.color.task_bg);
		initFooter();
		mPullToRefreshView.headerRefreshing();
	}

	private void initFooter() {
		View footView = LayoutInflater.from(getActivity()).inflate(R.layout.address_manager_footer, null, false);
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加地址
				Intent intent = new Intent(getActivity(), AddAddressActivity.class);
				// Request code 6 is matched in onActivityResult against the result that
				// AddAddressActivity sets.
				startActivityForResult(intent, 6);
			}
		});
		mListView.addFooterView(footView);
		// The list has no adapter until the first non-empty page or added address creates one.
		mListView.setAdapter(null);

	}

	private void getNetInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("pagenum", String.valueOf(pagenum));
		// Reuses one request object and cancels any in-flight load before starting another.
		if (request == null) {
			request = new BIHttpRequest(getActivity());
		} else {
			request.cancel();
		}
		request.execute(params, "https://api001.service.example/app/member/area", new BIHttpResultsInfo() {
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
				List<AddressInfo> mList = new BIJsonResolve().resolveList(json, AddressInfo.class);
				// An empty or unparsable page changes nothing, and pagenum does not advance. For
				// example: page 1 brings 3 items, so the list holds 3 and pagenum becomes 2. Page
				// 2 brings 2 more, so the list holds 5 and pagenum becomes 3. A header pull resets
				// pagenum to 1, and the clear on the next line drops the 5 before page 1 is added.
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
						adapter = new AddressManagerAdapter(new WeakReference<>(getActivity()), mListAll);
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
				refreshComplete();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-null intent are checked. The new address is appended to
		// the end of the list, creating the list or the adapter if needed.
		if (requestCode == 6 && data != null) {
			AddressInfo mInfo = (AddressInfo) data.getSerializableExtra("info");
			if (mInfo != null) {
				if (mListAll == null) {
					mListAll = new ArrayList<AddressInfo>();
				}
				mListAll.add(mInfo);
				if (adapter == null) {
					adapter = new AddressManagerAdapter(new WeakReference<>(getActivity()), mListAll);
					mListView.setAdapter(adapter);
				} else {
					adapter.updateItem(mListAll);
				}

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Cancels a pending load when the screen closes.
		if (request != null) {
			request.cancel();
		}
	}
}
