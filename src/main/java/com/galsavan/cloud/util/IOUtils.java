/*
 * Static helpers that drain an InputStream into bytes or a decoded string, and that close streams
 * without throwing. The read helpers leave the stream open, so the caller still owns it and closes
 * it, for instance with closeInputStream in a finally block.
 */
package com.galsavan.cloud.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * 流工具
 */
public class IOUtils {

	private IOUtils() {
	}

	/**
	 * 读完整个流, 返回其全部字节 (流不关闭)
	 */
	public static byte[] getIsByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// Loops until read returns -1, so on a network stream it blocks until the other side ends
		// the stream.
		while ((count = is.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	/**
	 * 按给定字符集读完整个流为字符串 (流不关闭)
	 */
	public static String copyToString(InputStream is, Charset charset) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Malformed bytes decode to replacement characters; the reader is left open together with
		// the stream.
		Reader reader = new InputStreamReader(is, charset);
		char[] buffer = new char[4096];
		int count;
		while ((count = reader.read(buffer)) != -1) {
			sb.append(buffer, 0, count);
		}
		return sb.toString();
	}

	/**
	 * 关闭输出流; null 或关闭出错时不做任何事
	 */
	public static void closeOutputStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				// Printed, not rethrown, so a close in a finally block cannot hide an earlier
				// exception.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭输入流; null 或关闭出错时不做任何事
	 */
	public static void closeInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
