/*
 * Shows one share comment at the head of a list, pages in its replies from the server, and lets
 * the user post a new reply. onCreate reads the comment and the share id from the intent, builds
 * the header and the empty-data footer, then puts the list into its header-refreshing state. The
 * pull-to-refresh callbacks call getNetInfo, which loads page pagenum and then either replaces or
 * extends mListAll. A successful postReply appends a locally built entry to that same list and
 * adapter, so both paths share mListAll and mAdapter.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.adapter.ShareReviewDetailsAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.ShareReplyInfo;
import com.nordetia.renwuyuapp.entity.ShareReviewDetailsInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 任务鱼-回复列表页面
 */
public class ShareReviewDetailsActivity extends BIProgressDialogActivity
		implements View.OnClickListener, BIPullToRefreshView.OnHeaderRefreshListener,
		BIPullToRefreshView.OnFooterRefreshListener {

	private BIBaseTitlebar mTitlebar = null;

	/**
	 * Bottom bar holding the reply input and the send button; initUI makes it visible.
	 */
	private RelativeLayout rl_reply = null;
	private TextView tv_send_reply = null;// 发送评论按钮
	private EditText et_send_content = null;// 发送评论内容

	private BIPullToRefreshView mPullToRefreshView = null;
	private ListView mListView = null;
	private LayoutInflater mInflater = null;// 加载器
	// list头内容
	private BICircleImageView iv_head = null;// 发布人头像
	private TextView tv_name = null;// 发布人名字
	private TextView tv_time = null;// 发布时间
	private TextView tv_content = null;// 内容
	private TextView tv_reply = null;// 评论

	// 无数据描述文字
	private TextView tv_no_data_title = null;
	private TextView tv_no_data_desc = null;

	// 前一个页面传递过来的信息
	private String share_id = null;
	/**
	 * Comment being replied to: its id selects which replies are loaded and is sent as cid when
	 * posting, and its uid is sent as to_uid.
	 */
	private ShareReplyInfo mReplyInfo = null;

	/**
	 * All replies loaded so far across pages, plus any posted from this screen; the adapter is
	 * built on this same list object.
	 */
	private List<ShareReviewDetailsInfo> mListAll = null;
	/**
	 * Next page to request, starting at 1; a header refresh resets it, and it advances only after
	 * a page parses to a non-null list.
	 */
	private int pagenum = 1;
	private ShareReviewDetailsAdapter mAdapter = null;

	/**
	 * Reused for every page load; starting a new load cancels the one still in flight, so only one
	 * response updates the list.
	 */
	private BIHttpRequest request = null;

	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		// Loads the page after the last one received, because pagenum was already advanced when
		// that page arrived.
		getNetInfo();// 获取刷新数据
	}

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		// Going back to page 1 makes the response handler clear the old replies instead of
		// appending to them.
		pagenum = 1;// 重置页码
		getNetInfo();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.review_send_text:// 发送评论按钮
			// Trimmed so input made only of spaces counts as empty and shows the prompt instead of
			// being posted.
			String content = et_send_content.getText().toString().trim();
			if (!BIStringUtil.hasContent(content)) {
				// 如果无内容
				makeText("说点什么吧");
			} else {
				BIToolsUtil.hideKeyboard(getActivity(), et_send_content);
				postReply(content);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_detail_layout);
		Intent intent = getIntent();
		if (intent != null) {
			mReplyInfo = (ShareReplyInfo) intent.getSerializableExtra("info");
			share_id = intent.getStringExtra("share_id");
			// Both the comment and a non-empty share id are needed; if either is missing the
			// screen closes.
			if (mReplyInfo == null || !BIStringUtil.hasContent(share_id)) {
				finish();
			}
		} else {
			finish();
		}
		mInflater = LayoutInflater.from(getActivity());
		initUI();

		initHeaderUI();
		setHeader(mReplyInfo);
		setFooter();

		// Starts the first load in the refreshing state; refreshComplete ends that state once a
		// request finishes or fails.
		mPullToRefreshView.headerRefreshing();
	}

	private void initUI() {
		mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText(R.string.posts_detail);

		rl_reply = (RelativeLayout) findViewById(R.id.review_buttom_layout);
		tv_send_reply = (TextView) findViewById(R.id.review_send_text);

		et_send_content = (EditText) findViewById(R.id.review_content_text);

		mPullToRefreshView = (BIPullToRefreshView) findViewById(R.id.pullToRefreshView);
		mListView = (ListView) findViewById(R.id.listview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		mListView.setDividerHeight(0);

		rl_reply.setVisibility(View.VISIBLE);
		tv_send_reply.setOnClickListener(this);
	}

	private void initHeaderUI() {
		View view = mInflater.inflate(R.layout.share_detail_list_item, null,
				false);
		iv_head = (BICircleImageView) view
				.findViewById(R.id.share_detail_item_head);
		tv_name = (TextView) view.findViewById(R.id.share_detail_item_name);
		tv_time = (TextView) view.findViewById(R.id.share_detail_item_time);
		tv_content = (TextView) view
				.findViewById(R.id.share_detail_item_content);
		tv_reply = (TextView) view.findViewById(R.id.share_detail_item_reply);
		// Header and footer are both added before any adapter is set, which older ListView
		// versions require; the real adapter is attached only when the first replies arrive.
		mListView.addHeaderView(view);
		mListView.setAdapter(null);
	}

	private void setHeader(ShareReplyInfo mInfo) {
		if (mInfo != null) {
			String avatar = mInfo.avatar;
			if (BIStringUtil.hasContent(avatar)) {
				// A relative avatar path is appended to the server host; with no path the default
				// head image is shown instead.
				RWYApplication.getInstance()
						.getBitmapUtils(R.drawable.def_head)
						.display(iv_head, "https://api.service-host.example" + mInfo.avatar);
			} else {
				iv_head.setImageResource(R.drawable.def_head);
			}
			tv_name.setText(mInfo.nickname);
			tv_content.setText(mInfo.content);
			tv_reply.setText(mInfo.lzl_count);
			// If create_time fails to parse, the error is only logged and the time text is left
			// unchanged.
			try {
				tv_time.setText(BITimeUtil.getTimeInfo(getActivity(), mInfo.create_time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	private void setFooter() {
		View tipsview = LayoutInflater.from(getActivity()).inflate(
				R.layout.no_data_view_layout, null, false);
		tv_no_data_title = (TextView) tipsview
				.findViewById(R.id.no_data_titile);
		tv_no_data_desc = (TextView) tipsview.findViewById(R.id.no_data_desc);
		mListView.addFooterView(tipsview);
	}

	// 设置显示无数据的提示文字
	private void setDataVisible() {
		// Runs only when no page has ever loaded, so a failed later page keeps the replies already
		// shown without adding the empty message below them.
		if (mAdapter == null) {
			tv_no_data_title.setVisibility(View.VISIBLE);
			tv_no_data_desc.setVisibility(View.VISIBLE);
			tv_no_data_title.setText("这里还没评论");
			tv_no_data_desc.setText("快来抢沙发！");
		}
	}

	private void setDataGone() {
		tv_no_data_title.setVisibility(View.GONE);
		tv_no_data_desc.setVisibility(View.GONE);
	}

	/** 获取网络信息 */
	private void getNetInfo() {
		RequestParams params = new RequestParams();
		// The comment id selects whose replies are listed, and pagenum is sent as text.
		params.addBodyParameter("id", mReplyInfo.id);
		params.addBodyParameter("pagenum", String.valueOf(pagenum));

		if (request == null) {
			request = new BIHttpRequest(getActivity());
		} else {
			request.cancel();
		}
		request.execute(params, "https://api.service-host.example/app/share/replyViewLzl",
				new BIHttpResultsInfo() {
					@Override
					public void success() {
						refreshComplete();
					}

					@Override
					public void start() {
					}

					@Override
					public void getStatus(int code, CharSequence result) {
					}

					@Override
					public void getResult(String result) {
						// Any response hides the empty-data message, even one that parses to no
						// replies.
						setDataGone();
						List<ShareReviewDetailsInfo> mList = new BIJsonResolve().resolveList(
								result, ShareReviewDetailsInfo.class);
						if (mList != null) {
							// Page 1 replaces the list: the old entries are cleared in place, so
							// the adapter, which holds the same list, sees the change.
							if (pagenum == 1) {
								if (mListAll != null) {
									mListAll.clear();// 清除掉集合
								}
							}
							if (mListAll == null) {
								// The first parsed list becomes the shared list itself.
								mListAll = mList;
							} else {
								mListAll.addAll(mList);
							}

							if (mAdapter == null) {
								mAdapter = new ShareReviewDetailsAdapter(
										new WeakReference<Context>(getActivity()),
										mListAll);
								mListView.setAdapter(mAdapter);
							} else {
								mAdapter.updateItem(mListAll);
							}
							// Advanced only here, so a response that fails to parse leaves the
							// same page to be requested on the next footer refresh.
							pagenum++;
						}
					}

					@Override
					public void getProgress(long total, long current) {

					}

					@Override
					public void getError() {
						// On failure the empty message appears only if nothing has loaded yet, and
						// both refresh indicators stop.
						setDataVisible();
						refreshComplete();
					}
				});
	}

	/** 刷新完成 */
	private void refreshComplete() {
		// Ends both indicators, because header and footer loads share this path and neither
		// records which one started.
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	/**
	 * Kept separate from request so posting a reply never cancels a page load; a second send
	 * cancels a post that is still in flight.
	 */
	private BIHttpRequest requestPostReply = null;
	/** 发送评论
	 * @param content 发送内容
	 * */
	private void postReply(final String content) {
		// The dialog stays up until the request reports success or error.
		showProgressDialog(true, "上传评论...");

		RequestParams params = new RequestParams();
		params.addBodyParameter("share_id", share_id);
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("to_uid", mReplyInfo.uid);
		params.addBodyParameter("cid", mReplyInfo.id);
		params.addBodyParameter("content", content);

		if(requestPostReply == null){
			requestPostReply = new BIHttpRequest(getActivity());
		}else{
			requestPostReply.cancel();
		}
		requestPostReply.execute(params, "https://api.service-host.example/app/share/replyLzl",
				new BIHttpResultsInfo() {

					@Override
					public void success() {
						dismissProgressDialog();
					}

					@Override
					public void start() {
						
					}

					@Override
					public void getResult(String result) {

					}

					@Override
					public void getProgress(long total, long current) {

					}

					@Override
					public void getError() {
						dismissProgressDialog();
					}

					@Override
					public void getStatus(int code, CharSequence result) {
						// Status 0 means the post succeeded. The input is cleared, and the reply
						// is appended locally from the typed content, the cached user's nickname
						// and the current timestamp rather than by reloading.
						if (code == 0) {
							// 成功
							et_send_content.setText("");
							ShareReviewDetailsInfo mInfo = new ShareReviewDetailsInfo();
							mInfo.content = content;
							mInfo.nickname = CacheManager.getInstance()
									.getUserInfo().nickname;
							mInfo.create_time = BITimeUtil.getTimestamp();
							
							// The list may not exist yet if no page has loaded; in that case the
							// adapter is created here on the new list.
							if(mListAll == null){
								mListAll = new ArrayList<ShareReviewDetailsInfo>();
							}
							mListAll.add(mInfo);
							
							if(mAdapter == null){
								mAdapter = new ShareReviewDetailsAdapter(new WeakReference<Context>(getActivity()), mListAll);
								mListView.setAdapter(mAdapter);
							}else{
								mAdapter.updateItem(mListAll);
							}
						}
					}
				});
	}
}
