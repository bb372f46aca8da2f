package com.nordetia.renwuyuapp.entity;

/**
 * 官方活动信息
 * 
 */
public class OfficialEventsDetailInfo {

	public String id;
	public String title;
	public String description;
	public String content;
	public long create_time;
	public String address;
	public long s_time;
	public long e_time;
	public String reward;
	public String image;
	public int entry_fee;
	public int view_count;
	public int share_count;
	public int follow_count;
	public int reply_count;
	public int user_count;
	public String status;

	/**
	 * Per-user flags, kept as ints unlike the String status above.
	 */
	public int is_follow;
	public int is_join;

	public int is_set;

}
