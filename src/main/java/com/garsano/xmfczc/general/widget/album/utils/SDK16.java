/*
 * Wraps View.postOnAnimation, an API level 16 method, so it should only run on API 16 or higher.
 */
package com.garsano.xmfczc.general.widget.album.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View v, Runnable action) {
		v.postOnAnimation(action);
	}
}
