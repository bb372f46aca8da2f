package com.nordetia.renwuyuapp.entity;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表
 * 
 */
public class TaskListInfo implements Serializable {

	@Id
	public String id;// 任务id
	public String uid;// 发布人标识
	public String title;// 任务标题
	public String address;// 任务地址
	public String time;// 具体时间
	public String mobile;// 联系电话
	public String description;// 业务描述
	public String content;// 业务内容
	public String hide;// 是否隐藏电话
	public String money;// 积分

	public String users_count;// 当前参与人数
	public String user_count;// 总共个数
	public String status;// 任务状态
	public String is_complete;// 是否完成

	public String accept_count;// 当前参与人数
	public String follow_count;

	public int is_accept;// 用户是否接单
	
	public int is_follow;// 是否关注

	public long create_time;// 创建时间
	public String is_token;// 是否认证
	public String sex;// 性别
	public long start_time;// 开始时间
	public long end_time;// 结束时间

	public String nickname;// 发布者昵称
	public String avatar;// 用户头像地址
	public String tokenType;// 是否实名认证
	/**
	 * The element type is Serializable so the whole task can be serialized; this list may be null.
	 */
	public List<TaskListImageInfo> image;

}
