/*
 * Shows the replies to a shared post, with each ShareReplyInfo becoming a row that holds an
 * avatar, nickname, content, reply count and relative time. Rows are built once and their views
 * are cached in a ViewHolder on the view tag. Every later bind for a position only refills those
 * views and reattaches the avatar click handler. Tapping an avatar opens that replier's profile
 * unless the replier is the logged-in user.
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
import com.nordetia.renwuyuapp.entity.ShareReplyInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

/**
 * {@link ShareDetailListAdapter}
 * 
 * @description 分享的回复adapter
 */
public class ShareDetailListAdapter extends BIBaseAdapter {

	private Context mContext = null;
	private List<ShareReplyInfo> mList = null;
	private BitmapUtils mBitmapUtils = null;

	/**
	 * 
	 * Instantiates a new share detail list adapter.
	 * 
	 * @param context
	 *            the context
	 * @param list
	 *            the list
	 */
	public ShareDetailListAdapter(WeakReference<Context> context,
			List<ShareReplyInfo> list) {
		super(context, list);
		mContext = context.get();
		mList = list;
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(int position, View convertView,
			ViewGroup parent, LayoutInflater layoutInflater) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// No parent is passed here, so the layout attributes on the row's root are not turned
			// into layout params during inflation.
			convertView = layoutInflater.inflate(
					R.layout.share_detail_list_item, null, false);
			holder.iv_head = (BICircleImageView) convertView
					.findViewById(R.id.share_detail_item_head);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.share_detail_item_name);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.share_detail_item_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.share_detail_item_content);
			holder.tv_reply = (TextView) convertView
					.findViewById(R.id.share_detail_item_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ShareReplyInfo mInfo = mList.get(position);

		if (mInfo != null) {
			String avatar = mInfo.avatar;
			// An empty avatar sets the bundled default head directly, and this also replaces any
			// image a recycled row still held.
			if (BIStringUtil.hasContent(avatar)) {
				mBitmapUtils.display(holder.iv_head, "https://api.service.example"
						+ avatar);
			} else {
				holder.iv_head.setImageResource(R.drawable.def_head);
			}
			
			holder.iv_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Skipped for an empty uid and for the current user's own id from
					// CacheManager.
					if (BIStringUtil.hasContent(mInfo.uid) && !mInfo.uid.equals(CacheManager.getInstance().getUserId())) {
						Intent intent = new Intent(mContext, OtherInformationActivity.class);
						intent.putExtra("uid", mInfo.uid);
						mContext.startActivity(intent);
					}
				}
			});

			holder.tv_name.setText(mInfo.nickname);
			holder.tv_content.setText(mInfo.content);
			// lzl_count is written straight into the reply-count view with no formatting.
			holder.tv_reply.setText(mInfo.lzl_count);

			try {
				// The time is formatted with the adapter's stored context rather than the
				// parent's. If create_time fails to parse, the stack trace is printed and a fixed
				// one-minute label is shown instead of an empty field.
				holder.tv_time.setText(BITimeUtil.getTimeInfo(mContext,
						mInfo.create_time));
			} catch (ParseException e) {
				e.printStackTrace();
				holder.tv_time.setText("1分钟");
			}
		}

		return convertView;
	}

	private class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_content;
		private TextView tv_reply;
	}
}
