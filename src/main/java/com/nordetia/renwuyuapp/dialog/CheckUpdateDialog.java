/*
 * Shows an update prompt as soon as it is constructed and fills the content text with the info's
 * description. The ok and no texts get no listeners here. The caller attaches them through getTvOk
 * and getTvNo and closes the prompt with dismiss.
 */
package com.nordetia.renwuyuapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.entity.CheckUpdateInfo;

/**
 * 新版本提示
 *
 */
public class CheckUpdateDialog {

	private Context mContext;
	private CheckUpdateInfo mInfo = null;
	private AlertDialog dialog;
	private TextView tv_ok;
	private TextView tv_no;
	
	public CheckUpdateDialog(Context context , CheckUpdateInfo info) {
		this.mContext = context;
		this.mInfo = info;
		
		showDialog();
	}
	
	private void showDialog() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(R.layout.dialog_check_update, null, false);
		dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
		dialog.show();
		dialog.setContentView(v);
		
		TextView tv_info = (TextView) v.findViewById(R.id.check_update_content_text);
		// The info passed to the constructor must be non-null, or this throws.
		tv_info.setText(mInfo.description);
		
		tv_ok = (TextView) v.findViewById(R.id.check_update_ok_text);
		tv_no = (TextView) v.findViewById(R.id.check_update_no_text);
	}
	
	public TextView getTvOk() {
		return tv_ok;
	}
	
	public TextView getTvNo() {
		return tv_no;
	}
	
	/**
	 * No null check is needed, because the constructor always sets dialog.
	 */
	public void dismiss() {
		dialog.dismiss();
	}
}
