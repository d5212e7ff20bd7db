/*
 * Reports whether external storage is mounted and where its directory lives, re-reading
 * Environment on every call and keeping the last answer in static fields.
 */
package com.galsavan.cloud.util;

import android.os.Environment;

public class SdcardUtils {
	private static String state = null;
	private static String absolutePath = null;

	public static boolean isSdcardOk() {
		state = Environment.getExternalStorageState();

		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public static String getAbsolutePath() {
		absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();

		return absolutePath;
	}

	private SdcardUtils() {
		// nothings
	}

}
