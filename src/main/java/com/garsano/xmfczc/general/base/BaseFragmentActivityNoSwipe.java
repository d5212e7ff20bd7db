package com.garsano.xmfczc.general.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.garsano.xmfczc.XmfczcApplication;

/**
 * Base for screens that host support fragments: no title bar; registers with XmfczcApplication so
 * exit() can close it.
 */
public class BaseFragmentActivityNoSwipe extends FragmentActivity {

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
