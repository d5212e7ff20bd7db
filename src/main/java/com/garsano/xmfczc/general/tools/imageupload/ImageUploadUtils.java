/*
 * Compresses the bitmap in memory, posts it with the async HTTP client and turns the reply into a
 * handler Message. parse decides success from the reply body alone, so an HTTP success whose code
 * is not 1 still yields null.
 */
package com.garsano.xmfczc.general.tools.imageupload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.tools.imageupload.entity.ImgEntity;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import cz.msebera.android.httpclient.Header;

/**
 * Uploads one picture as a multipart "file" part (JPEG) to ApiConfig.BASE_URL + uploadPath, with
 * the session headers. Exactly one Message reaches the handler per call: what = index, obj = the
 * stored ImgEntity, or null on any failure.
 */
public class ImageUploadUtils {
	private static final String TAG = "ImageUploadUtils";

	public static void uploadNoteImg(Context context, final int index, String uploadPath, String localPath,
			Bitmap bitmap, final Handler handler) {
		// Answering at once keeps the one-message-per-call rule when there is no bitmap.
		if (bitmap == null) {
			AppLog.redLog(TAG, "no bitmap for " + localPath);
			handler.obtainMessage(index, null).sendToTarget();
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Quality 80; the whole JPEG is held in memory before sending.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		RequestParams params = new RequestParams();
		params.put("file", new ByteArrayInputStream(bytes.toByteArray()), "image.jpg", "image/jpeg");
		String url = ApiConfig.BASE_URL + uploadPath;
		AppLog.greenLog(TAG, "upload " + localPath + " -> " + url);
		Context app = context.getApplicationContext();
		HttpUtils.getClient().post(app, url, HttpUtils.sessionHeaders(app), params, null,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						handler.obtainMessage(index, parse(responseBody)).sendToTarget();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						AppLog.redLog(TAG, "upload failed: " + statusCode + " " + error);
						handler.obtainMessage(index, null).sendToTarget();
					}
				});
	}

	/** The reply {"code":1,"content":{"id","address"}} as an ImgEntity; null for anything else. */
	static ImgEntity parse(byte[] body) {
		try {
			// A null body becomes "", which JSONObject rejects, so the catch returns null.
			String text = body == null ? "" : new String(body, "UTF-8");
			// Logs the raw reply at error level, only when logging is enabled.
			AppLog.redLog(TAG, text);
			JSONObject json = new JSONObject(text);
			JSONObject content = json.optJSONObject("content");
			if (json.optInt("code", 0) != 1 || content == null) {
				return null;
			}
			ImgEntity img = new ImgEntity();
			img.id = content.optString("id", null);
			img.address = content.optString("address", null);
			// Example: {"code":1,"content":{"id":"7"}} gives id "7" with no address and is still
			// returned; {"code":0} returns null earlier.
			if (img.id == null && img.address == null) {
				return null;
			}
			return img;
		} catch (Exception e) {
			return null;
		}
	}
}
