/*
 * An empty test, UTF-8 URL encoding, and turning any path into a bare file name fit for an upload.
 */
package com.galsavan.cloud.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文本检查与转换
 */
public class TextChecker {

	private TextChecker() {
	}

	/**
	 * null 或空串时为 true
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * UTF-8 URL 编码; null 得到空串
	 */
	public static String encode(String text) throws UnsupportedEncodingException {
		if (text == null) {
			return "";
		}
		return URLEncoder.encode(text, "UTF-8");
	}

	/**
	 * 上传用的文件名: 去掉路径, 把 \ / : * ? " < > | 和控制字符换成 _ ; 结果为空时用 "file"
	 */
	public static String checkFileName(String fileName) {
		if (fileName == null) {
			return "file";
		}
		String name = fileName;
		// Both separators are checked, so C:\tmp\a:b?.jpg keeps a:b?.jpg, which the loop below
		// turns into a_b_.jpg.
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		if (slash >= 0) {
			name = name.substring(slash + 1);
		}
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c < 0x20 || c == 0x7f || "\\/:*?\"<>|".indexOf(c) >= 0) {
				sb.append('_');
			} else {
				sb.append(c);
			}
		}
		// Trimmed after replacement, so a name of only spaces, or one ending in a separator such
		// as "a/", falls back to "file".
		String result = sb.toString().trim();
		return result.length() == 0 ? "file" : result;
	}
}
