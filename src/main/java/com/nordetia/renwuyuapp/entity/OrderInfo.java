package com.nordetia.renwuyuapp.entity;

/**
 * 订单信息
 * 
 */
public class OrderInfo {

	/**
	 * Plain holder; uid, orderid and notify stay null until assigned.
	 */
	public String uid;
	public String orderid;
	public String notify;

}
