/*
 * Callback that receives the raw captured image bytes and the Camera that took them.
 */
package com.galsavan.cloud.take;

import android.hardware.Camera;

public interface TakePhotoCallback {

	/**
	 * 当拍照完毕的时候回调
	 */
	public void onPhoto(byte[] data, Camera camera);
}
