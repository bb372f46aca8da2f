/*
 * Shows the entrants list by placing an EntrantsFragment under a title bar that has a back button.
 * The "type", "id" and "url" extras are passed on to the fragment unchanged as its arguments,
 * under the same keys.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;

public class EntrantsActivity extends BIBaseActivity {
	private String type = null;
	private String mId = null;
	private String url = null;
	
	@Override
	public Activity getActivity() {
		return EntrantsActivity.this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrants);
		
		Intent mIntent = getIntent();
		
		// An extra that is missing reads as null and reaches the fragment's arguments as null.
		type = mIntent.getStringExtra("type");
		mId = mIntent.getStringExtra("id");
		url = mIntent.getStringExtra("url");
		

		BIBaseTitlebar mTitlebar = (BIBaseTitlebar)findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("报名者");
		
		EntrantsFragment mFragment = new EntrantsFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("type", type);
		mBundle.putString("id", mId);
		mBundle.putString("url", url);
		mFragment.setArguments(mBundle);
		
		FragmentTransaction fg = getSupportFragmentManager().beginTransaction();
		// The fragment is added without a tag and committed with commitAllowingStateLoss, so the
		// commit does not throw if the state has already been saved.
		fg.add(R.id.entrants_layout, mFragment);
		fg.commitAllowingStateLoss();
	}
}
