/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener), which is not on
 * the reachable package registries. Only the members the notary library calls.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
