/*
 * Full-width bottom button whose text comes from setTitle and whose tap runs the IClick from
 * setBottomClickListener.
 */
package com.galsavan.cloud.UserControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galsavan.cloud.R;

/**
 * 页面底部的大按钮
 */
public class uc_bottom extends LinearLayout {

	private Button button;
	private IClick click;

	public uc_bottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.gzysdk_uc_bottom, this, true);
		button = (Button) findViewById(R.id.gzysdk_uc_bottom_button);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, the tap is ignored.
				if (click != null) {
					click.onClick();
				}
			}
		});
	}

	public void setTitle(String title) {
		button.setText(title);
	}

	public void setBottomClickListener(IClick click) {
		this.click = click;
	}
}
