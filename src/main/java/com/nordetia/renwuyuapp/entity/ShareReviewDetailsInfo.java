package com.nordetia.renwuyuapp.entity;

/**
 * Holds one comment record with id, pid, uid, to_uid, cid, content, nickname and a long
 * create_time.
 */
public class ShareReviewDetailsInfo {

	public String id;
	public String pid;
	public String uid;
	public String to_uid;
	public String content;
	public String cid;
	public long create_time;
	public String nickname;

}
