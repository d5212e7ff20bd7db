/*
 * Keeps the login state in shared preferences under fixed keys and reads it back for the screens
 * and for AccountApi.change. It also tests a response body for the timeout code.
 */
package com.garsano.xmfczc.section.account;

import android.content.Context;

import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.general.utils.SharePreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountConfig {
	public static boolean isLogin(Context context) {
		return SharePreferencesUtil.getBoolean(context, "is_login", false);
	}

	/**
	 * Writes all five keys together. Passing false with null strings, as ChangePwActivity does
	 * after a password change, is how the stored login is cleared.
	 */
	public static void saveLoginData(Context context, boolean isLogin, long id, String account, String random,String leaveState) {
		SharePreferencesUtil.setBoolean(context, "is_login", isLogin);
		SharePreferencesUtil.setLong(context, "account_id", id);
		SharePreferencesUtil.setValue(context, "account", account);
		SharePreferencesUtil.setValue(context, "random", random);
		SharePreferencesUtil.setValue(context, "leaveState", leaveState);
	}

	// -1 means not login
	public static long getAccountId(Context context) {
		return SharePreferencesUtil.getLong(context, "account_id", -1L);
	}

	public static String getAccount(Context context) {
		return SharePreferencesUtil.getValue(context, "account");
	}
	public static String getLeaveState(Context context) {
		return SharePreferencesUtil.getValue(context, "leaveState");
	}
	public static void setLeaveState(Context context, String  leaveState) {
		SharePreferencesUtil.setValue(context, "leaveState", leaveState);
	}

	/**
	 * Falls back to an empty string when nothing is stored. getAccount and getLeaveState instead
	 * use the helper's overload without a default.
	 */
	public static String getAccountRandom(Context context) {
		return SharePreferencesUtil.getValue(context, "random", "");
	}
	// 用于判断后台请求的code是否为 4(超时)
		public static boolean checkIsOutTime(String content) {
			boolean result = false;
			JSONObject responsejson = null;
			try {
				responsejson = new JSONObject(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// For example, content {"code":4} gives true and {"code":0} gives false. If the text
			// is not a JSON object, the exception is only printed and null is handed to
			// getJSONInt.
			if (HttpUtils.getJSONInt(responsejson, "code") == 4) {
				result = true;
			}
			return result;
		}
}
