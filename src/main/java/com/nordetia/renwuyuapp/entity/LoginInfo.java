package com.nordetia.renwuyuapp.entity;

/**
 * 登陆信息
 * 
 * 
 */
public class LoginInfo {

	/**
	 * All three fields are Strings and stay null until assigned.
	 */
	public String uid;
	public String loginName;
	public String loginPwd;

}
