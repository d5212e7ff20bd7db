/*
 * Creates a non-cancelable dialog showing a spinning image. Each createLoadingDialog call builds a
 * new Dialog and keeps only the latest one in the field, which dismissDialog closes and clears.
 */
package com.garsano.xmfczc.section.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.garsano.xmfczc.R;

/**
 * Modal loading dialog (spinning image plus "加载中…"). Safe to dismiss twice or after its
 * activity has gone.
 */
public class ProgressDialog {
	private Dialog dialog;

	public ProgressDialog() {
	}

	public void createLoadingDialog(Context context) {
		// A finishing activity cannot host a new window, so nothing is created and the field keeps
		// its earlier value.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.imgView);
		// Turns the image once per second around its center, repeating forever at a constant
		// speed.
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		img.startAnimation(spin);
		dialog = new Dialog(context, R.style.custom_dialog);
		// Neither the back key nor an outside touch can close it; only dismissDialog does.
		dialog.setCancelable(false);
		dialog.setContentView(view);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog == null) {
			return;
		}
		try {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (RuntimeException e) {
			// the window's activity is already gone
		}
		// Clearing the field makes a second dismissDialog call return at once.
		dialog = null;
	}
}
