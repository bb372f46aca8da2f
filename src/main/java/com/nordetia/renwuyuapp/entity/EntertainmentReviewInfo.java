package com.nordetia.renwuyuapp.entity;

/**
 * 休闲评论
 * 
 */
public class EntertainmentReviewInfo {

	public String id;
	public String uid;
	public String content;
	/**
	 * create_time is a primitive long, so it defaults to 0 rather than null.
	 */
	public long create_time;
	public String nickname;
	public String avatar;
	public String lzl_count;

}
