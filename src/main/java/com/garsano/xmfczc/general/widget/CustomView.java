/*
 * Inflates a load-state layout into this frame and switches among its loading, empty and failed
 * panels through showLoadStateView, with state 0 hiding the whole overlay. The retry button reads
 * the listener field when clicked, so setLoadStateLinstener may be called at any time after
 * construction.
 */
package com.garsano.xmfczc.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsano.xmfczc.R;

/**
 * Load-state overlay placed over a list: 0 hides it (data shown), 1 loading, 2 empty (image and
 * text; the initial state), 3 failed with a retry button that calls the listener's onLoadData.
 */
public class CustomView extends FrameLayout {
	private View rl_pb;
	private View rl_loding_failed;
	private TextView tv_loding_empty;
	private OnLoadStateLinstener listener;

	public interface OnLoadStateLinstener {
		void onLoadData();
	}

	public CustomView(Context context) {
		this(context, null);
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.customview_loadstatus, this, true);
		rl_pb = findViewById(R.id.rl_pb);
		rl_loding_failed = findViewById(R.id.rl_loding_failed);
		tv_loding_empty = (TextView) findViewById(R.id.tv_loding_empty);
		findViewById(R.id.btn_loding_failed).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onLoadData();
				}
			}
		});
		// A new overlay starts in the empty state until the caller chooses another.
		showLoadStateView(2);
	}

	public void setLoadStateLinstener(OnLoadStateLinstener listener) {
		this.listener = listener;
	}

	public void setEmptyText(String text) {
		tv_loding_empty.setText(text);
	}

	/**
	 * States 1 to 3 each show one panel; any other non-zero value, such as 5, leaves the overlay
	 * visible with all three panels hidden.
	 */
	public void showLoadStateView(int state) {
		setVisibility(state == 0 ? View.GONE : View.VISIBLE);
		rl_pb.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
		tv_loding_empty.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		rl_loding_failed.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
	}
}
