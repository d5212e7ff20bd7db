/*
 * Serializable image entry holding an id, a URL and a file name; these entries fill
 * AddHouseDetail.images.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

public class Images implements Serializable {
	private static final long serialVersionUID = 1L;
	public long imageId;
	public String url;
	public String fileName;
	/** 是否第一张 0：否 1：是 */
	public int isFirst;
}
