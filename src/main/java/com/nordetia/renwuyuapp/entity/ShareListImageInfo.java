package com.nordetia.renwuyuapp.entity;

import java.io.Serializable;

/**
 * Serializable image entry with path, m_path and integer width and height, shaped like
 * TaskListImageInfo.
 */
public class ShareListImageInfo implements Serializable {

	public String path;
	public int width;
	public int height;
	public String m_path;

}
