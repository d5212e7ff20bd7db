/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), which is not on the
 * reachable package registries. Only the members the notary library calls, plus the constructor
 * by which LocationClient.setLocation's caller says where the device is.
 */
package com.baidu.location;

/**
 * A location fix. Only the city code is carried.
 */
public class BDLocation {

	private String cityCode;

	public BDLocation(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}
}
