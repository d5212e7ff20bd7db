package com.garsano.xmfczc.general.utils;

/**
 * Result of HttpUtils.postNoRepeat, delivered on the main thread: the raw response body on an HTTP
 * 2xx, onNetworkError on any transport failure or other status.
 */
public interface HttpCallback {
	void onSuccess(String content);

	void onNetworkError();
}
