/*
 * Image view that draws its drawable through its own Matrix. fitCenter sets a base scale that fits
 * and centres the whole image; pinch and double-tap scale about the touch point between that base
 * and four times it, and drags translate. After each change fixBounds shifts the image so a side
 * smaller than the view is centred and a larger side shows no gap, and while zoomed the parent is
 * told not to intercept so drags pan the image.
 */
package com.galsavan.cloud.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片控件. 图片先居中完整显示, 可放大到 4 倍, 双击在原始大小与 2 倍之间切换.
 */
public class ScaleImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	/**
	 * Scratch array for reading the matrix without allocating on each touch.
	 */
	private final float[] values = new float[9];
	/**
	 * Scale at which the image just fits the content area; every zoom limit is measured against
	 * it.
	 */
	private float baseScale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float current = currentScale();
				float factor = detector.getScaleFactor();
				float target = current * factor;
				// Clamps the step so the result lands exactly on a limit: with baseScale 0.5,
				// current 1.8 and factor 1.2 the target 2.16 exceeds 2.0, so factor becomes 2.0 /
				// 1.8, about 1.11.
				if (target > baseScale * MAX_SCALE) {
					factor = baseScale * MAX_SCALE / current;
				} else if (target < baseScale) {
					factor = baseScale / current;
				}
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixBounds();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				matrix.postTranslate(-dx, -dy);
				fixBounds();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float current = currentScale();
				// Beyond the base scale (the 1 percent slack absorbs float rounding) this returns
				// to base; otherwise it doubles, which stays under the four-times limit.
				float factor = current > baseScale * 1.01f ? baseScale / current : 2f;
				matrix.postScale(factor, factor, e.getX(), e.getY());
				fixBounds();
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fitCenter();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A bitmap set before layout meets a zero size and is skipped by fitCenter, so this call
		// places it once the size is known; it also drops any zoom.
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(currentScale() > baseScale * 1.01f);
		}
		return true;
	}

	/** 图片居中完整显示 */
	private void fitCenter() {
		Drawable d = getDrawable();
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		baseScale = Math.min(vw / dw, vh / dh);
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((vw - dw * baseScale) / 2f, (vh - dh * baseScale) / 2f);
		setImageMatrix(matrix);
	}

	private float currentScale() {
		matrix.getValues(values);
		// Only uniform postScale and postTranslate are applied, so MSCALE_X is the whole scale.
		return values[Matrix.MSCALE_X];
	}

	/** 图片比控件小的方向居中, 比控件大的方向不露出空白 */
	private void fixBounds() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(rect);
		float vw = getWidth() - getPaddingLeft() - getPaddingRight();
		float vh = getHeight() - getPaddingTop() - getPaddingBottom();
		float dx = 0, dy = 0;
		if (rect.width() <= vw) {
			// Example: content width 1000 and image width 600 at left 100 give dx = 200 - 100 =
			// 100, which centres it.
			dx = (vw - rect.width()) / 2f - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < vw) {
			dx = vw - rect.right;
		}
		if (rect.height() <= vh) {
			dy = (vh - rect.height()) / 2f - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < vh) {
			dy = vh - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
