/*
 * Shows a non-cancelable dialog where the user enters a reason for dropping a claimed task. The
 * dialog is its own click listener, and one onClick routes all three buttons. Close and cancel
 * only dismiss. Ok dismisses and hands the entered reason to the DialogOnClickListener given to
 * the constructor.
 */
package com.nordetia.renwuyuapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.nordetia.renwuyuapp.R;

/**
 * 取消领取任务对话框
 * 
 */
public class RecipientCancleDialog implements OnClickListener {

	private Context mContext = null;
	private AlertDialog dialog = null;
	private EditText et;
	private DialogOnClickListener mListener = null;
	
	public RecipientCancleDialog(Context c, DialogOnClickListener l) {
		this.mContext = c;
		this.mListener  = l;
	}
	
	public void showDialog() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(R.layout.dialog_recipient_cancle, null,false);
		dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
		dialog.show();
		dialog.setContentView(v);
		dialog.setInverseBackgroundForced(false);
		dialog.setCancelable(false);
		
		v.findViewById(R.id.close_dialog).setOnClickListener(this);
		v.findViewById(R.id.cancle_dialog).setOnClickListener(this);
		v.findViewById(R.id.ok_dialog).setOnClickListener(this);
		
		et = (EditText) v.findViewById(R.id.reason_edit);
		
		try {
    		Window window = dialog.getWindow();
    		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        }
	}
	
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Called only from the ok button, with this dialog and the typed reason, which may be empty.
	 */
	public interface DialogOnClickListener {
		public void onClick(RecipientCancleDialog dialog, String reason);
	}

	@Override
	public void onClick(View v) {
		// Switching on resource ids needs them to be compile-time constants, as they are in an
		// application module.
		switch (v.getId()) {
		case R.id.close_dialog:
		case R.id.cancle_dialog:
			dismiss();
			break;
		case R.id.ok_dialog:
			// Dismissing first does not clear the field, so the reason can still be read on the
			// next line.
			dismiss();
			String reason = et.getText().toString();
			if (mListener != null) {
				mListener.onClick(this, reason);
			}
			break;
		default:
			break;
		}
	}
}
