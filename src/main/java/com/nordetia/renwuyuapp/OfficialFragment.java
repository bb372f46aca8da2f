/*
 * Paged list of official events, backed by a pull-to-refresh view. The "flag" argument is sent
 * with every request and picks the empty-state text. A header refresh restarts at page 1 and
 * replaces the list; a footer refresh requests the next page and appends. pagenum, mListAll and
 * mAdapter are shared across these callbacks. The adapter is created on the first non-empty page
 * and only updated after that.
 */
package com.nordetia.renwuyuapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.adapter.OfficialListViewAdapter;
import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.entity.OfficialEventsInfo;
import com.nordetia.renwuyuapp.http.BIHttpConstant;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * 官方活动列表；参数 flag："no" 全部活动，"yes" 我关注的活动
 */
public class OfficialFragment extends BIProgressDialogFragment implements AdapterView.OnItemClickListener,
		BIPullToRefreshView.OnHeaderRefreshListener, BIPullToRefreshView.OnFooterRefreshListener {

	private String flag = "no";
	/**
	 * Next page to request. It advances only when a page returns items: after page 1 loads, it is
	 * 2, and if page 2 comes back empty it stays at 2, so the next footer pull asks for 2 again.
	 */
	private int pagenum = 1;
	private BIPullToRefreshView mPullToRefreshView;
	private ListView mListView;
	private TextView tv_no_data;
	private List<OfficialEventsInfo> mListAll = null;
	private OfficialListViewAdapter mAdapter = null;
	private BIHttpRequest mRequest = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Only a non-null "flag" argument replaces the default "no".
		if (b != null && b.getString("flag") != null) {
			flag = b.getString("flag");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.official_layout, null, false);
		mPullToRefreshView = (BIPullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		mListView = (ListView) view.findViewById(R.id.listview);
		tv_no_data = (TextView) view.findViewById(R.id.textView1);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 还没有数据时才自动加载
		if (mAdapter == null && mPullToRefreshView != null) {
			// mAdapter is null on first display and after onDestroyView clears it, so a recreated
			// view loads again.
			mPullToRefreshView.headerRefreshing();
		}
	}

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		pagenum = 1;
		getNetInfo();
	}

	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		getNetInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OfficialEventsInfo mInfo = (OfficialEventsInfo) parent.getAdapter().getItem(position);
		if (mInfo != null) {
			Intent intent = new Intent(getActivity(), EntertainmentDetailAcitvity.class);
			intent.putExtra("id", mInfo.id);
			intent.putExtra("type", mInfo.type);
			startActivity(intent);
		}
	}

	private void getNetInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagenum", String.valueOf(pagenum));
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("flag", flag);
		if (mRequest == null) {
			mRequest = new BIHttpRequest(getActivity());
		} else {
			// Cancels any unfinished page so only the latest request can change the list.
			mRequest.cancel();
		}
		mRequest.execute(params, BIHttpConstant.URL_OFFICIAL_EVENTS, new BIHttpResultsInfo() {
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
				List<OfficialEventsInfo> mList = BIJsonResolve.resolveList(json, OfficialEventsInfo.class);
				// An empty or unparseable response changes nothing. A header refresh that returns
				// no items therefore keeps the old list on screen.
				if (mList != null && mList.size() > 0) {
					if (pagenum == 1 && mListAll != null) {
						mListAll.clear();
					}
					if (mListAll == null) {
						// The first parsed list is kept and used as the backing list itself, so
						// later pages are added to it directly.
						mListAll = mList;
					} else {
						mListAll.addAll(mList);
					}
					if (mAdapter == null) {
						mAdapter = new OfficialListViewAdapter(new WeakReference<Context>(getActivity()), mListAll);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.updateItem(mListAll);
					}
					pagenum++;
				}
				showNoData();
			}

			@Override
			public void getProgress(long current, long total) {
			}

			@Override
			public void getError() {
				refreshComplete();
				showNoData();
			}
		});
	}

	private void showNoData() {
		// The empty text depends only on whether an adapter exists. Once any page has loaded, it
		// stays hidden even if later pages come back empty.
		if (mAdapter == null) {
			tv_no_data.setText(flag.equals("yes") ? "您还没有关注任何活动" : "暂时没有官方活动");
			tv_no_data.setVisibility(View.VISIBLE);
		} else {
			tv_no_data.setVisibility(View.GONE);
		}
	}

	/**
	 * Ends both the header and footer indicators, since one callback serves both kinds of refresh.
	 */
	private void refreshComplete() {
		if (mPullToRefreshView != null) {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling the request and clearing the adapter and list ties the loaded data to this
		// view. The next onResume with a new view starts over.
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
		mAdapter = null;
		mListAll = null;
	}
}
