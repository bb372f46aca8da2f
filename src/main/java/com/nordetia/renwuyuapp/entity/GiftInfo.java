package com.nordetia.renwuyuapp.entity;

import java.io.Serializable;

/**
 * 礼品兑换信息
 * 
 */
public class GiftInfo implements Serializable {

	/**
	 * Serializable without serialVersionUID; field changes break previously serialized copies.
	 */
	public String id;
	public String name;
	public String image;
	public String tox_money;
	public String description;
	public String goods_num;

}
