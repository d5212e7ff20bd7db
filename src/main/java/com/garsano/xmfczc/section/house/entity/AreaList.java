/*
 * Serializable row linking an area, a sub-area and a business area by id and name, plus a
 * createYear text.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 区域列表 */
public class AreaList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public long areaId;
	public String areaName;
	public long arealistId;
	public String areaListName;
	public long businessId;
	public String businessName;
	public String createYear;
	
}
