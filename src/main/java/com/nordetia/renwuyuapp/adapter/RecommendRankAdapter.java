/*
 * Fills a ranking list of invite counts, where each row shows an avatar, a nickname and a labelled
 * invite count from RecommendRankInfo. Rows reuse their ViewHolder through the view tag. Every
 * bind rewrites all three views and replaces the avatar click listener, so a recycled row never
 * keeps a previous user's data or click target. Tapping the avatar opens OtherInformationActivity
 * for that row's uid.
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
import com.nordetia.renwuyuapp.entity.RecommendRankInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class RecommendRankAdapter extends BIBaseAdapter{
	
	private List<RecommendRankInfo> mList = null;
	private BitmapUtils mBitmapUtils = null;
	private Context mContext = null;

	public RecommendRankAdapter(WeakReference<Context> context, List<RecommendRankInfo> list) {
		super(context, list);
		mList = list;
		mContext = context.get();
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(int position, View convertView,
			ViewGroup parent, LayoutInflater layoutInflater) {

		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_recommend_rank,
					null, false);
			mHolder.iv_head = (BICircleImageView) convertView
					.findViewById(R.id.item_recommend_head);
			mHolder.tv_count = (TextView) convertView
					.findViewById(R.id.item_recommend_count);
			mHolder.tv_nickname = (TextView) convertView
					.findViewById(R.id.item_recommend_nickname);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final RecommendRankInfo mInfo = mList.get(position);
		if (mInfo != null) {
			String avatar = mInfo.avatar;
			// An empty or missing avatar falls back to the bundled default head instead of
			// starting a load, and this also replaces any image left by a recycled row.
			if (BIStringUtil.hasContent(avatar)) {
				mBitmapUtils.display(mHolder.iv_head, "https://api.service.example"
						+ avatar);
			} else {
				mHolder.iv_head.setImageResource(R.drawable.def_head);
			}
			mHolder.tv_nickname.setText(mInfo.nickname);
			// The count is appended to a fixed label prefix, and num becomes text through string
			// concatenation.
			mHolder.tv_count.setText("邀请数：" + mInfo.num);

			mHolder.iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Navigation is skipped when the uid is empty or equals the logged-in user's
					// id from CacheManager, so tapping your own avatar does nothing.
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

	public class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_nickname;
		private TextView tv_count;
	}

}
