/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption), which is not on
 * the reachable package registries. Only the members the notary library calls.
 */
package com.baidu.location;

/**
 * Request settings. Only the scan span changes what the stand-in client does: with a span of at
 * least 1000 ms the fix is reported again every span until stop().
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
