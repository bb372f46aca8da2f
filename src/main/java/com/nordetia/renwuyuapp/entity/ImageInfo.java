package com.nordetia.renwuyuapp.entity;

/**
 * 图片信息
 * 
 */
public class ImageInfo {

	public String artwork;
	public String cutOut;
	/**
	 * height and width default to 0; check them before using them as divisors.
	 */
	public int height;
	public int width;

}
