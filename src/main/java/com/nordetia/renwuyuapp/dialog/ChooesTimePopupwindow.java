/*
 * Shows a popup at the bottom of the screen with hour and minute pickers. Confirming formats the
 * picked values into a time string, passes it to the BITimeChoose callback and closes the popup.
 * Cancel only closes it. Each createWindow call inflates and shows a new popup, and dismiss closes
 * the latest one.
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

public class ChooesTimePopupwindow {

	private Context context = null;
	private PopupWindow popup = null;
	private TextView tv_ok;
	private TextView tv_cancle;
	private NumberPicker np_hour;
	private NumberPicker np_minute;
	
	public ChooesTimePopupwindow(Context context) {
		this.context = context;
	}
	
	public void createWindow(View parent, final BITimeChoose biTimeChoose) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View v = mInflater.inflate(R.layout.popup_chooes_time, null, false);
		tv_ok = (TextView) v.findViewById(R.id.ok_text);
		tv_cancle = (TextView) v.findViewById(R.id.cancle_text);
		np_hour = (NumberPicker) v.findViewById(R.id.hour_numberPicker);
		np_minute = (NumberPicker) v.findViewById(R.id.minute_numberPicker);
		
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null callback, OK does nothing at all and does not even close the popup.
				if (biTimeChoose != null) {
					int hour = np_hour.getValue();
					int minute = np_minute.getValue();
					StringBuffer sb = new StringBuffer();
					// The string starts with a space, then each part is zero-padded to two digits:
					// hour 7 with minute 5 gives " 07:05", and hour 14 with minute 30 gives "
					// 14:30".
					sb.append(" ");
					if (hour < 10) {
						sb.append("0");
						sb.append(hour);
					} else {
						sb.append(hour);
					}
					sb.append(":");
					if (minute < 10) {
						sb.append("0");
						sb.append(minute);
					} else {
						sb.append(minute);
					}
					biTimeChoose.timeChoose(sb.toString());
					dismiss();
				}
			}
		});
		
		// Hours run 0 to 23 and minutes 0 to 59, so each padded part is always exactly two digits.
		np_hour.setMaxValue(23);
		np_hour.setMinValue(0);
		np_hour.setTextSize(20);
		np_hour.setFocusable(true);
		np_hour.setFocusableInTouchMode(true);
		np_minute.setMaxValue(59);
		np_minute.setMinValue(0);
		np_minute.setTextSize(20);
		np_minute.setFocusable(true);
		np_minute.setFocusableInTouchMode(true);
		
		popup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		// An empty transparent background lets the popup close on outside touches and back press.
		popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
		popup.setAnimationStyle(R.style.popupwindow);
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}
	
	public void dismiss() {
		if (popup != null) {
			popup.dismiss();
		}
	}
}
