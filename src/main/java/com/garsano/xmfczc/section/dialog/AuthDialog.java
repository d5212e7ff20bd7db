/*
 * Builds, entirely in code, a dialog with no title bar. It shows a fixed heading, the given number
 * and two buttons of equal width. Cancel is wired to dismiss here, and both buttons are public
 * fields.
 */
package com.garsano.xmfczc.section.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to confirm the property-certificate number before authentication. The layout is
 * built in code (the resource table has no layout for it); the caller wires the buttons.
 */
public class AuthDialog extends Dialog {
	/**
	 * No click listener is set on this button in this class, so the confirm action comes from the
	 * code that creates the dialog.
	 */
	public Button confirmButton;
	public Button cancelButton;

	public AuthDialog(Context context, String property) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Converts 16dp to pixels, truncating the result. At density 1.5 this gives 24.
		int pad = (int) (16 * density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(context);
		title.setText("请确认产权证号");
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		root.addView(title);

		TextView number = new TextView(context);
		number.setText(property);
		number.setTextSize(16);
		number.setTextColor(Color.DKGRAY);
		number.setGravity(Gravity.CENTER);
		number.setPadding(0, pad, 0, pad);
		root.addView(number);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new Button(context);
		cancelButton.setText("取消");
		confirmButton = new Button(context);
		confirmButton.setText("确定");
		// Zero width with a weight of 1 for each button splits the row's width evenly between the
		// two buttons.
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);

		// The no-title feature must be requested before setContentView, because Dialog rejects
		// feature requests once content has been added.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(root);
		cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				dismiss();
			}
		});
	}
}
