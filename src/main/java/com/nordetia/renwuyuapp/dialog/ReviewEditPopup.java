/*
 * Holds a bottom popup with a review text field and a send text. createPopup must run before
 * showDialog, because until then showDialog does nothing and isShowing throws. showDialog toggles
 * the popup, and the caller reads the text and handles send through the two getters.
 */
package com.nordetia.renwuyuapp.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;

public class ReviewEditPopup {

	private Context mContext = null;
	private PopupWindow pWindow = null;
	private LayoutInflater mInflater = null;
	private EditText et_content;
	private TextView tv_send;
	private View parent;
	
	public ReviewEditPopup(Context context, View v) {
		this.mContext = context;
		this.parent = v;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public void createPopup() {
        View view = mInflater.inflate(R.layout.review_edit_popupwindow, null, false);

        // Focusable, so the text field can take keyboard input.
        pWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        pWindow.setAnimationStyle(R.style.menu_more_popupwindow);
        pWindow.setTouchable(true);  
        pWindow.setFocusable(true);  
        pWindow.setOutsideTouchable(true);  
        pWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        
        et_content = (EditText) view.findViewById(R.id.review_content_text);
        tv_send = (TextView) view.findViewById(R.id.review_send_text);
        
        pWindow.setTouchable(true);
        pWindow.setOutsideTouchable(true);
        pWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        // These repeat the settings above, except that the animation style set here replaces the
        // menu one, so the popupwindow style is the one used.
        pWindow.setAnimationStyle(R.style.popupwindow);
	}
	
	public EditText getEditText() {
		return et_content;
	}
	
	public TextView getTextView() {
		return tv_send;
	}
	
	public void showDialog() {
		if (pWindow != null && !pWindow.isShowing()) {
			pWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			dismiss();
		}
	}
	
	/**
	 * Throws if createPopup has not run, because pWindow is still null then.
	 */
	public boolean isShowing() {
		return pWindow.isShowing();
	}
	
	public void dismiss() {
		if (pWindow != null) {
			if (pWindow.isShowing()) {
				pWindow.dismiss();
			}
		}
	}
}
