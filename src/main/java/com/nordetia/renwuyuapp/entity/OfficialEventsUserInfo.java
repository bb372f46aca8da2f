package com.nordetia.renwuyuapp.entity;

/**
 * Holds one user's uid, avatar and nickname.
 */
public class OfficialEventsUserInfo {

	public String uid;
	public String avatar;
	public String nickname;

}
