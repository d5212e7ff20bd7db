/*
 * Reports an error twice: at once to the Android log under tag GZYSDK, then as a POST of
 * className, methodName, params and errorMessage on a new daemon thread, so the caller never waits
 * on the network. Every Throwable is swallowed on both paths.
 */
package com.galsavan.cloud.util;

import com.galsavan.cloud.constant.UrlConsist;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 错误日志: 写入系统日志并在后台上报到 /api/addErrorLogs.action. 从不抛出异常.
 */
public class Log {

	private static final String TAG = "GZYSDK";

	private Log() {
	}

	public static void UpError(String className, String methodName, String params, String errorMessage) {
		try {
			android.util.Log.e(TAG, className + "." + methodName + "(" + params + "): " + errorMessage);
			final Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("className", className);
			map.put("methodName", methodName);
			map.put("params", params);
			map.put("errorMessage", errorMessage);
			// Resolved on the caller's thread before the thread starts; each call starts its own
			// thread.
			final String url = UrlConsist.dao.getFullUrl("/api/addErrorLogs.action");
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpUtils.urlPostStringResult(url, map, true);
					} catch (Throwable e) {
						android.util.Log.w(TAG, "UpError failed: " + e);
					}
				}
			}, "gzysdk-uperror");
			thread.setDaemon(true);
			thread.start();
		} catch (Throwable e) {
			// 日志本身出错时忽略
		}
	}
}
