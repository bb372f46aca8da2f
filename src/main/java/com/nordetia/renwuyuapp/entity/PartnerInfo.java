package com.nordetia.renwuyuapp.entity;

/**
 * 查询活动可参与可同行用户
 * 
 * 
 */
public class PartnerInfo {

	public String id;
	public String uid;
	public String title;
	public String type;
	public String status;
	public String mobile;
	public String nickname;
	public String avatar;
	public String credit;
	/**
	 * credit and is_allow are Strings like every field here; parse them before numeric use.
	 */
	public String is_allow;

}
