/*
 * Lazily created singleton that stores one BaseActivity reference; callers record the current
 * activity with setCurrentActivity and read it back later, and it stays null until set.
 */
package com.galsavan.cloud.util;

import com.galsavan.cloud.BaseClass.BaseActivity;

/**
 * Activity共用类
 *
 *
 */
public class ActivityUtils {
	private BaseActivity		currentActivity;
	
	private static ActivityUtils	activityUtils;
	
	public static ActivityUtils getInstance(){
		if (activityUtils == null) {
			activityUtils = new ActivityUtils();
		}
		return activityUtils;
	}
	
	private ActivityUtils() {}
	
	public BaseActivity getCurrentActivity() {
		return currentActivity;
	}
	
	public void setCurrentActivity(BaseActivity currentActivity) {
		this.currentActivity = currentActivity;
	}
}
