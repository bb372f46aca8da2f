package com.nordetia.renwuyuapp.entity;

import java.io.Serializable;

/**
 * 分享回复
 * 
 */
public class ShareReplyInfo implements Serializable{

	/**
	 * Serializable without serialVersionUID; changing fields breaks earlier serialized copies.
	 */
	public String id;
	public String uid;
	public String content;
	public long create_time;
	public String nickname;
	public String avatar;
	public String lzl_count;

}
