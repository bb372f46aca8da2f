/*
 * Hosts a full-screen, portrait-only pager for the login/register choice and passes the to_path
 * extra from its own intent into each page's arguments. The inner adapter reads the fragments list
 * directly, so the pager shows exactly the fragments added to that list, in order.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.nordetia.renwuyuapp.base.BIBaseActivity;

import java.util.ArrayList;
import java.util.List;

//  登录选择界面
public class LoginSelectActivity extends BIBaseActivity{
	private ViewPager viewPager;
	private List<Fragment> fragments = null;
	private int to_path = 0;
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Orientation and full-screen flags are applied before super.onCreate and setContentView,
		// so the window starts in that mode.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_select_layout);
		Intent intent = getIntent();
		if(intent != null)
			to_path = intent.getIntExtra("to_path", 0);
		viewPager = (ViewPager) findViewById(R.id.login_select_viewpager);
		// A single Bundle carries to_path to both fragments.
		Bundle b = new Bundle();
		b.putInt("to_path", to_path);
		LoginOrRegisterFragment fragmentA = new LoginOrRegisterFragment();
		fragmentA.setArguments(b);
		ThirdPartyFragment fragmentB = new ThirdPartyFragment();
		fragmentB.setArguments(b);
		fragments = new ArrayList<Fragment>();
		// The list holds one page, so getCount returns 1 and the pager shows only the
		// login/register choice.
		fragments.add(fragmentA);
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	}
	
	/**
	 * Positions map straight to indexes in the activity's fragments list.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter{
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
