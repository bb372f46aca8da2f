package com.nordetia.renwuyuapp.entity;

/**
 * 推荐排行榜
 * 
 * 
 */
public class RecommendRankInfo {

	public String uid;
	/**
	 * num is a String; parse it before any numeric comparison.
	 */
	public String num;
	public String avatar;
	public String nickname;

}
