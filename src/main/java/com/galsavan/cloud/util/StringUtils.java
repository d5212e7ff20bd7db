/*
 * String helpers: a blank test, lowercase hex of bytes, and UTF-8 URL encoding.
 */
package com.galsavan.cloud.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private StringUtils() {
	}

	/**
	 * null, 空串或只有空白字符时为 true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 字节转小写十六进制, 每字节两位
	 */
	public static String encodeHexString(byte[] data) {
		if (data == null) {
			return null;
		}
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The & 0x0f drops the sign bits that >> keeps for negative bytes: 0xAF is -81, -81 >>
			// 4 is -6, and -6 & 0x0f is 10, giving 'a', so the byte prints as "af".
			out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[data[i] & 0x0f];
		}
		return new String(out);
	}

	/**
	 * UTF-8 URL 编码; null 得到空串
	 */
	public static String transUTF_8(String str) throws UnsupportedEncodingException {
		if (str == null) {
			return "";
		}
		// Form encoding: a space becomes "+".
		return URLEncoder.encode(str, "UTF-8");
	}
}
