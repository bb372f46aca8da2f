/*
 * Shows gifts in a paged grid and opens a detail screen for the gift that is tapped. The view
 * wires the title bar, the pull view and the grid to this fragment as listeners. Every creation
 * enters header refreshing; header pulls restart at page 1 and footer pulls fetch the next page.
 * Each non-empty page is merged into one list held by the adapter. Both pull states are closed
 * whether a call succeeds or fails.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nordetia.renwuyuapp.adapter.PrizesGridViewAdapter;
import com.nordetia.renwuyuapp.base.BIBaseFragment;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.entity.GiftInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**  
 * @Description: 礼品列表   
 */
public class GiftGridViewFragment extends BIBaseFragment implements AdapterView.OnItemClickListener,BIPullToRefreshView.OnFooterRefreshListener, BIPullToRefreshView.OnHeaderRefreshListener{

	private BIBaseTitlebar mTitlebar;
	private BIPullToRefreshView mPullToRefreshView;
	private GridView mGridView;
	private List<GiftInfo> mListAll;
	private PrizesGridViewAdapter adapter = null;
	private int pagenum = 1;
	private BIHttpRequest request = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gift_gridview_layout, null, false);
		mTitlebar = (BIBaseTitlebar) view.findViewById(R.id.titlebar_layout);
		Bundle bundle = this.getArguments();
		// The title bar shows only when the arguments carry a "title" string. Missing arguments or
		// a missing title hide it.
		if(bundle == null){
			mTitlebar.setVisibility(View.GONE);
		}else{
			String title = bundle.getString("title");
			if(title == null){
				mTitlebar.setVisibility(View.GONE);
			}else{
				mTitlebar.setVisibility(View.VISIBLE);
				mTitlebar.setLeftBack();
				mTitlebar.setMiddleText(title);
			}
		}
		
		mPullToRefreshView = (BIPullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		mPullToRefreshView = (BIPullToRefreshView) view.findViewById(R.id.pullToRefreshView);
		mGridView = (GridView) view.findViewById(R.id.gridview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Stamps the pull view with the current local time as its last update.
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		mGridView.setOnItemClickListener(this);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs on every activity creation with no precondition, so loading does not wait for the
		// user to pull.
		mPullToRefreshView.headerRefreshing();
	}
	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the grid's own adapter. Because putExtra accepts it, GiftInfo is
		// Serializable or Parcelable, and it is passed under the key "info".
		GiftInfo mInfo = (GiftInfo) parent.getAdapter().getItem(position);
		if(mInfo != null){
			Intent intent = new Intent(getActivity(),LookPrizesActivity.class);
			intent.putExtra("info", mInfo);
			startActivity(intent);
		}
	}
	
	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		// pagenum is reset before the request so that its callback sees page 1 and replaces the
		// list instead of appending to it.
		pagenum = 1;
		getNetInfo();
	}
	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		getNetInfo();
	}
	private void getNetInfo(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagenum",String.valueOf(pagenum));
		// Each call builds a new request, and earlier ones are not cancelled; the last one is when
		// the view goes.
		request = new BIHttpRequest(getActivity());
		request.execute(params, "https://api.app-site.example/app/shop/shop", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				refreshComplete();
			}
			
			@Override
			public void start() {
			}
			
			@Override
			public void getStatus(int iStatusCode, CharSequence inStatusMessage) {
			}
			
			@Override
			public void getResult(String inResult) {
				 List<GiftInfo> mList = new BIJsonResolve().resolveList(inResult, GiftInfo.class);
				 if(mList != null && mList.size() > 0){
					 // Page 1 clears the old rows and later pages append. pagenum only advances on
					 // a non-empty page, so an empty footer page is requested again on the next
					 // pull.
					 if(pagenum==1){
						 if(mListAll != null){
							 mListAll.clear();
						 } 
					 }
					 if(mListAll == null){
						 mListAll = mList;
					 }else{
						 mListAll.addAll(mList);
					 }
					 
					 if(adapter == null){
						 // The width is read only once, here. Later pages go through updateItem
						 // and keep this first width.
						 adapter = new PrizesGridViewAdapter(new WeakReference<>(getActivity()),mListAll,(int)getCurrentWidth());
						 mGridView.setAdapter(adapter);
					 }else{
						 adapter.updateItem(mListAll);
					 }
					 pagenum ++;
				 }
			}
			
			@Override
			public void getProgress(long inCur, long inTotal) {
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
		if (request != null) {
			request.cancel();
		}
	}

	/**
	 * Ends both states because a call may have started from either pull, and the callbacks do not
	 * record which one.
	 */
	private void refreshComplete(){
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
}
