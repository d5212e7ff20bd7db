/*
 * Lays out text tags left to right and starts a new row when the next tag would cross the right
 * padding edge. setTags rebuilds the children as styled TextViews, and onMeasure and onLayout
 * repeat the same row walk, so both must keep identical wrap rules or tags would fall outside the
 * measured height. Styling is read once, in the constructor.
 */
package com.garsano.xmfczc.general.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsano.xmfczc.R;

/**
 * Flow layout of read-only tag labels (rounded outline), wrapping to new rows. Styled by the
 * atg_* attributes.
 */
public class TagGroup extends ViewGroup {
	private int borderColor;
	private int textColor;
	private int backgroundColor;
	private float borderStrokeWidth;
	private float textSize;
	private int horizontalSpacing;
	private int verticalSpacing;
	private int horizontalPadding;
	private int verticalPadding;

	public TagGroup(Context context) {
		this(context, null);
	}

	public TagGroup(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.tagGroupStyle);
	}

	public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float dp = getResources().getDisplayMetrics().density;
		float sp = getResources().getDisplayMetrics().scaledDensity;
		// Values come from the XML attributes, then the style named by the theme's tagGroupStyle
		// attribute or, if the theme sets none, the TagGroup style; the literal defaults apply
		// only when none of these sets a value.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyleAttr, R.style.TagGroup);
		try {
			borderColor = a.getColor(R.styleable.TagGroup_atg_borderColor, Color.rgb(0x49, 0xC1, 0x20));
			textColor = a.getColor(R.styleable.TagGroup_atg_textColor, Color.rgb(0x49, 0xC1, 0x20));
			backgroundColor = a.getColor(R.styleable.TagGroup_atg_backgroundColor, Color.WHITE);
			borderStrokeWidth = a.getDimension(R.styleable.TagGroup_atg_borderStrokeWidth, 0.5f * dp);
			textSize = a.getDimension(R.styleable.TagGroup_atg_textSize, 13 * sp);
			horizontalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalSpacing, 8 * dp);
			verticalSpacing = (int) a.getDimension(R.styleable.TagGroup_atg_verticalSpacing, 4 * dp);
			horizontalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_horizontalPadding, 12 * dp);
			verticalPadding = (int) a.getDimension(R.styleable.TagGroup_atg_verticalPadding, 3 * dp);
		} finally {
			a.recycle();
		}
	}

	/** Replaces all tags with these. */
	public void setTags(String... tags) {
		removeAllViews();
		if (tags == null) {
			return;
		}
		for (String tag : tags) {
			// Null and blank strings are skipped, so the child count can be smaller than
			// tags.length.
			if (tag == null || tag.trim().length() == 0) {
				continue;
			}
			TextView tv = new TextView(getContext());
			tv.setText(tag);
			tv.setTextColor(textColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(backgroundColor);
			// The stroke is at least 1 px, because 0.5 dp at density 1 truncates to 0; a 100 px
			// corner radius fully rounds the ends of any tag under 200 px tall.
			bg.setStroke(Math.max(1, (int) borderStrokeWidth), borderColor);
			bg.setCornerRadius(100);
			tv.setBackgroundDrawable(bg);
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width nothing wraps, so all tags sit on one row.
		int maxRight = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingRight();
		measureChildren(MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		int usedWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// The x > getPaddingLeft() test keeps a tag wider than the row on its own row instead
			// of wrapping before anything is placed. Example: maxRight 300, left padding 0,
			// spacing 8, tags 120 wide: the first sits at 0, the second at 128 and ends at 248,
			// the third would end at 376, so it wraps to a new row.
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			usedWidth = Math.max(usedWidth, x + w);
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
		int height = y + rowHeight + getPaddingBottom();
		// EXACTLY keeps the given width; otherwise the width is the widest row plus the right
		// padding, capped at widthSize under AT_MOST.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize : Math.min(usedWidth + getPaddingRight(),
				widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the final width with onMeasure's walk, so tags land in the rows whose heights were
		// measured.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + horizontalSpacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
