/*
 * Shows a list of day entries, highlights one row through a per-row flag array, and drives a
 * PeriodAdapter. Tapping row 0 builds a full week of FreeTimeInfo, with every hour parsed from the
 * day string array, and stores it in CacheManager. Tapping any other row records it as
 * selectPosition and moves the highlight there. Both paths then call
 * PeriodAdapter.setFreeTimeInfo, so setAdapter must be called before any row is tapped.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.entity.FreeTimeInfo;
import com.nordetia.renwuyuapp.util.CacheManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeekAdapter extends BIBaseAdapter{
	
	private List<String> list = null;
	/**
	 * Starts at 1 to match the initial highlight; taps on row 0 never change it.
	 */
	public int selectPosition = 1;
	/**
	 * One flag per row, sized from the list at construction, so positions must stay below that
	 * size.
	 */
	private boolean[] background = null;
	private PeriodAdapter mAdapter = null;
	
	public WeekAdapter(WeakReference<Context> context, List<String> list) {
		super(context, list);
		this.list = list;
		background = new boolean[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Only index 1 starts highlighted; with fewer than two entries, no row is highlighted.
			if (i == 1) {
				background[i] = true;
			} else {
				background[i] = false;
			}
		}
	}
	
	public void setAdapter(PeriodAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	@Override
	public View getadapterViewPosition(final int position, View convertView,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The row is inflated from the base adapter's weakly held context with the parent but
			// not attached, so the parent's layout params apply.
			convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.city_select__item, parent,false);
			holder.mTextView = (TextView) convertView.findViewById(R.id.city_select_item_name_text);
			holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.item_city_select_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTextView.setText(list.get(position));
		holder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Row 0 neither changes selectPosition nor moves the highlight.
				if (position == 0) {
					selectAll();
				} else {
					selectPosition = position;
					setBackground(position);
					mAdapter.setFreeTimeInfo();
				}
			}

		});
		// The background is reapplied on every bind because rows are recycled.
		if (background[position]) {
			holder.mLayout.setBackgroundResource(R.color.gray_A1);
		} else {
			holder.mLayout.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}
	
	/**
	 * Sets the flag for the given position, clears all the others, then redraws the list.
	 */
	public void setBackground(int position) {
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				background[i] = true;
			} else {
				background[i] = false;
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the last tapped row other than 0, or 1 if no such row has been tapped.
	 */
	public int getPosition() {
		return selectPosition;
	}

	private void selectAll() {
		// This local array shadows the list field.
		String[] list = mContext.get().getResources().getStringArray(R.array.day);
		List<FreeTimeInfo> mList = new ArrayList<FreeTimeInfo>();
		// Creates seven entries with week set to "1" through "7".
		for (int i = 0; i < 7; i++) {
			FreeTimeInfo ft = new FreeTimeInfo();
			ft.week = String.valueOf(i + 1);
			List<Integer> l = ft.mListDay;
			if (l == null) {
				l = new ArrayList<Integer>();
			}
			for (int j = 0; j < list.length; j++) {
				String str = list[j];
				// Parses the text before the first colon, so an entry such as "9:00-10:00" yields
				// 9; each entry must contain a colon, because substring(0, -1) throws an exception
				// that this catch does not handle.
				String sub = str.substring(0, str.indexOf(":"));
				try {
					int si = Integer.parseInt(sub);
					l.add(si);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			ft.mListDay = l;
			mList.add(ft);
		}
		// Replaces the cached free-time list with every hour on every day before the period
		// adapter refreshes.
		CacheManager.getInstance().setListFreeTimeInfo(mList);
		mAdapter.setFreeTimeInfo();
	}
	
	private class ViewHolder {
		private TextView mTextView;
		private RelativeLayout mLayout;
	}
}
