/*
 * Lets a caller learn the size this ImageView receives from each measure pass, by forwarding the
 * measured width and height to one registered listener after normal measuring finishes.
 */
package com.galsavan.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewForLoader extends ImageView {
	

	
	/**
	 * Replaces any earlier listener; passing null stops the callbacks.
	 */
	public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
		this.onMeasureListener = onMeasureListener;
	}

	public interface OnMeasureListener{
		void onMeasureSize(int width,int height);
	}

	private OnMeasureListener onMeasureListener;	
	
	public ImageViewForLoader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public ImageViewForLoader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured values are read only after super.onMeasure has set them; with no listener
		// the pass behaves like a plain ImageView.
		if(onMeasureListener != null)
			onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
	}


}
