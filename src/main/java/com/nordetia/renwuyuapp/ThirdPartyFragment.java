/*
 * Presents third-party sign-in choices. Each choice calls makeText with its own label, and the
 * close icon finishes the hosting activity.
 */
package com.nordetia.renwuyuapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;

public class ThirdPartyFragment extends BIProgressDialogFragment implements View.OnClickListener {

	private int to_path = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout attributes are not taken from a container.
		View view = inflater.inflate(R.layout.third_party_login_layout, null, false);
		view.findViewById(R.id.third_party_colse_image).setOnClickListener(this);
		view.findViewById(R.id.third_party_qq_text).setOnClickListener(this);
		view.findViewById(R.id.third_party_chat_text).setOnClickListener(this);
		view.findViewById(R.id.third_party_sina_text).setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle b = getArguments();
		if (b != null) {
			// Defaults to 0 when no arguments are set or the key is absent.
			to_path = b.getInt("to_path", 0);
		}
		
	}

	@Override
	public void onClick(View view) {
		// Ids not listed here are ignored.
		switch (view.getId()) {
		case R.id.third_party_colse_image:
			getActivity().finish();
			break;
		case R.id.third_party_qq_text:
			makeText("qq");
			break;
		case R.id.third_party_chat_text:
			makeText("chat");
			break;
		case R.id.third_party_sina_text:
			makeText("sina");
			break;
		default:
			break;
		}
	}

}
