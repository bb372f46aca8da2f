/*
 * Shows a task's replies in a paged pull-to-refresh list and lets the user post a new reply.
 * onCreate reads the task id, builds the views, then loads page 1 through getNetInfo. A pull-down
 * resets pagenum to 1 and reloads, and a pull-up asks for the next page. Loaded replies collect in
 * mListAll, which both request paths and the adapter share, and a reply the server returns after
 * posting is appended to that same list. Each request path keeps one BIHttpRequest in a field and
 * cancels it before reusing it.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.adapter.ReplyTaskAdapter;
import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.entity.ReplyTaskInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务详情(回复列表)
 */
public class TaskDetailReplyActivity extends BIBaseActivity implements BIPullToRefreshView.OnHeaderRefreshListener, BIPullToRefreshView.OnFooterRefreshListener {

	private ListView mListView = null;
	private BIPullToRefreshView mPullToRefreshView = null;
	private EditText et_content = null;
	private TextView tv_send = null;
	
	private BIHttpRequest mRequestTaskDetail = null;
	private BIHttpRequest mRequestReplyTask = null;
	
	/**
	 * Every reply on screen: the first non-empty page's list becomes this list itself, and later
	 * pages and posted replies are added to it. The adapter is built on this same list.
	 */
	private List<ReplyTaskInfo> mListAll = null;
	private ReplyTaskAdapter mAdapter = null;
	
	/**
	 * Next page to request. It starts at 1, is reset to 1 by a pull-down, and is raised only after
	 * a page brings at least one reply, so an empty page leaves it unchanged and the next pull-up
	 * asks for that page again.
	 */
	private int pagenum = 1;
	/**
	 * Task id taken from the "id" extra and sent as task_id by both requests; it stays null when
	 * there is no intent or no such extra.
	 */
	private String mId;
	
	@Override
	public Activity getActivity() {
		return TaskDetailReplyActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail_parent_layout);
		Intent mIntent = getIntent();
		if(mIntent != null){
			mId = mIntent.getStringExtra("id");
		}
		initUI();
		// Loads the first page at once; pagenum is still 1 here.
		getNetInfo();
	}
	
	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setMiddleText(R.string.task_detail);
		mTitlebar.setLeftBack();
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setDivider(getResources().getDrawable(R.color.f2));
		mListView.setDividerHeight(3);
		
		mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);
		// The activity itself listens for both ends of the pull view, which routes to
		// onHeaderRefresh and onFooterRefresh below.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		tv_send = (TextView) findViewById(R.id.send_text);
		et_content = (EditText) findViewById(R.id.send_content_edit);
		tv_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mContent = et_content.getText().toString();
				// The prompt appears when hasContent returns false; only a true result sends the
				// reply.
				if(!BIStringUtil.hasContent(mContent)){
					makeText("说点什么吧");
				} else {
					replyTask(mContent);
				}
			}
		});
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		// No reset here: it asks for whatever pagenum the last successful load left, e.g. 3 after
		// pages 1 and 2 have loaded.
		getNetInfo();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		pagenum = 1;
		getNetInfo();
	}
	
	private void getNetInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("task_id", mId);
		params.addBodyParameter("pagenum", String.valueOf(pagenum));
		// One request object serves every page load; from the second call on, cancel is called on
		// it before execute.
		if (mRequestTaskDetail == null){
			mRequestTaskDetail = new BIHttpRequest(getActivity());
		} else {
			mRequestTaskDetail.cancel();
		}
		// Both success and getError end the header and the footer animations, since the call does
		// not record which pull started it.
		mRequestTaskDetail.execute(params, "https://api001.service.example/app/task/taskDetail", new BIHttpResultsInfo() {

			@Override
			public void success() {
				dismissProgressDialog();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				
			}
			
			@Override
			public void getResult(String json) {
				try {
					JSONObject mJson = new JSONObject(json);
					if(mJson.has("reply")){
						String mReply = mJson.getString("reply");
						// The "reply" field is parsed only when hasContent returns true for it;
						// otherwise nothing on screen changes.
						if(BIStringUtil.hasContent(mReply)){
							List<ReplyTaskInfo> mList = new BIJsonResolve().resolveList(mReply, ReplyTaskInfo.class);
							if(mList != null && mList.size() >0){
								// On page 1 the old replies are dropped first, so a pull-down
								// replaces the list instead of doubling it: 10 shown plus 10 new
								// on page 1 leaves 10, not 20.
								if(pagenum == 1 && mListAll != null) {
									mListAll.clear();
								}
								if(mListAll == null) {
									mListAll = mList;
								}else {
									mListAll.addAll(mList);
								}
								
								// The adapter is made once around mListAll; later pages hand that
								// same list to addItem.
								if(mAdapter == null) {
									mAdapter = new ReplyTaskAdapter(new WeakReference<>(getActivity()), mListAll);
									mListView.setAdapter(mAdapter);
								}else {
									mAdapter.addItem(mListAll);
								}
								pagenum ++;
							}
						}
					}

				} catch (JSONException e) {
					// A malformed body is only logged; the list and pagenum stay as they were.
					e.printStackTrace();
				}
			}
			
			@Override
			public void getProgress(long count, long current) {
			}
			
			@Override
			public void getError() {
				dismissProgressDialog();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		});
	}
	
	/**
	 * Posts content as a reply to task mId from the cached user id; the progress dialog shown here
	 * is dismissed by success or getError.
	 */
	private void replyTask(String content) {
		showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("task_id", mId);
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("content", content);
		if(mRequestReplyTask == null) {
			mRequestReplyTask = new BIHttpRequest(getActivity());
		}else {
			// A reply still in flight on this object is cancelled before the new one is sent.
			mRequestReplyTask.cancel();
		}
		mRequestReplyTask.execute(params, "https://api001.service.example/app/task/doReply", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				dismissProgressDialog();
			}
			
			@Override
			public void start() {
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				// Only status 0 clears the input and hides the keyboard; any other status leaves
				// the typed text in place.
				if(status == 0) {
					et_content.setText("");
					BIToolsUtil.hideKeyboard(getActivity(), et_content);
				}
			}
			
			@Override
			public void getResult(String json) {
				// The response is parsed as one ReplyTaskInfo and appended at the end of the list;
				// pagenum is not changed by a posted reply.
				ReplyTaskInfo mInfo = new BIJsonResolve().resolveSingle(json, ReplyTaskInfo.class);
				if(mInfo !=  null) {
					// When no page has loaded yet, a new list is started so the posted reply can
					// still be shown.
					if(mListAll == null) {
						mListAll = new ArrayList<ReplyTaskInfo>();
					}
					mListAll.add(mInfo);
					if(mAdapter == null) {
						mAdapter = new ReplyTaskAdapter(new WeakReference<>(getActivity()), mListAll);
						mListView.setAdapter(mAdapter);
					}else {
						mAdapter.addItem(mListAll);
					}
				}
			}
			
			@Override
			public void getProgress(long count, long current) {
			}
			
			@Override
			public void getError() {
				dismissProgressDialog();
			}
		});
	}
}
