/*
 * Callback that receives the formatted hour and minute string once the user confirms a time.
 */
package com.nordetia.renwuyuapp.dialog;

/**
 * 选择时间点后回调接口
 *
 */
public interface BITimeChoose {
	public void timeChoose(String time);
}
