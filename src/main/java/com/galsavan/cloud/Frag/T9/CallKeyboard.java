/*
 * Template for one dial-pad key. addKeyboard sizes the keys, builds the layout params, lets the
 * subclass create its image view, adds it to the parent and attaches listeners, in that order,
 * because the params need the sizes and the listeners need the view. Key and gap sizes are static,
 * so they are computed once and shared by every key.
 */
package com.galsavan.cloud.Frag.T9;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class CallKeyboard {
	protected static int childViewWidth = -1;
	protected static int childViewHeight = -1;
	protected static int horizontalBorder = -1;
	protected static int verticalBorder = -1;

	protected RelativeLayout.LayoutParams params;
	protected ImageView childView;

	public void addKeyboard(Activity act, ViewGroup viewGroup, View.OnClickListener l, View.OnLongClickListener ll, int viewHeight) {
		if (act == null || viewGroup == null)
			return;
		calculateSize(act, viewHeight);// 计算尺寸
		createViewParams();
		createChildView(act);// 仅创建布局元素
		addChildView(viewGroup);
		addOnClick(l, ll);
	}

	/**
	 * Returns at once after the first run, so later calls ignore their viewHeight. Example, width
	 * 1080 and height 800: minSize 240 and borderSize 155, so keys are 155 px, the horizontal gap
	 * is (1080 - 465) / 6 = 102 and the vertical gap is (int)(2.6 * 800 / 103.0) = 20.
	 */
	private void calculateSize(Activity act, int viewHeight) { // -----计算按键的尺度
		if (childViewWidth != -1 && childViewHeight != -1)
			return;
		int width = act.getResources().getDisplayMetrics().widthPixels;// 手机宽度
		int height = viewHeight;

		double minSize = (int) (width / 90.0 * 20);
		double borderSize = (int) (height / 103.0 * 20);

		if (minSize <= borderSize) {
			childViewHeight = childViewWidth = (int) minSize;
			
			horizontalBorder = (int) (5 * (width / 90.0));
			verticalBorder = (int) ((height - 4 * childViewHeight) / 6.5);
		} else {
			childViewHeight = childViewWidth = (int) borderSize;

			horizontalBorder = (width - 3 * childViewWidth) / 6;
			verticalBorder = (int) (2.6 * (height / 103.0));
		}
	}

	protected void createViewParams() {
		if (params != null)
			return;
		
		params = new RelativeLayout.LayoutParams(childViewWidth, childViewHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(getMarginLeft(), getMarginTop(), 0, 0);
	}

	protected abstract void createChildView(Activity activity);

	protected abstract void addChildView(ViewGroup viewGroup);

	protected abstract int getMarginLeft();

	protected abstract int getMarginTop();

	protected abstract void addOnClick(View.OnClickListener l, View.OnLongClickListener ll);
}
