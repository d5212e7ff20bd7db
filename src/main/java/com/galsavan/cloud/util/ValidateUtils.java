package com.galsavan.cloud.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtils {

	private static final Pattern MOBILE = Pattern.compile("^1[3-8]\\d{9}$");

	private ValidateUtils() {
	}

	/**
	 * 手机号: 1 开头, 第二位 3-8, 共 11 位数字. null 不合法.
	 */
	public static boolean validateMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
