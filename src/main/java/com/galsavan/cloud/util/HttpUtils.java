/*
 * Small HTTP client over HttpURLConnection for GET, form POST and single-file multipart upload.
 * Each request goes through openConnection, which sets the timeouts, the charset header and, for
 * https with isHttps, a default TLS socket factory. readBody then returns the UTF-8 body, or null
 * for a non-2xx status. Each request method disconnects in finally, and exceptions from connecting
 * or writing propagate to the caller.
 */
package com.galsavan.cloud.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTP 请求 (HttpURLConnection). 返回响应体 (UTF-8); 状态码不是 2xx 时返回 null.
 */
public class HttpUtils {

	/**
	 * In milliseconds: 15 s to connect and 30 s to wait for data.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private static final String PREFIX = "--";
	/**
	 * Multipart boundary; it must match both the Content-Type header and the separator lines
	 * written in uploadFile.
	 */
	private static final String BOUNDARY = "*****";
	private static final String LINE_END = "\r\n";

	private HttpUtils() {
	}

	public static String urlGetStringResult(String url)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		// Convenience overload that always takes the isHttps path.
		return urlGetStringResult(url, true);
	}

	/**
	 * GET 请求
	 * 
	 * @param isHttps 为 true 时 https 地址使用系统默认证书校验的 TLS 设置
	 */
	public static String urlGetStringResult(String url, boolean isHttps)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		HttpURLConnection conn = openConnection(url, isHttps);
		try {
			conn.setRequestMethod("GET");
			return readBody(conn);
		} finally {
			// disconnect in finally also runs when readBody throws.
			conn.disconnect();
		}
	}

	/**
	 * GET 请求, 同 urlGetStringResult
	 */
	public static String httpsGetStringResult(String url, boolean isHttps)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		return urlGetStringResult(url, isHttps);
	}

	/**
	 * POST 请求, 参数以 application/x-www-form-urlencoded 放在请求体中
	 */
	public static String urlPostStringResult(String url, Map<String, String> params, boolean isHttps)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		HttpURLConnection conn = openConnection(url, isHttps);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			// transURLParams returns null for a null map, and that case posts an empty body.
			String body = transURLParams(url, params);
			byte[] bytes = (body == null ? "" : body).getBytes(UTF_8);
			// Fixed-length streaming needs the exact byte count before the output stream is
			// opened, which is why the body is encoded to bytes first.
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
				out.flush();
			} finally {
				IOUtils.closeOutputStream(out);
			}
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把参数拼成 k1=v1&k2=v2 (值用 UTF-8 编码, 不带前导 ?). map 为 null 时返回 null; 值为 null 时按空串.
	 */
	public static String transURLParams(String url, Map<String, String> params)
			throws UnsupportedEncodingException {
		if (params == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Pairs come out in the map's iteration order, and an entry with a null key is skipped.
		// Example: a LinkedHashMap {"a":"x y","b":null} gives "a=x+y&b=", since URLEncoder writes
		// a space as "+".
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getKey() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * 打开本地文件; 路径为空或文件不存在时返回 null
	 */
	public static InputStream getInputStreamByFilePath(String path) throws FileNotFoundException {
		if (path == null || path.length() == 0) {
			return null;
		}
		File file = new File(path);
		// A directory or a missing path both give null rather than an exception.
		if (!file.isFile()) {
			return null;
		}
		return new FileInputStream(file);
	}

	/**
	 * multipart/form-data 上传一个文件 (表单名 file), 返回响应体; 状态码不是 2xx 时返回 null
	 */
	public static String uploadFile(String fileName, byte[] data, String url)
			throws KeyManagementException, NoSuchAlgorithmException, IOException {
		// Uploads always take the isHttps path.
		HttpURLConnection conn = openConnection(url, true);
		DataOutputStream dos = null;
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

			// The part header is built in memory first, so its length can go into the fixed-length
			// size below.
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			head.write((PREFIX + BOUNDARY + LINE_END).getBytes(UTF_8));
			head.write(("Content-Disposition: form-data; name=\"file\"; filename=\""
					+ (fileName == null ? "file" : fileName) + "\"" + LINE_END).getBytes(UTF_8));
			head.write(("Content-Type: application/octet-stream" + LINE_END).getBytes(UTF_8));
			head.write(LINE_END.getBytes(UTF_8));
			// The closing line adds the trailing "--" that ends the multipart body.
			byte[] tail = (LINE_END + PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes(UTF_8);
			byte[] body = data == null ? new byte[0] : data;
			// The content length is header plus data plus closing line. A null name becomes
			// "file", and null data becomes an empty part.
			conn.setFixedLengthStreamingMode(head.size() + body.length + tail.length);

			dos = new DataOutputStream(conn.getOutputStream());
			head.writeTo(dos);
			dos.write(body);
			dos.write(tail);
			dos.flush();
			return readBody(conn);
		} finally {
			IOUtils.closeOutputStream(dos);
			conn.disconnect();
		}
	}

	private static HttpURLConnection openConnection(String url, boolean isHttps)
			throws IOException, KeyManagementException, NoSuchAlgorithmException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// An http URL does not give an HttpsURLConnection, so isHttps has no effect on it.
		if (isHttps && conn instanceof HttpsURLConnection) {
			// 系统默认的密钥与证书校验
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key and trust managers make SSLContext use the platform defaults.
			context.init(null, null, new SecureRandom());
			((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
		}
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestProperty("Accept-Charset", "UTF-8");
		return conn;
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		// Example: 200 and 204 read the body, while 404 or 500 return null without reading the
		// error stream.
		if (code < 200 || code >= 300) {
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			return IOUtils.copyToString(in, UTF_8);
		} finally {
			IOUtils.closeInputStream(in);
		}
	}
}
