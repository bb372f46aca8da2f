/*
 * Shows centered toasts through one shared Toast, so a new message replaces the text of the
 * current toast instead of queuing another. The resource and default-duration overloads each
 * delegate to the three-argument method.
 */
package com.nordetia.renwuyuapp.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class BIToast {
	private static Toast toast = null;

	public static void makeText(Context context, int resource) {
		CharSequence c = context.getResources().getString(resource);
		makeText(context, c);
	}

	public static void makeText(Context context, CharSequence charSequence) {
		makeText(context, charSequence, Toast.LENGTH_SHORT);
	}

	public static void makeText(Context context, CharSequence charSequence,
			int duration) {
		if (!BIStringUtil.hasContent(charSequence) || context == null) {// 字符串为空或者无上下文，不提示
			return;
		}
		// Only the first call creates the toast, so the context and duration passed then are kept;
		// later calls change only the text.
		if (toast == null) {// 复用同一个Toast实例
			toast = Toast.makeText(context, charSequence, duration);
		} else {
			toast.setText(charSequence);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
