package com.nordetia.renwuyuapp.entity;

/**
 * 我兑换礼品信息
 * 
 */
public class MyExchangeInfo {

	public String id;
	public String shops_id;
	public String name;
	public String description;
	public String image;
	/**
	 * create_time defaults to 0 when unset; the other fields default to null.
	 */
	public long create_time;
	public String status;

}
