/*
 * Plays a magnifier animation for a random number of 1.5-second rounds, then swaps to a result
 * panel showing the "count" extra. mHandler and MyThread drive the loop: each message 0 starts one
 * round and posts MyThread 1500 ms later, and MyThread sends the next message and lowers
 * loopCount. Skip and the final OK button both call finish, which removes any pending MyThread.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.util.CircleAnimation;

import java.util.Random;

//匹配任务
public class MacthTaskActivity extends BIProgressDialogActivity{
	private ImageView iv_magnifier;
	private MyThread myThread = null;
	private int loopCount = 0;
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_macth_task);
		// nextInt(5) yields 0 to 4, and 0 becomes 2, so there are 1 to 4 rounds; with 3, three
		// animations play before the result shows.
		loopCount = new Random().nextInt(5);
		if(loopCount == 0)loopCount = 2;
		initUI();
	}
	
	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("发布任务");
		mTitlebar.setRightLayoutOnClickListener("跳过",new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_magnifier = (ImageView) findViewById(R.id.macth_task_magnifier_image);
		myThread = new MyThread();
		mHandler.sendEmptyMessage(0);
	}
	
	private class MyThread implements Runnable{
		@Override
		public void run() {
			// The message is queued before the decrement, but both run on the handler's thread, so
			// handleMessage sees the lowered count.
			mHandler.sendEmptyMessage(0);
			loopCount--;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		if(myThread != null){
			// Removing the pending runnable stops further rounds once the screen closes.
			mHandler.removeCallbacks(myThread);
		}
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					if(loopCount > 0 ){
						Animation animation = new CircleAnimation(50);
						animation.setDuration(1500);
						iv_magnifier.setAnimation(animation);
						animation.start();
						mHandler.postDelayed(myThread, 1500);
					}else{
						if(myThread != null)mHandler.removeCallbacks(myThread);
						findViewById(R.id.match_layout).setVisibility(View.GONE);
						findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
						// Shows 0 when the caller passed no count.
						int count = getIntent().getIntExtra("count", 0);
						((TextView)findViewById(R.id.count_text)).setText("已成功匹配到"+count+"名朋友，请耐心等待");
						findViewById(R.id.ok_text).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
					break;
				default:
					break;
			}
		}
		;
	};
}
