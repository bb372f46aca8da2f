package com.nordetia.renwuyuapp.entity;

/**
 * 城市选择
 * 
 */
public class CitySelectInfo {

	/**
	 * Plain holder; city and pinyin stay null until assigned.
	 */
	public String city;
	public String pinyin;

}
