/*
 * Serializable facility entry, an int id with a name, held in AddHouseDetail.assortList.
 */
package com.garsano.xmfczc.section.house.entity;

import java.io.Serializable;

public class AssortList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int assortFacilityId;
	public String facilityName;
}
