/*
 * Draws its picture through drawMatrix, which is baseMatrix followed by suppMatrix. baseMatrix
 * fits the picture to the view by the requested scale type, and suppMatrix holds the user's zoom
 * and pan. Pinch, double-tap and drag each post changes into suppMatrix and then call apply. apply
 * pulls the picture back into place and installs the result. updateBase runs on a new drawable, a
 * size change or a new scale type; it rebuilds baseMatrix and resets suppMatrix, so any zoom is
 * lost.
 */
package com.garsano.xmfczc.general.widget.album.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom, double-tap zoom and panning. At the base scale the picture is
 * fitted to the view (the scale type callers set is kept for that base).
 */
public class PhotoView extends ImageView {
	/**
	 * Upper zoom bound relative to the base fit; the lower bound is 1, the fit itself.
	 */
	private static final float MAX_SCALE = 3f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array for reading suppMatrix values, reused to avoid an allocation on every gesture.
	 */
	private final float[] values = new float[9];
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	/**
	 * Scale type asked for by callers; the view's real scale type stays MATRIX.
	 */
	private ScaleType pendingScaleType;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls super directly because the override below ignores MATRIX.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// Clamps the step so zoom stays within 1 to 3. At scale 2.5 a factor of 1.5 would
				// give 3.75, so the factor becomes 1.2; at 1.2 a factor of 0.5 becomes 1/1.2.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Dragging pans only while zoomed in.
				if (getScale() > 1f) {
					suppMatrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Toggles between fit and 2x about the tap point; the 1.01 margin absorbs float
				// drift after zooming back.
				final float target = getScale() > 1.01f ? 1f : 2f;
				final float px = e.getX();
				final float py = e.getY();
				// On API 16 and up the zoom is handed to SDK16.postOnAnimation instead of running
				// at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					SDK16.postOnAnimation(PhotoView.this, new Runnable() {
						@Override
						public void run() {
							zoomTo(target, px, py);
						}
					});
				} else {
					zoomTo(target, px, py);
				}
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// MATRIX requests are dropped so the view never leaves matrix mode; any other type only
		// changes how the base is fitted.
		if (scaleType != ScaleType.MATRIX) {
			pendingScaleType = scaleType;
			updateBase();
		}
	}

	private void zoomTo(float target, float px, float py) {
		// Factor relative to the current scale: at 2, reaching a target of 1 posts 0.5.
		float factor = target / getScale();
		suppMatrix.postScale(factor, factor, px, py);
		apply();
	}

	private float getScale() {
		suppMatrix.getValues(values);
		// Only suppMatrix is read, so 1 always means the base fit whatever the picture's own size.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateBase();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		if (changed) {
			updateBase();
		}
		return changed;
	}

	private void updateBase() {
		if (baseMatrix == null) {
			// called from the parent constructor before fields are set; setFrame recomputes later
			return;
		}
		Drawable d = getDrawable();
		// Base fitting uses the area inside the padding.
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// With no drawable, no size yet, or a sizeless drawable, the identity matrix is installed
		// and zoom stays reset.
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			setImageMatrix(baseMatrix);
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, vw, vh);
		// CENTER_CROP example: a 400x200 picture in a 300x300 view scales by max(0.75, 1.5) = 1.5
		// to 600x300, then shifts by (-150, 0). FIT_XY stretches to fill, and every other type
		// centres a full fit.
		if (pendingScaleType == ScaleType.CENTER_CROP) {
			float scale = Math.max(vw / src.width(), vh / src.height());
			baseMatrix.setScale(scale, scale);
			baseMatrix.postTranslate((vw - src.width() * scale) / 2f, (vh - src.height() * scale) / 2f);
		} else if (pendingScaleType == ScaleType.FIT_XY) {
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
		} else {
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/** Keeps the zoomed picture covering the view (no gaps while it is larger). */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		Drawable d = getDrawable();
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int vw = getWidth();
			int vh = getHeight();
			float dx = 0;
			float dy = 0;
			// A picture narrower than the view is centred; a wider one has any gap at an edge
			// closed. With a 600-wide picture in a 300 view and left at 20, dx is -20.
			if (rect.width() <= vw) {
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
			// The correction is written into suppMatrix so the next gesture starts from the
			// corrected position, and then drawMatrix is rebuilt.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed in, the parent is asked not to intercept until a lone finger lifts, so
		// drags pan the picture instead of moving a pager. At base scale the parent may intercept
		// as usual.
		if (getScale() > 1.01f && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(event.getPointerCount() > 1 || event.getAction() != MotionEvent.ACTION_UP);
		}
		return true;
	}
}
