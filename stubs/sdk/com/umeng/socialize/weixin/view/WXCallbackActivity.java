/*
 * Stand-in for the Umeng social SDK's WeChat callback activity
 * (com.umeng.socialize.weixin.view.WXCallbackActivity): with no WeChat client behind it, it just
 * closes and returns to the app.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
