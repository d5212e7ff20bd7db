/*
 * Stand-in for ShareSDK's framework entry (cn.sharesdk.framework.ShareSDK). initSDK has nothing
 * to set up: the app's OnekeyShare shares through the system share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
