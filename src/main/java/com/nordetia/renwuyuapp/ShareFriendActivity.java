/*
 * Full-screen portrait panel with three share buttons and a close button that appear one after
 * another. A background thread posts messages 0, 1 and 2 to the handler 300 ms apart. The handler
 * makes the matching button visible and plays share_button_up on it, and the close button appears
 * when the third button's animation starts. The share buttons only call makeText with a label, and
 * close finishes the activity.
 */
package com.nordetia.renwuyuapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;

/**
 * 分享到朋友界面
 *
 */
@SuppressLint("HandlerLeak")
public class ShareFriendActivity extends BIProgressDialogActivity implements View.OnClickListener{
	private MyThread myThread = null;
	private ImageView iv_close;//关闭按钮
	private TextView tv_wechat,tv_qq,tv_sina;//分享按钮
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and window flags are set before the layout is inflated.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_friend_layout);
		tv_wechat = (TextView) findViewById(R.id.share_friend_wechat);
		tv_qq = (TextView) findViewById(R.id.share_friend_qq);
		tv_sina = (TextView) findViewById(R.id.share_friend_sina);
		iv_close = (ImageView) findViewById(R.id.share_friend_close);
		iv_close.setOnClickListener(this);
		tv_wechat.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		tv_sina.setOnClickListener(this);
		// Started only after every view is looked up, because the messages it posts make the
		// handler change those views.
		myThread = new MyThread();
		myThread.start();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_friend_close:
			finish();
			break;
		case R.id.share_friend_wechat:
			makeText("分享到微信");
			break;
		case R.id.share_friend_qq:
			makeText("分享到qq");
			break;
		case R.id.share_friend_sina:
			makeText("分享新浪");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(myThread != null)
			myThread = null;
	}
	
	/**
	 * Created as a field initializer while the activity is built on the main thread, so the
	 * handler is bound to the main looper and its view changes run on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The what values match the order MyThread sends them: 0 for the first button, 1 for
			// the second and 2 for the third.
			case 0:
				tv_wechat.setVisibility(View.VISIBLE);
				tv_wechat.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.share_button_up));
				break;
			case 1:
				tv_qq.setVisibility(View.VISIBLE);
				tv_qq.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.share_button_up));
				break;
			case 2:
				tv_sina.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.share_button_up);
				// Starting the close button's animation when the last button's begins makes both
				// rise together, about 600 ms after the first.
				animation.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation animation) {
						iv_close.setVisibility(View.VISIBLE);
						iv_close.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.share_button_up));
					}
					@Override
					public void onAnimationEnd(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}});
				tv_sina.setAnimation(animation);
				break;

			default:
				break;
			}
		}
	};

	
	
	private class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			handler.sendEmptyMessage(0);
			try {Thread.sleep(300);} catch (InterruptedException e) {e.printStackTrace();}
			handler.sendEmptyMessage(1);
			try {Thread.sleep(300);} catch (InterruptedException e) {e.printStackTrace();}
			handler.sendEmptyMessage(2);
		}
	}
}
