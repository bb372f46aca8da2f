package com.nordetia.renwuyuapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 共享列表
 * 
 */
public class ShareListInfo implements Serializable{

	public String id;
	public String uid;
	public String title;
	public String content;
	public long create_time;
	public String nickname;
	public String avatar;
	public int support_count;
    public int reply_count;
    public int forward_count;
    public int is_support;
	/**
	 * The element type ShareListImageInfo is Serializable, which Java serialization of this object
	 * needs for the list contents; the field stays null when unset.
	 */
	public List<ShareListImageInfo> image;

}
