/*
 * Holds a user profile that mixes String and int fields and nests a MyCityInfo object.
 */
package com.nordetia.renwuyuapp.entity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 用户信息
 * 
 */
public class UserInfo {

	@Id
	public String uid;

	public String username;
	public String nickname;
	public String age;
	public String credit;
	public String tox_money;
	public String title;
	public String avatar;

	/**
	 * sex, vipLevel, score and is_token are ints here, while age and credit stay Strings.
	 */
	public int sex;
	public String cityname;
	public int vipLevel;
	public int score;
	public String post;
	public String accept;
	public String tokenType;
	public String recommend_num;

	// 客户端定义信息 用于判断是否实名认证
	public int is_token = 0;

	/**
	 * city is a nested object with id, name and reid, kept apart from the cityname String.
	 */
	public MyCityInfo city;

	public int next;

}
