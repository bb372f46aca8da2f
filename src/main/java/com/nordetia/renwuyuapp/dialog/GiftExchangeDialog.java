/*
 * Shows a dialog with the recipient's name, phone and address for exchanging a gift. The two
 * buttons get no listeners here. The caller wires getLeftButton (the add-address text) and
 * getRightButton (the exchange text), and can update the shown fields through the other getters.
 * All getters return null until showDialog has run.
 */
package com.nordetia.renwuyuapp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.entity.AddressInfo;

/**
 * 兑换商品
 *
 */
public class GiftExchangeDialog {

	private Context mContext = null;
	private AlertDialog dialog;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_add_area;
	private TextView tv_exchange;
	private AddressInfo mInfo = null;
	
	public GiftExchangeDialog(Activity c, AddressInfo info) {
		this.mContext = c;
		this.mInfo = info;
	}
	
	public void showDialog() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View v = mInflater.inflate(R.layout.gift_exchange_dialog, null, false);
		dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
		dialog.show();
		dialog.setContentView(v);
		
		tv_name = (TextView) v.findViewById(R.id.gift_exchange_name_text);
		tv_phone = (TextView) v.findViewById(R.id.gift_exchange_phone_text);
		tv_address = (TextView) v.findViewById(R.id.gift_exchange_address_text);
		// With no address info, the three texts keep whatever the layout defines.
		if (mInfo != null) {
			tv_name.setText(mInfo.name);
			tv_phone.setText(mInfo.mobile);
			tv_address.setText(mInfo.detail);
		}
		tv_add_area = (TextView) v.findViewById(R.id.gift_exchange_add_address_text);
		tv_exchange = (TextView) v.findViewById(R.id.gift_exchange_exchange_text);
	}
	
	/**
	 * showDialog must run first, because before it dialog is null and this throws.
	 */
	public void dismiss() {
		dialog.dismiss();
	}
	
	public TextView getTVName() {
		return tv_name;
	}
	
	public TextView getTVPhone() {
		return tv_phone;
	}
	
	public TextView getTVAddress() {
		return tv_address;
	}
	
	public TextView getLeftButton() {
		return tv_add_area;
	}
	
	public TextView getRightButton() {
		return tv_exchange;
	}
}
