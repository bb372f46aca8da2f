package com.nordetia.renwuyuapp.entity;

import java.io.Serializable;

/**
 * Serializable address entry with id, name, detail and mobile, all kept as Strings.
 */
public class AddressInfo implements Serializable {

	public String id;
	public String name;
	public String detail;
	public String mobile;

}
