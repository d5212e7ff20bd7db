/*
 * Vertical picker that draws rows of the adapter around currentItem, shifted by a sub-row pixel
 * offset. Drags and flings feed scrollBy. scrollBy adds to offset, turns each whole row height
 * into a currentItem change, and notifies listeners through setCurrentItem. Flings run on a
 * Scroller whose positions computeScroll turns into scrollBy deltas. When the finger lifts with no
 * fling, or when a fling ends, settle snaps to the nearest whole row and clears offset.
 */
package com.garsano.xmfczc.general.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.garsano.xmfczc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of the adapter with the current one in the
 * middle band, scrolls by drag and fling, and settles on a whole row.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int currentItem;
	/**
	 * Rows the wheel is measured to show.
	 */
	private final int visibleItems = 5;
	private boolean cyclic;
	private String label;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	/**
	 * Pixels the rows are shifted from their resting place; after each scrollBy it stays below one
	 * row height in size.
	 */
	private float offset;
	/**
	 * Previous Scroller position, so each frame applies only the change since the last one.
	 */
	private int lastScrollerY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float sp = getResources().getDisplayMetrics().scaledDensity;
		textPaint.setTextSize(18 * sp);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling where it is.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// GestureDetector gives previous minus current, so negating makes a downward drag
				// positive, towards earlier items.
				scrollBy(-dy);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastScrollerY = 0;
				// The fling starts from 0 with wide bounds, so the wheel's own clamping, not the
				// Scroller's, decides where it stops.
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -100000, 100000);
				invalidate();
				return true;
			}
		});
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// An index past the new adapter's end moves to its last item, or to 0 when it is empty;
		// listeners are not told of this change.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Ignored with no adapter or no items.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Cyclic wheels wrap: with 12 items, -1 becomes 11 and 13 becomes 1; non-cyclic wheels
			// ignore out-of-range indexes.
			index = ((index % count) + count) % count;
		}
		// Listeners hear only real changes, and currentItem is already updated when they run.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		// Row height is 2.2 times the text size: 18sp at scaledDensity 2 gives 36px text and 79px
		// rows.
		return (int) (textPaint.getTextSize() * 2.2f);
	}

	/** Moves the wheel by dy pixels (positive = towards earlier items), stepping whole rows. */
	private void scrollBy(float dy) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		offset += dy;
		int h = itemHeight();
		// The int cast truncates toward zero, so the leftover keeps offset's sign. With h=80 and
		// offset 170, steps is 2, the target is two items up, and 10px remains.
		int steps = (int) (offset / h);
		int target = currentItem - steps;
		int count = adapter.getItemsCount();
		if (!cyclic) {
			// Past the first item the move is cut to currentItem steps, with offset held to half a
			// row of overshoot. At item 1 with h=80 and offset 250, steps becomes 1 and offset
			// 120, which leaves 40 after the step.
			if (target < 0) {
				steps = currentItem;
				target = 0;
				offset = Math.min(offset, h / 2f + steps * h);
			} else if (target >= count) {
				// Mirror of the top case: steps reach only the last item, and overshoot is limited
				// to half a row the other way.
				steps = currentItem - count + 1;
				target = count - 1;
				offset = Math.max(offset, -h / 2f + steps * h);
			}
		}
		if (steps != 0) {
			offset -= steps * h;
			setCurrentItem(target);
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Feeds only this frame's change, then either snaps once the fling is over or
			// schedules the next frame.
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				settle();
			} else {
				postInvalidate();
			}
		}
	}

	private void settle() {
		int h = itemHeight();
		// More than half a row is finished into the next row, anything less is dropped. With h=80,
		// offset 50 scrolls another 30, making 80 and one step up; offset -50 scrolls -30, making
		// one step down.
		if (Math.abs(offset) > h / 2f) {
			scrollBy(offset > 0 ? h - offset : -h - offset);
		}
		offset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed but ignored while disabled or without an adapter.
		if (!isEnabled() || adapter == null) {
			return true;
		}
		gestureDetector.onTouchEvent(event);
		// Lifting the finger during a fling leaves snapping to computeScroll when the fling ends.
		if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wants five text-heights of width and one row per visible item of height, unless the
		// parent says otherwise.
		int width = resolveSize((int) (textPaint.getTextSize() * 5), widthMeasureSpec);
		int height = resolveSize(itemHeight() * visibleItems, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int h = itemHeight();
		float centerY = getHeight() / 2f;
		float cx = getWidth() / 2f;
		int count = adapter.getItemsCount();
		// One row more than half the visible count on each side, so rows sliding in at the edges
		// are already drawn.
		int half = visibleItems / 2 + 1;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifts the baseline so the text's vertical centre falls on y.
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text = text + label;
			}
			// Each row sits i row heights from the middle, moved by the current drag offset.
			float y = centerY + i * h + offset;
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, cx, y + baselineShift, textPaint);
		}
		// Two lines bound the middle row, the current item.
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
	}
}
