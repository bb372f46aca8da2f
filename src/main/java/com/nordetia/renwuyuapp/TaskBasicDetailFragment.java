/*
 * Shows a task's publisher avatar, price, title and description. onCreateView binds the views.
 * onActivityCreated then fills them from the TaskListInfo passed as argument "info", if any. When
 * an "id" argument is present, it also fetches the task from the server and fills the views again
 * with the result. The request is kept, so a repeated fetch or the view being destroyed cancels
 * the one in flight.
 */
package com.nordetia.renwuyuapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseFragment;
import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

/**
 * 任务鱼-任务详细页fragment
 */
public class TaskBasicDetailFragment extends BIBaseFragment {

	private BICircleImageView iv_head = null;// 发布人头像
	private TextView tv_price = null;// 价格
	private TextView tv_title = null;// 标题
	private TextView tv_time = null;// 时间
	private TextView tv_content = null;// 发布描述

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.task_basic_detail_layout, null,
				false);
		iv_head = (BICircleImageView) mView.findViewById(R.id.task_detail_head_image);
		tv_price = (TextView) mView.findViewById(R.id.task_detail_price_text);
		tv_title = (TextView) mView.findViewById(R.id.task_detail_title_text);
		tv_time = (TextView) mView.findViewById(R.id.task_detail_time_text);
		tv_content = (TextView) mView.findViewById(R.id.task_detail_description_text);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			TaskListInfo mInfo = (TaskListInfo) b.getSerializable("info");
			if (mInfo != null) {
				// 如果信息对象不为空，刷新页面显示内容
				setData(mInfo);
			}
			String mId = b.getString("id");
			if (BIStringUtil.hasContent(mId)) {
				// 如果id对象不为空，刷新页面显示内容
				getNetInfo(mId);
			}
		}
	}
	
	private void setData(TaskListInfo mInfo){
		String avatar = mInfo.avatar;
		if(BIStringUtil.hasContent(avatar)){
			// A relative avatar path is appended to the server host; with no path the default head
			// image is used.
			RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head).display(iv_head, "https://api.service-host.example"+mInfo.avatar);
		}else{
			iv_head.setImageResource(R.drawable.def_head);
		}
		// The price is shown with a ￥ prefix, for example money 20 gives "￥ 20".
		tv_price.setText("￥ "+mInfo.money);
		// The title view shows the nickname, not a task title.
		tv_title.setText(mInfo.nickname);
		tv_time.setText(mInfo.time);
		tv_content.setText(mInfo.content);
	}

	private BIHttpRequest request = null;

	/** 获取网络数据 */
	private void getNetInfo(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		// The current user's id is sent along with the task id.
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		if (request == null) {
			request = new BIHttpRequest(getActivity());
		} else {
			request.cancel();
		}
		request.execute(params, "https://api.service-host.example/app/task/view",
				new BIHttpResultsInfo() {

					@Override
					public void success() {
					}

					@Override
					public void start() {
					}

					@Override
					public void getStatus(int code, CharSequence result) {

					}

					@Override
					public void getResult(String result) {
						TaskListInfo mInfo = new BIJsonResolve().resolveSingle(result, TaskListInfo.class);
						if(mInfo != null){
							// Before display, the fetched task's avatar is replaced with the
							// cached current user's avatar.
							mInfo.avatar = CacheManager.getInstance().getUserInfo().avatar;
							setData(mInfo);
						}
					}

					@Override
					public void getProgress(long total, long current) {
					}

					@Override
					public void getError() {
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a pending fetch so its result is not applied after the views are gone.
		if (request != null) {
			request.cancel();
		}
	}

}
