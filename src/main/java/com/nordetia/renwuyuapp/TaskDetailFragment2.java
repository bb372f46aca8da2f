/*
 * Displays a task handed in from outside: the poster's avatar, gender, verification state, time
 * range and participant count, plus a vertical list of task images. onCreateView only binds views.
 * setTaskInfo fills them, so it must be called after the view exists. A long press on any task
 * image saves the bitmap it is showing to external storage and the system gallery through
 * saveImageToGallery. That method is static and needs only a Context.
 */
package com.nordetia.renwuyuapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.entity.TaskListImageInfo;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.weight.BIImageView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 任务详情
 */
public class TaskDetailFragment2 extends BIProgressDialogFragment {

	private BICircleImageView iv_head = null;

	private TextView tv_auth = null;

	private TextView tv_money = null;

	private ImageView iv_sex = null;

	private TextView tv_nickname = null;

	private TextView tv_desc = null;

	private TextView tv_time = null;

	private TextView tv_usercount = null;

	private LinearLayout ll_image = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_task_detail, container, false);
		iv_head = (BICircleImageView) view.findViewById(R.id.head_image);
		tv_auth = (TextView) view.findViewById(R.id.auth_text);
		tv_money = (TextView) view.findViewById(R.id.money_text);
		iv_sex = (ImageView) view.findViewById(R.id.sex_image);
		tv_nickname = (TextView) view.findViewById(R.id.nickname_text);
		tv_desc = (TextView) view.findViewById(R.id.desc_text);
		tv_time = (TextView) view.findViewById(R.id.task_detail_time_text);
		tv_usercount = (TextView) view.findViewById(R.id.usercount_text);
		ll_image = (LinearLayout) view.findViewById(R.id.task_item_list_image_layout);
		// Forced vertical so task images stack one per row, whatever the layout XML says.
		ll_image.setOrientation(LinearLayout.VERTICAL);
		return view;
	}

	/**
	 * Fills the views from data the caller already holds; no request is made here. Repeat calls
	 * rebuild the image list.
	 */
	public void setTaskInfo(TaskListInfo mInfo) {

		BitmapUtils bitmapUtil = RWYApplication.getInstance().getBitmapUtils(
				R.drawable.def_head);
		// The avatar path is relative and is prefixed with the server host.
		bitmapUtil.display(iv_head, "https://api.appserver.example" + mInfo.avatar);
		tv_money.setText("￥" + mInfo.money);
		tv_nickname.setText(mInfo.nickname);
		tv_desc.setText(mInfo.content);

		// Sex "2" picks the female icon; "1" and any other value pick the male icon, and null
		// leaves the icon as laid out.
		if (mInfo.sex != null) {
			if (mInfo.sex.equals("1")) {
				iv_sex.setImageResource(R.drawable.sex_nan);
			} else if (mInfo.sex.equals("2")) {
				iv_sex.setImageResource(R.drawable.sex_nv);
			} else {
				iv_sex.setImageResource(R.drawable.sex_nan);
			}
		}

		// is_token "1" shows the verified text with its icon; any other non-empty value shows
		// unverified with no icon, and an empty value leaves the label untouched.
		if (BIStringUtil.hasContent(mInfo.is_token)) {
			if (mInfo.is_token.equals("1")) {
				tv_auth.setText("已认证");
				Drawable drawable = this.getResources().getDrawable(R.drawable.renzhengchenggong_icon);
				tv_auth.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			} else {
				tv_auth.setText("未认证");
				tv_auth.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
		}

		StringBuffer sb = new StringBuffer();
		sb.append("开始时间：");
		// A non-positive time keeps the label but leaves the value blank, e.g. start_time 0 gives
		// just the start label.
		if (mInfo.start_time > 0) {
			sb.append(BITimeUtil.timeFormat(mInfo.start_time, "yyyy/MM/dd HH:mm"));
		}
		sb.append("\n");
		sb.append("结束时间：");
		if (mInfo.end_time > 0) {
			sb.append(BITimeUtil.timeFormat(mInfo.end_time, "yyyy/MM/dd HH:mm"));
		}
		tv_time.setText(sb.toString());
		tv_usercount.setText(mInfo.user_count);

		setImgaeView(mInfo, ll_image);

	}

	// 添加任务图片
	private void setImgaeView(TaskListInfo mInfo, LinearLayout mLayout) {
		List<TaskListImageInfo> list = mInfo.image;
		// An empty or missing list hides the container; otherwise old children are removed first,
		// so repeat calls do not duplicate images.
		if (list != null && list.size() >= 1) {
			mLayout.removeAllViews();
			for (final TaskListImageInfo info : list) {

				final BIImageView imageView = new BIImageView(getActivity());

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				// Margins are raw pixels, 10 on each side.
				params.setMargins(10, 10, 10, 10);
				imageView.setLayoutParams(params);

				String imageUrl = "https://api.appserver.example" + info.m_path;
				RWYApplication.getInstance()
						.getBitmapUtils(R.drawable.default_gray_picture)
						.display(imageView, imageUrl);

				mLayout.addView(imageView);

				// 长按保存该图片
				imageView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Saves the bitmap the view is showing at the time of the press; returning
						// false leaves the long press unconsumed.
						BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
						Bitmap bitmap = drawable.getBitmap();
						saveImageToGallery(getActivity(), bitmap);
						Toast.makeText(getActivity(), "保存图片成功", Toast.LENGTH_SHORT).show();
						return false;
					}
				});

			}
			mLayout.setVisibility(View.VISIBLE);

		} else {
			mLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 保存图片
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(), "Renwuyu");
		// Files go to a "Renwuyu" folder at the external storage root, created with mkdir when
		// absent.
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		// The current time in milliseconds names the file, e.g. 123456789.jpg, so saves in
		// different milliseconds do not overwrite each other.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		try {
			FileOutputStream fos = new FileOutputStream(file);
			// JPEG at quality 100. Write failures are only printed, and the gallery steps still
			// run.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 其次把文件插入到系统图库
		try {
			// Adds a gallery entry from the saved file, titled with the file name.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file
				.getPath()))));
	}

}
