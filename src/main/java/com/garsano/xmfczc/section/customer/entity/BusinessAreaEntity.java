package com.garsano.xmfczc.section.customer.entity;

/**
 * 商圈 (get-business): the same keys as the house District entity.
 */
public class BusinessAreaEntity {
	private int businessListId;
	private String businessName;

	public int getBusinessListId() {
		return businessListId;
	}
	public String getBusinessName() {
		return businessName;
	}
}
