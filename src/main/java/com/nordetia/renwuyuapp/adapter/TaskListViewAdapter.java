/*
 * Binds a list of tasks to recycled rows showing the poster's avatar, nickname, content, price,
 * relative time, a verification badge, a sign-up button and a strip of thumbnail images. Child
 * views are looked up once per inflated row and kept in a holder on the view tag, and each later
 * call rebinds the item at the given position. An avatar tap opens another user's profile, and the
 * review text opens the task detail screen. The sign-up text posts an accept request; a zero
 * status marks the item accepted and redraws the list.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.OtherInformationActivity;
import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.RWYApplication;
import com.nordetia.renwuyuapp.TaskDetailActivity;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.entity.TaskListImageInfo;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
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

public class TaskListViewAdapter extends BIBaseAdapter {

	private List<TaskListInfo> mList = null;
	private Context mContext;
	private BitmapUtils mBitmapUtils = null;
	/**
	 * Side length in pixels of each square thumbnail, set once from the width passed to the
	 * constructor.
	 */
	private int imageWidth = 0;

	public TaskListViewAdapter(WeakReference<Context> context,
			List<TaskListInfo> list,int w,boolean isMyConern) {
		super(context, list);
		this.mContext = context.get();
		// Leaves room for five thumbnails per row: a width of 720 gives 720 / 5 - 15 = 129 pixels.
		imageWidth = w / 5 - 15;
		this.mList = list;
		// Instance with the def_head placeholder, used only for avatars; thumbnails use their own
		// img_loading instance.
		mBitmapUtils =RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.task_list_item, null, false);
			holder.iv_head = (BICircleImageView) view
					.findViewById(R.id.task_list_head_image);
			holder.tv_title = (TextView) view
					.findViewById(R.id.task_list_title_text);
			holder.tv_content = (TextView) view
					.findViewById(R.id.task_list_content_text);
			holder.tv_time = (TextView) view
					.findViewById(R.id.task_list_time_text);
			holder.tv_price = (TextView) view
					.findViewById(R.id.task_list_price_text);
			holder.tv_review = (TextView) view
					.findViewById(R.id.task_list_review_text);
			holder.tv_accept = (TextView) view
					.findViewById(R.id.task_list_accept_text);
			holder.tv_auth = (TextView) view
					.findViewById(R.id.entrants_item_authentication);
			holder.ll_image = (LinearLayout) view.findViewById(R.id.share_item_list_image_layout);
			// Thumbnails are laid out side by side.
			holder.ll_image.setOrientation(LinearLayout.HORIZONTAL);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final TaskListInfo mInfo = mList.get(position);
		if (mInfo != null) {
			// The image strip is rebuilt on every bind, so a recycled row either gets this task's
			// thumbnails or hides the strip.
			setImgaeView(mInfo, holder.ll_image);
			String avatar = mInfo.avatar;
			if (BIStringUtil.hasContent(avatar)) {
				mBitmapUtils
						.display(holder.iv_head, "https://api.example" + mInfo.avatar);
			} else {
				holder.iv_head.setImageResource(R.drawable.def_head);
			}

			holder.tv_title.setText(mInfo.nickname);
			holder.tv_content.setText(mInfo.content);
			// Shows the money field prefixed with the yuan sign, with no number formatting.
			holder.tv_price.setText("￥" + mInfo.money);
			// An is_accept of 0 offers sign-up (报名); any other value shows the signed-up label
			// (已报名) with a different icon.
			if (mInfo.is_accept == 0) {
				holder.tv_accept.setText("报名");
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.accept_task);
				holder.tv_accept.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, null, null);
			} else {
				Drawable drawable = mContext.getResources().getDrawable(
						R.drawable.official_activities_true);
				holder.tv_accept.setText("已报名");
				holder.tv_accept.setCompoundDrawablesWithIntrinsicBounds(
						drawable, null, null, null);
			}
			
			// The badge shows only when is_token is exactly "1"; null, empty or any other value
			// hides it.
			if (BIStringUtil.hasContent(mInfo.is_token)) {
				if (mInfo.is_token.equals("1")) {
					holder.tv_auth.setVisibility(View.VISIBLE);
				}else{
					holder.tv_auth.setVisibility(View.GONE);
				}
			}else{
				holder.tv_auth.setVisibility(View.GONE);
			}
			

			// An unparseable create_time shows the fixed text "1分钟".
			try {
				holder.tv_time.setText(BITimeUtil.getTimeInfo(mContext,
						mInfo.create_time));
			} catch (ParseException e) {
				e.printStackTrace();

				holder.tv_time.setText("1分钟");
			}
			holder.iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (BIStringUtil.hasContent(mInfo.uid)
							&& !mInfo.uid.equals(CacheManager.getInstance()
									.getUserId())) {
						Intent intent = new Intent(mContext,
								OtherInformationActivity.class);
						intent.putExtra("uid", mInfo.uid);
						mContext.startActivity(intent);
					}
				}
			});
			// Opens the detail screen for this task, passing its id under "id".
			holder.tv_review.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							TaskDetailActivity.class);
					intent.putExtra("id", mInfo.id);
					mContext.startActivity(intent);
				}
			});
			// Sends the accept request at once through showDialog; no confirmation is shown.
			holder.tv_accept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					showDialog(mInfo, position);
				}
			});
		}
		return view;
	}
	
	/**
	 * A non-empty image list replaces all children with one square ImageView per image, loaded
	 * from the server base address plus m_path. A null or empty list hides the layout.
	 */
	private void setImgaeView(TaskListInfo mInfo,LinearLayout mLayout){
		final List<TaskListImageInfo> list = mInfo.image;
		if (list != null && list.size() >= 1) {
			mLayout.removeAllViews();
			BitmapUtils imageUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.img_loading);
			for (TaskListImageInfo info:list) {
				ImageView imageView = new ImageView(mContext);
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(imageWidth,imageWidth);
				mLayoutParams.leftMargin = 10;
				imageView.setLayoutParams(mLayoutParams);
				String imageUrl = "https://api.example" + info.m_path;
				imageUtils.display(imageView, imageUrl);
				mLayout.addView(imageView);
			}
			mLayout.setVisibility(View.VISIBLE);
		}else{
			mLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Child views of one row, looked up once at inflation.
	 */
	private static class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_time;
		private TextView tv_price;
		private TextView tv_review;
		private TextView tv_accept;
		private TextView tv_auth;
		private LinearLayout ll_image = null;
		
	}

	private void showDialog(final TaskListInfo mInfo, final int position) {

		// Only forwards to accpet with the same arguments.
		accpet(mInfo, position);

	}

	/**
	 * 请求接受任务接口
	 */
	private void accpet(final TaskListInfo mInfo, final int position) {
		// Shows a progress dialog with the text "接受任务..." and posts the task id and the cached
		// user id to the accept endpoint.
		showProgressDialog(false, "接受任务...");

		RequestParams parmas = new RequestParams();
		parmas.addBodyParameter("id", mInfo.id);
		parmas.addBodyParameter("uid", CacheManager.getInstance().getUserId());

		BIHttpRequest request = new BIHttpRequest(mContext);

		request.execute(parmas, "https://api.example/app/task/taskAccept", new BIHttpResultsInfo() {

			@Override
			public void success() {
				// The dialog closes on success or on error; the status is handled separately in
				// getStatus.
				dismissProgressDialog();
			}

			@Override
			public void start() {
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				// On status 0 the item is marked accepted in place (0 becomes 1; other values are
				// kept) and stored back at its position, so the redraw shows "已报名".
				if (status == 0) {
					if (mInfo.is_accept == 0) {
						mInfo.is_accept = 1;
					}
					mList.set(position, mInfo);
					notifyDataSetChanged();
				}
			}

			@Override
			public void getResult(String json) {

			}

			@Override
			public void getProgress(long current, long total) {
			}

			@Override
			public void getError() {
				dismissProgressDialog();
			}
		});
	}
}
