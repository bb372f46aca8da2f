package com.nordetia.renwuyuapp.entity;

/**
 * 排行榜信息
 * 
 */
public class RankingListInfo {

	public String uid;
	/**
	 * score is a String; parse it before sorting or comparing numerically.
	 */
	public String score;
	public String nickname;
	public String avatar;

}
