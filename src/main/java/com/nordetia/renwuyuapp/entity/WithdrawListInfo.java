package com.nordetia.renwuyuapp.entity;

/**
 * Holds one withdrawal entry in which the money, bank and card fields, orderid, status and comment
 * are Strings, while create_time and update_time are longs.
 */
public class WithdrawListInfo {

	public String id;
	public String uid;
	public String money;
	public String bank;
	public String card;
	public String deposit_bank;
	public String name;
	public String orderid;
	public String status;
	public String comment;
	public long create_time;
	public long update_time;

}
