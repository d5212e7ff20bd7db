package com.garsano.xmfczc.section.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmfczc.R;

/**
 * Confirmation dialog with a message and 确定/取消; callers attach the button actions.
 */
public class RemindDialog extends Dialog {
	public View dialog_remind_sure;
	public View dialog_remind_cancel;

	public RemindDialog(Context context, String message) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_remind);
		((TextView) findViewById(R.id.dialog_remind_dates)).setText(message);
		dialog_remind_sure = findViewById(R.id.dialog_remind_sure);
		dialog_remind_cancel = findViewById(R.id.dialog_remind_cancel);
	}

	/** A touch outside the dialog no longer closes it. */
	public void setOutside() {
		setCanceledOnTouchOutside(false);
	}

	/** The back key no longer closes the dialog. */
	public void setback() {
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(android.content.DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
	}
}
