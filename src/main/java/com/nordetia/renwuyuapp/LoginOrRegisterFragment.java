/*
 * Shows the login and register choices and forwards the to_path value from its arguments to
 * whichever screen is chosen. Login replaces the hosting activity by finishing it, while register
 * opens on top of it with flag 2.
 */
package com.nordetia.renwuyuapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;

public class LoginOrRegisterFragment extends BIProgressDialogFragment implements OnClickListener{
	private int to_path = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_register_layout, null, false);
		view.findViewById(R.id.login_register_login_text).setOnClickListener(this);
		view.findViewById(R.id.login_register_register_text).setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle b = getArguments();
		// Arguments are read here, after the view exists; until then to_path stays 0.
		if(b != null)to_path = b.getInt("to_path", 0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_register_login_text:			//登录点击
				Intent i = new Intent(getActivity(), LoginAcitvity.class);
				i.putExtra("to_path", to_path);
				startActivity(i);
				// The host is finished, so backing out of the login screen does not return to this
				// choice.
				getActivity().finish();
				break;
			case R.id.login_register_register_text:			//注册点击
				Intent intent = new Intent(getActivity(), RegisterActivity.class);
				intent.putExtra("flag", 2);
				intent.putExtra("to_path", to_path);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
