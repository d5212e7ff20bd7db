package com.garsano.xmfczc.general.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a footer open or shut by animating its bottomMargin (LinearLayout parent): from a
 * negative margin (collapsed) to 0, or from 0 back to -height, after which the view is GONE.
 */
public class ViewExpandAnimation extends Animation {
	private final View view;
	private final LinearLayout.LayoutParams params;
	private final int start;
	private final int end;
	private final boolean opening;

	public ViewExpandAnimation(View view) {
		setDuration(300);
		this.view = view;
		this.params = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (view.getMeasuredHeight() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		int height = view.getMeasuredHeight();
		// Callers collapse the footer with bottomMargin = -height; a margin of 0 means it is open.
		start = params.bottomMargin;
		opening = start != 0;
		end = opening ? 0 : -height;
		params.bottomMargin = start;
		view.setVisibility(View.VISIBLE);
		view.requestLayout();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			params.bottomMargin = start + (int) ((end - start) * interpolatedTime);
			view.requestLayout();
		} else {
			params.bottomMargin = end;
			view.requestLayout();
			if (!opening) {
				view.setVisibility(View.GONE);
			}
		}
	}
}
