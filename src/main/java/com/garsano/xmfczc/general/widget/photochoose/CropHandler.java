/*
 * Callback contract for cropping: it receives a cropped Uri, a cancel or a failure message, and
 * supplies the Activity and CropParams.
 */
package com.garsano.xmfczc.general.widget.photochoose;

import android.app.Activity;
import android.net.Uri;

public interface CropHandler {
	public void onPhotoCropped(Uri uri);

	public void onCropCancel();

	public void onCropFailed(String message);

	public Activity getContext();

	public CropParams getCropParams();
}
