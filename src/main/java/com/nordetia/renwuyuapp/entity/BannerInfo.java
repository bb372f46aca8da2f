package com.nordetia.renwuyuapp.entity;

/**
 * 首页轮播图片信息
 * 
 */
public class BannerInfo {

	/**
	 * Both fields stay null until assigned; nothing here checks or defaults them.
	 */
	public String share_id;
	public String cover_img;

}
