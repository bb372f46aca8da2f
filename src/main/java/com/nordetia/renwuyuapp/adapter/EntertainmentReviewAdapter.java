/*
 * Renders review rows with an avatar, nickname, relative time and content. Rows reuse recycled
 * views through a ViewHolder. Tapping an avatar opens another user's profile. The whole list can
 * be swapped through addItem.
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
import com.nordetia.renwuyuapp.entity.EntertainmentReviewInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

public class EntertainmentReviewAdapter extends BIBaseAdapter { 
	
	private List<EntertainmentReviewInfo> mList = null;
	private BitmapUtils mBitmapUtils = null;
	/**
	 * Strong copy of the context taken at construction, used for time formatting and for starting
	 * the profile activity.
	 */
	private Context mContext;
	
	public EntertainmentReviewAdapter(WeakReference<Context> context,
			List<EntertainmentReviewInfo> list) {
		super(context, list);
		mList = list;
		// Avatar loader from the application, with def_head as its default image.
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
		mContext = context.get();
	}
	
	/**
	 * Replaces the list rows are read from rather than appending to it, then redraws.
	 */
	public void addItem(List<EntertainmentReviewInfo> list) { 
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public View getadapterViewPosition(int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder mHolder = null;
		if (view == null) {
			mHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_entertainment_review, null, false);
			mHolder.iv_head = (BICircleImageView) view.findViewById(R.id.review_head_image);
			mHolder.tv_nickanme = (TextView) view.findViewById(R.id.review_nickname_text);
			mHolder.tv_time = (TextView) view.findViewById(R.id.review_time_text);
			mHolder.tv_content = (TextView) view.findViewById(R.id.review_content_text);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		final EntertainmentReviewInfo mInfo = mList.get(position);
		if(mInfo != null) {
			String avatar = mInfo.avatar;
			if(BIStringUtil.hasContent(avatar)) {
				// Avatar values are server paths, so the host is prefixed. An empty avatar sets
				// def_head explicitly, so a recycled row does not keep another user's picture.
				mBitmapUtils.display(mHolder.iv_head, "https://api.example" + avatar);
			} else {
				mHolder.iv_head.setImageResource(R.drawable.def_head);
			}
			mHolder.tv_nickanme.setText(mInfo.nickname);
			mHolder.tv_content.setText(mInfo.content);
			try {
				// If create_time cannot be parsed, the exception is only logged and the time text
				// is not updated.
				mHolder.tv_time.setText(BITimeUtil.getTimeInfo(mContext, mInfo.create_time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			mHolder.iv_head.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens a profile only for a non-empty uid that differs from the logged-in
					// user's id; tapping your own avatar does nothing.
					if(BIStringUtil.hasContent(mInfo.uid) && ! mInfo.uid.equals(CacheManager.getInstance().getUserId())) {
						Intent intent = new Intent(mContext,OtherInformationActivity.class);
						intent.putExtra("uid", mInfo.uid);
						mContext.startActivity(intent);
					}
				}
			});
		}
		return view;
	}  
	
	private class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_nickanme,tv_time,tv_content;
	}

}
