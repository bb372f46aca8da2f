/*
 * Shows a dialog with a task's details plus a cancel text and an accept text. Cancel closes it.
 * Accept gets no listener here, so the caller attaches one through getAccept after showDialog,
 * which is when that text is set.
 */
package com.nordetia.renwuyuapp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;
import com.nordetia.renwuyuapp.entity.TaskListInfo;

/**
 * 任务内容和接单操作对话框
 * 
 *
 */
public class TaskContentDialog {

	private Context mContext = null;
	private AlertDialog dialog = null;
	private TextView tv_accept;
	private TaskListInfo mInfo;
	
	public TaskContentDialog(Context c, TaskListInfo info){ 
		this.mContext = c;
		this.mInfo = info;
	}
	
	public void showDialog(){
		View v = View.inflate(mContext, R.layout.task_content_dialog, null);
		dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
		dialog.show();
		dialog.setContentView(v);
		
		TextView tv_title = (TextView) v.findViewById(R.id.task_content_title_text);
		TextView tv_content = (TextView) v.findViewById(R.id.task_content_content_text);
		TextView tv_cancle = (TextView) v.findViewById(R.id.task_content_cancle_text);
		tv_accept = (TextView) v.findViewById(R.id.task_content_accept_text);
		
		// The title is fixed rather than taken from the task.
		tv_title.setText("任务详情");
		// Builds four labelled lines for time, address, commission and description, joined by
		// newlines with none after the last. The info from the constructor must be non-null.
		StringBuffer sb = new StringBuffer();
		sb.append("时间：");
		sb.append(mInfo.create_time);
		sb.append("\n");
		sb.append("地址：");
		sb.append(mInfo.address);
		sb.append("\n");
		sb.append("佣金：");
		sb.append(mInfo.money);
		sb.append("\n");
		sb.append("描述：");
		sb.append(mInfo.content);
		tv_content.setText(sb.toString());
		
		tv_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
	}
	
	public TextView getAccept() {
		return tv_accept;
	}
	
	/**
	 * Does nothing before showDialog.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
