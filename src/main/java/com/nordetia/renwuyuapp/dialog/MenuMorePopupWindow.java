/*
 * Builds a drop-down menu popup when constructed and shows it beside the title layout passed in.
 * Each of the three entries closes the popup and opens a screen: MyTaskRecordActivity with flag
 * "ing", MyTaskRecordActivity with flag "my", or MyConcernActivity. showDialog acts as a toggle.
 */
package com.nordetia.renwuyuapp.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nordetia.renwuyuapp.MyConcernActivity;
import com.nordetia.renwuyuapp.MyTaskRecordActivity;
import com.nordetia.renwuyuapp.R;

/**
 * 菜单更多内容
 *
 */
public class MenuMorePopupWindow {

	private Context mContext = null;
	private PopupWindow pWindow = null;
	private int width = 300;
	private View titleLayout;

	public MenuMorePopupWindow(Context c, View titleLayout) {
		this.mContext = c;
		this.titleLayout = titleLayout;
		createDialog();
	}
	
	private void createDialog() {
        View contentView = View.inflate(mContext, R.layout.menu_more_layout, null);

        // The 300 by 400 size given here is replaced just below by WRAP_CONTENT on both sides.
        pWindow = new PopupWindow(contentView, width, 400);
        pWindow.setAnimationStyle(R.style.menu_more_popupwindow);
        pWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setTouchable(true);  
        // Focusable, so the popup takes focus and back press closes it.
        pWindow.setFocusable(true);  
        pWindow.setOutsideTouchable(true);  
        pWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        
        contentView.findViewById(R.id.menu_tasking_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(mContext, MyTaskRecordActivity.class);
				intent.putExtra("flag", "ing");
				mContext.startActivity(intent);
			}
		});
        
        contentView.findViewById(R.id.menu_releas_task_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(mContext, MyTaskRecordActivity.class);
				intent.putExtra("flag", "my");
				mContext.startActivity(intent);
			}
		});
        
        contentView.findViewById(R.id.menu_attention_task_layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				mContext.startActivity(new Intent(mContext, MyConcernActivity.class));
			}
		});
	}
	
	public void showDialog() {
		if (pWindow != null && !pWindow.isShowing()) {
			int[] location = new int[2];
			titleLayout.getLocationOnScreen(location);
			// With NO_GRAVITY, x and y are offsets from the screen's top-left, which puts the
			// popup at the title's bottom-right corner. For example, a title at (0, 50) sized 1080
			// by 144 gives (1080, 194).
			int x = location[0] + titleLayout.getWidth();
			int y = location[1] + titleLayout.getHeight();
			pWindow.showAtLocation(titleLayout, Gravity.NO_GRAVITY, x, y);
		} else {
			dismiss();
		}
	}
	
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
