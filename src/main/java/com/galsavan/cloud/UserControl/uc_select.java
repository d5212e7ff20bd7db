/*
 * Row with a title, a value and an arrow; a tap runs its IClick while the row is enabled.
 * setEnabled switches clickability and the arrow together.
 */
package com.galsavan.cloud.UserControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavan.cloud.R;

/**
 * 详情行: 名称、内容, 可点击时右侧显示箭头
 */
public class uc_select extends LinearLayout {

	private TextView titleView;
	private TextView textView;
	private ImageView arrowView;
	private IClick click;

	public uc_select(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.gzysdk_uc_select, this, true);
		titleView = (TextView) findViewById(R.id.gzysdk_uc_select_title);
		textView = (TextView) findViewById(R.id.gzysdk_uc_select_text);
		arrowView = (ImageView) findViewById(R.id.gzysdk_uc_select_arrow);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also checks isEnabled, so a tap is ignored even if clicking was re-enabled on a
				// disabled row.
				if (click != null && isEnabled()) {
					click.onClick();
				}
			}
		});
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setSelectClickListener(IClick click) {
		this.click = click;
	}

	/**
	 * 不可用时不响应点击, 隐藏箭头
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setClickable(enabled);
		// INVISIBLE rather than GONE keeps the arrow's space, so the row's layout stays the same
		// when it is disabled.
		arrowView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
	}
}
