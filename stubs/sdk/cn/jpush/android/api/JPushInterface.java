/*
 * Stand-in for the JPush push SDK's client entry point (cn.jpush.android.api.JPushInterface).
 * It keeps the intent action/extra names the app's receiver matches and answers alias requests
 * after checking the alias as the SDK does (0 = set, 6003 = invalid alias); it connects to no
 * push service. Stopping and resuming push is kept on the device, in the client's own preferences.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	/** There is no push service to connect to. */
	public static void init(Context context) {
	}

	/**
	 * Reports on the main thread: 0 for an empty alias (clears it) or one of letters, digits and
	 * _@!#$&*+=.| within 40 bytes; 6003 for any other.
	 */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		final int code = alias == null || alias.isEmpty() || (alias.matches("[\\p{L}\\p{N}_@!#$&*+=.|]+")
				&& alias.getBytes(java.nio.charset.StandardCharsets.UTF_8).length <= 40) ? 0 : 6003;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, alias, null);
				}
			});
		}
	}

	public static void clearAllNotifications(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
	}

	public static void stopPush(Context context) {
		context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).getBoolean("stopped", false);
	}
}
