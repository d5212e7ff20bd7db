package com.garsano.xmfczc.section.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garsano.xmfczc.R;

/**
 * Prompt with OK/cancel (or a single button). showDialog creates and shows it; the setters after
 * it change the live buttons. Cancel closes it; the OK button closes it and then runs the
 * caller's action.
 */
public class GeneralDialog {
	private Dialog dialog;
	private TextView btnSure;
	private TextView btnCancel;
	private View line;

	public GeneralDialog() {
	}

	public void showDialog(Context context, String content) {
		dialog = new Dialog(context, R.style.dialog_basic);
		dialog.setContentView(R.layout.dialog_delete_prompt);
		((TextView) dialog.findViewById(R.id.dwp_txt_content)).setText(content);
		btnSure = (TextView) dialog.findViewById(R.id.dwp_btn_queren);
		btnCancel = (TextView) dialog.findViewById(R.id.dwp_btn_quxiao);
		line = dialog.findViewById(R.id.btn_sure_line);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog.show();
	}

	public void setSureText(String text) {
		btnSure.setText(text);
	}

	public void setCancelText(String text) {
		btnCancel.setText(text);
	}

	/** Only one button, labelled text, is left. */
	public void setOneButton(String text) {
		btnSure.setText(text);
		btnCancel.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}

	public void sure(final View.OnClickListener listener) {
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
