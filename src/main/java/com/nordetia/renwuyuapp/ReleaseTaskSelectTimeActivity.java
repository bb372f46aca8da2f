/*
 * Lets the user pick a start and end time for a task from paired year/month/day/hour pickers and
 * returns the choice to the calling screen. initUI fills both date rows with today's date through
 * setValue. setValue fixes the year to the current one and adds a month listener that changes the
 * day range. When the post button is tapped, onClick builds two padded date strings and turns them
 * into seconds. It refuses an end time that is not after the start; otherwise it sends both
 * strings and both second values back through setResult and finishes.
 */
package com.nordetia.renwuyuapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nordetia.renwuyuapp.base.BIBaseActivity;
import com.nordetia.renwuyuapp.base.BIBaseTitlebar;
import com.nordetia.renwuyuapp.dialog.NumberPicker;
import com.nordetia.renwuyuapp.util.BITimeUtil;

import java.text.ParseException;

/**
 * [发布任务-选择日期]
 *
 */
public class ReleaseTaskSelectTimeActivity extends BIBaseActivity implements View.OnClickListener {

	private NumberPicker np_start_year, np_start_month, np_start_day, np_start_hour;
	private NumberPicker np_end_year, np_end_month, np_end_day, np_end_hour;
	/**
	 * Today's date, read once in initUI and shared by both setValue calls; month is 1-based
	 * because one is added to the util's month value.
	 */
	private int year, month, day;
	
	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_task_select_time);
		initUI();
	}
	
	private void initUI() {
		BIBaseTitlebar mTitlebar = (BIBaseTitlebar) findViewById(R.id.titlebar_layout);
		mTitlebar.setLeftBack();
		mTitlebar.setMiddleText("选择时间");
		np_start_year = (NumberPicker) findViewById(R.id.start_year_numberPicker);
		np_start_month = (NumberPicker) findViewById(R.id.start_month_numberPicker);
		np_start_day = (NumberPicker) findViewById(R.id.start_day_numberPicker);
		np_start_hour = (NumberPicker) findViewById(R.id.start_hour_numberPicker);
		
		np_end_year = (NumberPicker) findViewById(R.id.end_year_numberPicker);
		np_end_month = (NumberPicker) findViewById(R.id.end_month_numberPicker);
		np_end_day = (NumberPicker) findViewById(R.id.end_day_numberPicker);
		np_end_hour = (NumberPicker) findViewById(R.id.end_hour_numberPicker);
		
		findViewById(R.id.post_text).setOnClickListener(this);
		
		year = BITimeUtil.year();
		month = BITimeUtil.month() + 1;
		day = BITimeUtil.day_of_month();
		// Both rows start on today, so a user who only changes the hours gets a range within one
		// day.
		setValue(np_start_year, np_start_month, np_start_day);
		setValue(np_end_year, np_end_month, np_end_day);
		
		// Start hours run 7–23 and end hours 8–24; equal or reversed picks are still caught by the
		// start-not-before-end check in onClick.
		np_start_hour.setMaxValue(23);
		np_start_hour.setMinValue(7);
		np_end_hour.setMaxValue(24);
		np_end_hour.setMinValue(8);
	}
	
	/**
	 * Sets up one date row: the year picker is fixed to the current year (min equals max), months
	 * span 1–12, and days start at 1 up to the length of the current month. The day maximum is
	 * recomputed only when the month value changes, so at first the day range follows today's
	 * month.
	 */
	private void setValue(final NumberPicker np_year, final NumberPicker np_month, final NumberPicker np_day) {
		np_year.setMaxValue(year);
		np_year.setMinValue(year);
		np_year.setValue(year);
		
		np_month.setMinValue(1);
		np_month.setMaxValue(12);
		np_month.setValue(month);
		
		np_day.setMinValue(1);
		np_day.setMaxValue(BITimeUtil.getCurrentMonthDay());
		np_day.setValue(day);
		
		np_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The upper bound for February depends on the year shown in the same row; every
				// other month gets 31 or 30.
				if(newVal == 2) {
					int year = np_year.getValue();
					if((year % 4) == 0 || (year % 400) == 0) {
						np_day.setMaxValue(29);
					} else {
						np_day.setMaxValue(28);
					}
				} else if (newVal == 1 || newVal == 3 || newVal == 5 || newVal ==7 || newVal == 8 || newVal == 10 || newVal == 12) {
					np_day.setMaxValue(31);
				} else {
					np_day.setMaxValue(30);
				}
			}
		});
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_text:
			StringBuffer startTime = new StringBuffer();
			startTime.append(np_start_year.getValue());
			startTime.append("/");
			// Values below 10 get a leading zero so the text fills the two-digit fields of the
			// parse pattern; for example, month 3, day 5 and hour 8 become Y/03/05 08:00:00, where
			// Y is the year value.
			if(np_start_month.getValue() < 10) {
				startTime.append("0");
			}
			startTime.append(np_start_month.getValue());
			startTime.append("/");
			if(np_start_day.getValue() < 10) {
				startTime.append("0");
			}
			startTime.append(np_start_day.getValue());
			startTime.append(" ");
			if(np_start_hour.getValue() < 10) {
				startTime.append("0");
			}
			startTime.append(np_start_hour.getValue());
			startTime.append(":00:00");
			
			StringBuffer endTime = new StringBuffer();
			endTime.append(np_end_year.getValue());
			endTime.append("/");
			if(np_end_month.getValue() < 10) {
				endTime.append("0");
			}
			endTime.append(np_end_month.getValue());
			endTime.append("/");
			if(np_end_day.getValue() < 10) {
				endTime.append("0");
			}
			endTime.append(np_end_day.getValue());
			endTime.append(" ");
			if(np_end_hour.getValue() < 10) {
				endTime.append("0");
			}
			endTime.append(np_end_hour.getValue());
			endTime.append(":00:00");
			
			try {
				// Both timestamps are divided by 1000, so start and end are whole seconds; these
				// are the values placed in the result as the two time codes.
				long start = BITimeUtil.getTimestamp(startTime.toString(), "yyyy/MM/dd HH:mm:ss") / 1000;
				long end = BITimeUtil.getTimestamp(endTime.toString(), "yyyy/MM/dd HH:mm:ss") / 1000;
				// Equal times are refused too, so any accepted range is at least one hour long.
				if(start >= end) {
					makeText("结束时间必须大于开始时间");
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("start_time_value", startTime.toString());
				intent.putExtra("end_time_value", endTime.toString());
				intent.putExtra("start_time_code", start);
				intent.putExtra("end_time_code", end);
				// The caller gets result code 17 with the four extras; on a ParseException nothing
				// is returned and the screen stays open.
				this.setResult(17, intent);
				finish();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
