/*
 * Moves the strip's first child sideways as the registered ViewPager scrolls, setting its
 * translationX to page plus scroll fraction times one tab width. Tab count comes from tabNum, else
 * the adapter's count, else 1; onMeasure keeps weightSum equal to it, and layout and every page
 * callback reposition the indicator.
 */
package com.garsano.xmfczc.general.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab indicator strip under a ViewPager. The caller adds one child (weight 1) as the indicator;
 * the strip's weightSum is the tab count, so the indicator is one tab wide, and it follows the
 * pager's scrolling. The tab count comes from setTabNum / setViewPager(pager, n), else from the
 * pager's adapter.
 */
public class ViewPagerTab extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private int tabNum;
	private int position;
	private float offset;

	public ViewPagerTab(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ViewPagerTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTabNum(int tabNum) {
		this.tabNum = tabNum;
		if (tabNum > 0) {
			setWeightSum(tabNum);
			requestLayout();
		}
	}

	/**
	 * Unregisters from any previous pager first, so one strip never follows two pagers; the
	 * indicator starts at the pager's current item.
	 */
	public void setViewPager(ViewPager viewPager) {
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(this);
		}
		this.viewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
		position = viewPager.getCurrentItem();
		offset = 0;
		if (tabNum > 0) {
			setWeightSum(tabNum);
		}
		requestLayout();
	}

	public void setViewPager(ViewPager viewPager, int tabNum) {
		setTabNum(tabNum);
		setViewPager(viewPager);
	}

	private int tabCount() {
		if (tabNum > 0) {
			return tabNum;
		}
		if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
			return viewPager.getAdapter().getCount();
		}
		return 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Re-syncs weightSum before measuring, so an adapter whose count changes still gets a
		// one-tab-wide indicator; 4 pages give weightSum 4.
		if (getWeightSum() != tabCount()) {
			setWeightSum(tabCount());
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		moveIndicator();
	}

	private void moveIndicator() {
		if (getChildCount() == 0) {
			return;
		}
		View indicator = getChildAt(0);
		// Example: width 800, 4 tabs, position 1 and offset 0.5 give 1.5 * 800 / 4 = 300 px.
		indicator.setTranslationX((position + offset) * getWidth() / tabCount());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		this.offset = positionOffset;
		moveIndicator();
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		// Offset resets to 0 so a selection without a scroll snaps the indicator exactly onto its
		// tab.
		this.offset = 0;
		moveIndicator();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
