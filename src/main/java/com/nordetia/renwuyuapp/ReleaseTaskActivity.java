/*
 * Form for publishing a task: content, hidden note, head count, commission, phone number, and a
 * time window chosen in ReleaseTaskSelectTimeActivity. The match button checks the fields in order
 * and calls postTask. postTask records the status in the callback, and on status 0 it reads the
 * response body as the matched count and opens MacthTaskActivity with it. onStop cancels any
 * request still running.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.http.BIHttpConstant;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 发布任务
 */
public class ReleaseTaskActivity extends BIProgressDialogActivity implements View.OnClickListener {

	private EditText et_content, et_hide, et_money, et_count, et_phone;
	private TextView tv_time;
	/** 开始、结束时间（秒），0 表示未选择 */
	private long startTime = 0, endTime = 0;
	private BIHttpRequest mRequest = null;

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_task_layout);
		initUI();
	}

	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("发布任务");
		et_content = (EditText) findViewById(R.id.release_task_content_text);
		et_hide = (EditText) findViewById(R.id.release_task_hide_edit);
		et_money = (EditText) findViewById(R.id.release_task_money_edit);
		et_count = (EditText) findViewById(R.id.release_task_count_edit);
		et_phone = (EditText) findViewById(R.id.release_task_phone_edit);
		tv_time = (TextView) findViewById(R.id.release_task_time_text);
		findViewById(R.id.release_task_time_layout).setOnClickListener(this);
		findViewById(R.id.release_task_match_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.release_task_time_layout:
			// onActivityResult only accepts a result with request code 17 and result code 17.
			startActivityForResult(new Intent(getActivity(), ReleaseTaskSelectTimeActivity.class), 17);
			break;
		case R.id.release_task_match_text:
			String content = et_content.getText().toString().trim();
			String count = et_count.getText().toString().trim();
			String money = et_money.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			// The checks follow the form's order and stop at the first failure, so only one
			// message is shown.
			if (!BIStringUtil.hasContent(content)) {
				makeText("请输入任务内容");
			} else if (startTime == 0) {
				makeText("请选择任务时间");
			} else if (!BIStringUtil.hasContent(count)) {
				makeText("请输入需要人数");
			} else if (!BIStringUtil.hasContent(money)) {
				makeText("请输入任务佣金");
			} else if (!BIStringUtil.hasContent(phone)) {
				makeText("请输入电话号码");
			} else if (phone.length() != 11 || !phone.startsWith("1")) {
				makeText("电话号码的格式不正确");
			} else {
				try {
					// Inside the switch, break skips postTask. Only the head count is parsed;
					// money is sent exactly as typed.
					if (Integer.parseInt(count) < 1) {
						makeText("需要人数不能小于1");
						break;
					}
				} catch (NumberFormatException e) {
					makeText("请输入正确的人数");
					break;
				}
				postTask(content, count, money, phone, et_hide.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Start and end are stored in seconds for the upload, and the two display strings are
		// shown joined by a dash.
		if (requestCode == 17 && resultCode == 17 && data != null) {
			startTime = data.getLongExtra("start_time_code", 0);
			endTime = data.getLongExtra("end_time_code", 0);
			tv_time.setText(data.getStringExtra("start_time_value") + " - " + data.getStringExtra("end_time_value"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void postTask(String content, String count, String money, String phone, String hide) {
		showProgressDialog(false, "发布任务...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		params.addBodyParameter("content", content);
		params.addBodyParameter("user_count", count);
		params.addBodyParameter("money", money);
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("hide", hide);
		// Both times are sent as strings of whole seconds.
		params.addBodyParameter("start_time", String.valueOf(startTime));
		params.addBodyParameter("end_time", String.valueOf(endTime));
		if (mRequest == null) {
			mRequest = new BIHttpRequest(getActivity());
		} else {
			mRequest.cancel();
		}
		mRequest.execute(params, BIHttpConstant.URL_POST_TASK, new BIHttpResultsInfo() {
			// getStatus stores the status here and getResult reads it, so the order of those two
			// callbacks matters; -1 means no status has arrived yet.
			private int ret = -1;

			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void start() {
			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				ret = status;
			}

			@Override
			public void getResult(String json) {
				if (ret == 0) {
					// data 是匹配到的人数
					int matched = 0;
					try {
						// A body that cannot be parsed leaves the count at 0, and the match screen
						// still opens.
						matched = Integer.parseInt(json.trim());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(getActivity(), MacthTaskActivity.class);
					intent.putExtra("count", matched);
					startActivity(intent);
					// Finishing here means back from the match screen does not return to the
					// filled-in form.
					finish();
				}
			}

			@Override
			public void getProgress(long current, long total) {
			}

			@Override
			public void getError() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling here stops a pending post from navigating once the screen is no longer
		// visible.
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
	}
}
