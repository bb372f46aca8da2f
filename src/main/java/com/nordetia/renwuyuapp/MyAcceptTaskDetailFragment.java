/*
 * Reads the task id from its arguments and, while building its view, immediately opens
 * TaskDetailActivity for a result with that id and isHide false. Request code 7 matches the code
 * that MainActivity.onActivityResult forwards to its task tab.
 */
package com.nordetia.renwuyuapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;

public class MyAcceptTaskDetailFragment extends BIProgressDialogFragment
		implements View.OnClickListener {
	private String mId = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_accept_task_detail_fragment,
				null, false);
		Bundle b = getArguments();
		if (b != null) {
			mId = b.getString("id");
		}
		Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
		intent.putExtra("id", mId);
		intent.putExtra("isHide", false);
		startActivityForResult(intent, 7);
		return view;
	}

	@Override
	public void onClick(View v) {
	}

}
