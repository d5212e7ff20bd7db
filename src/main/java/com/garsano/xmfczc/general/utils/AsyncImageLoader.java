/*
 * Each public setter picks a placeholder, builds its display options once and hands the view to
 * display, which resolves the url with toUri and passes it to the loader. The options use RGB_565,
 * two bytes per pixel instead of four.
 */
package com.garsano.xmfczc.general.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads images through Universal-Image-Loader (initialised by XmfczcApplication). Accepts full
 * URLs, local "sdcard://" paths (mapped to file://) and relative server paths (resolved with
 * ApiConfig.getImageUrl). A null or empty url shows the placeholder.
 */
public class AsyncImageLoader {
	/**
	 * Built on first use, then shared by every later call of the same kind.
	 */
	private static DisplayImageOptions avatarOptions;
	private static DisplayImageOptions uploadOptions;

	private static DisplayImageOptions options(int placeholder) {
		return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	static String toUri(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		if (url.startsWith("sdcard://")) {
			return "file://" + url.substring("sdcard://".length());
		}
		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")
				|| url.startsWith("content://") || url.startsWith("assets://") || url.startsWith("drawable://")) {
			return url;
		}
		// Anything without a known scheme, such as "upload/a.jpg", is treated as a server path.
		return ApiConfig.getImageUrl(url);
	}

	public static void setAsynAvatarImages(ImageView imageView, String url) {
		if (avatarOptions == null) {
			avatarOptions = options(R.mipmap.icon_head);
		}
		display(imageView, url, avatarOptions, R.mipmap.icon_head);
	}

	public static void setAsynUploadImages(ImageView imageView, String url) {
		if (uploadOptions == null) {
			uploadOptions = options(R.mipmap.pic_loading_nopicture);
		}
		display(imageView, url, uploadOptions, R.mipmap.pic_loading_nopicture);
	}

	private static void display(ImageView imageView, String url, DisplayImageOptions options, int placeholder) {
		if (imageView == null) {
			return;
		}
		String uri = toUri(url);
		ImageLoader loader = ImageLoader.getInstance();
		// Without an initialised loader the placeholder is the final image; with no uri the call
		// stops here.
		if (uri == null || !loader.isInited()) {
			imageView.setImageResource(placeholder);
			if (uri == null) {
				return;
			}
		}
		if (loader.isInited()) {
			// The loader shows the placeholder itself while loading and on failure.
			loader.displayImage(uri, imageView, options);
		}
	}
}
