/*
 * Message screen with two tabs, each backed by a fragment found or created by tag ("msg" or
 * "news") in one content container. Switching first hides every fragment in mFragmentList in one
 * transaction, then adds or shows the chosen one in a second. Unread dots come from BIPreferences
 * and are refreshed on every resume and every tab change.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.util.BIPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：消息中心（MyMsgFragment）和私信（MyNewsFragment）两个标签
 */
public class MyReplyActivity extends BIProgressDialogActivity implements RadioGroup.OnCheckedChangeListener {

	private ImageView iv_msg_dot, iv_news_dot;
	/**
	 * Every fragment this activity manages, including ones the FragmentManager restored, so
	 * hideFragment can hide them all.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any tab is opened, so fragments restored after recreation are collected and
		// hidden along with new ones.
		mFragmentList.addAll(getSupportFragmentManager().getFragments());
		setContentView(R.layout.activity_my_reply);
		findViewById(R.id.reply_back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_msg_dot = (ImageView) findViewById(R.id.my_reply_msg_dot_image);
		iv_news_dot = (ImageView) findViewById(R.id.my_reply_news_dot_image);
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.my_reply_group);
		mRadioGroup.setOnCheckedChangeListener(this);
		// Called directly so the "msg" tab opens at creation without waiting for a checked-state
		// change.
		onCheckedChanged(mRadioGroup, R.id.my_reply_msg_radio);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showDot();
	}

	/**
	 * 两个标签的未读红点，取各自 Fragment 离开时清零的计数
	 */
	private void showDot() {
		// The msg dot adds the same key from the "unread_task_count" and "event" files; the news
		// dot uses a file named after the key itself. For example, counts of 2 and 0 make the msg
		// dot visible.
		String key = "private_letter_unread_count";
		int msgCount = new BIPreferences(getActivity(), "unread_task_count").getDataInt(key, 0)
				+ new BIPreferences(getActivity(), "event").getDataInt(key, 0);
		int newsCount = new BIPreferences(getActivity(), key).getDataInt(key, 0);
		iv_msg_dot.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
		iv_news_dot.setVisibility(newsCount > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.my_reply_msg_radio:
			changeFragment("msg");
			break;
		case R.id.my_reply_news_radio:
			changeFragment("news");
			break;
		default:
			break;
		}
		showDot();
	}

	private void changeFragment(String tag) {
		hideFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		// A new fragment is added with its tag, so later switches find it by tag and only show it.
		if (fragment == null) {
			if (tag.equals("msg")) {
				fragment = new MyMsgFragment();
			} else {
				fragment = new MyNewsFragment();
			}
			mFragmentList.add(fragment);
			ft.add(R.id.my_reply_content_layout, fragment, tag);
		} else {
			// Called directly before show, so a tab brought back from hidden refreshes its
			// content.
			fragment.onResume();
			ft.show(fragment);
		}
		// commitAllowingStateLoss does not throw when the switch happens after state was saved.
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
