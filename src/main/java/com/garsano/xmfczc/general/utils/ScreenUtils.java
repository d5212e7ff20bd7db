/*
 * Reads the context's display metrics: screen width in pixels and the density factor that converts
 * dp to pixels.
 */
package com.garsano.xmfczc.general.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics in pixels.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
