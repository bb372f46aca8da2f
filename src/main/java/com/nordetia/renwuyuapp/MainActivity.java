/*
 * Hosts the app's four bottom tabs (task, entertainment, share and personal center) and switches
 * fragments as the radio group changes, restoring the chosen tab from saved state. On create it
 * sets the push service on or off to match a stored preference. It also registers two receivers:
 * one writes network availability into the application object, the other refreshes the unread-news
 * red dot. A back press opens a three-second exit window driven by a Handler message, and a second
 * press inside it ends the process.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.util.BIPreferences;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 主页面
 */
public class MainActivity extends BIBaseActivity implements RadioGroup.OnCheckedChangeListener, Handler.Callback, View.OnClickListener {
	private RadioGroup mRadioGroup;
    private NetworkInfo  netInfo;
    private ConnectivityManager mConnectivityManager;
	/**
	 * True only between a first back press and the delayed RESET_EXIT_FLAG message that clears it.
	 */
	private boolean mExitAppFlag = false;
	private final int RESET_EXIT_FLAG = 1;
	private Handler mHandler = null;// 退出处理
	private final String DATA_SELECTED_ID = "data_selected_id";
	/**
	 * Starts at -1, which matches no tab id, so the first onCheckedChanged call always switches
	 * fragments.
	 */
	private int selectedId = -1;
	/**
	 * Set by switchFragment whenever the task tab is shown, so onActivityResult can forward
	 * results to it; stays null until that tab is first shown.
	 */
	private TaskFragment mTaskFragment = null;
	private ImageView img_publish;
	private ImageView iv_unReadNews;
	private BroadcastReceiverRedDot mRedDot = null;
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        // Marks the app as open in the shared application singleton.
        RWYApplication.getInstance().isOpenApp = true;
		initUI();
		MobclickAgent.setDebugMode(true);
		/*
		 * 个推推送平台
		 */
		PushManager.getInstance().initialize(getApplicationContext());
		//初始化的时候， 根据本地存储的值如果开启推送，继续进行推送。
		boolean isPush = new BIPreferences(getActivity(), "is_open_pusn").getDataBoolean("is_open_pusn", true);
		// The stored flag defaults to true when never saved. Push is turned off only if it is
		// currently on, and turned on only if it is currently off.
		if (!isPush) {
			if(PushManager.getInstance().isPushTurnedOn(getActivity())){
				PushManager.getInstance().turnOffPush(getActivity());
			}
		}else{
			if(!PushManager.getInstance().isPushTurnedOn(getActivity())){
				PushManager.getInstance().turnOnPush(getActivity());
			}
		}
		/*
		 * 检测网络连接是否良好
		 */
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(NetReceiver, mFilter);
		// The null check keeps the red-dot receiver from being registered twice on the same
		// instance.
		if (mRedDot == null) {
			mRedDot = new BroadcastReceiverRedDot();
			registerReceiver(mRedDot, new IntentFilter("com.nordetia.renwuyu.MainActivity.broadcastReceiver"));
		}
		//默认第一个
		if (savedInstanceState == null) {
			onCheckedChanged(mRadioGroup, R.id.tab_task_radion);
		}else{
			// After recreation the saved tab is reused, falling back to the task tab if the key is
			// absent.
			int id = savedInstanceState.getInt(DATA_SELECTED_ID, R.id.tab_task_radion);
			onCheckedChanged(mRadioGroup, id);
		}
	} 


	private void initUI() {
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		img_publish = (ImageView)findViewById(R.id.img_publish);
		img_publish.setOnClickListener(this);
		iv_unReadNews = (ImageView) findViewById(R.id.main_is_new_image);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Re-selecting the current tab does nothing, because selectedId already holds that id.
		if (selectedId != checkedId) {
			selectedId = checkedId;
			switch (checkedId) {
			case R.id.tab_task_radion:
				switchFragment(TaskFragment.class,null);
				break;
			case R.id.tab_entertainment_radion:
				switchFragment(EntertainmentFragment.class,null);
				break;
			case R.id.tab_share_radion:
				switchFragment(ShareFragment.class,null);
				break;
			case R.id.tab_personal_center_radion:
				switchFragment(PersonalCenterFragment.class,null);
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(DATA_SELECTED_ID, selectedId);
	}

	/**
	 * 
	 * @param type 对应的Fragment class
	 * @param args Bundle 参数
	 */
	private void switchFragment(Class<? extends Fragment> type,Bundle args) {
		FragmentManager manager = getSupportFragmentManager();
		// The simple class name is the fragment tag, so each tab class has at most one instance
		// that can be found again.
		String tagString = type.getSimpleName();
		Fragment fragment = manager.findFragmentByTag(tagString);
		// Every fragment, including ones restored by the manager, is hidden first, so only the
		// target one ends up visible.
		hideAllFragment(manager);
		if (fragment == null) {
			//如果该Fragment没有被创建过，就走这一步
                try {
                    // newInstance needs a public no-argument constructor; if it fails, the
                    // exception is only printed and nothing is added.
                    fragment = type.newInstance();
                    //参数设置bundle
                    if (args != null) {
                        fragment.setArguments(args);
                    }
                    FragmentTransaction ts = manager.beginTransaction();
                    ts.add(R.id.tab_content_layout, fragment, tagString);
                    ts.commitAllowingStateLoss();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

		}else{
			FragmentTransaction ts = manager.beginTransaction();
			// a fragment restored with a recreated activity is resumed by its own lifecycle
			if (fragment.isResumed()) {
				fragment.onResume();//刷新
			}
            ts.show(fragment);
            ts.commitAllowingStateLoss();
		}
		// For example, switching to TaskFragment stores it here, while switching to ShareFragment
		// leaves the previous reference in place.
		if (fragment instanceof TaskFragment) {
			mTaskFragment = (TaskFragment) fragment;
		}
	}
	/**
	 * 隐藏所有Fragment
	 * @param fragmentManager
	 */
	private void hideAllFragment(FragmentManager fragmentManager){
		List<Fragment> fragmentList = fragmentManager.getFragments();
		// The fragment list can be null or empty before any fragment is added, and then there is
		// nothing to hide.
		if (fragmentList == null || fragmentList.isEmpty()) {
			return;
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragmentList) {
			transaction.hide(fragment);
		}
		transaction.commitAllowingStateLoss();
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Only RESET_EXIT_FLAG is consumed; other messages return false and fall through to the
		// Handler's own handling.
		boolean result = true;
		if (msg.what == RESET_EXIT_FLAG) {
			mExitAppFlag = false;
		}else{
			result = false;
		}
		return result;
	}
	@Override
	protected void onResume() {
		super.onResume();
        isShowRedDot();
	}

	private void isShowRedDot(){
		// The dot shows for any positive unread count. It is recomputed on every resume and on
		// each red-dot broadcast.
		int counts = RWYApplication.getInstance().getUnReadCount();
		if (counts > 0) {
			iv_unReadNews.setVisibility(View.VISIBLE);
		}else{
			iv_unReadNews.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are unregistered under this check. unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, so the RuntimeException
		// is caught.
		if (mRedDot != null) {
			try {
				unregisterReceiver(NetReceiver);
				unregisterReceiver(mRedDot);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// For example, a press at 0 s shows the toast and sets the flag. A second press at 2 s
		// exits, while one at 4 s finds the flag already cleared and starts over.
		if (mExitAppFlag) {
			super.finish();
            // After finishing, all tracked activities are cleared and the process is terminated.
            RWYApplication.getInstance().clearAllActivity();
			System.exit(0);
		}else{
			makeText(R.string.exit_app_once_more);
			mExitAppFlag = true;
			if (mHandler == null) {
				mHandler = new Handler(this);
			}
			// The Handler is created lazily and reused. This message clears the flag 3000 ms after
			// the first press.
			mHandler.sendEmptyMessageDelayed(RESET_EXIT_FLAG, 3000);
		}
	}

	/**
	 * 回调Fragment返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 7 with non-null data is forwarded, and only once the task tab has been
		// shown. The super call still runs for every result.
		if (requestCode == 7) {
			if (data != null && mTaskFragment != null) {
					mTaskFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Reacts to the custom action registered in onCreate by re-checking the unread count.
	 */
	private class  BroadcastReceiverRedDot extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			isShowRedDot();
		}
		
	}

	@Override
	public void onClick(View v) {
		// Only the publish image is handled; it opens the task release screen.
		switch (v.getId()) {
			case R.id.img_publish:
				Intent intent = new Intent(getActivity(),ReleaseTaskActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 网络状态监听
	 */
	private BroadcastReceiver NetReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Availability requires an active network that reports isAvailable; no active
				// network counts as offline.
				if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
					mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		            netInfo = mConnectivityManager.getActiveNetworkInfo();
		            if (netInfo != null && netInfo.isAvailable()) {
		            	RWYApplication.getInstance().isNetWork = true;
					}else{
						RWYApplication.getInstance().isNetWork = false;
					}
		            
				}
			}
		}
	};
}
