/*
 * Underlined text link that calls the IClick set by setOnLinkClickListener.
 */
package com.galsavan.cloud.UserControl;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.cloud.R;

/**
 * 文字链接
 */
public class ucLink extends RelativeLayout {

	private TextView linkView;
	private IClick click;

	public ucLink(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.gzysdk_uc_link, this, true);
		linkView = (TextView) findViewById(R.id.gzysdk_uc_link_text);
		// OR-ing in the underline flag keeps the paint flags the layout already set.
		linkView.setPaintFlags(linkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.onClick();
				}
			}
		};
		// The same listener goes on the text and on the whole layout, so a tap on either runs the
		// callback. With no callback set, a tap does nothing.
		linkView.setOnClickListener(listener);
		setOnClickListener(listener);
	}

	public void setTitle(String title) {
		linkView.setText(title);
	}

	public void setOnLinkClickListener(IClick click) {
		this.click = click;
	}
}
