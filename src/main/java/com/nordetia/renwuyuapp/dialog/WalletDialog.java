/*
 * Shows an amount-entry dialog with a title, a hint on the amount field and an optional password
 * field, and raises the soft keyboard. It handles only its cancel button; callers read the inputs
 * and attach the confirm action through the getters. Those views exist only after showDialog has
 * run.
 */
package com.nordetia.renwuyuapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;

public class WalletDialog {

	private AlertDialog dialog = null;
	private TextView tv_title, tv_ok;
	private EditText et_money, et_pwd;
	private boolean isShowPwd = false;
	private String title, hint;
	private Context mContext;

	public WalletDialog(Context context, String title, String hint, boolean isShowPwd) {
		this.mContext = context;
		this.title = title;
		this.hint = hint;
		this.isShowPwd = isShowPwd;
	}

	public void showDialog() {
		View view = View.inflate(mContext, R.layout.dialog_wallet, null);
		dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
		dialog.show();
		// The view is set after show() because AlertDialog installs its own content on first show
		// and would replace a view set earlier.
		dialog.setContentView(view);
		tv_title = (TextView) view.findViewById(R.id.wallet_title);
		et_money = (EditText) view.findViewById(R.id.wallet_money);
		et_pwd = (EditText) view.findViewById(R.id.wallet_pwd);
		tv_title.setText(title);
		et_money.setHint(hint);
		
		view.findViewById(R.id.wallet_cancle).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		
		// No listener is set on the OK view here; callers attach one through getTextView.
		tv_ok = (TextView) view.findViewById(R.id.wallet_ok);
		// GONE removes the password field from the layout so it takes no space, but getPwd still
		// reads it.
		et_pwd.setVisibility(isShowPwd?View.VISIBLE:View.GONE);
		
		try {
			// allow the soft keyboard to show for the dialog's inputs
			dialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			// STATE_VISIBLE asks for the keyboard to open as soon as the dialog window takes
			// focus.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the amount field itself, not its text, so callers can read, validate or clear it.
	 */
	public EditText getEditText(){
		return et_money;
	}
	
	public String getPwd(){
		return et_pwd.getText().toString();
	}

	public TextView getTextView(){
		return tv_ok;
	}
	
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
