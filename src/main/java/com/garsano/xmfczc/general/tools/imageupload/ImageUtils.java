package com.garsano.xmfczc.general.tools.imageupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads local pictures for upload.
 */
public class ImageUtils {
	/** Longest side a decoded picture keeps, so that nine photos fit in memory. */
	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes the file at path ("sdcard://" prefix allowed), downsampled to about MAX_SIDE.
	 * Returns null when it cannot be read.
	 */
	public static Bitmap File2Bitmap(String path) {
		if (path == null) {
			return null;
		}
		if (path.startsWith("sdcard://")) {
			path = path.substring("sdcard://".length());
		} else if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
