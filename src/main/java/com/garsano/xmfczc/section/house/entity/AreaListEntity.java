/*
 * Groups a pageNumber value with a list of AreaList rows; the list stays null until assigned.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;
import java.util.List;

/** 区域列表 */
public class AreaListEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	public int pageNumber;
	public List<AreaList> areaList;
	
}
