/*
 * Lists the user's system messages page by page from the message-center endpoint inside a
 * pull-to-refresh list. A header refresh resets to page 1 and a footer refresh asks for the next
 * page. getNetInfo posts the user id and page number, and its result callback merges the page into
 * mListAll and feeds it to a single ReplyMsgAdapter. Tapping a message opens a screen picked by
 * its type, pausing resets stored unread counters, and destroying the view cancels the request and
 * releases the adapter.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordetia.renwuyuapp.adapter.ReplyMsgAdapter;
import com.nordetia.renwuyuapp.base.BIListViewFragment;
import com.nordetia.renwuyuapp.entity.MessageCenterInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyMsgFragment extends BIListViewFragment {

	@Override
	public boolean isHasTitle() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Messages are separated by a 15-pixel gap in the f2 colour, and the list starts out in
		// the header-refreshing state.
		mListView.setDivider(getResources().getDrawable(R.color.f2));
		mListView.setDividerHeight(15);
		mPullToRefreshView.headerRefreshing();
	}

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		super.onHeaderRefresh(view);
		// Only a header refresh returns to page 1, and that value also makes getResult clear the
		// old list rather than append to it.
		pagenum = 1;
		getNetInfo();
	}

	@Override
	public void onFooterRefresh(BIPullToRefreshView view) {
		super.onFooterRefresh(view);
		getNetInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		super.onItemClick(parent, view, position, id);
		MessageCenterInfo mInfo = (MessageCenterInfo) parent.getAdapter()
				.getItem(position);
		if (mInfo != null) {
			// Type "8" opens the wallet with isFinish false, "9" the entertainment detail, "0" to
			// "2" the post detail, and every other type the task detail. All but the wallet pass
			// share_id as "id".
			if (mInfo.type.equals("8")) {
				Intent mIntent = new Intent(getActivity(),
						MyWalletActivity.class);
				mIntent.putExtra("isFinish", false);
				startActivity(mIntent);
			} else if (mInfo.type.equals("9")) {
				Intent mIntent = new Intent(getActivity(),
						EntertainmentDetailAcitvity.class);
				mIntent.putExtra("id", mInfo.share_id);
				startActivity(mIntent);
			} else if (mInfo.type.equals("0") || mInfo.type.equals("1")
					|| mInfo.type.equals("2")) {
				// 去帖子详情
				Intent mIntent = new Intent(getActivity(),
						ShareDetailActivity.class);
				mIntent.putExtra("id", mInfo.share_id);
				startActivity(mIntent);
			} else {
				// 去任务详情
				Intent mIntent = new Intent(getActivity(),
						TaskDetailActivity.class);
				mIntent.putExtra("id", mInfo.share_id);
				startActivity(mIntent);
			}
		}
	}

	/**
	 * The next page to ask for. It advances only after a non-empty page, so an empty reply leaves
	 * it unchanged and the next footer refresh asks for the same page again.
	 */
	private int pagenum = 1;

	private BIHttpRequest mRequest = null;

	private void getNetInfo() {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.addBodyParameter("uid", CacheManager.getInstance()
				.getUserId());
		mRequestParams.addBodyParameter("pagenum", pagenum + "");
		// One request object is reused, and any call still in flight is cancelled before the next
		// starts.
		if (mRequest == null) {
			mRequest = new BIHttpRequest(getActivity());
		} else {
			mRequest.cancel();
		}
		mRequest.execute(mRequestParams,
				"https://api.example/app/share/messageCenter", new BIHttpResultsInfo() {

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
					public void getResult(String str) {
						BIJsonResolve mResolve = new BIJsonResolve();
						List<MessageCenterInfo> mList = mResolve
								.resolveList(str, MessageCenterInfo.class);
						if (mList != null && mList.size() > 0) {
							// Example: after pages 1 and 2, pagenum is 3. A header refresh resets
							// it to 1, this line clears the merged list, the fresh page refills
							// it, and pagenum becomes 2.
							if (pagenum == 1 && mListAll != null) {
								mListAll.clear();
							}
							if (mListAll == null) {
								mListAll = mList;
							} else {
								mListAll.addAll(mList);
							}
							// The adapter is built once over mListAll and later refreshed with
							// updateItem. onDestroyView nulls it but keeps mListAll, so a
							// recreated view builds a new adapter from the list that the next
							// page-1 result refills.
							if (mAdapter == null) {
								mAdapter = new ReplyMsgAdapter(
										new WeakReference<>(
												getActivity()), mListAll);
								mListView.setAdapter(mAdapter);
							} else {
								mAdapter.updateItem(mListAll);
							}
							pagenum++;
						}
						// The empty message appears only if no page has ever filled the list; an
						// empty later page leaves the items already shown.
						if (mAdapter == null) {
							setDataTitle("您还没有收到任何系统消息");
						}
					}

					@Override
					public void getProgress(long current, long total) {

					}

					@Override
					public void getError() {
						if (mAdapter == null) {
							setDataTitle("您还没有收到任何系统消息");
						}
						refreshComplete();
					}
				});
	}

	private List<MessageCenterInfo> mListAll = null;
	private ReplyMsgAdapter mAdapter = null;

	@Override
	public void onPause() {
		super.onPause();
		BIPreferences mPreferences = new BIPreferences(getActivity(),
				"unread_task_count");
		// Leaving the screen resets the unread counter: the same key is set to 0 in both the
		// unread_task_count and event preference files.
		mPreferences.setDataInt("private_letter_unread_count", 0);
        BIPreferences mEventPre = new BIPreferences(getActivity(), "event");
        mEventPre.setDataInt("private_letter_unread_count", 0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The request is cancelled and the adapter destroyed along with the view, while mListAll
		// and pagenum stay for a recreated view.
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
		if (mAdapter != null) {
			mAdapter.destroy();
			mAdapter = null;
		}
	}
}
