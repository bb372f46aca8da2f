package com.nordetia.renwuyuapp.entity;

/**
 * Holds a city id, name and reid; UserInfo embeds one of these as its city field.
 */
public class MyCityInfo {

	public String id;
	public String name;
	public String reid;

}
