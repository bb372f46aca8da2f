/*
 * Shows a non-cancelable message dialog with close, cancel and OK buttons. All three buttons close
 * it, and only OK then hands this wrapper to the supplied listener. showDialog builds the
 * AlertDialog, so dismiss does nothing until it has run.
 */
package com.nordetia.renwuyuapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;

public class TipDialog implements OnClickListener {

	private AlertDialog dialog = null;
	private Context mContext;
	private DialogOnClickListener mListener;
	private TextView tv;
	private String msg;

	public TipDialog(Context context, String msg,
			DialogOnClickListener listener) {
		mContext = context;
		this.msg = msg;
		this.mListener = listener;
	}

	/**
	 * Each call inflates a fresh view and replaces the dialog field, so dismiss reaches only the
	 * most recently shown dialog.
	 */
	public void showDialog() {
		View view;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		view = inflater.inflate(R.layout.dialog_tip_layout, null, false);
		dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
		dialog.show();
		// The custom view is set after show(), because AlertDialog installs its own content when
		// it is first shown and would replace a view set earlier.
		dialog.setContentView(view);
		dialog.setInverseBackgroundForced(false);
		// The back key cannot close the dialog, so the user has to press one of the three buttons.
		dialog.setCancelable(false);

		view.findViewById(R.id.close_dialog).setOnClickListener(this);
		view.findViewById(R.id.cancle_dialog).setOnClickListener(this);
		view.findViewById(R.id.ok_dialog).setOnClickListener(this);
		tv = (TextView) view.findViewById(R.id.msg_text);
		tv.setText(msg);
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public interface DialogOnClickListener {
		public void onClick(TipDialog dialog);
	}

	@Override
	public void onClick(View v) {
		// close_dialog falls through to cancel_dialog's dismissal. OK dismisses first and then
		// notifies, so the listener always gets an already-closed dialog, and a null listener is
		// allowed.
		switch (v.getId()) {
		case R.id.close_dialog:
		case R.id.cancle_dialog:
			dismiss();
			break;
		case R.id.ok_dialog:
			dismiss();
			if (mListener != null) {
				mListener.onClick(this);
			}
			break;
		default:
			break;
		}
	}
}
