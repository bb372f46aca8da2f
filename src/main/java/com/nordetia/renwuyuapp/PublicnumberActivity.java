/*
 * Shows a QR code with the app's public-account name, and a long press on the code opens a bottom
 * popup whose one action saves the displayed bitmap to the gallery. The popup is built on the
 * first long press and reused after that. onDestroy dismisses it if it is still showing.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;

/**
 * 微信公众号：二维码和公众号名称，长按二维码可保存图片
 */
public class PublicnumberActivity extends BIBaseActivity {

	private ImageView iv_erweima;
	/**
	 * Null until the first long press; showSavePopup creates it then and reuses the same window
	 * every later time.
	 */
	private PopupWindow mPopup = null;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_number);
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("微信公众号");
		((TextView) findViewById(R.id.public_number_title)).setText("微信扫一扫，关注我们的公众号");
		((TextView) findViewById(R.id.txt_Public_number)).setText("公众号：" + getString(R.string.app_name));
		iv_erweima = (ImageView) findViewById(R.id.img_erweima);
		iv_erweima.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showSavePopup();
				// Returning true consumes the long press, so no ordinary click fires after it.
				return true;
			}
		});
	}

	private void showSavePopup() {
		if (mPopup == null) {
			View view = View.inflate(getActivity(), R.layout.popup_save_picture, null);
			mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopup.setOutsideTouchable(true);
			// Setting a background drawable lets touches outside the popup dismiss it; the
			// bitmap-less drawable supplies one without painting anything.
			mPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			mPopup.setAnimationStyle(R.style.popupwindow);
			view.findViewById(R.id.r_save_picture).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopup.dismiss();
					Drawable drawable = iv_erweima.getDrawable();
					// Only a BitmapDrawable exposes a bitmap to save, so any other drawable type,
					// or no drawable at all, takes the failure branch.
					if (drawable instanceof BitmapDrawable) {
						TaskDetailFragment2.saveImageToGallery(getActivity(), ((BitmapDrawable) drawable).getBitmap());
						makeText("保存图片成功");
					} else {
						makeText("保存图片失败");
					}
				}
			});
		}
		mPopup.showAtLocation(iv_erweima, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The popup is tied to this window, so it must not outlive the activity.
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}
}
