/*
 * Lists replies to a task, one row per ReplyTaskInfo, each with an avatar, nickname, reply text
 * and relative time. Rows keep their views in a ViewHolder stored as the view tag. Each bind
 * rewrites every view and the avatar click handler for the current entry. addItem swaps in a new
 * list and triggers a redraw, and tapping an avatar opens another user's profile.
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
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.entity.ReplyTaskInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

/**
 * The Class ReplyTaskAdapter.
 */
public class ReplyTaskAdapter extends BIBaseAdapter{
	
	/** The m list. */
	private List<ReplyTaskInfo> mList = null;
	
	/** The m bitmap utils. */
	private BitmapUtils mBitmapUtils = null;
	
	/** The m context. */
	private Context mContext = null;

	/**
	 * Instantiates a new reply task adapter.
	 * 
	 * @param context
	 *            the context
	 * @param list
	 *            the list
	 */
	public ReplyTaskAdapter(WeakReference<Context> context, List<ReplyTaskInfo> list) {
		super(context, list);
		mList = list;
		mContext = context.get();
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}
	
	/**
	 * Replaces rather than appends: the given list becomes the one each row is read from, and
	 * notifyDataSetChanged then redraws the visible rows.
	 */
	public void addItem(List<ReplyTaskInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getadapterViewPosition(int position, View convertView,
			ViewGroup parent, LayoutInflater layoutInflater) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// Inflating against the parent with attachToRoot false applies the parent's layout
			// params to the row without adding it; the list adds the row itself.
			convertView = layoutInflater.inflate(R.layout.item_reply_task,
					parent, false);
			mHolder.iv_head = (BICircleImageView) convertView
					.findViewById(R.id.head_image);
			mHolder.tv_nickname = (TextView) convertView
					.findViewById(R.id.nickname_text);
			mHolder.tv_time = (TextView) convertView
					.findViewById(R.id.time_text);
			mHolder.tv_reply = (TextView) convertView
					.findViewById(R.id.reply_text);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// The position must be within mList, and a null entry returns the recycled row with its
		// earlier content.
		final ReplyTaskInfo mInfo = mList.get(position);
		if (mInfo != null) {
			mBitmapUtils.display(mHolder.iv_head, "https://api.service.example"
					+ mInfo.avatar);
			mHolder.tv_nickname.setText(mInfo.nickname);
			mHolder.tv_reply.setText(mInfo.content);
			// On a ParseException the stack trace is printed and the time is left blank, so one
			// bad create_time does not break the row.
			try {
				mHolder.tv_time.setText(BITimeUtil.getTimeInfo(parent
						.getContext(), mInfo.create_time));
			} catch (ParseException e) {
				e.printStackTrace();
				mHolder.tv_time.setText("");
			}

			mHolder.iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the profile only for a non-empty uid that differs from the logged-in
					// user's id.
					if (BIStringUtil.hasContent(mInfo.uid) && !mInfo.uid.equals(CacheManager.getInstance().getUserId())) {
						Intent intent = new Intent(mContext, OtherInformationActivity.class);
						intent.putExtra("uid", mInfo.uid);
						mContext.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * The Class ViewHolder.
	 */
	public class ViewHolder{
		
		/** The iv_head. */
		private BICircleImageView iv_head;
		
		/** The tv_time. */
		private TextView tv_time;
		
		/** The tv_nickname. */
		private TextView tv_nickname;
		
		/** The tv_reply. */
		private TextView tv_reply;
	}
}
