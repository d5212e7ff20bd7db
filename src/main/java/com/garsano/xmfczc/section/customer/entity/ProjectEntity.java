/*
 * The ids match the newhouseId, businessId and areaId keys that submitCustomer sends, and each
 * name is the display text for its id. Fields absent from the reply stay 0 or null.
 */
package com.garsano.xmfczc.section.customer.entity;

/**
 * 新房项目 (get-newhouse) with the business area and region it lies in.
 */
public class ProjectEntity {
	private int newhouseId;
	private String newhouseName;
	private int businessId;
	private String businessName;
	private int areaId;
	private String areaName;

	public int getNewhouseId() {
		return newhouseId;
	}
	public String getNewhouseName() {
		return newhouseName;
	}
	public int getBusinessId() {
		return businessId;
	}
	public String getBusinessName() {
		return businessName;
	}
	public int getAreaId() {
		return areaId;
	}
	public String getAreaName() {
		return areaName;
	}
}
