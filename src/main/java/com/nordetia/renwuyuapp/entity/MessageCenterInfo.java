package com.nordetia.renwuyuapp.entity;

/**
 * Holds one message-center entry: uid and to_uid, cid, type, status and act_status strings,
 * content, nickname, avatar, share_id and a long create_time.
 */
public class MessageCenterInfo {

	public String title;
	public String uid;
	public String id;
	public String to_uid;
	public String cid;
	public String type;
	public String content;
	public long create_time;
	public String nickname;
	public String avatar;
	public String status;
	public String act_status;
	public String share_id;

}
