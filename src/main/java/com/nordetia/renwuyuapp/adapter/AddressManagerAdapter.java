/*
 * Binds a list of AddressInfo entries to rows showing the recipient name, phone and detailed
 * address. Rows reuse recycled views through a ViewHolder stored in the view tag.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.entity.AddressInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class AddressManagerAdapter extends BIBaseAdapter {

	/**
	 * The same list object that is handed to the base adapter, so rows read whatever that list
	 * currently holds.
	 */
	private List<AddressInfo> mList = null;
	
	public AddressManagerAdapter(WeakReference<Context> context,
			List<AddressInfo> list) {
		super(context, list);
		mList = list;
	}

	@Override
	public View getadapterViewPosition(final int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder = null;
		if (view == null) {  
			holder = new ViewHolder();
			// Views are inflated once per recycled slot. Later calls only fetch the cached holder
			// from the tag.
			view = inflater.inflate(R.layout.address_manager_item, null, false); 
			holder.tv_nickname = (TextView) view.findViewById(R.id.address_nickname_text);
			holder.tv_phone = (TextView) view.findViewById(R.id.address_phone_text);
			holder.tv_address = (TextView) view.findViewById(R.id.address_address_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final AddressInfo mInfo = mList.get(position);
		// A null entry leaves the recycled row showing its previous texts.
		if(mInfo != null) {
			holder.tv_nickname.setText("收货人："+mInfo.name);
			holder.tv_phone.setText(mInfo.mobile);
			holder.tv_address.setText("收货地址："+mInfo.detail);
		}
		return view;
	}
	private class ViewHolder {
		private TextView tv_nickname,tv_phone,tv_address;
	}
	
}
