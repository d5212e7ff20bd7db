package com.garsano.xmfczc.section.customer.entity;

/**
 * 办理机构 (get-agentapply-loanapply): loan institutions or agencies.
 */
public class OrganizationEntity {
	private int userId;
	private String realName;

	public int getUserId() {
		return userId;
	}
	public String getRealName() {
		return realName;
	}
}
