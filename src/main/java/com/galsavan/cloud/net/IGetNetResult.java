package com.galsavan.cloud.net;

/**
 * 网络请求结果回调, 在主线程执行
 */
public interface IGetNetResult {
	/**
	 * 服务器返回 returnCode 为 0 时调用
	 */
	void onSuccess(String params);

	/**
	 * 服务器返回的 returnCode 不为 0 时得到服务器的原文; 网络异常时得到
	 * {"returnCode":-1,"message":"..."}. 参数不会为 null.
	 */
	void onFailed(String params);
}
