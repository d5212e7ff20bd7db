/*
 * Button that can count down. starTimeClik disables it and shows the title with the seconds left.
 * The tick runnable re-posts itself once a second until the count reaches zero, then restores the
 * title and re-enables the button. Detaching stops the pending tick and attaching resumes it.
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
 * 小按钮 (获取验证码), 可倒计时: 倒计时期间不可点, 显示剩余秒数, 结束后恢复标题
 */
public class ucSmallButton extends LinearLayout {

	private Button button;
	private IClick click;
	private String title = "";
	private int timeClick = 60;
	private int remain;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Example with timeClick 3: start shows "title(3)", the next two ticks show "title(2)"
			// and "title(1)", and the third tick reaches 0 and restores the plain title.
			remain--;
			if (remain <= 0) {
				button.setText(title);
				setEnabled(true);
			} else {
				button.setText(title + "(" + remain + ")");
				postDelayed(this, 1000);
			}
		}
	};

	public ucSmallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.gzysdk_uc_small_button, this, true);
		button = (Button) findViewById(R.id.gzysdk_uc_small_button);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (click != null) {
					click.onClick();
				}
			}
		});
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
		button.setText(this.title);
	}

	public void setBottomClickListener(IClick click) {
		this.click = click;
	}

	/**
	 * 倒计时的秒数
	 */
	public void setTimeClick(int seconds) {
		timeClick = seconds;
	}

	/**
	 * 开始倒计时
	 */
	public void starTimeClik() {
		// Drops any pending tick first, so calling again restarts the count instead of running two
		// ticks per second.
		removeCallbacks(tick);
		// Zero or negative seconds start nothing and leave the button as it is.
		if (timeClick <= 0) {
			return;
		}
		remain = timeClick;
		setEnabled(false);
		button.setText(title + "(" + remain + ")");
		postDelayed(tick, 1000);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The inner Button handles the click, so it must be disabled too for a countdown to block
		// taps.
		button.setEnabled(enabled);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// remain is left as is on detach, so a countdown still running resumes where it stopped
		// when the view is attached again.
		if (remain > 0) {
			removeCallbacks(tick);
			postDelayed(tick, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops posting while detached, so no tick touches the view outside a window.
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
