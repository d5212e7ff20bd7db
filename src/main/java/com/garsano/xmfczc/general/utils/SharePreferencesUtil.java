/*
 * Static helpers that read and write booleans, strings, longs and ints in Android
 * SharedPreferences. Each type has a short form that uses the default file and a long form that
 * takes a file name. Every long form logs and falls back to the default file when
 * StringUtils.isEmpty reports the given name empty, then opens the file in private mode (mode 0).
 * Writes go through an Editor and are committed before the method returns. Callers share state
 * only through these files, using the public key constants as names.
 */
package com.garsano.xmfczc.general.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.garsano.xmfczc.general.helper.log.AppLog;

public class SharePreferencesUtil {
	private static final String TAG = "SharedPreferencesUtil";
	/**
	 * Name of the preference file used by every short form and by any long form given an empty
	 * name.
	 */
	private static final String PREFERENT_NAME_DEFAULT = "xmfczc";
	
	/**
	 * Key names shared by callers; ACCOUNT_STATE stores under the string leaveState, so searches
	 * must use the string rather than the constant's name.
	 */
	public static final String IS_LOGIN="is_login";
	public static final String INFO_INT="info_integral";
	public static final String INFO_DATA="info_data";
	public static final String MESSAGE_ONFRESH="message_onfresh";
	public static final String NEW_ONFRESH="new_onfresh";
	public static final String COMEF_HOME="comefhome";
    public static final String ACCOUNT_STATE="leaveState";
	public static final String ACCOUNT_ID="account_id";
	public static final String RANDOM="random";
	public static final String ACCOUNT="account";
	
	public static boolean getBoolean(Context context, String key, boolean defaultBoolean) {
		return getBoolean(context, key, PREFERENT_NAME_DEFAULT, defaultBoolean);
	}
	
	public static void setBoolean(Context context, String key, Boolean value) {
		setBoolean(context, key, value, PREFERENT_NAME_DEFAULT);
	}
	
	/**
	 * A missing key yields defaultBoolean; the fallback to the default file means an empty name
	 * still reads a real file rather than failing.
	 */
	public static boolean getBoolean(Context context, String key, String preferentName,boolean defaultBoolean) {
		if (StringUtils.isEmpty(preferentName)) {
			AppLog.redLog(TAG, "preferentName is null...");
			preferentName = PREFERENT_NAME_DEFAULT;
		}
		SharedPreferences settings = context.getSharedPreferences(preferentName, 0);
		return settings.getBoolean(key, defaultBoolean); 
	}
	
	
	/**
	 * commit writes synchronously, so a read right after this call sees the new value; its boolean
	 * result is ignored.
	 */
	public static void setBoolean(Context context, String key,Boolean value,String preferentName) {
		if (StringUtils.isEmpty(preferentName)) {
			AppLog.redLog(TAG, "preferentName is null...");
			preferentName = PREFERENT_NAME_DEFAULT;
		}
		SharedPreferences settings = context.getSharedPreferences(preferentName, 0);
		Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static String getValue(Context context, String key) {
		return getValue(context, key, PREFERENT_NAME_DEFAULT);
	}
	
	/**
	 * A missing key returns an empty string, never null, so callers cannot tell an unset key from
	 * one stored as empty.
	 */
	public static String getValue(Context context, String key,
			String preferentName) {
		if (StringUtils.isEmpty(preferentName)) {
			AppLog.redLog(TAG, "preferentName is null...");
			preferentName = PREFERENT_NAME_DEFAULT;
		}
		return context.getSharedPreferences(preferentName, 0).getString(key,
				"");
	}
	public static void setValue(Context context, String key, String value) {
		setValue(context, key, value, PREFERENT_NAME_DEFAULT);
	}
	
	public static void setValue(Context context, String key, String value,
			String preferentName) {
		if (StringUtils.isEmpty(preferentName)) {
			AppLog.redLog(TAG, "preferentName is null...");
			preferentName = PREFERENT_NAME_DEFAULT;
		}
		SharedPreferences settings = context.getSharedPreferences(preferentName, 0);
		Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void setLong(Context context, String key, Long value) {
		setLong(context, key, value, PREFERENT_NAME_DEFAULT);
	}
	/**
	 * Takes a boxed Long, which is unboxed for putLong.
	 */
	public static void setLong(Context context, String key, Long value,String preferentName) {
		if (StringUtils.isEmpty(preferentName)) {
			AppLog.redLog(TAG, "preferentName is null...");
			preferentName = PREFERENT_NAME_DEFAULT;
		}
		SharedPreferences settings = context.getSharedPreferences(preferentName, 0);
		Editor editor = settings.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	/**
	 * Returns a boxed Long holding either the stored value or defaultValue.
	 */
	public static Long getLong(Context context, String key, long defaultValue,String preferentName) {
		if (StringUtils.isEmpty(preferentName)) {
			AppLog.redLog(TAG, "preferentName is null...");
			preferentName = PREFERENT_NAME_DEFAULT;
		}
		SharedPreferences settings = context.getSharedPreferences(preferentName, 0);
		return settings.getLong(key, defaultValue);
	}
	
	/**
	 * Missing keys read as 0.
	 */
	public static Long getLong(Context context, String key) {
		return getLong(context, key, 0l, PREFERENT_NAME_DEFAULT);
	}
	
	public static Long getLong(Context context, String key,long defaultValue) {
		return getLong(context, key, defaultValue, PREFERENT_NAME_DEFAULT);
	}
	
	/**
	 * A stored 0 cannot be told apart from a missing key, so both return defValue; for example,
	 * stored 0 with defValue 5 gives 5, while stored 3 gives 3.
	 */
	public static int getInteger(Context context, String key,Integer defValue) {
		int value  = getInteger(context, key);
		if (value==0) {
			value=defValue;
		}
		return value;
	}
	
	public static int getInteger(Context context, String key) {
		return getInteger(context, key, PREFERENT_NAME_DEFAULT);
	}
	
	/**
	 * Missing keys read as 0, which the overload above relies on to detect "unset".
	 */
	public static int getInteger(Context context, String key, String preferentName) {
		if (StringUtils.isEmpty(preferentName)) {
			AppLog.redLog(TAG, "preferentName is null...");
			preferentName = PREFERENT_NAME_DEFAULT;
		}
		SharedPreferences settings = context.getSharedPreferences(preferentName, 0);
		return settings.getInt(key, 0);
	}
	
	public static void setInteger(Context context, String key, Integer value) {
		setInteger(context, key, value, PREFERENT_NAME_DEFAULT);
	}
	
	/**
	 * The Integer value is unboxed for putInt.
	 */
	public static void setInteger(Context context, String key, Integer value,
			String preferentName) {
		if (StringUtils.isEmpty(preferentName)) {
			AppLog.redLog(TAG, "preferentName is null...");
			preferentName = PREFERENT_NAME_DEFAULT;
		}
		SharedPreferences settings = context.getSharedPreferences(preferentName, 0);
		Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
