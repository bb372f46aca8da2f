/*
 * Shows one city name per row for a list of CitySelectInfo entries, reusing recycled rows through
 * a tagged ViewHolder.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.entity.CitySelectInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class CitySelectAdapter extends BIBaseAdapter {
	
	private List<CitySelectInfo> list = null;
	
	public CitySelectAdapter(WeakReference<Context> context,
			List<CitySelectInfo> list) {
		super(context, list);
		this.list = list;
	}

	@Override
	public View getadapterViewPosition(final int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			// The inflater here is built from the context the base adapter holds weakly, and the
			// row gets the parent's layout params without being attached. The inflater that was
			// passed in is not used.
			view = LayoutInflater.from(mContext.get()).inflate( R.layout.city_select__item, parent,false);
			holder.mTextView = (TextView)view.findViewById(R.id.city_select_item_name_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CitySelectInfo mInfo = list.get(position);
		// Null entries are skipped, so the row keeps whatever name it showed before.
		if(mInfo != null) {
			holder.mTextView.setText(mInfo.city);
		}
		return view;
	}
	
	private class ViewHolder {
		private TextView mTextView;
	}

}
