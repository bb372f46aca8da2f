/*
 * Shows a weekday list and a time-slot list where the user marks free times, and saves them to the
 * server or loads them from it. The selections live in a shared list of seven FreeTimeInfo entries
 * held by CacheManager. getMatch turns the non-zero slots into a comma-separated string and post
 * sends it. getTime, called only in update mode, turns the server's array back into that same
 * list. The isUpdate extra decides the title, the button label, whether saved times are loaded
 * first and whether MainActivity opens after saving.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.nordetia.renwuyuapp.adapter.PeriodAdapter;
import com.nordetia.renwuyuapp.adapter.WeekAdapter;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.base.BIProgressDialogActivity;
import com.nordetia.renwuyuapp.entity.FreeTimeInfo;
import com.nordetia.renwuyuapp.entity.MyCityInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.CacheManager;
import com.lidroid.xutils.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * [选择空闲时间页]
 *
 */
public class SelectTimeActivity extends BIProgressDialogActivity {

	/**
	 * City sent with the save request; when the extra is missing or empty, post uses the cached
	 * user's city name.
	 */
	private String city = null;
	private WeekAdapter mWeekAdapter = null;
	private PeriodAdapter mPeriodAdapter = null;
	private BIHttpRequest mRequest = null;
	/**
	 * True when the screen is opened to edit free time already saved, rather than during first
	 * setup.
	 */
	private boolean isUpdate = false;
	private BIHttpRequest mRequestGetTime = null;
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_time);
		Intent intent = getIntent();
		if(intent != null) {
			city = intent.getStringExtra("city");
			isUpdate = intent.getBooleanExtra("isUpdate", false);
		}
		initUI();
	}
	
	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		if(!isUpdate) {
			mTitlebar.setMiddleText("选择时间");
			mTitlebar.setRightLayoutOnClickListener("完成", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getMatch();
				}
			});
		} else {
			mTitlebar.setMiddleText("空闲时间");
			mTitlebar.setRightLayoutOnClickListener("修改", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getMatch();
				}
			});
		}
		
		ListView week = (ListView) findViewById(R.id.list_week);
		week.setDividerHeight(0);
		ListView day = (ListView) findViewById(R.id.list_day);
		day.setDividerHeight(0);
		
		String[] str_week = getResources().getStringArray(R.array.week);
		List<String> mListWeek = new ArrayList<String>();
		for(String w : str_week) {
			mListWeek.add(w);
		}
		
		String[] str_day = getResources().getStringArray(R.array.day);
		List<String> mListDay = new ArrayList<String>();
		for(String d : str_day) {
			mListDay.add(d);
		}
		// Each adapter is built on a weak reference to this activity and is then given the other
		// adapter, so the two lists are linked before any data is loaded.
		mWeekAdapter = new WeekAdapter(new WeakReference<>(getActivity()), mListWeek);
		mPeriodAdapter = new PeriodAdapter(new WeakReference<>(getActivity()), mListDay);
		
		week.setAdapter(mWeekAdapter);
		mWeekAdapter.setAdapter(mPeriodAdapter);
		day.setAdapter(mPeriodAdapter);
		mPeriodAdapter.setAdapter(mWeekAdapter);
		
		// Saved times are loaded only after both adapters exist, because the response handler
		// refreshes mPeriodAdapter.
		if(isUpdate) {
			getTime();
		}
		
	}
	
	/**
	 * Walks the seven cached entries in order. Each non-zero slot value becomes the weekday number
	 * (index + 1) followed by the value padded to two digits; for example, value 9 on the first
	 * entry and 14 on the third give "109,314". Zero means the slot is not selected. If nothing is
	 * selected, the user is asked to choose a time and nothing is posted. The cached list must
	 * hold at least seven entries.
	 */
	private void getMatch() {
		StringBuffer sb = null;
		List<FreeTimeInfo> mList = CacheManager.getInstance().getListFreeTimeInfo();
		for(int i = 0; i < 7; i++) {
			FreeTimeInfo mInfo = mList.get(i);
			List<Integer> list = mInfo.mListDay;
			for(int j = 0; j < list.size(); j ++) {
				int match = list.get(j);
				if(match != 0) {
					if(sb == null) {
						sb = new StringBuffer();
						sb.append(i + 1);
						if(match < 10) {
							sb.append("0");
						}
						sb.append(match);
					} else {
						sb.append(",");
						sb.append(i + 1);
						if(match < 10) {
							sb.append("0");
						}
						sb.append(match);
					}
				}
			}
		}
		if(sb == null) {
			makeText("请选择时间");
		} else {
			post(sb.toString());
		}
	}
	
	private void post(String match) {
		showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		// An empty city falls back to the cached user's city; if that user has no city, the empty
		// value is sent as it is.
		if(!BIStringUtil.hasContent(city)) {
			if(CacheManager.getInstance().getUserInfo().city != null) {
				city = CacheManager.getInstance().getUserInfo().city.name;
			}
		}
		params.addBodyParameter("city", city);
		params.addBodyParameter("match", match);
		// One request object is kept and reused; if it already exists, cancel() is called on it
		// before the new call is made.
		if(mRequest == null) {
			mRequest = new BIHttpRequest(getActivity());
		} else {
			mRequest.cancel();
		}
		mRequest.execute(params, "https://api.appservice.example/app/member/saveUserMatch", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				dismissProgressDialog();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				// Only status 0 is handled. The chosen city is written back to the cached user,
				// creating the city object if it is absent, and the screen closes. Any other
				// status leaves the screen open.
				if(status == 0) {
					if(!isUpdate) {// 从个人中心修改时回到原来的页面
						startActivity(new Intent(getActivity(), MainActivity.class));
					}
					UserInfo mInfo = CacheManager.getInstance().getUserInfo();
					if(mInfo.city == null) {
						mInfo.city = new MyCityInfo();
					}
					mInfo.city.name = city;
					CacheManager.getInstance().setUserInfo(mInfo);
					finish();
				}
			}
			
			@Override
			public void getResult(String result) {
				
			}
			
			@Override
			public void getProgress(long count, long current) {
				
			}
			
			@Override
			public void getError() {
				dismissProgressDialog();
			}
		});
	}
	
	private void getTime() {
		showProgressDialog(true);
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", CacheManager.getInstance().getUserId());
		if(mRequestGetTime == null) {
			mRequestGetTime = new BIHttpRequest(getActivity());
		} else {
			mRequestGetTime.cancel();
		}
		mRequestGetTime.execute(params, "https://api.appservice.example/app/member/getUserMatch", new BIHttpResultsInfo() {
			
			@Override
			public void success() {
				dismissProgressDialog();
			}
			
			@Override
			public void start() {
				
			}
			
			@Override
			public void getStatus(int status, CharSequence msg) {
				
			}
			
			@Override
			public void getResult(String result) {
				try {
					JSONArray array = new JSONArray(result);
					int count = array.length();
					for(int i = 0; i < count; i++) {
						List<FreeTimeInfo> mList = CacheManager.getInstance().getListFreeTimeInfo();
						// Each element is the weekday digit followed by the slot value, the
						// reverse of getMatch's format; "314" puts value 14 on the third entry.
						// The slot index is the value minus 7, so the value 7 is stored at index
						// 0. Elements that do not parse as numbers are skipped.
						String jsons = array.getString(i);
						String weeks = jsons.substring(0, 1);
						String day = jsons.substring(1);
						
						try {
							int int_week = Integer.parseInt(weeks);
							int int_day = Integer.parseInt(day);
							FreeTimeInfo mInfo = mList.get(int_week - 1);
							List<Integer> list = mInfo.mListDay;
							list.set(int_day - 7, int_day);
							mInfo.mListDay = list;
							mList.set(int_week - 1, mInfo);
							
							// The list is written back to the cache after every element, and the
							// period adapter is refreshed once after the loop.
							CacheManager.getInstance().setListFreeTimeInfo(mList);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					mPeriodAdapter.setFreeTimeInfo();
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void getProgress(long count, long current) {
				
			}
			
			@Override
			public void getError() {
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Both requests are cancelled after super.finish(), and the shared free-time list is cleared,
	 * so the selections made here are dropped when the screen is left.
	 */
	@Override
	public void finish() {
		super.finish();
		if(mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
		if(mRequestGetTime != null) {
			mRequestGetTime.cancel();
			mRequestGetTime = null;
		}
		CacheManager.getInstance().clearListFreeTimeInfo();
	}
}
