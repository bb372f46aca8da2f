package com.nordetia.renwuyuapp.entity;

/**
 * Holds another user's profile with every field as a String, including sex and is_token, which
 * UserInfo stores as ints.
 */
public class OtherInformationInfo {

	public String nickname;
	public String sex;
	public String avatar;
	public String age;
	public String accept;
	public String title;
	public String city;
	public String mobile;
	public String credit;
	public String post;
	public String is_token;

}
