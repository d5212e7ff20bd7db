/*
 * Adds pull-to-refresh and load-more to a ListView. The header's visible height is its wrapper's
 * layout height: drags stretch it, and a Scroller, read in computeScroll, animates it back.
 * Releasing the header taller than its content starts a refresh. Scrolling to the end or tapping
 * the footer starts a load. Each of these calls the listener once, and the caller must later call
 * stopRefresh or stopLoadMore to leave that state. The view listens to its own scrolling and
 * passes each event on to any listener set through setOnScrollListener.
 */
package com.garsano.xmfczc.general.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.garsano.xmfczc.R;

/**
 * ListView with pull-to-refresh (exactly one header view, so item positions start at 1) and a
 * load-more footer that loads when the list is scrolled to its end or the footer is tapped.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Drag resistance: a 90px finger move opens the header by 50px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 400;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/**
	 * -1 means no gesture position is tracked yet.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener userScrollListener;
	private IXListViewListener listener;

	private LinearLayout headerView;
	private View headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * Header content height, measured on first use and cached while positive.
	 */
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean refreshing = false;

	private LinearLayout footerView;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	private boolean enablePullLoad = false;
	private boolean loadingMore = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Installs itself through super; the overridden setOnScrollListener only stores the
		// caller's listener for forwarding.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = new LinearLayout(context);
		View header = inflater.inflate(R.layout.xlistview_header, headerView, false);
		headerView.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The wrapper starts at height 0, so the header is hidden until pulled.
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added as a non-selectable header, which is why data positions start at 1.
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		View footer = inflater.inflate(R.layout.xlistview_footer, footerView, false);
		footerView.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		// The footer starts hidden; loading more needs setPullLoadEnable(true).
		setPullLoadEnable(false);
		setHeaderState(STATE_NORMAL);
	}

	private int contentHeight() {
		if (headerHeight <= 0) {
			// Measured without limits, so the header's natural height is what a pull must exceed.
			headerContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = headerContent.getMeasuredHeight();
		}
		return headerHeight;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Only the content is hidden; it is enablePullRefresh that stops drags from opening the
		// header.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enable) {
			footerContent.setVisibility(View.GONE);
			// Disabling also drops a running load, so stopLoadMore afterwards does nothing.
			loadingMore = false;
		} else {
			footerContent.setVisibility(View.VISIBLE);
			setFooterLoading(false);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		// Does nothing unless refreshing; otherwise the header animates back to 0, since
		// refreshing is already false.
		if (refreshing) {
			refreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			setFooterLoading(false);
		}
	}

	/** Shows the refreshing header and asks the listener to refresh. */
	public void startReflesh() {
		// Opens the header to its full height at once, without a drag, and scrolls to the top.
		refreshing = true;
		setVisibleHeight(contentHeight());
		setHeaderState(STATE_REFRESHING);
		setSelection(0);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Ignored while disabled, already loading, or refreshing, so the listener gets one call
		// per load.
		if (!enablePullLoad || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		setFooterLoading(true);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setFooterLoading(boolean loading) {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerHint.setText(loading ? R.string.xlistview_header_hint_loading : R.string.xlistview_footer_hint_normal);
	}

	private void setHeaderState(int state) {
		headerArrow.clearAnimation();
		switch (state) {
		case STATE_REFRESHING:
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_loading);
			break;
		case STATE_READY:
			headerArrow.setVisibility(View.VISIBLE);
			headerArrow.setRotation(180);
			headerProgress.setVisibility(View.INVISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_ready);
			break;
		default:
			headerArrow.setVisibility(View.VISIBLE);
			headerArrow.setRotation(0);
			headerProgress.setVisibility(View.INVISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private int getVisibleHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		lp.height = Math.max(0, height);
		headerView.setLayoutParams(lp);
	}

	private void resetHeaderHeight() {
		int height = getVisibleHeight();
		// Refreshing and taller than the content: shrink to the content height; refreshing and
		// shorter: stay; otherwise close. Refreshing at 180 with content 120 animates to 120.
		int finalHeight = refreshing && height > contentHeight() ? contentHeight() : (refreshing ? height : 0);
		// The Scroller runs from the current height to the final one; computeScroll writes each
		// value into the header height.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setVisibleHeight(scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when a gesture reaches here without a fresh DOWN.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Stretches only at the top of the list, and only while the header is open or the
			// finger moves down; pulling up closes an open header again.
			if (enablePullRefresh && getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
				if (!refreshing) {
					// Ready once taller than the content, so a release here will refresh.
					setHeaderState(getVisibleHeight() > contentHeight() ? STATE_READY : STATE_NORMAL);
				}
				// Keeps the header pinned at the top while it changes size.
				setSelection(0);
			}
			break;
		default:
			// Any other action, such as UP or CANCEL, ends the gesture.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Released beyond the content height with refresh enabled and none running: the
				// refresh starts here, before the header animates to its resting height.
				if (enablePullRefresh && !refreshing && getVisibleHeight() > contentHeight()) {
					refreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Data rows exist and the footer has come into view: load the next page.
		if (enablePullLoad && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// With header and footer counted as items, one data row gives a total of 3, the
			// smallest total that can trigger a load.
			startLoadMore();
		}
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
