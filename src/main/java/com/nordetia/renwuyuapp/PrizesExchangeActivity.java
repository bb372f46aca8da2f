/*
 * Hosts a single gift grid titled "礼品兑换" in its content container. The grid receives its title
 * through fragment arguments and is added only on a fresh start.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.nordetia.renwuyuapp.base.BIBaseActivity;

public class PrizesExchangeActivity extends BIBaseActivity {

	@Override
	public Activity getActivity() {
		
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.prizes_exchange_activity_layout);
		
		// The title travels in the fragment's arguments rather than through a setter, so the
		// fragment can still read it after being recreated.
		Bundle b = new Bundle();
		b.putString("title", "礼品兑换");
		
		GiftGridViewFragment fragment = new GiftGridViewFragment();
		fragment.setArguments(b);
		
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// a grid restored with a recreated activity is kept
		if (savedInstanceState == null) {
			ft.add(R.id.prizes_exchange_content_layout, fragment);
		}
		ft.commit();
	}

}
