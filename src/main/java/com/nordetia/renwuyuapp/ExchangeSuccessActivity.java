/*
 * Confirmation screen shown after an exchange, full screen and in portrait. It fills in name,
 * phone and address from the address info saved in preferences. However it closes, it hands result
 * code 1 back to the activity that started it.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.AddressInfo;
import com.nordetia.renwuyuapp.util.BIPreferences;

/**
 * 兑换成功
 */
public class ExchangeSuccessActivity extends BIProgressDialogActivity implements View.OnClickListener{
    
	private TextView tv_nickname;
	private TextView tv_mobile;
	private TextView tv_address;
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and fullscreen flags are set before super.onCreate and the layout, so the
		// window is configured before any content is attached.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exchange_success_layout);

        initUI();
	}
    
	private void initUI() {
		findViewById(R.id.exchange_success_share_text).setOnClickListener(this);
		findViewById(R.id.exchange_success_confirm_text).setOnClickListener(this);
		
		this.tv_nickname = (TextView)findViewById(R.id.exchange_success_name_text);
		this.tv_mobile = (TextView)findViewById(R.id.exchange_success_phone_text);
		this.tv_address = (TextView)findViewById(R.id.exchange_success_address_text);
		
		BIPreferences pf = new BIPreferences(getActivity(),"address_Info");
		AddressInfo mInfo = pf.getAddressInfo();
		// With nothing saved, the three fields keep whatever text the layout gives them.
		if(mInfo != null){
			this.tv_nickname.setText(mInfo.name);
			this.tv_mobile.setText(mInfo.mobile);
			this.tv_address.setText(mInfo.detail);
		}
	}

	
	@Override
    public void finish() {
        // Every finish goes through here, including the confirm button, so the caller always
        // receives code 1 with an empty intent.
        Intent intent = new Intent();

        setResult(1, intent);

        super.finish();
    }
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_success_share_text:
			makeText("分享");
			break;
		case R.id.exchange_success_confirm_text:
			finish();
			break;
		default:
			break;
		}
	}
}
