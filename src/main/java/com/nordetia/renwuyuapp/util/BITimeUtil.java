/*
 * Converts between epoch values and date strings, and reads fields of the present moment, all in
 * the device's default time zone and locale. Most methods take or return seconds: timeFormat turns
 * seconds into text, getTimestamp parses text back to milliseconds, and timeDifference subtracts
 * two parsed strings. getTimeInfo chains these by formatting a seconds value and the current time
 * as text, diffing them, and choosing a day, hour or minute label or a plain date. Every call
 * builds its own SimpleDateFormat, so no formatter object is shared between calls or threads.
 */
package com.nordetia.renwuyuapp.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.nordetia.renwuyuapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Silences lint's warning about building SimpleDateFormat without an explicit Locale; every
 * pattern below uses the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class BITimeUtil {

	/**
	 * 获取当前的日期和时间*
	 */
	public static String getCurrentTime() {
		Date now = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 可以方便地修改日期格式
		return dateFormat.format(now);
	}

	/**
	 * 按指定格式获取当前时间*
	 */
	public static String getCurrentTime(String format) {
		Date now = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);// 可以方便地修改日期格式
		return dateFormat.format(now);
	}

	/**
	 * Returns milliseconds, unlike the seconds that timeFormat, formatTimestamp and getTimeInfo
	 * work in.
	 */
	public static long getTimestamp() {
		Date date = new Date(System.currentTimeMillis());
		return date.getTime();
	}

	/**
	 * Truncates a seconds timestamp to the precision of format by formatting it and parsing it
	 * back; with "yyyy/MM/dd", any moment in a day becomes that day's local midnight.
	 */
	public static long getLongFromatLong(long time, String format)
			throws ParseException {
		String timestr = BITimeUtil.timeFormat(time, format);
		long timestamp = BITimeUtil.getTimestamp(timestr, format);

		// getTimestamp yields milliseconds, so dividing by 1000 returns the result in seconds
		// again.
		return timestamp / 1000;

	}

	/**
	 * Uses the fixed pattern yyyy/MM/dd HH:mm:ss; text that does not match throws ParseException.
	 */
	public static long getTimestamp(String time) throws ParseException {
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = sd.parse(time);
		return date.getTime();
	}

	public static long getTimestamp(String time, String format)
			throws ParseException {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		Date date = sd.parse(time);
		return date.getTime();
	}

	// 计算时间差（秒）
	public static long timeDifference(String beginTime, String endTime)
			throws ParseException {
		long value = 0;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");// 设置日期格式
		Date b = sd.parse(beginTime);
		Date e = sd.parse(endTime);
		// Long division truncates toward zero, so a 1999 ms gap gives 1 second, and a begin later
		// than end gives a negative result.
		value = (e.getTime() - b.getTime()) / 1000;
		return value;
	}

	// 计算时间差（秒）
	public static long timeDifference(String beginTime, String endTime,
			String format) throws ParseException {
		long value = 0;
		SimpleDateFormat sd = new SimpleDateFormat(format);// 设置日期格式
		Date b = sd.parse(beginTime);
		Date e = sd.parse(endTime);
		value = (e.getTime() - b.getTime()) / 1000;
		return value;
	}

	/**
	 * 将秒转换成指定格式的字符串
	 * 
	 * @param times
	 *            long
	 * @return String
	 */
	public static String timeFormat(long times) {
		// Negative input falls back to the current time rather than a date before the epoch; zero
		// still formats the epoch itself.
		if (times < 0) {
			return getCurrentTime();
		} else {
			// Input is seconds, so it is scaled to the milliseconds Date expects; 86400 formats as
			// 1970/01/02 00:00:00 in a UTC zone.
			Date d = new Date(1000L * times);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			String date = sf.format(d);
			return date;
		}
	}
	/**
	 * 将秒转换成指定格式的字符串
	 * 
	 * @param times
	 *            long
	 * @return String
	 */
	public static String timeFormat(long times, String format) {
		// Unlike the one-argument overload, zero and negatives give null here, not the current
		// time.
		if (times < 1) {
			return null;
		} else {
			Date d = new Date(1000L * times);
			SimpleDateFormat sf = new SimpleDateFormat(format);
			String date = sf.format(d);
			return date;
		}
	}

	/**
	 * 将秒转换成指定格式的字符串
	 * 
	 * @param times
	 *            long
	 * @return String
	 */
	public static String timeFormats(long times) {
		// No range check: 0 formats as the epoch date as seen in the local zone.
		Date d = new Date(1000L * times);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
		String date = sf.format(d);
		return date;
	}

	/**
	 * 按指定格式截断时间戳（秒）
	 * 
	 * @param times
	 * @param format
	 * @return
	 * @throws ParseException
	 */
	public static long formatTimestamp(long times, String format)
			throws ParseException {
		SimpleDateFormat sf = new SimpleDateFormat(format);
		Date d = new Date(times * 1000);
		// Fields missing from format are dropped in the round trip; with "yyyy/MM/dd HH", 10:42:17
		// becomes 10:00:00.
		String begin = sf.format(d);
		Date date = sf.parse(begin);
		return date.getTime() / 1000;

	}

	/**
	 * t is in seconds; the three resource strings are format patterns that take one argument, a
	 * count or text.
	 */
	public static String getTimeInfo(Context context, long t)
			throws ParseException {
		String info = "";
		String strDay = context.getResources().getString(R.string.day_format);
		String strHour = context.getResources().getString(R.string.hour_format);
		String strMinute = context.getResources().getString(
				R.string.minute_format);
		// Zero or negative t is shown as one minute.
		if (t < 1) {
			info = String.format(strMinute, "1");
		} else {
			// 发布时间
			String time = timeFormat(t);
			String currentTime = getCurrentTime();
			// 时间间隔（秒）
			long times = timeDifference(time, currentTime);
			// The division runs on longs before widening to float, so day holds whole days only:
			// 200000 seconds gives 2.0.
			float day = times / (60 * 60 * 24);
			if (times < 60) { // 小于1分钟
				info = String.format(strMinute, "1");
			} else {

				if (times / (60 * 60 * 24) > 0) { // 大于24小时
					// One to three full days shows a day count; 300000 seconds is 3 days, while
					// 345600 is 4 and falls to the plain date from timeFormats.
					if (day <= 3) {
						info = String.format(strDay, times / (60 * 60 * 24));
					} else {
						info = timeFormats(t);
					}
				} else {
					// Under a day but at least an hour shows whole hours: 7300 seconds gives 2.
					if (times / (60 * 60) > 0) { // 大于1小时
						info = String
								.format(strHour, times / (60 * 60));
					} else {
						if (times / (60) > 0) { // 大于1分钟
							info = String.format(strMinute,
									times / (60));
						} else {
							if (times > 0) { // 大于1秒
								info = String.format(strMinute, times + "1");

							} else { // 小于1秒
								info = String.format(strMinute, "1");
							}
						}
					}
				}
			}
		}

		return info;

	}

	// 当前月的总天数
	public static int getCurrentMonthDay() {
		Calendar a = Calendar.getInstance();
		a.set(Calendar.DATE, 1);// 把日期设置为当月第一天
		// roll changes the day without carrying into the month, so stepping back from day 1 wraps
		// to the month's last day, such as 30 in April.
		a.roll(Calendar.DATE, -1);// 日期回滚一天，也就是最后一天
		int maxDate = a.get(Calendar.DATE);
		return maxDate;
	}

	// 年
	public static int year() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		return year;
	}

	// 月
	public static int month() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based: January is 0 and December is 11.
		int month = cal.get(Calendar.MONTH);
		return month;
	}

	// 日
	public static int day_of_month() {
		Calendar c = Calendar.getInstance();
		// 从一个毫秒数获得一个Date时间对象
		Date date = new Date(System.currentTimeMillis());
		c.setTime(date);

		int day = c.get(Calendar.DAY_OF_MONTH);

		return day;
	}

	// 日
	public static int day_of_month(long time) {

		// time is in seconds; negatives return 0, while 0 gives the day of the epoch in the local
		// zone.
		if (time < 0) {
			return 0;
		} else {
			Date d = new Date(time * 1000);

			Calendar c = Calendar.getInstance();
			c.setTime(d);

			int day = c.get(Calendar.DAY_OF_MONTH);

			return day;
		}
	}

	// 时
	public static int hour_of_day() {

		Calendar c = Calendar.getInstance();

		// HOUR_OF_DAY is the 24-hour clock, 0 to 23.
		int hour = c.get(Calendar.HOUR_OF_DAY);

		return hour;
	}

	// 分
	public static int minute() {

		Calendar c = Calendar.getInstance();

		int minute = c.get(Calendar.MINUTE);

		return minute;
	}

	// 那一天
	public static String getWeek() {
		String week = "";
		Calendar c = Calendar.getInstance();
		// Maps the DAY_OF_WEEK constant to a fixed English abbreviation whatever the locale; any
		// other value leaves the empty string.
		int mWay = c.get(Calendar.DAY_OF_WEEK);
		if (mWay == Calendar.SUNDAY) {
			week += "Sun";
		} else if (mWay == Calendar.MONDAY) {
			week += "Mon";
		} else if (mWay == Calendar.TUESDAY) {
			week += "Tue";
		} else if (mWay == Calendar.WEDNESDAY) {
			week += "Wed";
		} else if (mWay == Calendar.THURSDAY) {
			week += "Thu";
		} else if (mWay == Calendar.FRIDAY) {
			week += "Fri";
		} else if (mWay == Calendar.SATURDAY) {
			week += "Sat";
		}

		return week;
	}

}
