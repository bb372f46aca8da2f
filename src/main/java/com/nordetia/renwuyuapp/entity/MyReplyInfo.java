package com.nordetia.renwuyuapp.entity;

/**
 * Holds one reply entry with the same fields as MessageCenterInfo except act_status, with
 * create_time as a long.
 */
public class MyReplyInfo {

	public String id;
	public String title;
	public String uid;
	public String to_uid;
	public String cid;
	public String type;
	public String content;
	public long create_time;
	public String status;
	public String nickname;
	public String avatar;
	public String share_id;

}
