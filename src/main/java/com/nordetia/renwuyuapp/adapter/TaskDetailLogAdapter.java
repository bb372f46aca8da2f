/*
 * Binds task log entries to rows that each hold a single TextView. Entries of type "7" are shown
 * as plain text in the org colour. All other entries are HTML-escaped, have their brace-delimited
 * parts rendered in black, get the formatted creation time appended, and are shown as HTML in the
 * gay_black colour.
 */
package com.nordetia.renwuyuapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.base.BIBaseAdapter;
import com.nordetia.renwuyuapp.entity.TaskDetailLogInfo;
import com.nordetia.renwuyuapp.util.BITimeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TaskDetailLogAdapter extends BIBaseAdapter {
	
	private List<TaskDetailLogInfo> mList = null;

	public TaskDetailLogAdapter(WeakReference<Context> context,List<TaskDetailLogInfo> list) {
		super(context, list);
		this.mList = list;

	}

	@Override
	public View getadapterViewPosition(int position, View view,
			ViewGroup parent, LayoutInflater inflater) {
		ViewHolder mHolder = null;
		if (view == null) {
			mHolder = new ViewHolder();
			// Inflated against the parent but not attached to it, so the parent's layout
			// parameters apply to the row.
			view = inflater.inflate(R.layout.item_task_detail_log, parent,
					false);
			mHolder.tv = (TextView) view.findViewById(R.id.log_text);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		TaskDetailLogInfo mInfo = mList.get(position);
		if (mInfo != null) {

			String content = mInfo.content;
			boolean solid = "7".equals(mInfo.type);
			if (solid) {
				mHolder.tv
				.setTextColor(mContext.get().getResources().getColor(R.color.org));
				mHolder.tv.setText(content);
			}else{
				mHolder.tv
				.setTextColor(mContext.get().getResources().getColor(R.color.gay_black));

				// Escaping first turns any angle brackets, ampersands or quotes in the log text
				// into entities, so only the font tags added next are parsed. Braces pass through
				// escaping untouched; for example, a{b}c becomes a <font color="#000000">b</font>
				// c.
				content = TextUtils.htmlEncode(content);
				// 花括号内的文字以黑色显示
				content = content.replaceAll("\\{", " <font color=\"#000000\">");
				content = content.replaceAll("\\}", "</font> ");
				// When timeFormat returns null nothing is appended; otherwise the time follows
				// after a space in year/month/day hour:minute form.
				String time = BITimeUtil.timeFormat(mInfo.create_time,"yyyy/MM/dd HH:mm");
				if (time !=  null) {
					content = content+" "+ time;
				}

				mHolder.tv.setText(Html.fromHtml(content));
			}
			
		}

		return view;
	}

	private class ViewHolder {
		private TextView tv;
	}

}
