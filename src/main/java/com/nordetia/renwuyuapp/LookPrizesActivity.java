/*
 * Displays one gift passed in as the serializable "info" extra, showing its image, description and
 * required amount, and lets the user redeem it. Redeeming needs an address saved in preferences.
 * Without one, the user is sent to AddressManagerActivity; with one, a GiftExchangeDialog offers
 * either changing the address or confirming. Confirming posts the gift id, the cached user id and
 * the address id to the shop purchase endpoint. A status of 0 opens ExchangeSuccessActivity with
 * request code 1, and returning from it closes this screen too.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.dialog.GiftExchangeDialog;
import com.nordetia.renwuyuapp.entity.AddressInfo;
import com.nordetia.renwuyuapp.entity.GiftInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

/***
 * 查看奖品详情
 *
 */
public class LookPrizesActivity extends BIProgressDialogActivity implements OnClickListener{
	private BICircleImageView circleImageView;
	private TextView tv_content,tv_experience;
	/**
	 * Set once in onCreate; initUI and exchangeGifi both assume it is non-null.
	 */
	private GiftInfo mGiftInfo = null;
	/**
	 * Reread from preferences on every redeem tap, so an address saved in AddressManagerActivity
	 * is picked up on the next tap.
	 */
	private AddressInfo mAddressInfo = null;
	private BIHttpRequest request = null;
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_prizes_layout);
		Intent intent = getIntent();
		// A missing intent or gift ends the screen, but finish() does not stop onCreate, so the
		// null check below is what keeps initUI from running.
		if(intent != null){
			mGiftInfo = (GiftInfo) intent.getSerializableExtra("info");
			if(mGiftInfo == null)finish();
		}else{
			finish();
		}
		if(mGiftInfo != null)initUI();
	}
	
	private void initUI() {
		circleImageView = (BICircleImageView) findViewById(R.id.look_prizes_image);
		tv_content = (TextView) findViewById(R.id.look_prizes_gift_presentation);
		tv_experience = (TextView) findViewById(R.id.look_prizes_experience);
		findViewById(R.id.look_prizes_exchange_image).setOnClickListener(this);
		findViewById(R.id.look_prizes_close_image).setOnClickListener(this);
		// The gift's image path is appended to the server host, and def_head is passed to the
		// bitmap loader.
		RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head).display(circleImageView, "https://api.appserver.example"+mGiftInfo.image);
		tv_content.setText(mGiftInfo.description);
		String experience = getResources().getString(R.string.experience_gifts_needed);
		// The string resource is a format pattern filled with tox_money.
		tv_experience.setText(String.format(experience, mGiftInfo.tox_money));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.look_prizes_exchange_image:			//兑换点击
				BIPreferences pf = new BIPreferences(getActivity(), "address_Info");
				mAddressInfo = pf.getAddressInfo();
				if(mAddressInfo != null){
					final GiftExchangeDialog dialog = new GiftExchangeDialog(getActivity(), mAddressInfo);
					dialog.showDialog();
					// The left button leaves the redeem flow for address management, and the right
					// button confirms the exchange with the address shown.
					dialog.getLeftButton().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							Intent intent = new Intent(getActivity(),AddressManagerActivity.class);
							startActivity(intent);
						}
					});
					dialog.getRightButton().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							exchangeGifi();
						}
					});
				}else{
					Intent intent = new Intent(getActivity(),AddressManagerActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.look_prizes_close_image:				//关闭点击
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used only for ExchangeSuccessActivity, so coming back from it closes
		// this screen whatever the resultCode.
		if(requestCode == 1){
			finish();
		}
	}
	
	/***
	 * 兑换礼品
	 *
	 */
	private void exchangeGifi(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("shops_id", mGiftInfo.id);
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// Uses the address read on the tap that opened the dialog.
		params.addBodyParameter("address_id", mAddressInfo.id);
		// The request object is reused; a second confirmation cancels the first call before
		// sending.
		if(request == null)request = new BIHttpRequest(getActivity());
		else request.cancel();
		request.execute(params, "https://api.appserver.example/app/shop/buy", new BIHttpResultsInfo() {
			@Override
			public void success() {}

			@Override
			public void start() {}

			@Override
			public void getStatus(int status, CharSequence msg) {
				// Only status 0 leads anywhere; other statuses and errors are not handled here.
				if(status == 0){
					startActivityForResult(new Intent(getActivity(),ExchangeSuccessActivity.class), 1);
				}
			}
			@Override
			public void getResult(String result) {}

			@Override
			public void getProgress(long count, long current) {}

			@Override
			public void getError() {}
		});
	}
}
