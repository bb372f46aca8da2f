/*
 * Hosts three tab pages chosen by a RadioGroup and shows a matching indicator image for the
 * selected tab. Each page is a fragment placed in entertainment_content_layout on the activity's
 * fragment manager. A page is added once under its tag and is only hidden or shown after that.
 * selectedId records the last checked tab, so onResume can show that page again and call its
 * onResume.
 */
package com.nordetia.renwuyuapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentFragment extends BIProgressDialogFragment implements RadioGroup.OnCheckedChangeListener{
	
	private BIBaseTitlebar titlebar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private RadioGroup radioGroup = null;
	/**
	 * Index 0, 1 and 2 line up with the official, ranking and prizes-exchange radio ids that
	 * changeImageStatus receives.
	 */
	private ImageView[] imageViews = new ImageView[3];
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.entertainment_layout, null, false);
		
		titlebar = (BIBaseTitlebar)view.findViewById(R.id.titlebar_layout);
		titlebar.setMiddleText(R.string.entertainment);
		
		imageViews[0] = (ImageView) view.findViewById(R.id.entertainment_image_official);
		imageViews[1] = (ImageView) view.findViewById(R.id.entertainment_image_ranking);
		imageViews[2] = (ImageView) view.findViewById(R.id.entertainment_image_prizes_exchange);

		radioGroup = (RadioGroup)view.findViewById(R.id.entertainment_radio_group);
		radioGroup.setOnCheckedChangeListener(this);
		// Calls the handler directly so the first tab appears when the view is created; it does
		// not mark the radio button as checked.
		onCheckedChanged(radioGroup, R.id.entertainment_radio_official);
		
		return view;
	}
	
	private int selectedId = -1;

	@Override
	public void onResume() {
		super.onResume();
		// -1 means no tab has been shown yet; once onCreateView has run, it always holds a tab id.
		if(selectedId != -1){
			onCheckedChanged(radioGroup, selectedId);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectedId = checkedId;
		switch (checkedId) {
		case R.id.entertainment_radio_official:
			changeImageStatus(0);
			changeFragment("official");
			break;
		case R.id.entertainment_radio_ranking:
			changeImageStatus(1);
			changeFragment("ranking");
			break;
		case R.id.entertainment_radio_prizes_exchange:
			changeImageStatus(2);
			changeFragment("prizes_exchange");
			break;
		default:
			break;
		}
	}
	
	private void changeFragment(String tag) {
		// pages restored with a recreated activity join the list, so that they are hidden too
		for (String page : new String[] { "official", "ranking", "prizes_exchange" }) {
			Fragment restored = getActivity().getSupportFragmentManager().findFragmentByTag(page);
			if (restored != null && !mFragmentList.contains(restored)) {
				mFragmentList.add(restored);
			}
		}
		// The hide is committed as its own transaction before the add or show transaction.
		hideFragment();
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		// Looking up the page by its tag means each page is created only once and reused on later
		// switches.
		Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			if(tag.equals("official")){
				//官方
				Bundle mBundle = new Bundle();
				// OfficialFragment gets the argument "flag" set to "no" when it is created here.
				mBundle.putString("flag", "no");
				fragment = new OfficialFragment();
				fragment.setArguments(mBundle);
			}else if(tag.equals("ranking")){
				//排名列表
				fragment = new RankingListFragment();
			}else if(tag.equals("prizes_exchange")){
				//奖品兑换
				fragment = new PrizesExchangeFragment();
			}
			// Kept in mFragmentList so the next hideFragment call hides it as well.
			mFragmentList.add(fragment);
			ft.add(R.id.entertainment_content_layout, fragment, tag);
		}else{
			// Showing a hidden fragment does not run its lifecycle callbacks, so onResume is
			// called by hand to refresh the page.
			fragment.onResume();
			ft.show(fragment);
		}
		// commitAllowingStateLoss does not throw after the activity has saved its state, but the
		// change can be lost if that state is later restored.
		ft.commitAllowingStateLoss();
	}

	private void hideFragment() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		for (Fragment f : mFragmentList) {
			ft.hide(f);
		}
		ft.commitAllowingStateLoss();
	}
	
	private void changeImageStatus(int id){
		// For id 1, index 1 becomes VISIBLE and indexes 0 and 2 become INVISIBLE, so they still
		// take up layout space.
		for(int i=0;i<3;i++){
			if(i == id){
				imageViews[i].setVisibility(View.VISIBLE);
			}else{
				imageViews[i].setVisibility(View.INVISIBLE);
			}
		}
	}
}
