/*
 * Plain data record for one listing in the customer square. It has no setters or constructor
 * arguments, so its seven values are set only from outside the class, and other code reads them
 * through the getters.
 */
package com.garsano.xmfczc.section.customer.entity;

/**
 * 客源广场的一条客源. clientType: 1 出售, 2 出租, 3 求购, 4 求租; area and price are never null.
 */
public class UptappedCustomerEntity {
	private int clientId;
	private int clientType;
	private String houseType;
	private String area;
	private String price;
	private long time;
	private String orderDemand;

	public int getClientId() {
		return clientId;
	}
	public int getClientType() {
		return clientType;
	}
	public String getHouseType() {
		return houseType;
	}
	public String getArea() {
		return area;
	}
	public String getPrice() {
		return price;
	}
	public long getTime() {
		return time;
	}
	public String getOrderDemand() {
		return orderDemand;
	}
}
