/*
 * Serializable facility option pairing a long id and a name with a selection flag.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

/** 配套设施 */
public class Facilities implements Serializable{

	private static final long serialVersionUID = 1L;
	public long assortFacilityId;
	public String facilityName;
	/** 是否选中：0未选中1选中 */
	public int isSelect;
}
