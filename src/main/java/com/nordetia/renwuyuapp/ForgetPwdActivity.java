/*
 * Bare screen: onCreate only defers to the progress-dialog base class and sets no layout of its
 * own.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;

import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;

public class ForgetPwdActivity extends BIProgressDialogActivity {
	
	@Override
	public Activity getActivity() {
		return this;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
}
