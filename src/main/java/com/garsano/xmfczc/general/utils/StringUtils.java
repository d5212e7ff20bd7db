/*
 * Null-safe string checks; isPhone trims first, so spaces around an 11-digit number still match.
 */
package com.garsano.xmfczc.general.utils;

import java.util.regex.Pattern;

public class StringUtils {
	/** 11-digit mainland mobile number starting with 1. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isPhone(String str) {
		return str != null && PHONE.matcher(str.trim()).matches();
	}
}
