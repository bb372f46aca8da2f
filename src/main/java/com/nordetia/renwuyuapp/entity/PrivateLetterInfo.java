package com.nordetia.renwuyuapp.entity;

/**
 * 私信
 * 
 */
public class PrivateLetterInfo {

	public String id;
	public String uid;
	public String mobile;
	public String nickname;
	public String avatar;
	public String content;
	/**
	 * create_time is a primitive long and reads 0 when never set.
	 */
	public long create_time;
	public String talk_id;

}
