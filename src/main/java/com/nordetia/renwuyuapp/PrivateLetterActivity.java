/*
 * Shows a one-to-one private message conversation: it loads the message history, refreshes it
 * every few seconds, and lets the user post new messages or phone the other party. The screen
 * starts from intent extras. If a talk id is present, the session is loaded straight away.
 * Otherwise createTalk first asks the server for a talk id and then loads the session. Each
 * session response schedules another load through mHandler and runnable, which keeps the screen
 * polling until finish clears mContext.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.adapter.PrivateLetterAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.PrivateLetterInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信聊天
 *
 */
public class PrivateLetterActivity extends BIProgressDialogActivity {

	private BIBaseTitlebar mTitlebar = null;
	private TextView tv_send = null;
	private EditText et_content = null;
	private ListView mListView = null;
	
	/**
	 * Key for the conversation, sent with every session and post request; when no "talk_id" extra
	 * arrives it stays null until createTalk receives one.
	 */
	private String mTalkId = null;
	
	private BIHttpRequest mRequestGetSession = null;
	private BIHttpRequest mRequestSendContent = null;
	
	/**
	 * Shared by polling and sending. Polling replaces its whole contents with the server's copy,
	 * sending appends one item. The adapter is built on this same instance, so it is refilled
	 * rather than replaced.
	 */
	private List<PrivateLetterInfo> mListAll = null;
	private PrivateLetterAdapter adapter = null;
	/**
	 * Delay in milliseconds between a session response and the next session request.
	 */
	private final int REFRESH_TIME = 5000;
	
	/**
	 * Also serves as the alive flag: mHandler and runnable act only while it is non-null, so
	 * nulling it in finish ends the polling loop.
	 */
	private Context mContext = null;
	
	private String toUid = null;
	private BIHttpRequest mRequestCreateTalk = null;
	private String mobile=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_private_letter);
		this.mContext = this;
		
		Intent intent = this.getIntent();
		String name = null;
		if (intent != null) {
			this.mTalkId = intent.getStringExtra("talk_id");
			name = intent.getStringExtra("name");
			toUid = intent.getStringExtra("toUid");
			mobile=intent.getStringExtra("mobile");
		}
		
		initUI();
		
		if (BIStringUtil.hasContent(name)) {
			mTitlebar.setMiddleText(name);
		} else {
			mTitlebar.setMiddleText("聊天");
		}
		
		// With a known talk id the history loads at once under a dialog; otherwise the talk must
		// be created first and the history loads from its result.
		if(BIStringUtil.hasContent(mTalkId)){
			showProgressDialog(true);
			getNetInfo();
		} else {
			createTalk();
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Queued before mContext is cleared; the handler and runnable check mContext and ignore
		// anything that arrives after this.
		mHandler.sendEmptyMessage(2);
		this.mContext = null;
	}
	
	private void initUI() {
		mTitlebar = (BIBaseTitlebar)this.findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		TextView tv_right=mTitlebar.getRightText();
		tv_right.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.mobile_icon), null, null, null);
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials the number from the "mobile" extra, which may be null if the caller did
				// not supply it.
				BIToolsUtil.callPhone(mContext, mobile);
			}
		});
		tv_send = (TextView)this.findViewById(R.id.send_text);
		et_content = (EditText)this.findViewById(R.id.send_content_edit);
		mListView = (ListView)this.findViewById(R.id.listview);
		
		
		tv_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString().trim();
				if (!BIStringUtil.hasContent(content)) {
					makeText("说点什么吧");
				} else {
					sendMsg(content);
				}
			}
		});
	}
	
	/**
	 * 查看是否创建过
	 */
	private void createTalk() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("to_uid", this.toUid);
		
		// One request object is reused; any call still in flight is cancelled so that only the
		// latest reply updates the screen.
		if (mRequestCreateTalk == null) {
			mRequestCreateTalk = new BIHttpRequest(this.getActivity());
		} else {
			mRequestCreateTalk.cancel();
		}
		String url = "https://api.example/app/privateletter/createTalk";
		mRequestCreateTalk.execute(params, url, new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				PrivateLetterActivity.this.dismissProgressDialog();
			}
			
			@Override
			public void start() {
				PrivateLetterActivity.this.showProgressDialog(true);
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				
			}
			
			@Override
			public void getResult(String s) {
				try {
					JSONObject json = new JSONObject(s);
					// getString throws if "talk_id" is missing, and the catch below only logs it;
					// in that case, or when the value is empty, no session load starts and no
					// polling begins.
					String talk_id = json.getString("talk_id");
					if (BIStringUtil.hasContent(talk_id)) {
						mTalkId = talk_id;
						getNetInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getProgress(long current, long total) {
				
			}
			
			@Override
			public void getError() {
				PrivateLetterActivity.this.dismissProgressDialog();
			}
		});
	}
	
	private void getNetInfo() {
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("talk_id", this.mTalkId);
		String uid=CacheManager.getInstance().getUserId();
		pa.addBodyParameter("uid", uid);
		
		if (mRequestGetSession == null) {
			mRequestGetSession = new BIHttpRequest(this.getActivity());
		} else {
			// Cancelled here too, so a poll and a manual reload never both deliver results.
			mRequestGetSession.cancel();
		}
		String url = "https://api.example/app/privateletter/getSession";
		mRequestGetSession.execute(pa, url, new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				PrivateLetterActivity.this.dismissProgressDialog();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				// Each status report arms the next poll, REFRESH_TIME later; this is what keeps
				// the refresh loop going.
				PrivateLetterActivity.this.mHandler.sendEmptyMessage(1);
			}
			
			@Override
			public void getResult(String s) {
				try {
					JSONObject json = new JSONObject(s);
					if (json.has("pagedatas")) {
						String pagedatas = json.getString("pagedatas");
						if (BIStringUtil.hasContent(pagedatas)) {
							BIJsonResolve resolve = new BIJsonResolve();
							List<PrivateLetterInfo> mList = resolve.resolveList(pagedatas, PrivateLetterInfo.class);
							if (mList != null && mList.size() > 0) {
								// Example: the adapter shows 10 messages and the server returns
								// 11, so the list jumps to the end; if 10 come back again, the
								// rows refresh and the user's scroll position is kept.
								boolean countChanged = false;
								if (adapter != null) {
									if (mList.size() != adapter.getCount()) {
										countChanged = true;
									}
								}
								// The first non-empty result is adopted as is; later results are
								// copied into the same list, because the adapter already holds
								// that instance.
								if (mListAll == null) {
									mListAll = mList;
								} else {
									mListAll.clear();
									mListAll.addAll(mList);
								}
								if (adapter == null) {
									adapter = new PrivateLetterAdapter(new WeakReference<>(PrivateLetterActivity.this), mListAll);
									mListView.setAdapter(adapter);
									mListView.setSelection(mListAll.size());
								} else {
									adapter.updateItem(mListAll);
									if (countChanged) {
										mListView.setSelection(mListAll.size());
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getProgress(long current, long total) {
				
			}
			
			@Override
			public void getError() {
				PrivateLetterActivity.this.dismissProgressDialog();
			}
		});
	}
	
	private void sendMsg(String content) {
		// Shown at once and closed by success or getError.
		showProgressDialog(true);
		
		RequestParams pa = new RequestParams();
		pa.addBodyParameter("talk_id", this.mTalkId);
		pa.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		pa.addBodyParameter("content", content);
		
		if (mRequestSendContent == null) {
			mRequestSendContent = new BIHttpRequest(this.getActivity());
		} else {
			mRequestSendContent.cancel();
		}
		String url = "https://api.example/app/privateletter/postMessage";
		mRequestSendContent.execute(pa, url, new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				PrivateLetterActivity.this.dismissProgressDialog();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				// The input is cleared only on status 0, so text from a failed post stays in the
				// box to be retried.
				if (status == 0) {
					et_content.setText("");
					BIToolsUtil.hideKeyboard(PrivateLetterActivity.this, et_content);
				}
			}
			
			@Override
			public void getResult(String s) {
				BIJsonResolve resolve = new BIJsonResolve();
				// The returned message is appended locally so it appears without waiting for the
				// next poll, which then replaces the list with the server's version.
				PrivateLetterInfo mInfo = resolve.resolveSingle(s, PrivateLetterInfo.class);
				if (mInfo != null) {
					if (mListAll == null) {
						mListAll = new ArrayList<PrivateLetterInfo>();
					}
					mListAll.add(mInfo);
					if (adapter == null) {
						adapter = new PrivateLetterAdapter(new WeakReference<>(PrivateLetterActivity.this), mListAll);
						mListView.setAdapter(adapter);
					} else {
						adapter.updateItem(mListAll);
					}
					// After sending, the list always jumps to the end, unlike polling, which moves
					// it only when the count changed.
					mListView.setSelection(mListAll.size());
				}
			}
			
			@Override
			public void getProgress(long current, long total) {
				
			}
			
			@Override
			public void getError() {
				PrivateLetterActivity.this.dismissProgressDialog();
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Only the session request is dropped; since it is nulled, the next getNetInfo builds a
		// fresh one. Any poll still pending in mHandler can still call getNetInfo.
		if (mRequestGetSession != null) {
			mRequestGetSession.cancel();
			mRequestGetSession = null;
		}
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	/**
	 * Message codes: 1 schedules runnable after REFRESH_TIME, 2 removes a pending runnable, 3
	 * loads the session now.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (mContext != null) {
				if (msg.what == 1) {
					this.postDelayed(runnable, REFRESH_TIME);
				} else if (msg.what == 2) {
					this.removeCallbacks(runnable);
				} else if (msg.what == 3) {
					getNetInfo();
				}
			}
		}
	};
	
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Goes back through mHandler with code 3 instead of calling getNetInfo directly, so
			// the mContext check runs once more when the message is handled.
			if (mContext != null) {
				mHandler.sendEmptyMessage(3);
			}
		}
	};
}
