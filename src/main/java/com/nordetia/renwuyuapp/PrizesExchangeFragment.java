/*
 * Shows the user's progress bar and their tox_money balance above an embedded gift grid, using the
 * cached UserInfo. Tapping the balance opens MyMoneyActivity in "gold" mode. The grid is a child
 * fragment, so its lifetime follows this fragment.
 */
package com.nordetia.renwuyuapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.util.CacheManager;

public class PrizesExchangeFragment extends BIProgressDialogFragment {

	private ProgressBar progressBar;
	private TextView tv_prizes_experience;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.prizes_exchange_layout, null, false);
		
		progressBar = (ProgressBar)view.findViewById(R.id.prizes_progressbar);
		tv_prizes_experience = (TextView)view.findViewById(R.id.prizes_experience);
		
		tv_prizes_experience.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "flag" extra with value "gold" is what MyMoneyActivity receives to pick its
				// mode.
				Intent gold = new Intent(getActivity(),MyMoneyActivity.class);
				gold.putExtra("flag", "gold");
				startActivity(gold);
			}
		});
		
		FragmentManager manager = this.getChildFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		GiftGridViewFragment fragment = new GiftGridViewFragment();
		// a grid that the child manager kept or restored is not added again
		if (manager.findFragmentById(R.id.prizes_content_layout) == null) {
			ft.add(R.id.prizes_content_layout, fragment);
		}
		ft.commit();
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The bar runs from 0 to 100, so the value computed below is a percentage.
		progressBar.setMax(100);
		
		UserInfo mUserInfo = CacheManager.getInstance().getUserInfo();
		// With no cached user, the bar and the balance text keep their layout defaults.
		if (mUserInfo != null) {
			if (mUserInfo.next > 0) {
				// score as a share of score + next, in whole percent: score 30 and next 70 gives
				// 3000 / 100 = 30; score 1 and next 2 gives 100 / 3 = 33, because integer division
				// truncates.
				int progress = mUserInfo.score * 100 / (mUserInfo.next + mUserInfo.score);
				progressBar.setProgress(progress);
			} else {
				progressBar.setProgress(0);
			}
			setPrizesExperience(String.valueOf(mUserInfo.tox_money));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		
	}

	
	private void setPrizesExperience(String experience) {
		
		String text = this.getActivity().getResources().getString(R.string.prizes_experience);
		
		// The value is wrapped in a font tag so that only the number is shown in color. The text
		// is then substituted into the resource's format placeholder and rendered by
		// Html.fromHtml.
		String html_text = "<font color=\"#EE827E\">"+experience+"</font>";
		
		String html = String.format(text, html_text);
		
		tv_prizes_experience.setText(Html.fromHtml(html));
		
	}
}
