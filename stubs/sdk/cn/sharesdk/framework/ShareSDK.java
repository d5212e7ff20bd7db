/*
 * Stand-in for ShareSDK's framework entry (cn.sharesdk.framework.ShareSDK). initSDK only keeps
 * the application context; the app's OnekeyShare shares through the system share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	public static boolean isInitialized() {
		return appContext != null;
	}
}
