package com.nordetia.renwuyuapp.entity;

/**
 * Holds one token record for a uid: type, name, number, two image strings, status, and create_time
 * and token_time as longs.
 */
public class UserTokenInfo {

	public String id;
	public String uid;
	public String type;
	public String name;
	public String number;
	public String image1;
	public String image2;
	public long create_time;
	public String status;
	public long token_time;

}
