/*
 * Horizontal control that inflates a title label next to an input field. It forwards text, hint,
 * input type and focus listeners to that field.
 */
package com.galsavan.cloud.UserControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavan.cloud.R;

/**
 * 左侧说明文字加右侧输入框
 */
public class ucDoubleText extends LinearLayout {

	private TextView titleView;
	private EditText editText;

	public ucDoubleText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		// Inflated into this view with attach set to true, so the findViewById lookups below
		// search its own children.
		LayoutInflater.from(context).inflate(R.layout.gzysdk_uc_double_text, this, true);
		titleView = (TextView) findViewById(R.id.gzysdk_uc_double_text_title);
		editText = (EditText) findViewById(R.id.gzysdk_uc_double_text_edit);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 输入框的提示文字
	 */
	public void setHit(String hint) {
		editText.setHint(hint);
	}

	/**
	 * 输入类型, 取值同 InputType
	 */
	public void setType(int inputType) {
		editText.setInputType(inputType);
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String text) {
		editText.setText(text);
	}

	/**
	 * 输入的原文 (如短信验证码)
	 */
	public String getSecurityText() {
		// Returns the same raw field text as getText, unchanged.
		return editText.getText().toString();
	}

	/**
	 * 焦点变化发生在内部的输入框上, 监听器交给输入框
	 */
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		// editText is null until init runs after the LinearLayout constructor, so a listener set
		// before then goes to the layout itself instead of being lost.
		if (editText != null) {
			editText.setOnFocusChangeListener(listener);
		} else {
			super.setOnFocusChangeListener(listener);
		}
	}
}
