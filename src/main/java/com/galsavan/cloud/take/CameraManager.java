/*
 * Owns one android.hardware.Camera. openDriver opens and configures it and attaches a preview
 * surface, and startPreview and stopPreview toggle the preview. takePhoto captures a JPEG, and
 * closeDriver releases the camera. Every method synchronizes on the manager, and the previewing
 * flag keeps start and stop from being called twice in a row.
 */
package com.galsavan.cloud.take;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 后置摄像头的打开、预览、拍照与释放
 */
public class CameraManager {

	private Camera camera;
	private boolean previewing;

	public CameraManager(Context context) {
	}

	public synchronized boolean isOpen() {
		return camera != null;
	}

	/**
	 * 打开后置摄像头 (没有时打开第一个) 并把预览输出到 holder
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Falls back to camera 0 when no camera reports facing back.
			int id = 0;
			int count = Camera.getNumberOfCameras();
			Camera.CameraInfo info = new Camera.CameraInfo();
			for (int i = 0; i < count; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					id = i;
					break;
				}
			}
			try {
				camera = Camera.open(id);
			} catch (RuntimeException e) {
				// Camera.open reports failure as a RuntimeException, which is rethrown as
				// IOException so callers handle one checked type.
				throw new IOException("打开摄像头失败: " + e.getMessage());
			}
			if (camera == null) {
				throw new IOException("没有可用的摄像头");
			}
			// Both the preview and the saved JPEG are rotated 90 degrees.
			camera.setDisplayOrientation(90);
			try {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
				parameters.setRotation(90);
				camera.setParameters(parameters);
			} catch (RuntimeException e) {
				// A rejected parameter set is only logged; the camera stays open with its previous
				// settings.
				e.printStackTrace();
			}
		}
		// Runs on every call, so an already open camera can be pointed at a new holder.
		camera.setPreviewDisplay(holder);
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
		}
	}

	/**
	 * 拍一张 JPEG 照片, 完成后把字节交给 callback 并重新开始预览. 摄像头未打开时回调 null.
	 */
	public synchronized void takePhoto(final TakePhotoCallback callback) {
		if (camera == null) {
			if (callback != null) {
				callback.onPhoto(null, null);
			}
			return;
		}
		// takePicture stops the preview, so the flag is cleared to let the callback start it
		// again.
		previewing = false;
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera cam) {
				if (callback != null) {
					callback.onPhoto(data, cam);
				}
				// Restarts only if closeDriver has not released the camera in the meantime,
				// including from inside callback.onPhoto.
				synchronized (CameraManager.this) {
					if (camera != null && !previewing) {
						camera.startPreview();
						previewing = true;
					}
				}
			}
		});
	}
}
