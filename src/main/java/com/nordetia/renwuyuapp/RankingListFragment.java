/*
 * Shows a ranking screen where two radio tabs switch between two child pages that share one
 * container, each a LookRankFragment given a different endpoint through its "url" argument.
 * onCreateView wires the tabs, shows the total-rank page at once and loads the cached user's
 * avatar. onActivityCreated fetches the user's own rank into tv_ranking. Pages are created on
 * first selection and tagged in the activity's fragment manager so they can be found again. Every
 * switch hides all tracked pages and then shows or adds the chosen one, and selectedId lets
 * onResume reapply the last tab.
 */
package com.nordetia.renwuyuapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nordetia.renwuyuapp.base.BICircleImageView;
import com.nordetia.renwuyuapp.base.BIProgressDialogFragment;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜 - Fragment
 * 
 */
public class RankingListFragment extends BIProgressDialogFragment implements RadioGroup.OnCheckedChangeListener{
	
	/**
	 * Every page this fragment has added or found by tag; hideFragment hides each of them before
	 * another page is shown.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private RadioGroup radioGroup;
	private BICircleImageView iv_head;
	private TextView tv_ranking;
	/**
	 * -1 means no tab has been applied yet, in which case onResume skips reapplying. onCreateView
	 * sets it right away through onCheckedChanged.
	 */
	private int selectedId = -1;
	private BIHttpRequest request = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.ranking_list_layout, null,false);
		
		radioGroup=(RadioGroup)view.findViewById(R.id.ranking_list_radiogroup);
		radioGroup.setOnCheckedChangeListener(this);
		// Called directly because setting the listener does not fire it. This shows the total-rank
		// page as soon as the view exists.
		onCheckedChanged(radioGroup,R.id.ranking_list_total_rank_radio);
		
		iv_head = (BICircleImageView)view.findViewById(R.id.ranking_list_head_image);
		
		tv_ranking = (TextView)view.findViewById(R.id.ranking_list_current_text);
		
		UserInfo mInfo = CacheManager.getInstance().getUserInfo();
		// The avatar is a path appended to the server's base address. When it is empty the default
		// head image is used instead.
		if (BIStringUtil.hasContent(mInfo.avatar)) {
			RWYApplication.getInstance().getBitmapUtils(R.drawable.def_head).display(iv_head, "https://api.backend.example"+mInfo.avatar);
		}else {
			iv_head.setImageResource(R.drawable.def_head);
		}
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getNetInfo();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (selectedId !=-1) {
			// Reapplying the tab goes through changeFragment's existing-page branch, which shows
			// the page again and calls its onResume.
			onCheckedChanged(radioGroup,selectedId);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		selectedId = checkedId;
		// An unknown id changes no page but still overwrites selectedId.
		switch (checkedId) {
		case R.id.ranking_list_total_rank_radio: // 总排行榜
			changeFragment("total_rank");
			break;
		case R.id.ranking_list_weekly_rank_radio: // 看本周排行榜
			changeFragment("weekly_rank");
			break;
		}
	}
	
	private void changeFragment(String tag) {
		// pages restored with a recreated activity join the list, so that they are hidden too
		for (String page : new String[] { "total_rank", "weekly_rank" }) {
			Fragment restored = getActivity().getSupportFragmentManager().findFragmentByTag(page);
			if (restored != null && !mFragmentList.contains(restored)) {
				mFragmentList.add(restored);
			}
		}
		// Hiding is committed as its own transaction before the one that shows or adds the chosen
		// page.
		hideFragment();
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(tag);
		// No page carries this tag yet, so one is built with its endpoint argument, tracked in
		// mFragmentList and added under the tag so later lookups find it.
		if (fragment == null) {
			if (tag.equals("total_rank")) {
				fragment = new LookRankFragment();
				Bundle b = new Bundle();
				b.putString("url", "https://api.backend.example/app/member/rank");
				fragment.setArguments(b);
			}else if (tag.equals("weekly_rank")) {
				fragment = new LookRankFragment();
				Bundle b = new Bundle();
				b.putString("url", "https://api.backend.example/app/member/weekRank");
				fragment.setArguments(b);
			}
			mFragmentList.add(fragment);
			transaction.add(R.id.ranking_list_content_layout, fragment, tag);
		} else {
			// Calls onResume by hand because show() alone does not run the lifecycle, which lets
			// the page refresh each time it is reselected.
			fragment.onResume();
			transaction.show(fragment);
		}
		transaction.commitAllowingStateLoss();
	}
	
	
	private void hideFragment() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		for (Fragment f : mFragmentList) {
			ft.hide(f);
		}
		ft.commitAllowingStateLoss();
	}
	
	private void getNetInfo() {
		
		RequestParams mParams = new RequestParams();
		mParams.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		
		// One request object is reused, and a repeat call cancels the pending one before sending
		// again.
		if (request == null) {
			request = new BIHttpRequest(getActivity());
		}else {
			request.cancel();
		}
		request.execute(mParams, "https://api.backend.example/app/member/myTotal", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				
			}
			
			@Override
			public void getResult(String json) {
				try {
					// The response must be a JSON object with a "my" field, for example "12" gives
					// the text 第12名. If the key is absent, JSONException is logged and the text
					// stays unchanged.
					String my = new JSONObject(json).getString("my");
					tv_ranking.setText("第"+my+"名");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getProgress(long current, long total) {
				
			}
			
			@Override
			public void getError() {
				
			}
		});
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops a late callback from writing to tv_ranking after the view is gone.
		// Nulling the field makes the next getNetInfo build a new request.
		if (request != null) {
			request.cancel();
			request = null;
		}
	}
}
