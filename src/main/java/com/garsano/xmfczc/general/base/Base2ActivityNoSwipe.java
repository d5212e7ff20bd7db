package com.garsano.xmfczc.general.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.garsano.xmfczc.XmfczcApplication;

/**
 * Full-screen, title-less base for the splash screen; registers with XmfczcApplication.
 */
public class Base2ActivityNoSwipe extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (XmfczcApplication.getInstance() != null) {
			XmfczcApplication.getInstance().addActivity(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (XmfczcApplication.getInstance() != null) {
			XmfczcApplication.getInstance().removeActivity(this);
		}
		super.onDestroy();
	}
}
