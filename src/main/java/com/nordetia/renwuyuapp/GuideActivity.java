/*
 * First-run guide pages, shown in a full-screen portrait pager. Each selected page is passed to
 * the adapter as its checked position. startTo leaves for the login choice screen.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.nordetia.renwuyuapp.adapter.LeadingAdapter;
import com.nordetia.renwuyuapp.base.BIBaseActivity;

/**
 * 引导页
 */
public class GuideActivity extends BIBaseActivity {

	private ViewPager viewPager = null;
	private LeadingAdapter adapter = null;
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.leading_layout);
		viewPager = (ViewPager) findViewById(R.id.leading_view_pager);
		adapter = new LeadingAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(adapter != null){
					adapter.setCheck(position);
				}
	          
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	/**
	 * Passes to_path 5 to the login choice screen and then finishes, so going back from there does
	 * not return to the guide.
	 */
	public void startTo(){
		Intent intent = new Intent(getActivity(),LoginSelectActivity.class);
		intent.putExtra("to_path", 5);
		startActivity(intent);
		finish();
	}
}
