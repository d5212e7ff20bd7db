/*
 * Title bar with a back button, a title and an operate button; setViewMode sets their visibility
 * and the background colour as a group. init wires both buttons and starts in
 * SAVE_EVIDENCE_NOT_OPERATE. Callers may then switch modes, set texts and listeners, or take the
 * buttons directly. getActionBarBackground hands out a mutated background, so callers can change
 * it, for example its alpha, on this bar alone.
 */
package com.galsavan.cloud.UserControl;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavan.cloud.R;

/**
 * 标题栏: 左侧返回按钮, 中间标题, 右侧操作按钮. 未设置返回监听时, 返回按钮结束所在的 Activity.
 */
public class uc_top extends RelativeLayout {

	private Button backButton;
	private TextView titleView;
	private Button operateButton;
	private IClick backClick;
	private IClick operateClick;

	public uc_top(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.gzysdk_uc_top, this, true);
		backButton = (Button) findViewById(R.id.gzysdk_uc_top_back);
		titleView = (TextView) findViewById(R.id.gzysdk_uc_top_title);
		operateButton = (Button) findViewById(R.id.gzysdk_uc_top_operate);
		// Sets a background before any mode is chosen; setViewMode then replaces it with its own
		// mode's colour.
		setBackgroundResource(R.color.gzysdk_title_bg_evidence);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A back listener replaces the default. Without one, the bar finishes its context
				// only when that context is an Activity; otherwise the tap does nothing.
				if (backClick != null) {
					backClick.onClick();
				} else if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
		operateButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (operateClick != null) {
					operateClick.onClick();
				}
			}
		});
		// Default mode: back button visible, operate button hidden, evidence background.
		setViewMode(ViewModeActionBar.SAVE_EVIDENCE_NOT_OPERATE);
	}

	public void setViewMode(ViewModeActionBar mode) {
		// mode must not be null, because switching on a null enum throws NullPointerException.
		// Only DEFAULT_ONLY_TITLE uses the default background colour; the other modes differ only
		// in which buttons are shown.
		switch (mode) {
		case SAVE_EVIDENCE_ONLY_TITLE:
			backButton.setVisibility(View.GONE);
			operateButton.setVisibility(View.GONE);
			setBackgroundResource(R.color.gzysdk_title_bg_evidence);
			break;
		case SAVE_EVIDENCE_HAD_OPERATE:
			backButton.setVisibility(View.VISIBLE);
			operateButton.setVisibility(View.VISIBLE);
			setBackgroundResource(R.color.gzysdk_title_bg_evidence);
			break;
		case DEFAULT_ONLY_TITLE:
			backButton.setVisibility(View.GONE);
			operateButton.setVisibility(View.GONE);
			setBackgroundResource(R.color.gzysdk_title_bg_default);
			break;
		case SAVE_EVIDENCE_NOT_OPERATE:
		default:
			backButton.setVisibility(View.VISIBLE);
			operateButton.setVisibility(View.GONE);
			setBackgroundResource(R.color.gzysdk_title_bg_evidence);
			break;
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setOperateTitle(String title) {
		operateButton.setText(title);
	}

	public void setOnOperateClickListener(IClick click) {
		operateClick = click;
	}

	public void setOnBackClickListener(IClick click) {
		backClick = click;
	}

	public Button getOperateButton() {
		return operateButton;
	}

	public Button getBackButton() {
		return backButton;
	}

	public TextView getTitleView() {
		return titleView;
	}

	/**
	 * 标题栏自身的背景 (已 mutate, 改透明度不影响其他标题栏)
	 */
	public Drawable getActionBarBackground() {
		// mutate gives this bar its own drawable state, and setting it back as the background
		// makes sure that copy is the one drawn. Because init always sets a background,
		// getBackground is non-null unless a caller removes it.
		Drawable background = getBackground().mutate();
		setBackgroundDrawable(background);
		return background;
	}
}
