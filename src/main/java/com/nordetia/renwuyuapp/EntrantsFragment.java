/*
 * Shows the people who signed up for a task as a paged list loaded from the server. The arguments
 * supply the task id, a type that is handed to the adapter, and the endpoint URL. A header pull
 * restarts at page 1 and a footer pull asks for the next page. Each reply is merged into one
 * shared list, which the adapter displays.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;

import com.nordetia.renwuyuapp.adapter.EntrantsListAdapter;
import com.nordetia.renwuyuapp.base.BIListViewFragment;
import com.nordetia.renwuyuapp.entity.PartnerInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

/**  
 * 任务报名者列表
 */
public class EntrantsFragment extends BIListViewFragment {

	
	private String mId = null;
	private String mType = null;
	private List<PartnerInfo> mListAll;
	/**
	 * Next page to request. It only moves forward after a non-empty page arrives, so an empty
	 * reply makes the next footer pull ask for the same page again.
	 */
	private int pagenum = 1;
	private String httpUrl;
	private BIHttpRequest request = null;
	private EntrantsListAdapter adapter = null;
	
	@Override
	public boolean isHasTitle() {
		return false;
	}
	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		super.onHeaderRefresh(view);
		this.pagenum = 1;
		getNetInfo();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle = getArguments();
		this.mType = bundle.getString("type");
		this.mId = bundle.getString("id");
		this.httpUrl = bundle.getString("url");
		this.hideFooter();
		// The first load starts by itself only when BIStringUtil.hasContent(mId) holds. Otherwise the
		// list waits for a pull.
		if(BIStringUtil.hasContent(this.mId)){
			mPullToRefreshView.headerRefreshing();
		}
	}
	
	private void getNetInfo(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("pagenum",String.valueOf(pagenum));
		params.addBodyParameter("id", this.mId);
		// One request object is reused, and any call still running is cancelled before the new one
		// starts.
		if(this.request == null){
			this.request = new BIHttpRequest(getActivity());
		}else{
			this.request.cancel();
		}
		this.request.execute(params,this.httpUrl,new BIHttpResultsInfo() {
			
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
				 List<PartnerInfo> mList = new BIJsonResolve().resolveList(inResult, PartnerInfo.class);
				 if(mList != null && mList.size() > 0){
					 // Page 1 replaces the list. For example, with 10 entrants loaded over pages 1
					 // and 2, a header pull that returns 8 clears the 10 and leaves 8. An empty
					 // reply clears nothing, so the old rows stay.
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
					 // The adapter is created once, on the first non-empty page. After that it
					 // gets the same list object through updateItem.
					 if(adapter == null){
						 adapter = new EntrantsListAdapter(new WeakReference<>(getActivity()),mListAll,mType,mId);
						 mListView.setAdapter(adapter);
					 }else{
						 adapter.updateItem(mListAll);
					 }
					 pagenum ++;
				 }
				 // This is checked after every result, so the empty message also shows when no
				 // page has brought any rows yet.
				 if(adapter==null||adapter.getCount()<1){
					 setDataDesc("暂时没有任何人报名你的任务");
				 }
			}
			
			@Override
			public void getProgress(long inCur, long inTotal) {
			}
			
			@Override
			public void getError() {
				// Failed calls show the same empty message when nothing is listed, and then close
				// the pull state.
				if(adapter==null||adapter.getCount()<1){
					 setDataDesc("暂时没有任何人报名你的任务");
				 }
				refreshComplete();
			}
		});
	}

	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		super.onFooterRefresh(view);
		getNetInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.request != null) {
			this.request.cancel();
		}
	}
}
