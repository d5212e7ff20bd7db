package com.garsano.xmfczc.section.house;

import android.app.Activity;
import android.view.View;

/**
 * Confirm button of the AuthDialog that ToAuthActivity shows after a successful request: the
 * authentication is done, so the screen closes with RESULT_OK (its onStop dismisses the dialog).
 */
public class AuthDialogClickListener implements View.OnClickListener {
	private final ToAuthActivity activity;

	public AuthDialogClickListener(ToAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
