package com.nordetia.renwuyuapp.entity;

import java.io.Serializable;

/**
 * 用户金额数据
 * 
 */
public class MyMoneyInfo implements Serializable {

	/**
	 * Serializable without serialVersionUID; adding fields breaks reading earlier serialized
	 * copies.
	 */
	public String id;
	public String uid;
	public String change;
	public String type;
	public String reason;
	public long create_time;
	public String tox_money;

}
