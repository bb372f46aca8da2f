package com.nordetia.renwuyuapp.entity;

/**
 * Summary of one event: text, image, a long s_time, a String user_count and an int type.
 */
public class OfficialEventsInfo {

	public String id;
	public String title;
	public String description;
	public long s_time;
	public String image;
	public String user_count;
	public int type;

}
