/*
 * Runs one GET as soon as it is constructed, with a loading dialog shown while it runs. It then
 * hands the response to onSuccess or onFailed on the given IGetNetResult.
 */
package com.galsavan.cloud.net;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Task.CommonAsyncTask;
import com.galsavan.cloud.util.HttpUtils;
import com.galsavan.cloud.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面的网络请求: 构造时即在后台 GET 给定的完整地址, 期间显示加载框.
 * 返回 JSON 的 returnCode 为 0 时回调 onSuccess, 否则 onFailed (服务器原文);
 * 网络异常或返回无法解析时 onFailed 得到 {"returnCode":-1,"message":"..."} 或原文, 不会是 null.
 */
public class BaseActivityNetTaskHub {

	private static final String NET_ERROR = "{\"returnCode\":-1,\"message\":\"网络异常，请稍后重试\"}";

	public BaseActivityNetTaskHub(BaseActivity activity, String url, final IGetNetResult result) {
		CommonAsyncTask task = new CommonAsyncTask();
		task.setDealManager(new CommonAsyncTask.DealManager() {
			@Override
			public Object doInBackground(Object... params) {
				try {
					// HttpUtils returns null for a non-2xx status, so that case reaches onFailed
					// with NET_ERROR, just like an exception does.
					return HttpUtils.urlGetStringResult((String) params[0], true);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			public void onDealResult(Object body) {
				// With a null callback, the response is dropped once the request finishes.
				if (result == null) {
					return;
				}
				if (body == null) {
					result.onFailed(NET_ERROR);
					return;
				}
				String text = (String) body;
				try {
					JSONObject object = new JSONObject(text);
					// A body without returnCode counts as -1 and goes to onFailed.
					if (object.optInt("returnCode", -1) == 0) {
						result.onSuccess(text);
					} else {
						result.onFailed(text);
					}
				} catch (JSONException e) {
					result.onFailed(text);
				}
			}
		});
		// The dialog is skipped when the activity is null or finishing, but the request still
		// runs.
		if (activity != null && !activity.isFinishing()) {
			task.loadingDialog = ViewUtils.showLoadingDialog(activity, "正在加载，请稍后...", task, true);
		}
		task.execute(url);
	}
}
