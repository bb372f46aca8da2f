package com.nordetia.renwuyuapp.entity;

/**
 * Holds one task log line, keyed by task_id, with type, content and a long create_time.
 */
public class TaskDetailLogInfo {

	public String id;
	public String task_id;
	public String type;
	public String content;
	public long create_time;

}
