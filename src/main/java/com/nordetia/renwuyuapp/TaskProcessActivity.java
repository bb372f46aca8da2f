/*
 * Dialog-style screen without a title bar that shows the "text" extra and closes when the OK view
 * is tapped.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseActivity;

/**
 * 任务进行中
 */
public class TaskProcessActivity extends BIBaseActivity {

	@Override
	public Activity getActivity() {
		return TaskProcessActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_task_process);
	
		// A missing extra gives null, which the TextView shows as empty text.
		String mText = getIntent().getStringExtra("text");
		TextView tv_content = (TextView) findViewById(R.id.task_process_content_text);
		tv_content.setText(mText);
		
		findViewById(R.id.task_process_ok_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
