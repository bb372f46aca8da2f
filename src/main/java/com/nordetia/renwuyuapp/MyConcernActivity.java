package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;

public class MyConcernActivity extends BIProgressDialogActivity {
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_concern_layout);
		initUI();
	}

	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("我关注的活动");
		
		// OfficialFragment is reused here with its "flag" argument set to "yes"; the fragment is
		// added without a tag, unless one was restored with a recreated activity.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment = new OfficialFragment();
		Bundle bundle = new Bundle();
		bundle.putString("flag", "yes");
		fragment.setArguments(bundle);
		if (getSupportFragmentManager().findFragmentById(R.id.my_concern_content_layout) == null) {
			transaction.add(R.id.my_concern_content_layout, fragment);
		}
		transaction.commitAllowingStateLoss();
	}

}
