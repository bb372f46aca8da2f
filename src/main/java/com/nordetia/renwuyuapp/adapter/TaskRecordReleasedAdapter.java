/*
 * Binds the tasks the user has published to rows that show an avatar, the task content, the joined
 * and required head counts, a price, a date and a two-line status label. The constructor shares
 * the list with BIBaseAdapter and keeps a strong context and a bitmap loader.
 * getadapterViewPosition reuses or inflates a row via ViewHolder, fills it from the item at the
 * position, and attaches an avatar listener that opens OtherInformationActivity when the uid
 * belongs to someone else.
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
import com.nordetia.renwuyuapp.entity.MyPushTaskInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class TaskRecordReleasedAdapter extends BIBaseAdapter{
	
	/**
	 * Same list instance as the superclass holds; rows index into it directly.
	 */
	private List<MyPushTaskInfo> mList = null;
	private BitmapUtils mBitmapUtils = null;
	private Context mContext = null;
	
	public TaskRecordReleasedAdapter(WeakReference<Context> context, List<MyPushTaskInfo> list) {
		super(context, list);
		this.mList = list;
		// Resolved once, so the adapter keeps a strong reference to the context for launching the
		// profile screen.
		this.mContext = context.get();
		// Remote avatars load through this loader, and def_head is its default image.
		this.mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(int position, View convertView,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder;
		// Inflation and view lookups happen only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.task_record_released_item, null, false);
			holder.iv_head = (BICircleImageView) convertView.findViewById(R.id.record_released_head_image);
			holder.tv_title = (TextView) convertView.findViewById(R.id.record_released_title_text);
			holder.tv_join_count = (TextView) convertView.findViewById(R.id.record_released_count_text);
			holder.tv_sign_count = (TextView) convertView.findViewById(R.id.record_released_sign_up_text);
			holder.tv_status = (TextView) convertView.findViewById(R.id.record_released_task_status_text);
			holder.tv_price = (TextView) convertView.findViewById(R.id.record_released_price_text);
			holder.tv_time = (TextView) convertView.findViewById(R.id.record_released_time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves the row unbound.
		final MyPushTaskInfo mInfo = mList.get(position);
		if (mInfo != null) {
			String pathImage = mInfo.avatar;
			// The path is appended to the base URL only when BIStringUtil.hasContent accepts it.
			// Otherwise the default head is set, so a recycled row does not keep an earlier
			// avatar.
			if (BIStringUtil.hasContent(pathImage)) {
				// mInfo.avatar is the same value already checked as pathImage.
				mBitmapUtils.display(holder.iv_head, "https://api.example" + mInfo.avatar);
			} else {
				holder.iv_head.setImageResource(R.drawable.def_head);
			}
			// The title view shows the content field, not a title.
			holder.tv_title.setText(mInfo.content);
			// The first line uses users_count and the second uses user_count, each appended to a
			// fixed label prefix.
			holder.tv_join_count.setText("参与人数：" + mInfo.users_count);
			holder.tv_sign_count.setText("需要人数：" + mInfo.user_count);
			holder.tv_price.setText("￥ " + mInfo.money);
			holder.tv_time.setText(BITimeUtil.timeFormat(mInfo.create_time, "yyyy/M/dd"));
			// Codes "0" to "3" map to fixed labels split over two lines by the newline; every
			// other code falls to the last branch, so the label is overwritten on each bind.
			// Status must not be null.
			if (mInfo.status.equals("0")) {
				holder.tv_status.setText("接受\n任务");
			} else if (mInfo.status.equals("1")) {
				holder.tv_status.setText("任务\n进行");
			} else if (mInfo.status.equals("2")) {
				holder.tv_status.setText("任务\n完成");
			} else if (mInfo.status.equals("3")) {
				holder.tv_status.setText("任务\n结束");
			} else {
				holder.tv_status.setText("任务\n失败");
			}
			// A fresh listener is set on each bind and captures this row's item, so a recycled
			// avatar never opens the previous item's user.
			holder.iv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The profile opens only when BIStringUtil.hasContent accepts the uid and the uid
					// is not the cached current user's id.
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
	 * Caches the seven child views of a released-task row.
	 */
	private class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_title;
		private TextView tv_join_count;
		private TextView tv_sign_count;
		private TextView tv_status;
		private TextView tv_price;
		private TextView tv_time;
	}
}
