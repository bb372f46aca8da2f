package com.nordetia.renwuyuapp.entity;

import java.io.Serializable;

/**
 * 任务详细信息
 * 
 */
public class TaskDetailInfo implements Serializable {
	public String id;// 任务id
	public String uid;// 发布人标识
	public String title;// 任务标题
	public String address;// 任务为止
	public String time;// 具体时间
	public String mobile;// 联系电话
	public String description;// 业务描述
	public String content;// 业务内容

	public String hide;// 是否隐藏电话
	public String money;// 积分

	public long create_time;// 创建时间

	/**
	 * status is an int here but a String in TaskListInfo, so copying between them needs parsing.
	 */
	public int status;
	public String is_complete;
	public String user_count;
	public String users_count;

	public int follow_count;

}
