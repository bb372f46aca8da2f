package com.nordetia.renwuyuapp.entity;

/**
 * 我发布任务列表
 * 
 */
public class MyPushTaskInfo {

	public String id;
	public String uid;
	public String title;
	public String address;
	public String time;
	public String mobile;
	public String description;
	public String content;
	public String hide;
	public String status;
	public String money;
	public long create_time;
	public String nickname;
	public String avatar;
	/**
	 * user_count and users_count are separate fields one letter apart; keep each name exact when
	 * editing.
	 */
	public String user_count;
	public String users_count;

}
