/*
 * Screen with two task-record tabs, accepted and released, each a fragment found or created by tag
 * in one container. The intent's "flag" picks the initial tab by checking its radio button, which
 * runs onCheckedChanged. Each switch hides every fragment in mFragmentList in one transaction,
 * then adds or shows the chosen one in a second.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务记录：我接受的任务、我发布的任务两个标签；flag 为 "my" 时打开发布的任务，其它（"one"、"ing"）打开接受的任务
 */
public class MyTaskRecordActivity extends BIProgressDialogActivity implements RadioGroup.OnCheckedChangeListener {

	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Collects fragments restored after recreation before any switch, so hideFragment covers
		// them too.
		mFragmentList.addAll(getSupportFragmentManager().getFragments());
		setContentView(R.layout.task_record_layout);
		String flag = null;
		Intent intent = getIntent();
		if (intent != null) {
			flag = intent.getStringExtra("flag");
		}
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("任务记录");
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.task_record_radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		// check 会回调 onCheckedChanged 打开对应的标签
		if ("my".equals(flag)) {
			mRadioGroup.check(R.id.task_record_released_radio);
		} else {
			mRadioGroup.check(R.id.task_record_accept_radio);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.task_record_accept_radio:
			changeFragment("accept");
			break;
		case R.id.task_record_released_radio:
			changeFragment("released");
			break;
		default:
			break;
		}
	}

	private void changeFragment(String tag) {
		hideFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		// Added with its tag on first use; every later switch finds it by tag and shows it instead
		// of creating another.
		if (fragment == null) {
			if (tag.equals("accept")) {
				fragment = new TaskRecordAcceptFragment();
			} else {
				fragment = new TaskRecordReleasedFragment();
			}
			mFragmentList.add(fragment);
			ft.add(R.id.task_record_content_layout, fragment, tag);
		} else {
			// Called directly so a tab shown again refreshes.
			fragment.onResume();
			ft.show(fragment);
		}
		ft.commitAllowingStateLoss();
	}

	private void hideFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : mFragmentList) {
			ft.hide(f);
		}
		ft.commitAllowingStateLoss();
	}
}
