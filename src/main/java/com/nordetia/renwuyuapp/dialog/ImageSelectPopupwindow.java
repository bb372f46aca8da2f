/*
 * Shows a bottom popup with take-photo, album and cancel choices. Cancel closes it. The caller
 * attaches handlers to the other two through getPhotograph and getAlbum, which return null until
 * createWindow runs.
 */
package com.nordetia.renwuyuapp.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;

public class ImageSelectPopupwindow {

	private Context context = null;
	private PopupWindow popup = null;
	private TextView mTextPhotograph;
	private TextView mTextAlbum;
	private TextView mTextCancel;
	/**
	 * Reference height from the constructor, used only to size the popup.
	 */
	private int height = 0;
	
	public ImageSelectPopupwindow(Context context, int h) {
		this.context = context;
		height = h;
	}
	
	public void createWindow(View parent) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.image_select_popupwindow, null, false);
		mTextPhotograph = (TextView) v.findViewById(R.id.popup_photograph);
		mTextAlbum = (TextView) v.findViewById(R.id.popup_album);
		mTextCancel = (TextView) v.findViewById(R.id.popup_cancel);
		
		mTextCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The height is 23/80 of the given height using integer division: h = 1920 gives 44160 /
		// 80 = 552 pixels, and h = 0 gives a zero-height popup.
		popup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, height * 23 /80, true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		popup.setAnimationStyle(R.style.popupwindow);
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public TextView getPhotograph() {
		return mTextPhotograph;
	}
	
	public TextView getAlbum() {
		return mTextAlbum;
	}
	
	/**
	 * Returns the cancel text, which already closes the popup on tap.
	 */
	public TextView mTextCancel() {
		return mTextCancel;
	}
	
	public void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}
}
