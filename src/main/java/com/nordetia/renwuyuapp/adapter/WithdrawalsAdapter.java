/*
 * Lists withdrawal records, and each row gets a sentence built from the record's time and amount
 * plus a status text taken from comment. addItems and clearItem change the same list the base
 * adapter was given in place; neither calls notifyDataSetChanged, so the caller must trigger a
 * redraw.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.entity.WithdrawListInfo;
import com.nordetia.renwuyuapp.util.BITimeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/** 提现记录适配器 */
public class WithdrawalsAdapter extends BIBaseAdapter{
	
	private List<WithdrawListInfo> mList = null;
	
	public WithdrawalsAdapter(WeakReference<Context> context, List<WithdrawListInfo> list) {
		super(context, list);
		this.mList = list;
	}
	
	/**
	 * Appends in place; nothing happens when the held list is null, and the argument must not be
	 * null.
	 */
	public void addItems(List<WithdrawListInfo> list) {
		if (mList != null) {
			mList.addAll(list);
		}
	}
	
	public void clearItem() {
		if (mList != null) {
			mList.clear();
		}
	}

	@Override
	public View getadapterViewPosition(int position, View convertView,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder mHolder;
		// Only new rows are inflated and looked up; recycled rows reuse the tagged holder.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_withdrawals_layout, null, false);
			mHolder.tv_info = (TextView) convertView.findViewById(R.id.withdrawals_info_text);
			mHolder.tv_status = (TextView) convertView.findViewById(R.id.withdrawals_status_text);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		WithdrawListInfo mInfo = mList.get(position);
		if (mInfo != null) {
			// Builds a fixed prefix, the time formatted with the full date and seconds, a fixed
			// word, the amount, and a unit.
			StringBuffer sb = new StringBuffer();
			sb.append("您在");
			String time = BITimeUtil.timeFormat(mInfo.create_time, "yyyy/MM/dd HH:mm:ss");
			sb.append(time);
			sb.append("提现");
			sb.append(mInfo.money);
			sb.append("元");
			mHolder.tv_info.setText(sb.toString());
			// The record's comment field is shown as the status without any mapping.
			mHolder.tv_status.setText(mInfo.comment);
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView tv_info;
		private TextView tv_status;
	}

}
