/*
 * Renders message-center entries and lets the user act on them inline. Each row's type string
 * picks the action button's label, its enabled state and which of three server calls (accpet,
 * agree, playMoney) it triggers. A call that reports status 0 flips the entry's act_status to "1"
 * and refreshes the list, so the next bind shows the completed, disabled state. The three
 * BIHttpRequest fields are created lazily and reused, one per action, and destroy cancels whatever
 * is still pending. Tapping an avatar opens the sender's profile.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.OtherInformationActivity;
import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.RWYApplication;
import com.nordetia.renwuyuapp.ShareDetailActivity;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.entity.MessageCenterInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

public class ReplyMsgAdapter extends BIBaseAdapter {

	private Context mContext = null;
	private List<MessageCenterInfo> mList = null;
	private BitmapUtils mBitmapUtils = null;
	/**
	 * There is one reusable request per action; each stays null until its action is first used,
	 * and becomes null again after destroy.
	 */
	private BIHttpRequest mRequestAccpet = null;
	private BIHttpRequest mRequestPayMoney = null;
	private BIHttpRequest mRequestAgree = null;

	/**
	 * Instantiates a new reply msg adapter.
	 * 
	 * @param context
	 *            the context
	 * @param list
	 *            the list
	 */
	public ReplyMsgAdapter(WeakReference<Context> context,
			List<MessageCenterInfo> list) {
		super(context, list);
		mList = list;
		mContext = context.get();
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(final int position, View view,
			final ViewGroup parent, LayoutInflater layoutInflater) {

		ViewHolder mHolder = null;
		if (view == null) {
			mHolder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_reply_msg, parent, false);
			mHolder.iv_head = (BICircleImageView) view.findViewById(R.id.head_iamge);
			mHolder.tv_desc = (TextView) view.findViewById(R.id.desc_text);
			mHolder.tv_detail = (TextView) view.findViewById(R.id.detail_text);
			mHolder.tv_nickname = (TextView) view.findViewById(R.id.nickname_text);
			mHolder.tv_operating = (TextView) view.findViewById(R.id.operating_text);
			mHolder.tv_time = (TextView) view.findViewById(R.id.time_text);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// The position must be within the list, and a null entry returns the recycled row
		// unchanged.
		final MessageCenterInfo mInfo = mList.get(position);
		if (mInfo != null) {
			mBitmapUtils.display(mHolder.iv_head, "https://api.service.example" + mInfo.avatar);
			mHolder.tv_nickname.setText(mInfo.nickname);
			if (BIStringUtil.hasContent(mInfo.title)) {
				mHolder.tv_desc.setText(mInfo.title);
				mHolder.tv_desc.setVisibility(View.VISIBLE);
			} else {
				mHolder.tv_desc.setVisibility(View.GONE);
			}

			mHolder.tv_detail.setText(mInfo.content);
			// Visibility is reset on every bind because a recycled row may have had the button
			// hidden by the type 8, type 9 or unknown-type branches below.
			mHolder.tv_operating.setVisibility(View.VISIBLE);
			// The type field must be non-null here, and act_status must also be non-null for types
			// 4 to 7, because equals is called on the field itself.
			if (mInfo.type.equals("0") || mInfo.type.equals("1")) {
				mHolder.tv_operating.setText("回复");
				mHolder.tv_operating.setEnabled(true);
				// Types 0 and 1 open ShareDetailActivity for the entry's share_id; the listener is
				// replaced on each bind, so it always targets the current entry.
				mHolder.tv_operating.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ShareDetailActivity.class);
						intent.putExtra("id", mInfo.share_id);
						mContext.startActivity(intent);
					}
				});
			} else if (mInfo.type.equals("4")) {
				// An act_status of "0" means the action is still open; any other value shows the
				// finished label and disables the button.
				if (mInfo.act_status.equals("0")) {
					mHolder.tv_operating.setText("报名");
					mHolder.tv_operating.setEnabled(true);
					mHolder.tv_operating.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							accpet(mInfo, position);
						}
					});
				} else {
					mHolder.tv_operating.setText("已报名");
					// Disabling matters because a listener set for an earlier entry may still be
					// attached to this recycled view, and a disabled view does not deliver clicks.
					mHolder.tv_operating.setEnabled(false);
				}

			} else if (mInfo.type.equals("5")) {
				if (mInfo.act_status.equals("0")) {
					mHolder.tv_operating.setText("接受");
					mHolder.tv_operating.setEnabled(true);
					mHolder.tv_operating.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							agree(mInfo, position);
						}
					});
				} else {
					mHolder.tv_operating.setText("已接受");
					mHolder.tv_operating.setEnabled(false);
				}
			} else if (mInfo.type.equals("6")) {
				if (mInfo.act_status.equals("0")) {
					mHolder.tv_operating.setText("未打款");
					mHolder.tv_operating.setEnabled(true);
					mHolder.tv_operating.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
                            playMoney(mInfo, position);
						}
					});
				} else {
					mHolder.tv_operating.setText("已打款");
					mHolder.tv_operating.setEnabled(false);
				}
				
			} else if (mInfo.type.equals("7")) {
				if (mInfo.act_status.equals("0")) {
					// Type 7 never offers an action: in both states the row only shows a label,
					// with the button disabled.
					mHolder.tv_operating.setText("等待打款");
					mHolder.tv_operating.setEnabled(false);
				} else {
					mHolder.tv_operating.setText("已打款");
					mHolder.tv_operating.setEnabled(false);
				}
				
			} else if (mInfo.type.equals("8")) {
				mHolder.tv_operating.setVisibility(View.GONE);
				mHolder.tv_operating.setEnabled(false);
				
				
			} else if (mInfo.type.equals("9")) {
				mHolder.tv_operating.setVisibility(View.GONE);
				mHolder.tv_operating.setEnabled(false);
				
			} else {
				mHolder.tv_operating.setVisibility(View.GONE);
				mHolder.tv_operating.setEnabled(false);
			}

			// A create_time that cannot be parsed leaves the time blank instead of failing the
			// whole row.
			try {
				mHolder.tv_time.setText(BITimeUtil.getTimeInfo(parent.getContext(), mInfo.create_time));
			} catch (ParseException e) {
				mHolder.tv_time.setText("");
			}

			mHolder.iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No profile is opened for an empty uid or for the logged-in user's own id.
					if (BIStringUtil.hasContent(mInfo.uid) && !mInfo.uid.equals(CacheManager.getInstance().getUserId())) {
						Intent intent = new Intent(mContext, OtherInformationActivity.class);
						intent.putExtra("uid", mInfo.uid);
						mContext.startActivity(intent);
					}
				}
			});
		}

		return view;
	}

	/**
	 * Cancels any pending requests.
	 */
	public void destroy(){
		// Each request is cancelled and then set to null, so a later action builds a fresh
		// BIHttpRequest instead of reusing one cancelled here.
		if (mRequestAccpet != null) {
			mRequestAccpet.cancel();
			mRequestAccpet = null;
		}
		if (mRequestPayMoney != null) {
			mRequestPayMoney.cancel();
			mRequestPayMoney = null;
		}
		if (mRequestAgree != null) {
			mRequestAgree.cancel();
			mRequestAgree = null;
		}
	}
	
	/**
	 * Signs the current user up for the entry's share_id. Unlike agree and playMoney, the uid sent
	 * is the logged-in user's, not the message sender's.
	 */
	private void accpet(final MessageCenterInfo mInfo, final int index){
		showProgressDialog(false, "报名任务...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mInfo.share_id);
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// A repeat tap while a sign-up is in flight cancels the earlier request before reusing the
		// same object, so at most one sign-up call is pending.
		if(mRequestAccpet == null){
			mRequestAccpet = new BIHttpRequest(mContext);
		}
		else{
			mRequestAccpet.cancel();
		}
		mRequestAccpet.execute(params, "https://api.service.example/app/task/taskAccept",  new BIHttpResultsInfo(){

			@Override
			public void start() {
				
			}

			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				// Only status 0 updates the entry: the same object is written back at the captured
				// index, and notifyDataSetChanged rebinds so the row switches to its done state.
				// Any other status leaves the row open for another try.
				if(status == 0){
					mInfo.act_status = "1";
					mList.set(index, mInfo);
					notifyDataSetChanged();
				}
				
			}

			@Override
			public void getResult(String obj) {
				
			}

			@Override
			public void getProgress(long current, long total) {
				
			}

			@Override
			public void getError() {
				// The dialog is closed on error as well as on success.
				dismissProgressDialog();
			}});
	}
	
	/**
	 * Accepts on behalf of the message's uid for the entry's share_id; the request flow and the
	 * status 0 handling match accpet.
	 */
	private void agree(final MessageCenterInfo mInfo, final int index){
		showProgressDialog(false, "接受...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", mInfo.uid);
		params.addBodyParameter("id", mInfo.share_id);
		if(mRequestAgree == null){
			mRequestAgree = new BIHttpRequest(mContext);
		}
		else{
			mRequestAgree.cancel();
		}
		mRequestAgree.execute(params, "https://api.service.example/app/task/allow",  new BIHttpResultsInfo(){

			@Override
			public void start() {
				
			}

			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				if(status == 0){
					mInfo.act_status = "1";
					mList.set(index, mInfo);
					notifyDataSetChanged();
				}
				
			}

			@Override
			public void getResult(String obj) {
				
			}

			@Override
			public void getProgress(long current, long total) {
				
			}

			@Override
			public void getError() {
				dismissProgressDialog();
			}});
	}
	
	/**
	 * Confirms payment for the entry's uid and share_id and is reached from the type 6 button;
	 * cancel-and-reuse and status handling follow the same pattern as accpet and agree.
	 */
	private void playMoney(final MessageCenterInfo mInfo, final int index){
		showProgressDialog(false, "打款...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", mInfo.uid);
		params.addBodyParameter("id", mInfo.share_id);
		if(mRequestPayMoney == null){
			mRequestPayMoney = new BIHttpRequest(mContext);
		}
		else{
			mRequestPayMoney.cancel();
		}
		mRequestPayMoney.execute(params, "https://api.service.example/app/task/confirmTask",  new BIHttpResultsInfo(){

			@Override
			public void start() {
				
			}

			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				if(status == 0){
					mInfo.act_status = "1";
					mList.set(index, mInfo);
					notifyDataSetChanged();
				}
				
			}

			@Override
			public void getResult(String obj) {
				
			}

			@Override
			public void getProgress(long current, long total) {
				
			}

			@Override
			public void getError() {
				dismissProgressDialog();
			}});
	}

	private class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_operating;
		private TextView tv_desc;
		private TextView tv_detail;
		private TextView tv_nickname;
		private TextView tv_time;
	}
}
