/*
 * Single shared instance that carries the captured photo bytes, capture time, camera activity and
 * completion callback from the camera screen to ShowPhotoActivity.
 */
package com.galsavan.cloud.take;

import android.app.Activity;

public class TakeManager {
	
	public static TakeManager dao = new TakeManager();

	/**
	 * 拍照存证完成后回调
	 */
	private ITakePhoto takeCallback;

	protected byte[] mPhotoByte;

	protected String mTakeTime = "";

	protected Activity cameraActivity;
	
	private TakeManager() {
		
	}

	public ITakePhoto getTakeCallback() {
		return takeCallback;
	}

	public void setTakeCallback(ITakePhoto takeCallback) {
		this.takeCallback = takeCallback;
	}
}
