/*
 * Binds a list of shared posts to recycled row views. Each row shows the author's avatar, name,
 * title, up to three lines of content, a relative time, reply and support counts and a strip of
 * thumbnail images. The view holder caches a row's child views the first time the row is inflated,
 * and each later call for a recycled row only rebinds the data for the requested position. Reply
 * and support taps go to the caller's ShareClickListener, and an avatar tap opens another user's
 * profile. The delete icon posts a delete request and, on a zero status, removes the item from the
 * shared list and redraws.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.OtherInformationActivity;
import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.RWYApplication;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.entity.ShareListImageInfo;
import com.nordetia.renwuyuapp.entity.ShareListInfo;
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

public class ShareListViewAdapter extends BIBaseAdapter {

	private List<ShareListInfo> mList;
	private Context mContext;
	private BitmapUtils mBitmapUtils = null;
	/**
	 * Side length in pixels of each square thumbnail, computed once in the constructor.
	 */
	private int imageWidth = 0;
	/**
	 * May be null; reply and support taps are then ignored.
	 */
	private ShareClickListener mClickListener = null;
	/**
	 * Fixed for the adapter's lifetime, so the delete icon's visibility is set only when a row is
	 * first inflated.
	 */
	private boolean isShowDelete;

	/**
	 * Callbacks receive the tapped item and its list position; the adapter itself changes nothing
	 * on these taps.
	 */
	public interface ShareClickListener {
		void setOnReplyClickListener(ShareListInfo mInfo, int position);

		void setOnSupportClickListener(ShareListInfo mInfo, int position);
	}

	public ShareListViewAdapter(WeakReference<Context> context,
			List<ShareListInfo> list, int w,boolean isShowDelete,ShareClickListener mClickListener) {
		super(context, list);
		this.mContext = context.get();
		// Leaves room for five thumbnails per row: a width of 1080 gives 1080 / 5 - 15 = 201
		// pixels, which leaves space for the 10-pixel left margin each thumbnail gets.
		this.imageWidth = w / 5 - 15;
		this.mList = list;
		this.isShowDelete = isShowDelete;
		this.mClickListener = mClickListener;
		mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(
				R.drawable.def_head);
	}

	@Override
	public View getadapterViewPosition(int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder = null;
		// A null view means there is no row to recycle, so a new one is inflated and its children
		// are looked up once and stored in the holder through the view tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.share_list_item, null, false);
			View headerLayout = view
					.findViewById(R.id.share_list_item_header_layout);
			holder.tv_comments = (TextView) view
					.findViewById(R.id.share_item_comments_text);
			holder.tv_praise = (TextView) view
					.findViewById(R.id.share_item_praise_text);
			holder.iv_head = (BICircleImageView) headerLayout
					.findViewById(R.id.share_item_head_image);
			holder.tv_time = (TextView) headerLayout
					.findViewById(R.id.share_item_time_text);
			holder.tv_name = (TextView) headerLayout
					.findViewById(R.id.share_item_name_text);
			holder.tv_title = (TextView) headerLayout
					.findViewById(R.id.share_item_title_text);
			holder.tv_content = (TextView) headerLayout
					.findViewById(R.id.share_item_content_text);
			holder.iv_delete = (ImageView) headerLayout
					.findViewById(R.id.share_item_delete_image);
			holder.ll_image = (LinearLayout) view.findViewById(R.id.share_item_list_image_layout);
			
			if (isShowDelete) {
				holder.iv_delete.setVisibility(View.VISIBLE);
			} else {
				holder.iv_delete.setVisibility(View.INVISIBLE);
			}
			holder.tv_content.setMaxLines(3);
			holder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Everything below runs for both new and recycled rows, so each widget must be set on
		// every call or it would keep the previous item's values.
		final ShareListInfo mInfo = mList.get(position);
		if (mInfo != null) {
			String avatar = mInfo.avatar;
			// An empty avatar path falls back to the default head image; otherwise the path is
			// appended to the server base address and loaded with def_head as its placeholder.
			if (BIStringUtil.hasContent(avatar)) {
				mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(
						R.drawable.def_head);
				mBitmapUtils.display(holder.iv_head, "https://api.example" + avatar);
			} else {
				holder.iv_head.setImageResource(R.drawable.def_head);
			}
			holder.tv_name.setText(mInfo.nickname);
			holder.tv_title.setText(mInfo.title);
			holder.tv_content.setText(mInfo.content);
			
			setImgaeView(mInfo, holder.ll_image);

			// If create_time cannot be parsed, the time text is cleared so a recycled row does not
			// keep another item's time.
			try {
				holder.tv_time.setText(BITimeUtil.getTimeInfo(mContext,
						mInfo.create_time));
			} catch (ParseException e) {
				e.printStackTrace();
				holder.tv_time.setText("");
			}
			// A count below 1 shows the word label instead of a number: 0 shows "评论", 5 shows "5".
			holder.tv_comments
			.setText(mInfo.reply_count < 1 ? "评论" : String
					.valueOf(mInfo.reply_count));
			holder.tv_praise
					.setText(mInfo.support_count < 1 ? "赞" : String
							.valueOf(mInfo.support_count));
			Drawable drawable;
			// An is_support of 0 shows the plain praise icon; any other value shows the filled
			// one.
			if (mInfo.is_support == 0) {
				drawable = mContext.getResources().getDrawable(
						R.drawable.praise_icon);

			} else {
				drawable = mContext.getResources().getDrawable(
						R.drawable.praise_true_icon);
			}
			holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(drawable,
					null, null, null);
			// Listeners are replaced on each bind so that they capture this call's item and
			// position.
			holder.iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					deleteMyShare(mInfo, position);

				}
			});
			holder.iv_head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Taps on the current user's own avatar, or on an item with no uid, do
					// nothing.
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
			
			holder.tv_comments.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.setOnReplyClickListener(mInfo, position);
					}
				}
			});
			
			holder.tv_praise.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if (mClickListener != null) {
						mClickListener.setOnSupportClickListener(mInfo, position);
					}
				}
			});

		}
		return view;
	}
	
	/**
	 * A non-empty image list replaces all children of the layout with one square ImageView per
	 * image, each loaded from the server base address plus m_path. A null or empty list hides the
	 * layout; its old children stay attached but are not shown.
	 */
	private void setImgaeView(ShareListInfo mInfo,LinearLayout mLayout){
		final List<ShareListImageInfo> list = mInfo.image;
		if (list != null && list.size() >= 1) {
			mLayout.removeAllViews();
			for (ShareListImageInfo info:list) {
				ImageView imageView = new ImageView(mContext);
				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(imageWidth,imageWidth);
				mLayoutParams.leftMargin = 10;
				imageView.setLayoutParams(mLayoutParams);
				String imageUrl = "https://api.example" + info.m_path;
				// This replaces the shared field with an img_loading instance, which is why the
				// avatar branch above fetches a def_head instance again before each use.
				mBitmapUtils = RWYApplication.getInstance().getBitmapUtils(R.drawable.img_loading);
				mBitmapUtils.display(imageView, imageUrl);
				mLayout.addView(imageView);
			}
			mLayout.setVisibility(View.VISIBLE);
		}else{
			mLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Child views of one row, looked up once at inflation and kept in the row's tag.
	 */
	private class ViewHolder {
		private BICircleImageView iv_head;
		private TextView tv_name;
		private TextView tv_time;
		private TextView tv_title;
		private TextView tv_content;
		private TextView tv_comments;
		private TextView tv_praise;
		private ImageView iv_delete;
		private LinearLayout ll_image;
	}

	/**
	 * 删除分享列表
	 */
	private void deleteMyShare(ShareListInfo mInfo, final int index) {
		// Shows a progress dialog and posts the item id and the cached user id to the delete
		// endpoint. A status of 0 removes the entry at index from the list shared with the caller
		// and redraws; the dialog is dismissed on success or on error.
		showProgressDialog(true);
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("id", mInfo.id);
		mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());

		BIHttpRequest mRequest = new BIHttpRequest(mContext);
		mRequest.execute(mParams, "https://api.example/app/share/deleteShare", new BIHttpResultsInfo() {

			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void start() {
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				if (status == 0) {
					mList.remove(index);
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
