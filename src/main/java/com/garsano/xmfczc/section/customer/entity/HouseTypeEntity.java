package com.garsano.xmfczc.section.customer.entity;

/**
 * 房屋类型 (get-housetype): typeId 1 住宅, 2 商铺, 3 写字楼, 4 厂房.
 */
public class HouseTypeEntity {
	private int typeId;
	private String typeName;

	public int getTypeId() {
		return typeId;
	}
	public String getTypeName() {
		return typeName;
	}
}
