package com.garsano.xmfczc.general.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts through one reused Toast, so a burst of messages replaces rather than queues.
 */
public class ToastUtil {
	private static Toast toast;

	public static void toastShow(Context context, int resId) {
		if (context == null) {
			return;
		}
		toastShow(context, context.getString(resId));
	}

	public static void toastShow(Context context, String msg) {
		if (context == null || msg == null || msg.length() == 0) {
			return;
		}
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
}
