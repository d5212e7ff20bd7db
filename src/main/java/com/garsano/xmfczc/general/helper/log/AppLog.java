package com.garsano.xmfczc.general.helper.log;

import android.util.Log;

import com.garsano.xmfczc.general.marco.ApiConfig;

/**
 * Debug log that writes only when ApiConfig.IS_LOG is true (string resource "log"). Red goes out
 * as an error line, green as an info line.
 */
public class AppLog {

	private static boolean enabled() {
		Boolean on = ApiConfig.IS_LOG;
		return on != null && on;
	}

	public static void redLog(String tag, String msg) {
		if (enabled()) {
			Log.e(tag == null ? "AppLog" : tag, String.valueOf(msg));
		}
	}

	public static void greenLog(String tag, String msg) {
		if (enabled()) {
			Log.i(tag == null ? "AppLog" : tag, String.valueOf(msg));
		}
	}
}
