/*
 * Shows one task's details, fetched from the server by id, and lets the viewer call the poster,
 * cancel with a reason, or close the task. onCreateView reads the id and two flags from the
 * arguments, binds the views, then starts the detail request. That request's result is parsed into
 * mTaskListInfo and drawn by setData. The call action reads mTaskListInfo, so it does nothing
 * until a parsable result has arrived. Cancel and close reuse mId, and a successful cancel
 * finishes the host activity.
 */
package com.nordetia.renwuyuapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.dialog.CancleTaskDialog;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.BITimeUtil;
import com.nordetia.renwuyuapp.util.BIToolsUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

public class TaskDetailFragment extends BIProgressDialogFragment implements View.OnClickListener {

	/**
	 * Task id from the "id" argument, sent as "id" by all three requests; it stays null when the
	 * fragment has no arguments.
	 */
	private String mId;

	private TextView tv_call_phone;

	private TextView tv_cancel_missio;

	private BICircleImageView iv_head;

	private TextView tv_price;

	private TextView tv_title;

	private TextView tv_time;

	private TextView tv_content;

	private TextView tv_mobile;

	/**
	 * Last detail parsed from the server; null until getNetInfo returns a parsable result, and set
	 * back to null after a successful cancel.
	 */
	private TaskListInfo mTaskListInfo = null;

	/**
	 * Created on the first cancel tap and reused on later taps.
	 */
	private CancleTaskDialog mCancleTaskDialog = null;

	private boolean isMyself = false;

	/**
	 * When true, the close-task text is shown in place of the cancel button.
	 */
	private boolean isShowCloseTask = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.task_detail_layout, null, false);
		// Missing arguments leave mId null and both flags false.
		Bundle b = getArguments();
		if (b != null) {
			mId = b.getString("id");
			isMyself = b.getBoolean("isMyself");
			isShowCloseTask = b.getBoolean("isShowCloseTask");
		}

		// Views must be bound before getNetInfo, because its result callback writes into them.
		initUI(mView);

		getNetInfo();
		return mView;
	}

	private void initUI(View mView) {
		tv_call_phone = (TextView) mView.findViewById(R.id.task_detail_call_phone);
		tv_cancel_missio = (TextView) mView.findViewById(R.id.task_detail_cancel_mission);
		tv_mobile = (TextView) mView.findViewById(R.id.task_detail_mobile_text);
		iv_head = (BICircleImageView) mView.findViewById(R.id.task_detail_head_image);
		tv_price = (TextView) mView.findViewById(R.id.task_detail_price_text);
		tv_title = (TextView) mView.findViewById(R.id.task_detail_title_text);
		tv_time = (TextView) mView.findViewById(R.id.task_detail_time_text);
		tv_content = (TextView) mView.findViewById(R.id.task_detail_description_text);

		// 查看我的发布中的任务中的详情
		if (isShowCloseTask) {
			// The close view is looked up only here and not kept in a field; its click goes to
			// closeTask instead of the shared onClick.
			TextView mTextView = (TextView) mView.findViewById(R.id.close_task_text);
			mTextView.setVisibility(View.VISIBLE);
			tv_cancel_missio.setVisibility(View.GONE);
			mTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeTask();
				}
			});
		}

		// 查看自己的发布中的任务
		if (isMyself) {

		}

		// Both views route to onClick; the cancel view is still wired even when hidden by
		// isShowCloseTask.
		tv_call_phone.setOnClickListener(this);
		tv_cancel_missio.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Dispatches on view id; any other id falls through without action.
		int cId = arg0.getId();
		switch (cId) {
		case R.id.task_detail_call_phone:
			if (mTaskListInfo != null)
				BIToolsUtil.callPhone(getActivity(), mTaskListInfo.mobile);
			break;
		case R.id.task_detail_cancel_mission:
			if (mCancleTaskDialog == null)
				mCancleTaskDialog = new CancleTaskDialog(getActivity());
			// A new listener is attached each time the dialog opens, replacing the earlier one on
			// the same view.
			mCancleTaskDialog.showDialog();
			mCancleTaskDialog.getCancleTaskText().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String content = mCancleTaskDialog.getEditText().getText().toString();
					// An empty reason only shows a prompt and keeps the dialog open; any other
					// text is sent by cancleTask.
					if (!BIStringUtil.hasContent(content)) {
						makeText("请输入取消的理由");
					} else {
						cancleTask(content);
					}
				}
			});
			break;
		}
	}

	// 获取任务详情
	private void getNetInfo() {
		// The progress dialog is dismissed in success or getError; the parsed data is handled
		// separately in getResult.
		showProgressDialog(true, "获取任务详情...");

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mId);
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());

		BIHttpRequest request = new BIHttpRequest(getActivity());
		request.execute(params, "https://api.appserver.example/app/task/view", new BIHttpResultsInfo() {

			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void start() {

			}

			@Override
			public void getStatus(int status, CharSequence msg) {
			}

			@Override
			public void getResult(String result) {
				// A null parse result leaves the earlier field and views unchanged.
				TaskListInfo mInfo = new BIJsonResolve().resolveSingle(result, TaskListInfo.class);
				if (mInfo != null) {
					mTaskListInfo = mInfo;
					// 设置数据
					setData(mTaskListInfo);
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

	// 设置数据
	private void setData(TaskListInfo mInfo) {
		String avatar = mInfo.avatar;
		// Without an avatar path the default head is set directly; with one, the server host is
		// prefixed to the relative path and loaded through the loader configured with the default
		// head.
		if (BIStringUtil.hasContent(avatar)) {
			RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head)
					.display(iv_head, "https://api.appserver.example" + mInfo.avatar);
		} else {
			iv_head.setImageResource(R.drawable.def_head);
		}

		tv_price.setText("￥ " + mInfo.money);
		tv_title.setText(mInfo.nickname);

		// Content and the hide field go on two lines, e.g. content "A" and hide "B" show as "A",
		// then "B" below.
		StringBuffer sb = new StringBuffer();
		sb.append(mInfo.content);
		sb.append("\n");
		sb.append(mInfo.hide);
		tv_content.setText(sb.toString());

		StringBuffer time = new StringBuffer();
		time.append("开始时间：");
		// Both times use the same pattern, giving two labelled lines.
		time.append(BITimeUtil.timeFormat(mInfo.start_time, "yyyy/MM/dd HH:mm"));
		time.append("\n");
		time.append("结束时间：");
		time.append(BITimeUtil.timeFormat(mInfo.end_time, "yyyy/MM/dd HH:mm"));

		tv_time.setText(time.toString());
		// Reads the field rather than the parameter; both are the same object when called from
		// getResult.
		tv_mobile.setText(mTaskListInfo.nickname + " " + mTaskListInfo.mobile);

	}

	// 取消任务
	private void cancleTask(String content) {
		showProgressDialog(false, "取消任务...");

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mId);
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// The reason typed in the dialog goes as content, next to the same id and uid as the
		// detail request.
		params.addBodyParameter("content", content);

		BIHttpRequest request = new BIHttpRequest(getActivity());
		request.execute(params, "https://api.appserver.example/app/task/delTaskAccept", new BIHttpResultsInfo() {

			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void start() {

			}

			@Override
			public void getStatus(int status, CharSequence msg) {
				// Status 0 counts as success: the dialog closes, the stored detail is dropped and
				// the host activity finishes. Other statuses leave the screen open for another
				// try.
				if (status == 0) {
					mCancleTaskDialog.dismiss();
					mTaskListInfo = null;
					getActivity().finish();
				}
			}

			@Override
			public void getResult(String result) {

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

	// 关闭任务
	private void closeTask() {
		showProgressDialog(true, "关闭任务...");

		RequestParams mParams = new RequestParams();
		// Only the task id is sent, and the response is not inspected beyond dismissing the
		// progress dialog.
		mParams.addBodyParameter("id", mId);

		BIHttpRequest mRequest = new BIHttpRequest(getActivity());
		mRequest.execute(mParams, "https://api.appserver.example/app/task/offAccept", new BIHttpResultsInfo() {

			@Override
			public void success() {
				dismissProgressDialog();
			}

			@Override
			public void start() {

			}

			@Override
			public void getStatus(int status, CharSequence msg) {

			}

			@Override
			public void getResult(String result) {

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

}
