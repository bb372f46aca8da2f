/*
 * Shows a city picker whose list is built off the main thread and handed back through a message. A
 * worker thread reads the city names from a string-array resource, gives each one a one-letter key
 * taken from its first-letter pinyin spelling, and sorts the list by that key. It then messages
 * mHandler, which binds the list to the ListView on the main thread. A header holds the current
 * city and six fixed shortcut cities. Tapping a shortcut or a list row returns the name under the
 * extra "cityName" with result code 16 and closes the screen, while the SideBar jumps the list to
 * the first city that has the touched letter.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordetia.renwuyuapp.adapter.CitySelectAdapter;
import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.entity.CitySelectInfo;
import com.nordetia.renwuyuapp.util.BIStringUtil;
import com.nordetia.renwuyuapp.util.PinyinUtils;
import com.nordetia.renwuyuapp.util.SideBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CitySelectActivity extends BIBaseActivity implements
		View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
	private ListView mListView = null;
	
	private String currentCity = null;
	/**
	 * Written by the worker thread and read on the main thread only after the message arrives;
	 * until then it is null, and alphaIndexer returns -1 for every letter.
	 */
	private List<CitySelectInfo> mListCity = null;
	private Context mContext = null;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Runs on the main thread, and finish() sets mContext to null, so a load that ends
			// after the screen has closed skips binding the adapter.
			if(mContext != null){
				dismissProgressDialog();

				mListView.setAdapter(new CitySelectAdapter(new WeakReference<>(getActivity()),mListCity));
			}
		}
	};
	
	@Override
	public Activity getActivity() {
		return CitySelectActivity.this;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_select_layout);
		
		mContext = this;
		
		Intent mIntent = getIntent();
		if(mIntent != null){
			currentCity = mIntent.getStringExtra("currentCity");
		}
		
		initUI();
		
		initHeader();
		
		showProgressDialog(true);
		
		MyThread mThread = new MyThread();
		mThread.start();
	}
	
	private class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			
			// The list is built in resource order and is only sorted after every city has been
			// added.
			String[] cityName = getResources().getStringArray(R.array.city_name);
			mListCity = new ArrayList<CitySelectInfo>();
			CitySelectInfo mInfo = null;
			for(String city : cityName){
				mInfo = new CitySelectInfo();
				mInfo.city = city;

				String pinyin = PinyinUtils.converterToFirstSpell(city).trim();
				if(BIStringUtil.hasContent(pinyin)){
					// Only the first character of the trimmed spelling is kept, so a returned
					// string such as "cq" is stored as "c".
					mInfo.pinyin = pinyin.substring(0,1);
				}else{
					// A city with no usable spelling gets an empty key; an empty string compares
					// lower than any letter, so these cities sort to the top.
					mInfo.pinyin = "";
				}
				
				mListCity.add(mInfo);
			}

			// Collections.sort is stable, so cities that share a letter keep their resource order.
			Collections.sort(mListCity, comparator);
			
			// The worker thread touches no views; the empty message moves the adapter setup back
			// onto the main thread.
			mHandler.sendEmptyMessage(0);
		}
	}
	
	private void initUI(){
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar)findViewById(R.id.title_alarm_list);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("选择城市");
		
		mListView = (ListView)findViewById(R.id.listview);
		mListView.setDivider(getResources().getDrawable(R.color.main_radiogroup_top_line));
		mListView.setDividerHeight(1);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The parent's adapter wraps the header, so position counts the header row; a tap
				// on the header returns a null item and is ignored.
				CitySelectInfo mInfo = (CitySelectInfo) parent
						.getAdapter().getItem(position);
				if (mInfo != null) {
					Intent data = new Intent();
					data.putExtra("cityName", mInfo.city);
					// Uses the same result code and extra key as the header shortcuts in onClick.
					setResult(16, data);
					CitySelectActivity.this.finish();
				}
			}
		});
		mListView.setTextFilterEnabled(true);

		mSideBar = (SideBar)findViewById(R.id.mySideBar);
		mSideBar.setOnTouchingLetterChangedListener(this);

		mTextView = (TextView)findViewById(R.id.letterTv);
	}
	private void initHeader(){
		// Runs in onCreate before the worker thread supplies an adapter; on older Android versions
		// a header view had to be added before setAdapter.
		View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_city_select, null,false);
		TextView tv_current_city = (TextView)mHeaderView.findViewById(R.id.current_city_text);
		if(BIStringUtil.hasContent(currentCity)){
			tv_current_city.setText("当前城市："+currentCity);
			tv_current_city.setVisibility(View.VISIBLE);
		}else{
			tv_current_city.setVisibility(View.GONE);
		}

		mHeaderView.findViewById(R.id.chongqing_text).setOnClickListener(this);
		mHeaderView.findViewById(R.id.changsha_text).setOnClickListener(this);
		mHeaderView.findViewById(R.id.chengdu_text).setOnClickListener(this);
		mHeaderView.findViewById(R.id.beijing_text).setOnClickListener(this);
		mHeaderView.findViewById(R.id.xiamen_text).setOnClickListener(this);
		mHeaderView.findViewById(R.id.guangzhou_text).setOnClickListener(this);
		
		mListView.addHeaderView(mHeaderView);
	}
	
	@Override
	public void onClick(View v) {
		// Maps each shortcut view id to a fixed city name and returns it the same way a list tap
		// does.
		int id = v.getId();
		Intent mIntent = new Intent();
		if(id == R.id.chongqing_text){
			mIntent.putExtra("cityName", "重庆");
		}else if(id == R.id.changsha_text){
			mIntent.putExtra("cityName", "长沙");
		}else if(id == R.id.chengdu_text){
			mIntent.putExtra("cityName", "成都");
		}else if(id == R.id.beijing_text){
			mIntent.putExtra("cityName", "北京");
		}else if(id == R.id.xiamen_text){
			mIntent.putExtra("cityName", "厦门");
		}else if(id == R.id.guangzhou_text){
			mIntent.putExtra("cityName", "广州");
		}
		setResult(16, mIntent);
		finish();
	}
	
	private SideBar mSideBar = null;
	private TextView mTextView = null;
	@Override
	public void onTouchingLetterChanged(String s) {
		mTextView.setText(s);
		mTextView.setVisibility(View.VISIBLE);
		// Cancelling the pending hide before posting a new one restarts the one-second timer, so
		// the overlay disappears one second after the last letter change.
		_handler.removeCallbacks(letterThread);
		_handler.postDelayed(letterThread, 1000);
		if (alphaIndexer(s) >= 0) {
			int position = alphaIndexer(s);
			// List positions include the header rows; with one header, a first "c" city at index 3
			// is selected at position 4.
			mListView.setSelection(position + mListView.getHeaderViewsCount());
		}
	}
	
	private int position = 0;
	public int alphaIndexer(String s) {
		// Finds the first city whose key exactly equals s (case-sensitive) and returns its index,
		// or -1 when no city matches or the list is not loaded yet; the result is also stored in
		// the field.
		position = -1;
		if (mListCity != null) {
			for (int i = 0; i < mListCity.size(); i++) {
				String sortStr = mListCity.get(i).pinyin.trim();
				if (sortStr.equals(s)) {
					position = i;
					break;
				}
			}
		}
		return position;
	}
	
	private Handler _handler = new Handler();
	private Runnable letterThread = new Runnable() {
		@Override
		public void run() {
			mTextView.setVisibility(View.GONE);
		}
	};

	/**
	 * Orders cities by their one-letter key, ignoring case.
	 */
	private Comparator<CitySelectInfo> comparator = new Comparator<CitySelectInfo>() {
		@Override
		public int compare(CitySelectInfo lhs, CitySelectInfo rhs) {
			if (lhs.pinyin != rhs.pinyin) {
				return lhs.pinyin.compareToIgnoreCase(rhs.pinyin);
			}
			return 0;
		}
	};
	
	@Override
	public void finish(){
		super.finish();
		// Clearing mContext tells mHandler not to bind an adapter to the closing screen.
		mContext = null;
	}
}
