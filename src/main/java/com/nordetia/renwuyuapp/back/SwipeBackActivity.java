/*
 * Base activity that wraps its content in a SwipeBackLayout once creation is done, so a swipe from
 * the edge can close it. Until onPostCreate runs the layout is null, and the methods here skip it
 * or fall back to a plain finish.
 */
package com.nordetia.renwuyuapp.back;

import android.os.Bundle;

import com.nordetia.renwuyuapp.base.BIBaseActivity;

/**
 * 滑动返回的Activity：从屏幕边缘向右滑动关闭当前页面
 */
public abstract class SwipeBackActivity extends BIBaseActivity implements SwipeBackActivityBase {

	private SwipeBackLayout mSwipeBackLayout = null;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The content view is set by now, so the layout can wrap it.
		mSwipeBackLayout = new SwipeBackLayout(this);
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		if (mSwipeBackLayout != null) {
			mSwipeBackLayout.setEnableGesture(enable);
		}
	}

	@Override
	public void scrollToFinishActivity() {
		if (mSwipeBackLayout != null) {
			// Before the layout exists, the activity just finishes with no slide.
			mSwipeBackLayout.scrollToFinishActivity();
		} else {
			finish();
		}
	}
}
