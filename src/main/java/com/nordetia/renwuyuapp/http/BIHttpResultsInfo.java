/*
 * Callbacks BIHttpRequest drives: start first, then success followed by getStatus and getResult or
 * getError, or getError alone; getProgress may arrive during transfer.
 */
package com.nordetia.renwuyuapp.http;

public interface BIHttpResultsInfo {

	/**
	 * 请求返回状态值
	 * @param code
	 */
	public void getStatus(int code, CharSequence msg);
	/**
	 * 请求返回结果
	 * @param result
	 */
	public void getResult(String result);
	/**
	 * 请求开始
	 */
	public void start();
	/**
	 * 请求成功
	 */
	public void success();
	/**
	 * 请求错误
	 */
	public void getError();
	/** 下载进度*/
	public void getProgress(long total, long current);
}
