/*
 * Task home tab: it hosts a child TaskListViewFragment in R.id.task_content_layout, a banner, a
 * city picker, a messages icon with an unread dot, and a line with the user's count of running
 * tasks. The dot follows an int stored in BIPreferences, read on each resume and on each matching
 * broadcast. The task count is polled through mHandler: message 0 runs getUserTaskCount, whose
 * result posts mRunnable 10 s later, which sends message 0 again. onStop removes the pending
 * runnable and onStart sends message 0. A city chosen in CitySelectActivity under request code 16
 * goes both to the label and to the child list.
 */
package com.nordetia.renwuyuapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.entity.BannerInfo;
import com.nordetia.renwuyuapp.entity.TaskListInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIJsonResolve;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class TaskFragment extends BIProgressDialogFragment implements View.OnClickListener, Handler.Callback {
	
	/**
	 * Child list; onResume and onActivityResult call into it, so onCreateView must have set it
	 * before those run.
	 */
	private TaskListViewFragment fragment = null;
	private RelativeLayout rl_releaseTask;
	
	/**
	 * Hidden until getBannerList returns at least one item.
	 */
	private BannerLayout bannerLayout;
	
	private TextView tv_city = null;
	private ImageView iv_msg = null;
	private ImageView iv_dot = null;
	/**
	 * Registered on the activity in onCreateView when null, unregistered in onDestroyView and set
	 * back to null, so the next onCreateView registers a fresh one.
	 */
	private BroadcastReceiverRedDot mReceiverRedDot = null;
	
	/**
	 * Built with this fragment as its callback, so every message it sends ends up in
	 * handleMessage.
	 */
	private Handler mHandler = null;
	private MyRunnable mRunnable = null;

	private TextView txt_conduct;
	private RelativeLayout button;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.task_layout, null, false);
		
		bannerLayout = (BannerLayout) view.findViewById(R.id.banner);
		
		bannerLayout.setVisibility(View.GONE);
		// A tapped item opens EntertainmentDetailAcitvity with its share_id under "id"; a null
		// item is ignored.
		bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
			@Override
			public void onItemClick(int position, BannerInfo mInfo) {
				if(mInfo != null){
					Intent mIntent = new Intent(getActivity(), EntertainmentDetailAcitvity.class);
					mIntent.putExtra("id", mInfo.share_id);
					startActivity(mIntent);
				}
			}
		});
		
		
		txt_conduct = (TextView) view.findViewById(R.id.txt_conduct);
		button = (RelativeLayout) view.findViewById(R.id.r_conduct_button);
		
		button.setOnClickListener(new View.OnClickListener() {
		
		@Override
			public void onClick(View v) {
				// Opens MyTaskRecordActivity with the extra "flag" set to "one".
				Intent accept = new Intent(getActivity(), MyTaskRecordActivity.class);
				accept.putExtra("flag", "one");
				startActivity(accept);
			}
		});
		
		
		tv_city = (TextView) view.findViewById(R.id.titlebar_city_text);
		tv_city.setOnClickListener(this);

		iv_msg = (ImageView) view.findViewById(R.id.titlebar_msg_image);
		iv_msg.setOnClickListener(this);
		iv_dot = (ImageView) view.findViewById(R.id.titlebar_dot_image);

		// The city on the label at creation time becomes the new list's "city" argument; a list
		// found already attached keeps its own arguments.
		String city = tv_city.getText().toString();
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// a list restored with this fragment is kept; only a missing one is added
		fragment = (TaskListViewFragment) manager.findFragmentById(R.id.task_content_layout);
		if (fragment == null) {
		fragment = new TaskListViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString(TaskListViewFragment.HTTP_URL, "https://api001.service.example/app/task/task");
		bundle.putBoolean("isMy", false);
		bundle.putString("city", city);
		fragment.setArguments(bundle);
		ft.add(R.id.task_content_layout, fragment);
		}
		ft.commit();
		
		if(mReceiverRedDot == null) {
			mReceiverRedDot = new BroadcastReceiverRedDot();
			getActivity().registerReceiver(mReceiverRedDot, new IntentFilter("com.nordetia.renwuyu.TaskFragment.BroadcastReceiverRedDot"));
		}
		
		mHandler = new Handler(this);
		// sendEmptyMessage only queues the message, so mRunnable below is assigned before
		// handleMessage runs and before any result posts it.
		mHandler.sendEmptyMessage(0);
		mRunnable = new MyRunnable();
		//获取Banner区域数据
		getBannerList();
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Calls the child's getNetInfo(), which only starts a header refresh while that list has
		// no adapter yet.
		fragment.getNetInfo();

		isShowRedDot();
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.titlebar_city_text:
			String city = tv_city.getText().toString();
			Intent intent = new Intent(getActivity(), CitySelectActivity.class);
			intent.putExtra("currentCity", city);
			// Request code 16 is matched in onActivityResult to read back "cityName".
			startActivityForResult(intent, 16);
			break;
		case R.id.titlebar_msg_image:
			startActivity(new Intent(getActivity(), MyReplyActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 7 carries a TaskListInfo under "info"; updateList resets is_accept on the
		// row with the same id.
		if (requestCode == 7) {
			if (data != null) {
				TaskListInfo mInfo = (TaskListInfo) data.getSerializableExtra("info");
				fragment.updateList(mInfo);
			}
		}
		
		if(requestCode == 16 && data != null){
			String cityName = data.getStringExtra("cityName");
			// The city is applied only when hasContent returns true for it, the same test used
			// elsewhere.
			if(BIStringUtil.hasContent(cityName)){
				tv_city.setText(cityName);
				fragment.setCity(cityName);
			}
		}
		
		// The base class sees every result after the codes above are handled.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Preference file and key are both "private_letter_unread_count" with default 0; the dot is
	 * shown only for a count above 0.
	 */
	private void isShowRedDot() {
		BIPreferences mPreferences = new BIPreferences(getActivity(), "private_letter_unread_count");
		int mUnReadCount = mPreferences.getDataInt("private_letter_unread_count",0);
		if(mUnReadCount > 0){
			iv_dot.setVisibility(View.VISIBLE);
		}else{
			iv_dot.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any intent with the registered action makes the count be read again; the intent's content is
	 * not used.
	 */
	private class BroadcastReceiverRedDot extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			isShowRedDot();
		}
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mReceiverRedDot != null) {
			getActivity().unregisterReceiver(mReceiverRedDot);
			mReceiverRedDot = null;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what == 0){
			getUserTaskCount();
		}
		// Returning false lets the Handler's own handleMessage run as well, which a plain Handler
		// leaves empty.
		return false;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// 回到本页时重新开始轮询(onStop 里停了)
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removing the runnable drops the next scheduled poll; a request already running still
		// delivers its result, and the isResumed check in getResult then keeps it from scheduling
		// another.
		mHandler.removeCallbacks(mRunnable);
	}
	
	/**
	 * 获取用户的任务数量
	 */
	private void getUserTaskCount(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// Every poll builds a new request object, and none is ever cancelled.
		BIHttpRequest request = new BIHttpRequest(getActivity());
		
		request.execute(params, "https://api001.service.example/index.php/app/task/getUserTaskAmount", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				
			}
			
			@Override
			public void getResult(String json) {
				// An empty body or "0" hides the line; any other text is shown as sent, e.g. "3"
				// gives "你有3个任务正在进行...".
				if(!json.isEmpty() && !json.equals("0")){
					txt_conduct.setVisibility(View.VISIBLE);
					txt_conduct.setText("你有" + json + "个任务正在进行...");
				}else {
					txt_conduct.setVisibility(View.GONE);
				}
				
				// The next poll runs 10 * 1000 ms = 10 s after each result that arrives while the
				// fragment is resumed; onStart starts polling again. One poll at a time.
				if (isResumed()) {
					mHandler.removeCallbacks(mRunnable);
					mHandler.postDelayed(mRunnable, 10 * 1000);
				}
			}
			
			@Override
			public void getProgress(long count, long current) {
				
			}
			
			@Override
			public void getError() {
				
			}
		});
		
	}
	
	private class MyRunnable implements Runnable{
		@Override
		public void run() {
			// The runnable only queues message 0 again, so every poll request starts from
			// handleMessage.
			mHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 获取Banner区域数据
	 */
	private void getBannerList(){
		// A new request with no parameters is made each time.
		BIHttpRequest mRequest = new BIHttpRequest(getActivity());
		mRequest.execute(null, "https://api001.service.example/app/task/banner", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				
			}
			
			@Override
			public void getResult(String json) {
				// A failed parse or an empty list leaves the banner hidden.
				List<BannerInfo> mList = new BIJsonResolve().resolveList(json, BannerInfo.class);
				if(mList != null && mList.size() > 0){
					bannerLayout.setVisibility(View.VISIBLE);
					bannerLayout.setViewInfo(mList);
				}
			}
			
			@Override
			public void getProgress(long count, long current) {
				
			}
			
			@Override
			public void getError() {
				
			}
		});
	}
		
}
