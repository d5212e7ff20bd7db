package com.galsavan.cloud.take;

/**
 * 拍照存证结果回调
 */
public interface ITakePhoto {

	/**
	 * @param code 1233 上传成功, 1235 上传失败
	 * @param msg  服务器返回的内容, 失败时可能为 null
	 */
	void callback(int code, String msg);
}
