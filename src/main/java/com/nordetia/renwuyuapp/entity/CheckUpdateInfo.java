package com.nordetia.renwuyuapp.entity;

/**
 * 检查更新
 * 
 */
public class CheckUpdateInfo {

	public String url;

	/**
	 * version_id is an int, so it reads 0 when never set.
	 */
	public int version_id;

	public String name;

	public String description;

}
