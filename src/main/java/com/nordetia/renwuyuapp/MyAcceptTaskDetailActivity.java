/*
 * Shows one accepted task as two tabs: a detail tab (tag "2") and an entrants tab (tag "1"), both
 * keyed by the "id" intent extra. The detail tab is selected at start. Each switch hides every
 * fragment in mFragmentList, then shows the tagged fragment or creates, tracks and adds it.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.util.BIStringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAcceptTaskDetailActivity extends BIBaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Every fragment that hideFragment must hide; new tabs are appended in changeFragment.
	 */
	private List<Fragment> mFragmentList = null;
	private BIBaseTitlebar mTitlebar = null;
	private RadioGroup radioGroup = null;
	private String mId;
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_accept_task_detail_layout);
		if (mFragmentList == null) {
			mFragmentList = new ArrayList<Fragment>();
		}
		// tabs restored with a recreated activity are hidden with the others
		mFragmentList.addAll(getSupportFragmentManager().getFragments());
		Intent intent = getIntent();
		if (intent != null) {
			mId = intent.getStringExtra("id");
			// A missing intent, or an id with no content, finishes the activity.
			if (!BIStringUtil.hasContent(mId)) {
				finish();
			}
		}else{
			finish();
		}
		initUI();
	}

	private void initUI() {
		this.mTitlebar = (BIBaseTitlebar) this.findViewById(R.id.titlebar_layout);
		this.mTitlebar.setLeftBack();
		this.mTitlebar.setMiddleText("我接受的任务");
		radioGroup = (RadioGroup) findViewById(R.id.my_accept_detail_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		// Called directly, because setting the listener does not fire it for the initial tab.
		onCheckedChanged(radioGroup, R.id.my_accept_detail_radiobutton2);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.my_accept_detail_radiobutton2:
			changeFragment("2");
			break;
		case R.id.my_accept_detail_radiobutton1:
			changeFragment("1");
			break;

		default:
			break;
		}
	}

	/**
	 * Only tags "1" and "2" are passed here. A new fragment gets the task id, plus the entrants
	 * list URL for "1" or isMyself false for "2".
	 */
	private void changeFragment(String tag) {
		this.hideFragment();
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment = this.getSupportFragmentManager()
				.findFragmentByTag(tag);
		if (fragment == null) {
			if (tag.equals("1")) {
				fragment = new EntrantsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("id", mId);
				bundle.putString("url", "https://api001.example/app/task/taskUser");
				fragment.setArguments(bundle);
			} else if (tag.equals("2")) {
				fragment = new TaskDetailFragment();
				Bundle b = new Bundle();
				b.putString("id", mId);
				b.putBoolean("isMyself", false);
				fragment.setArguments(b);
			}

			// Tracking the new fragment lets later switches hide it.
			this.mFragmentList.add(fragment);
			transaction.add(R.id.my_accept_detail_content_layout, fragment, tag);
		} else {
			// An existing tab gets onResume called directly, to refresh it before it is shown
			// again.
			fragment.onResume();
			transaction.show(fragment);
		}
		transaction.commitAllowingStateLoss();
	}

	private void hideFragment() {
		// Hiding is committed in its own transaction, ahead of the show or add transaction.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : mFragmentList) {
			ft.hide(f);
		}
		ft.commitAllowingStateLoss();
	}

}
