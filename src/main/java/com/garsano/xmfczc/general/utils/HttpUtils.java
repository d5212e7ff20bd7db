package com.garsano.xmfczc.general.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.dialog.ProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.message.BasicHeader;

/**
 * Form POSTs to ApiConfig.BASE_URL + path. Every request carries the stored session (headers
 * account, accountId, random, leaveState). A reply with code 4 (session timed out) clears the
 * login and opens the login screen; the body still goes to the callback.
 */
public class HttpUtils {
	private static final String TAG = "HttpUtils";
	private static final String LOGIN_ACTIVITY = "com.garsano.xmfczc.section.account.LoginActivity";
	private static final int TIMEOUT = 20 * 1000;

	private static AsyncHttpClient client;
	/** Keys (path + params) of requests still in flight, for the no-repeat rule. */
	private static final Set<String> running = new HashSet<String>();

	public static synchronized AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(TIMEOUT);
			client.setMaxRetriesAndTimeout(0, TIMEOUT);
		}
		return client;
	}

	/** The session headers of the stored login; empty when nobody is logged in. */
	public static Header[] sessionHeaders(Context context) {
		List<Header> headers = new ArrayList<Header>();
		String account = AccountConfig.getAccount(context);
		if (AccountConfig.isLogin(context) && !StringUtils.isEmpty(account)) {
			headers.add(new BasicHeader("account", account));
			headers.add(new BasicHeader("accountId", String.valueOf(AccountConfig.getAccountId(context))));
			headers.add(new BasicHeader("random", AccountConfig.getAccountRandom(context)));
			headers.add(new BasicHeader("leaveState", AccountConfig.getLeaveState(context)));
		}
		return headers.toArray(new Header[headers.size()]);
	}

	/**
	 * @param showLoading 1 shows a loading dialog while the request runs (only on an Activity)
	 * @param type        true: toast net_error here on a transport failure
	 * @param repeat      false: drop this request if one with the same path and params is in flight
	 */
	public static void postNoRepeat(Context context, String path, RequestParams params, int showLoading, boolean type,
			boolean repeat, final HttpCallback callback) {
		final Context appContext = context.getApplicationContext();
		if (params == null) {
			params = new RequestParams();
		}
		final String url = ApiConfig.BASE_URL + path;
		final String key = path + "?" + params.toString();
		synchronized (running) {
			if (!repeat && running.contains(key)) {
				AppLog.redLog(TAG, "dropped repeated request " + key);
				return;
			}
			running.add(key);
		}
		AppLog.greenLog(TAG, "POST " + url + " " + params.toString());

		ProgressDialog loading = null;
		if (showLoading == 1 && context instanceof Activity && !((Activity) context).isFinishing()) {
			loading = new ProgressDialog();
			loading.createLoadingDialog(context);
		}
		final ProgressDialog dialog = loading;
		final boolean toastOnError = type;

		getClient().post(appContext, url, sessionHeaders(appContext), params, null,
				new AsyncHttpResponseHandler(Looper.getMainLooper()) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						finish();
						String content = decode(responseBody);
						AppLog.redLog(TAG, url + " -> " + content);
						if (AccountConfig.checkIsOutTime(content)) {
							loginTimeout(appContext);
						}
						if (callback != null) {
							callback.onSuccess(content);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						finish();
						AppLog.redLog(TAG, url + " failed: " + statusCode + " " + error);
						if (toastOnError) {
							ToastUtil.toastShow(appContext, R.string.net_error);
						}
						if (callback != null) {
							callback.onNetworkError();
						}
					}

					private void finish() {
						synchronized (running) {
							running.remove(key);
						}
						if (dialog != null) {
							dialog.dismissDialog();
						}
					}
				});
	}

	private static String decode(byte[] body) {
		if (body == null) {
			return "";
		}
		try {
			return new String(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(body);
		}
	}

	/** Code 4: forget the session and send the user to the login screen (once). */
	private static void loginTimeout(Context context) {
		if (!AccountConfig.isLogin(context)) {
			return;
		}
		AccountConfig.saveLoginData(context, false, 0, null, null, null);
		Intent intent = new Intent();
		intent.setClassName(context, LOGIN_ACTIVITY);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			AppLog.redLog(TAG, "cannot open login: " + e);
		}
	}

	public static int getJSONInt(JSONObject object, String key) {
		if (object == null || key == null) {
			return 0;
		}
		return object.optInt(key, 0);
	}

	public static String getJSONString(JSONObject object, String key) {
		if (object == null || key == null || object.isNull(key)) {
			return "";
		}
		return object.optString(key, "");
	}

	public static JSONObject getJSONObject(JSONObject object, String key) {
		if (object == null || key == null) {
			return null;
		}
		try {
			return object.getJSONObject(key);
		} catch (JSONException e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
