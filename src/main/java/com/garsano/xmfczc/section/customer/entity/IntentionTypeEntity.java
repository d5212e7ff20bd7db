/*
 * Holds one intention type as an integer id and its display name, with accessors and a toString
 * that prints both.
 */
package com.garsano.xmfczc.section.customer.entity;

/**
 *	功     能：筛选//总需求-意向类型其中的一个，和分配用到的entity类
 */
public class IntentionTypeEntity {
	private int itenId;
	private String reqTypeName;
	public int getItenId() {
		return itenId;
	}
	public void setItenId(int itenId) {
		this.itenId = itenId;
	}
	public String getReqTypeName() {
		return reqTypeName;
	}
	public void setReqTypeName(String reqTypeName) {
		this.reqTypeName = reqTypeName;
	}
	@Override
	public String toString() {
		return "IntentionTypeEntity [itenId=" + itenId + ", reqTypeName="
				+ reqTypeName + "]";
	}

	


}
