/*
 * Shows a non-cancelable dialog with a reason field for cancelling a task. The error button only
 * dismisses. The confirm text gets no listener here: the caller attaches one through
 * getCancleTaskText and reads the reason through getEditText. Both getters return null until
 * showDialog has run.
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
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;

/**
 * 取消任务对话框
 *
 */
public class CancleTaskDialog {

	private AlertDialog dialog = null;
	private Context mContext = null;
	private EditText editText = null;
	private TextView mTextView = null;
	
	public CancleTaskDialog(Context c) {
		this.mContext = c;
	}
	
	public void showDialog() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(R.layout.task_cancle_dialog, null, false);
		dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
		dialog.show();
		dialog.setContentView(v);
		dialog.setInverseBackgroundForced(false);
		dialog.setCancelable(false);
		
		editText = (EditText) v.findViewById(R.id.task_cancle_dialog_reason);
		
		v.findViewById(R.id.task_cancle_dialog_error).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		
		// No click handler is set here, so confirming does nothing until the caller adds one.
		mTextView = (TextView) v.findViewById(R.id.task_cancle_dialog_confirm);
		
		try {
    		Window window = dialog.getWindow();
    		// Lets the reason field take keyboard input and asks for the soft keyboard on open.
    		// Failures are only printed.
    		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        }
	}
	
	public TextView getCancleTaskText() {
		return mTextView;
	}
	
	public EditText getEditText() {
		return editText;
	}
	
	/**
	 * Does nothing if showDialog has not run yet.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
