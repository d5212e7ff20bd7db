package com.garsano.xmfczc.section.customer.entity;

/**
 * 区域 (get-area): the same keys as the house Area entity.
 */
public class RegionEntity {
	private int areaId;
	private String name;

	public int getAreaId() {
		return areaId;
	}
	public String getName() {
		return name;
	}
}
