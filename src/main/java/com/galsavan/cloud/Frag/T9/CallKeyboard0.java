/*
 * One key image placed on a grid by row and column (line), using the shared sizes to work out its
 * top-left margins.
 */
package com.galsavan.cloud.Frag.T9;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CallKeyboard0 extends CallKeyboard{

	public CallKeyboard0(int row, int line, int viewId, int resId, String tag) {
		this.row = row;
		this.line = line;
		this.viewId = viewId;
		this.resId = resId;
		this.tag = tag;
	}

	private int row, line, viewId, resId;
	private String tag;

	@Override
	protected void createChildView(Activity activity) {
		childView = new ImageView(activity);
		childView.setId(viewId);
		childView.setScaleType(ImageView.ScaleType.FIT_XY);
		childView.setImageResource(resId);
		childView.setTag(tag);
	}

	@Override
	protected void addChildView(ViewGroup viewGroup) {
		viewGroup.addView(childView, params);
	}

	@Override
	protected int getMarginLeft() {
		// Column c sits after c keys and c + 2 gaps: with 155 px keys and 102 px gaps, columns
		// start at 204, 461 and 718.
		return line * childViewWidth + (line+2)*horizontalBorder;
	}

	@Override
	protected int getMarginTop() {
		// The row 0 case gives 0 either way; with 155 px keys and 20 px gaps, row 3 starts at 525.
		return row == 0 ? 0 : row * childViewHeight + row * verticalBorder;
	}

	@Override
	protected void addOnClick(View.OnClickListener l, View.OnLongClickListener ll) {
		childView.setOnClickListener(l);
		childView.setOnLongClickListener(ll);
	}

}
