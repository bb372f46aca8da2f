/*
 * Lists the comments for the item whose id arrives in the "id" extra, with paging and a box for
 * posting. Pulling down resets pagenum to 1 and reloads, and pulling up asks for the next page.
 * Each page is added to mListAll and shown through a single adapter. The send button posts the
 * typed text, and a status of 0 clears the box and hides the keyboard. The two reusable requests
 * are cancelled in onDestroy.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.adapter.EntertainmentReviewAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.EntertainmentReviewInfo;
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

public class EntertainmentReviewActivity extends BIProgressDialogActivity implements
		View.OnClickListener, BIPullToRefreshView.OnHeaderRefreshListener, BIPullToRefreshView.OnFooterRefreshListener{
	private String mId = null;
	private TextView tv_title;
	private TextView tv_desc;
	private EditText et_content;
	private BIPullToRefreshView mPullToRefreshView;
	private ListView mListView;
	/**
	 * The page the next load will ask for; it starts at 1 and goes up only after a non-empty page
	 * arrives.
	 */
	private int pagenum = 1;
	private BIHttpRequest mRequest = null;
	private List<EntertainmentReviewInfo> mListAll;
	private BIHttpRequest mRequestSend = null;
	private EntertainmentReviewAdapter mAdapter = null;
	
	@Override
	public Activity getActivity() {
		return EntertainmentReviewActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entertainment_review);
		
		Intent mIntent = getIntent();
		if(mIntent != null){
			mId = mIntent.getStringExtra("id");
			if(!BIStringUtil.hasContent(mId)){
				EntertainmentReviewActivity.this.finish();
			}
		}else{
			EntertainmentReviewActivity.this.finish();
		}
		
		initUI();
	}
	
	private void initUI(){
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("评论");
		
		tv_title = (TextView)findViewById(R.id.no_data_titile);
		tv_desc = (TextView)findViewById(R.id.no_data_desc);
		
		et_content = (EditText)findViewById(R.id.review_content_text);
		
		findViewById(R.id.review_send_text).setOnClickListener(this);
		
		mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);
		mListView = (ListView)findViewById(R.id.listview);
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		mPullToRefreshView.headerRefreshing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.review_send_text:
			String content = et_content.getText().toString();
			if(BIStringUtil.hasContent(content)){
				sendReview(content);
			}else{
				makeText("说点什么吧");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		getNetInfo();
	}
	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		// Going back to page 1 makes the next result replace the list rather than add to it.
		pagenum = 1;
		getNetInfo();
	}
	
	private void getNetInfo(){
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("id", mId);
		mParams.addBodyParameter("pagenum", String.valueOf(pagenum));
		
		// The request is created on first use and reused for every page.
		if(mRequest == null){
			mRequest = new BIHttpRequest(getActivity());
		}
		
		mRequest.execute(mParams, "https://api.example/app/act/reply", 
				new BIHttpResultsInfo(){
			@Override
			public void start() {
			}

			@Override
			public void getStatus(int status, CharSequence desc) {
			}

			@Override
			public void getResult(String result) {
				// Any result hides the empty-state texts, even one that parses to no rows.
				tv_title.setVisibility(View.GONE);
				tv_desc.setVisibility(View.GONE);
				
				BIJsonResolve mResolve = new BIJsonResolve();
				List<EntertainmentReviewInfo> mList = mResolve.resolveList(result, EntertainmentReviewInfo.class);
				if(mList != null && mList.size() > 0){
					// On page 1 the old rows are dropped first. For example, a refresh that
					// returns 10 rows leaves 10 in the list, not 20.
					if(pagenum == 1 && mListAll != null){
						mListAll.clear();
					}
					//数据处理
					if(mListAll == null){
						// On the first load mListAll becomes the parsed list itself; later pages
						// are appended to it.
						mListAll = mList;
					}else{
						mListAll.addAll(mList);
					}
					//执行adapter
					if(mAdapter == null){
						mAdapter = new EntertainmentReviewAdapter(new WeakReference<>(getActivity()),mListAll);
						mListView.setAdapter(mAdapter);
					}else{
						// addItem receives the whole accumulated list, not only the new page.
						mAdapter.addItem(mListAll);
					}
					// An empty or unparsable page leaves pagenum unchanged, so the next pull-up
					// asks for the same page again.
					pagenum++;
				}
			}

			@Override
			public void getProgress(long current, long total) {
			}

			@Override
			public void getError() {
				// The empty-state message appears only if nothing has ever loaded; after that, an
				// error leaves the rows already shown in place.
				if(mAdapter == null){
					tv_title.setVisibility(View.VISIBLE);
					tv_desc.setVisibility(View.VISIBLE);
					tv_title.setText("这里还没评论");
					tv_desc.setText("快来抢沙发！");
				}
				// Both indicators are stopped because either a header pull or a footer pull could
				// have started this request.
				refreshComplete();
			}

			@Override
			public void success() {
				//隐藏刷新头
				refreshComplete();
			}
		});
	}
	
	private void refreshComplete(){
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	
	private void sendReview(String content){
		
		showProgressDialog(true);
		
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		mParams.addBodyParameter("id", mId);
		mParams.addBodyParameter("content", content);

		if(mRequestSend == null){
			mRequestSend = new BIHttpRequest(getActivity());
		}
		
		mRequestSend.execute(mParams, "https://api.example/app/act/comment", 
				new BIHttpResultsInfo(){
			@Override
			public void start() {
			}

			@Override
			public void getStatus(int status, CharSequence desc) {
				// A status of 0 counts as an accepted post: the keyboard is hidden and the box
				// cleared, but the list is not reloaded.
				if(status == 0){
					BIToolsUtil.hideKeyboard(getActivity(), et_content);
					et_content.setText("");
				}
			}

			@Override
			public void getResult(String result) {
			}

			@Override
			public void getProgress(long current, long total) {
			}

			@Override
			public void getError() {
				// The dialog opened in sendReview is dismissed on error as well as on success.
				dismissProgressDialog();
			}

			@Override
			public void success() {
				dismissProgressDialog();
			}
		});
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels both requests and drops them when the screen is destroyed.
		if(mRequest != null){
			mRequest.cancel();
			mRequest = null;
		}
		if(mRequestSend != null){
			mRequestSend.cancel();
			mRequestSend = null;
		}
	}
}
