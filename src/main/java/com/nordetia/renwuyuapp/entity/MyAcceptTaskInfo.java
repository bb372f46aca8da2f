package com.nordetia.renwuyuapp.entity;

/**
 * 我接受任务列表
 * 
 */
public class MyAcceptTaskInfo {

	public String id;
	public String uid;
	public String title;
	public String description;
	public long create_time;
	public String mobile;
	public String status;
	public String nickname;
	public String avatar;
	/**
	 * money is kept as a String; parse it before doing arithmetic.
	 */
	public String money;

}
