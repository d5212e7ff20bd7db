package com.garsano.xmfczc.general.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.garsano.xmfczc.XmfczcApplication;

/**
 * Base for the app's screens: no title bar; registers with XmfczcApplication so exit() can close it.
 */
public class BaseActivityNoSwipe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		XmfczcApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		XmfczcApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
