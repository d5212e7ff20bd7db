/*
 * Stand-in for the Umeng social SDK's Weibo share callback activity
 * (com.umeng.socialize.media.WBShareCallBackActivity): with no Weibo client behind it, it just
 * closes and returns to the app.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
