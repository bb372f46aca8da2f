package com.nordetia.renwuyuapp.entity;

/**
 * Holds one reply to a task, linked by task_id, with content, author profile, a long create_time
 * and an int status.
 */
public class ReplyTaskInfo {

	public String id;
	public String task_id;
	public String uid;
	public String content;
	public long create_time;
	public String nickname;
	public String avatar;
	public int status;

}
