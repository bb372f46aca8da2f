/*
 * Lists the user's private-message conversations page by page from the session endpoint in a
 * pull-to-refresh list. A header refresh restarts at page 1 and a footer refresh continues from
 * pagenum. getNetInfo posts the page and user id, and getResult reads the "pagedatas" string from
 * the JSON reply, merges the parsed page into mListAll and passes it to one MyReplyAdapter.
 * Tapping a conversation opens the chat screen, pausing zeroes the stored unread count, and
 * destroying the view cancels the request.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordetia.renwuyuapp.adapter.MyReplyAdapter;
import com.nordetia.renwuyuapp.base.BIListViewFragment;
import com.nordetia.renwuyuapp.entity.PrivateLetterInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.nordetia.renwuyuapp.weight.BIPullToRefreshView;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsFragment extends BIListViewFragment {

	@Override
	public boolean isHasTitle() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Rows have no dividers, and the list starts in the header-refreshing state.
		mListView.setDividerHeight(0);
		mPullToRefreshView.headerRefreshing();
	}

	@Override
	public void onHeaderRefresh(BIPullToRefreshView view) {
		super.onHeaderRefresh(view);
		// Resetting to 1 also makes getResult replace the merged list instead of appending to it.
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
		PrivateLetterInfo mInfo = (PrivateLetterInfo) parent.getAdapter()
				.getItem(position);
		if (mInfo != null) {
			Intent mIntent = new Intent(getActivity(),
					PrivateLetterActivity.class);
			// The chat screen gets the other user's nickname, their uid as toUid, and their
			// mobile.
			mIntent.putExtra("name", mInfo.nickname);
			mIntent.putExtra("toUid", mInfo.uid);
            mIntent.putExtra("mobile", mInfo.mobile);
            startActivity(mIntent);
		}
	}

	/**
	 * Advances only after a non-empty page, so a reply with no entries leaves the same page to be
	 * asked for again.
	 */
	private int pagenum = 1;

	private BIHttpRequest mRequest = null;

	private void getNetInfo() {
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("pagenum", pagenum + "");
		mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		if (mRequest == null) {
			mRequest = new BIHttpRequest(getActivity());
		} else {
			mRequest.cancel();
		}
		mRequest.execute(mParams, "https://api.example/app/privateletter/session",
				new BIHttpResultsInfo() {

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
						try {
							JSONObject object = new JSONObject(str);
							// A missing or empty pagedatas, or a JSON error, changes nothing and
							// falls through to the empty-state check.
							if (object.has("pagedatas")) {
								String pagedatas = object.getString("pagedatas");
								if (BIStringUtil.hasContent(pagedatas)) {
									BIJsonResolve mResolve = new BIJsonResolve();
									List<PrivateLetterInfo> mList = mResolve
											.resolveList(pagedatas,
													PrivateLetterInfo.class);
									if (mList != null && mList.size() > 0) {
										if (pagenum == 1 && mListAll != null) {
											mListAll.clear();
										}
										if (mListAll == null) {
											mListAll = mList;
										} else {
											mListAll.addAll(mList);
										}
										if (mAdapter == null) {
											mAdapter = new MyReplyAdapter(
													new WeakReference<>(
															getActivity()),
													mListAll);
											mListView.setAdapter(mAdapter);
										} else {
											// addItem receives the whole merged list, not just the
											// new page; for example, pages of 20 and 5 entries
											// leave mListAll at 25 and pagenum at 3.
											mAdapter.addItem(mListAll);
										}
										pagenum++;
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The no-chat message shows only while no page has ever produced an
						// adapter.
						if (mAdapter == null) {
							setDataTitle("您还没有收到聊天消息");
						}
					}

					@Override
					public void getProgress(long current, long total) {

					}

					@Override
					public void getError() {
						if (mAdapter == null) {
							setDataTitle("您还没有收到聊天消息");
						}
						refreshComplete();
					}
				});
	}

	private List<PrivateLetterInfo> mListAll = null;
	private MyReplyAdapter mAdapter = null;

	@Override
	public void onPause() {
		super.onPause();
		BIPreferences mPreferences = new BIPreferences(getActivity(),
				"private_letter_unread_count");
		// Zeroes the unread count in the private_letter_unread_count preference file when the
		// screen is left.
		mPreferences.setDataInt("private_letter_unread_count", 0);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
		// The adapter reference is dropped with the view, so the next page-1 result builds a new
		// one over mListAll, which is kept.
		mAdapter = null;
	}
}
