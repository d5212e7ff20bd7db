/*
 * Serializable pair of an area id and its display name.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 区域列表 */
public class Area implements Serializable {

	private static final long serialVersionUID = 1L;
	public long areaId;
	public String name;

}
