/*
 * Shows a non-cancelable dialog where the user picks an identity kind with a radio group, then
 * opens AuthenticationActivity with the chosen endpoint and type as the "url" and "type" extras.
 * The radio listener rewrites the url and type fields. The accept handler reads them only when
 * tapped, so the last checked option is what gets sent. Cancel just dismisses.
 */
package com.nordetia.renwuyuapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.nordetia.renwuyuapp.AuthenticationActivity;
import com.nordetia.renwuyuapp.R;

/**
 * 身份认证对话框
 *
 */
public class AuthenticationDialog {

	private Context mContext = null;
	private AlertDialog dialog = null;
	private String url = null;
	private RadioGroup mRadioGroup;
	private LayoutInflater mInflater = null;
	/**
	 * Always changed together with url so the pair stays matched: "uid" goes with tokenUid, and
	 * "xid" goes with tokenXid.
	 */
	private String type = "uid";
	
	public AuthenticationDialog (Context c) {
		this.mContext = c;
		mInflater = LayoutInflater.from(mContext);
		// Defaults to the uid endpoint and type, so accepting without touching the radio group still
		// sends both.
		url = "https://api.service.example/app/member/tokenUid";
	}
	
	public void showDialog() {
		View v = mInflater.inflate(R.layout.authentication_dialog, null, false);
		dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
		dialog.show();
		// The custom layout is set after show(), once the dialog window has been built, so it
		// replaces the default AlertDialog content.
		dialog.setContentView(v);
		dialog.setInverseBackgroundForced(false);
		// With cancel disabled, back press and outside taps do nothing, and only the cancel and
		// accept texts close the dialog.
		dialog.setCancelable(false);
		
		mRadioGroup = (RadioGroup) v.findViewById(R.id.authentication_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.authentication_shenfen_radio) {
                	url = "https://api.service.example/app/member/tokenUid";
                	type = "uid";
                } else if(checkedId == R.id.authentication_xuesheng_radio){
                	url = "https://api.service.example/app/member/tokenXid";
                	type = "xid";
                } else {
                	url = "https://api.service.example/app/member/tokenUid";
                	type = "uid";
                }
            }
        });
        
        v.findViewById(R.id.authentication_cancle_text).setOnClickListener(
        		new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
        
        v.findViewById(R.id.authentication_accept_text).setOnClickListener(
        		new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
						Intent intent = new Intent(mContext, AuthenticationActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("type", type);
						mContext.startActivity(intent);
					}
				});
        
        try {
    		Window window = dialog.getWindow();
    		// Clearing these flags lets the window take focus and keyboard input, and the soft
    		// keyboard is asked to appear on open. A failure here is only printed.
    		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        }
	}
}
