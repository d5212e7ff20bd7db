package com.garsano.xmfczc.general.base;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * Full-screen, title-less base for the splash screen; registers with XmfczcApplication.
 */
public class Base2ActivityNoSwipe extends BaseActivityNoSwipe {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
