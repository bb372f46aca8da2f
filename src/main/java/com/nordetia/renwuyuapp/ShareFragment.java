/*
 * Shows a paged list of shared posts in a pull-to-refresh list, and lets the user open a post,
 * start a new one, reply to one or like one. Pulling down resets pagenum to 1 and pulling up keeps
 * it; both go through getNetInfo, whose result replaces or extends mListAll and feeds a single
 * adapter. Reply and like taps from the adapter arrive through AdapterClickListener, which stores
 * the tapped item in mListInfo and its index in postion. sendReply and support then post to the
 * server and, on status 0, raise that item's counters in place.
 */
package com.nordetia.renwuyuapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordetia.renwuyuapp.adapter.ShareListViewAdapter;
import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.entity.ShareListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class ShareFragment extends BIProgressDialogFragment implements View.OnClickListener,AdapterView.OnItemClickListener,BIPullToRefreshView.OnHeaderRefreshListener,BIPullToRefreshView.OnFooterRefreshListener{
	/**
	 * Next page to request: starts at 1 and only advances after a page with at least one item
	 * arrives, so after an empty page the next pull-up asks for the same page again.
	 */
	private int pagenum = 1;//第几页
	private ShareListViewAdapter adapter = null;
	private ListView mListView;
	private BIPullToRefreshView mPullToRefreshView;
	/**
	 * Backing list shared with the adapter; the first non-empty page's list object becomes this
	 * list, and later pages are appended to it.
	 */
	private List<ShareListInfo> mListAll = null;
	/**
	 * Item chosen by the last reply or like tap, or null after the reply bar is closed by a second
	 * reply tap.
	 */
	private ShareListInfo mListInfo = null;
	private RelativeLayout rl_review;//评论的外框
	private EditText et_review;//评论的输入框
	/**
	 * Index of mListInfo in mListAll, or -1 when nothing is selected; the request callbacks only
	 * update counters when it is not -1.
	 */
	private int postion = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		// Uses pagenum as it stands, which getNetInfo already moved past the last page that
		// returned items.
		getNetInfo();
	}

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		// Resetting to 1 makes the result callback clear mListAll before adding, so the list is
		// replaced rather than extended.
		pagenum = 1;
		getNetInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.share_layout, null, false);
		View listviewLayout = view.findViewById(R.id.share_listview_layout);
		mPullToRefreshView = (BIPullToRefreshView)listviewLayout.findViewById(R.id.pullToRefreshView);
		mListView = (ListView)listviewLayout.findViewById(R.id.listview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		view.findViewById(R.id.share_wirte_image).setOnClickListener(this);
		rl_review = (RelativeLayout) view.findViewById(R.id.review_buttom_layout);
		et_review = (EditText) view.findViewById(R.id.review_content_text);
		view.findViewById(R.id.review_send_text).setOnClickListener(this);
		// Any change of scroll state closes an open reply bar and its keyboard, so the bar never
		// stays over a row that has scrolled away.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//滚动时隐藏打开的评论布局及收起键盘
				if(rl_review.getVisibility() == View.VISIBLE){
					rl_review.setVisibility(View.GONE);
					BIToolsUtil.hideKeyboard(getActivity(),et_review);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {}
		});
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts a header refresh automatically while nothing is loaded, such as on first display
		// or after earlier requests returned no items; once rows exist, coming back leaves the
		// list as it is.
		if((adapter == null || adapter.getCount() < 1) && mPullToRefreshView != null)
			mPullToRefreshView.headerRefreshing();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_wirte_image:
			Intent intent = new Intent(getActivity(),PublishedShareActivity.class);
			startActivity(intent);
			break;
		case R.id.review_send_text:
			String sendContent = et_review.getText().toString().trim();
			// Empty or whitespace-only input only shows a prompt; nothing is sent.
			if(!BIStringUtil.hasContent(sendContent))
				makeText("说点什么吧");
			else{
				//隐藏键盘
				BIToolsUtil.hideKeyboard(getActivity(),et_review);
				//发送回复的网络请求
				sendReply(sendContent);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		ShareListInfo mInfo = (ShareListInfo) parent.getAdapter().getItem(position);
		if(mInfo != null){
			Intent intent = new Intent(getActivity(),ShareDetailActivity.class);
			// The whole entry travels as an extra, so ShareListInfo must be a type putExtra
			// accepts, such as Serializable or Parcelable.
			intent.putExtra("info", mInfo);
			startActivity(intent);
		}
	}
	
	private void getNetInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagenum", String.valueOf(pagenum));
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		BIHttpRequest request = new BIHttpRequest(getActivity());
		request.execute(params, "https://api.app.example/app/share/shareView", new BIHttpResultsInfo() {
			@Override
			public void success() {refreshComplete();}// 刷新完成
			@Override
			public void start() {}
			@Override
			public void getStatus(int status, CharSequence msg) {}
			@Override
			public void getResult(String json) {
				List<ShareListInfo> mList = new BIJsonResolve().resolveList(json,ShareListInfo.class);
				if (mList != null && mList.size() > 0) {
					// Example: with 25 rows loaded, a page-1 result of 10 items clears the list
					// and leaves 10; a later page of 10 items makes it 20.
					if (pagenum == 1 && mListAll != null)
						mListAll.clear();
					if (mListAll == null)
						mListAll = mList;
					else
						mListAll.addAll(mList);
					if (adapter == null) {
						// The adapter is built once on mListAll; later results pass the same list
						// to updateItem.
						adapter = new ShareListViewAdapter(new WeakReference<>(getActivity()),mListAll, (int) getCurrentWidth(), false,new AdapterClickListener());
						mListView.setAdapter(adapter);
					} else
						adapter.updateItem(mListAll);
					pagenum++;
				}
			}
			@Override
			public void getProgress(long current, long total) {}
			@Override
			public void getError() {refreshComplete();}
		});
	}
	
	// 刷新完成
	private void refreshComplete() {
		// Both are called because this method does not know whether a header or footer pull
		// started the request.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	
	//发送回复评论
	private void sendReply(String content){
		// Does nothing when no item is selected, so no progress dialog or request appears.
		if(mListInfo != null){
			showProgressDialog(true, "上传评论...");
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", mListInfo.id);
			params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
			params.addBodyParameter("content", content);
			BIHttpRequest request = new BIHttpRequest(getActivity());
			request.execute(params, "https://api.app.example/app/share/reply",new BIHttpResultsInfo() {
				@Override
				public void success() {dismissProgressDialog();}
				@Override
				public void start() {}
				@Override
				public void getStatus(int status, CharSequence msg) {
					// Status 0 counts as success: the bar closes, the input is cleared, and the
					// selected item's reply_count goes up by one, for example from 4 to 5, without
					// reloading the list.
					if(status == 0){
						rl_review.setVisibility(View.GONE);
						et_review.setText("");
						if(postion != -1){
							mListInfo.reply_count++;
							// Writes the same, already changed object back at its index before the
							// adapter redraws.
							mListAll.set(postion, mListInfo);
							adapter.notifyDataSetChanged();
						}
					}
				}
				@Override
				public void getResult(String json) {}
				@Override
				public void getProgress(long current, long total) {}
				@Override
				public void getError() {dismissProgressDialog();}
			});
		}
	}
	
	//点赞
	private void support(){
		if(mListInfo != null){
			// Like request for the selected item; the dialog is closed by success or getError.
			showProgressDialog(true, "赞...");
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
			params.addBodyParameter("id", mListInfo.id);
			BIHttpRequest request = new BIHttpRequest(getActivity());
			request.execute(params, "https://api.app.example/app/share/support",new BIHttpResultsInfo() {
				@Override
				public void success() {dismissProgressDialog();}
				@Override
				public void start() {}
				@Override
				public void getStatus(int status, CharSequence msg) {
					if(status == 0){
						if(postion != -1){
							mListInfo.support_count++;
							// Besides adding one to support_count, marks the item as liked by
							// setting is_support to 1.
							mListInfo.is_support = 1;
							mListAll.set(postion, mListInfo);
							adapter.notifyDataSetChanged();
						}
					}
				}
				@Override
				public void getResult(String json) {}
				@Override
				public void getProgress(long current, long total) {}
				@Override
				public void getError() {dismissProgressDialog();}
			});
		}
	}

	private class AdapterClickListener implements ShareListViewAdapter.ShareClickListener{
		@Override
		public void setOnReplyClickListener(ShareListInfo mInfo,int index) {
			// 回复的点击事件
			if(rl_review.getVisibility() == View.GONE){
				mListInfo = mInfo;
				rl_review.setVisibility(View.VISIBLE);
				postion = index;
			}
			else{
				mListInfo = null;
				postion = -1;
				rl_review.setVisibility(View.GONE);
				BIToolsUtil.hideKeyboard(getActivity(),et_review);
			}
		}

		@Override
		public void setOnSupportClickListener(ShareListInfo mInfo,int index) {
			// Overwrites the selection, so if the reply bar is open, a later send replies to the
			// item just liked.
			mListInfo = mInfo;
			postion = index;
			BIToolsUtil.hideKeyboard(getActivity(),et_review);
			//赞的点击事件
			support();
		}
	}
	
}
