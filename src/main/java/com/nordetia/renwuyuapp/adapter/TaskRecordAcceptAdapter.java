/*
 * Binds a list of accepted-task records to rows that show an avatar, a title, a price, a status
 * label and a creation date. The constructor hands the same list to BIBaseAdapter and keeps it,
 * along with the resolved context and a bitmap loader. getadapterViewPosition reuses or inflates a
 * row through ViewHolder, fills it from the item at that index, and sets an avatar tap listener
 * that can open OtherInformationActivity for another user.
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
import com.nordetia.renwuyuapp.entity.MyAcceptTaskInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class TaskRecordAcceptAdapter extends BIBaseAdapter{
	
	/**
	 * The same list instance given to the superclass; rows are read from it by index, so changes
	 * made to it by the caller appear on the next redraw.
	 */
	private List<MyAcceptTaskInfo> mList = null;
	private BitmapUtils mBitmapUtils = null;
	private Context mContext = null;
	
	public TaskRecordAcceptAdapter(WeakReference<Context> context, List<MyAcceptTaskInfo> list) {
		super(context, list);
		this.mList = list;
		// The weak reference is resolved once here, so from then on the adapter holds the context
		// strongly for starting activities.
		this.mContext = context.get();
		// Loader whose default image is def_head; it fetches the remote avatars.
		this.mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(int position, View convertView,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view; the holder is stored with setTag
		// so reused rows skip every findViewById lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.task_record_accept_item, null, false);
			holder.iv_head = (BICircleImageView) convertView.findViewById(R.id.record_accept_head_image);
			holder.tv_status = (TextView) convertView.findViewById(R.id.record_accept_task_status_text);
			holder.tv_title = (TextView) convertView.findViewById(R.id.record_accept_title_text);
			holder.tv_money = (TextView) convertView.findViewById(R.id.record_accept_price_text);
			holder.tv_time = (TextView) convertView.findViewById(R.id.record_accept_time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry skips all binding for this row.
		final MyAcceptTaskInfo mInfo = mList.get(position);
		if (mInfo != null) {
			String pathImage = mInfo.avatar;
			// The path is appended to the base URL only when BIStringUtil.hasContent accepts it.
			// Otherwise the default head is set explicitly, so a recycled row does not keep an
			// earlier avatar.
			if (BIStringUtil.hasContent(pathImage)) {
				mBitmapUtils.display(holder.iv_head, "https://api.example" + pathImage);
			} else {
				holder.iv_head.setImageResource(R.drawable.def_head);
			}
			holder.tv_title.setText(mInfo.title);
			holder.tv_money.setText("￥ " + mInfo.money);
			// Status is compared as string codes from "-1" to "4"; status must not be null, and
			// any other code sets no text, so a recycled row keeps its previous label.
			if (mInfo.status.equals("-1")) {
				holder.tv_status.setText("任务取消");
			} else if (mInfo.status.equals("0")) {
				holder.tv_status.setText("等待接受");
			} else if (mInfo.status.equals("1")) {
				holder.tv_status.setText("等待开始");
			} else if (mInfo.status.equals("2")) {
				holder.tv_status.setText("任务进行");
			} else if (mInfo.status.equals("3")) {
				holder.tv_status.setText("等待打款");
			} else if (mInfo.status.equals("4")) {
				holder.tv_status.setText("已结算");
			}
			// The pattern leaves the month unpadded but pads the day to two digits.
			holder.tv_time.setText(BITimeUtil.timeFormat(mInfo.create_time, "yyyy/M/dd"));
			// A new listener replaces the one from the row's previous item on every bind; it
			// captures this row's final mInfo, so a tap acts on the item shown.
			holder.iv_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The profile opens only when BIStringUtil.hasContent accepts the uid and the uid
					// differs from the cached current user id, so tapping your own avatar does
					// nothing.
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
	 * Holds the row's child views so they are looked up only once per inflated row.
	 */
	private class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_title;
		private TextView tv_time;
		private TextView tv_money;
		private TextView tv_status;
	}
	
}
