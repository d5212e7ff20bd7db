/*
 * Gson fills both fields; submitCustomer sends the chosen id as payTypeId.
 */
package com.garsano.xmfczc.section.customer.entity;

/**
 * 付款方式 (get-allpaytype).
 */
public class PayTypeEntity {
	private int id;
	private String name;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
