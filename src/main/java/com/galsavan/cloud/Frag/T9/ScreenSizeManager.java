/*
 * Copies width, height and density from mDisplayMetrics into static fields; mDisplayMetrics must
 * be set before caculate, or it throws NullPointerException.
 */
package com.galsavan.cloud.Frag.T9;

import android.util.DisplayMetrics;

/**
 * 屏幕显示尺寸相关
 */
public class ScreenSizeManager {
	protected static DisplayMetrics mDisplayMetrics;
	/**---开放数据*/
	public static float mDensity = 0;
	/**---在不同的密度下1 Pixel到底是多大*/
	public static int mPxUnit = 0;
	public static int mScreenWidthPx = 0;
	public static int mScreenHeightPx = 0;
	public static int mBorder = 0;

	public static void caculate(){
		// The int cast truncates, so density 2.75 gives a border and pixel unit of 2, while
		// mDensity keeps 2.75.
		mBorder = (int) mDisplayMetrics.density;
		mDensity = mDisplayMetrics.density;
		
		mPxUnit = (int) mDisplayMetrics.density;
		mScreenWidthPx = mDisplayMetrics.widthPixels;
		mScreenHeightPx = mDisplayMetrics.heightPixels;
	
	}
}
