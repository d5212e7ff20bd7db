package com.garsano.xmfczc.general.widget.photochoose;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Settings of a crop request handed to a CropHandler: where the result goes and its shape.
 */
public class CropParams {
	public Uri uri;
	public String type = "image/*";
	public String outputFormat = Bitmap.CompressFormat.JPEG.toString();
	public String crop = "true";
	public boolean scale = true;
	public boolean returnData = false;
	public boolean noFaceDetection = true;
	public boolean scaleUpIfNeeded = true;
	public int aspectX = 1;
	public int aspectY = 1;
	public int outputX = 300;
	public int outputY = 300;

	public CropParams() {
	}

	public CropParams(Uri uri) {
		this.uri = uri;
	}
}
