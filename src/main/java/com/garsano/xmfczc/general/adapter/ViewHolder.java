/*
 * Holds one inflated list row, tagged with its own holder so that a recycled row hands back the
 * same holder, plus a per-row cache of views by id. CommonAdapter gets a holder through get and
 * binds through chained setters that each return this. Because rows are reused, a bind must set
 * every field and listener it relies on, or the previous item's values remain.
 */
package com.garsano.xmfczc.general.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsano.xmfczc.general.utils.AsyncImageLoader;

/**
 * Row holder for CommonAdapter: the inflated row plus a cache of its looked-up views.
 */
public class ViewHolder {
	/**
	 * Keyed by view id; filled on first lookup.
	 */
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private final Context context;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.context = context;
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// This tag is what get checks to recognise a row it built.
		convertView.setTag(this);
	}

	/** Reuses the holder of convertView when there is one, else inflates layoutId. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A row carrying any other kind of tag is not reused; a new one is inflated.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked: a wrong target type fails with ClassCastException at the caller's assignment.
		return (T) view;
	}

	public <T extends View> T getTheView(int viewId) {
		return getView(viewId);
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setTextColorRes(int viewId, int colorResId) {
		TextView view = getView(viewId);
		// Resolves the colour resource to a colour value through the holder's context.
		view.setTextColor(ContextCompat.getColor(context, colorResId));
		return this;
	}

	public ViewHolder setVisible(int viewId, int visibility) {
		getView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/** Loads url (absolute, or a relative server path) into the ImageView. */
	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		// Shows the upload placeholder while loading, on failure and for an empty url.
		AsyncImageLoader.setAsynUploadImages(view, url);
		return this;
	}

	public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnClick2Listener(int viewId, View.OnClickListener listener) {
		return setOnClickListener(viewId, listener);
	}
}
