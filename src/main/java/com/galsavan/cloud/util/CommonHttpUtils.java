/*
 * Runs HTTP work off the UI thread through CommonAsyncTask: string GET/POST requests, image
 * download into a Bitmap, and single-file multipart upload with progress. Each public entry builds
 * a new task, gives it a DealManager whose doInBackground does the network work and whose
 * onDealResult passes the outcome to the caller's callback, then calls execute with the URL (plus
 * file path and name for uploads) as task params. Connections come from getHttpConnection, which
 * resets the process-wide default SSL socket factory before opening each GET or POST connection.
 * Callers get the shared instance from getInstance, since the constructor is private.
 */
package com.galsavan.cloud.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.galsavan.cloud.BaseClass.BaseActivity;
import com.galsavan.cloud.Task.CommonAsyncTask;
import com.galsavan.cloud.constant.UrlConstant;
import com.galsavan.cloud.views.LoadingViewManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/**
 * http请求业务管理 一 功能实现的接口使用方便 二 里面包含了cancel功能
 * 
 */
public class CommonHttpUtils {

	public String UTF_8_CHARSET = "UTF-8";

	/**
	 * Private so that instances come only from getInstance.
	 */
	private CommonHttpUtils() {
	}

	public void httpRequest( Activity activity,
			String requestUrl, int httpRequestType, Map<String, String> httpRequestParams,
			boolean isShowLoadingDialog,
			DealRequestResult dealResult) {
		// The null argument can only match the LoadingViewManager overload, which in turn fixes
		// isShowResult to false.
		httpRequest(activity, requestUrl, httpRequestType, httpRequestParams,
				isShowLoadingDialog, null, dealResult);
	}

	public void httpRequest( Activity activity,
			String requestUrl, int httpRequestType, Map<String, String> httpRequestParams,
			boolean isShowLoadingDialog, boolean isShowResult,
			DealRequestResult dealResult) {
		// Passes no LoadingViewManager, so the loading dialog depends only on isShowLoadingDialog.
		httpRequest(activity, requestUrl, httpRequestType, httpRequestParams,
				isShowLoadingDialog, isShowResult, null, dealResult);
	}

	public void httpRequest( Activity activity,
			String requestUrl, int httpRequestType, Map<String, String> httpRequestParams,
			boolean isShowLoadingDialog, LoadingViewManager loadingDialogMgr,
			DealRequestResult dealResult) {
		// Result toasts are off for this overload.
		httpRequest(activity, requestUrl, httpRequestType, httpRequestParams,
				isShowLoadingDialog, false, loadingDialogMgr, dealResult);
	}

	   /**
	    * Multipart delimiter pieces used by HttpUploadFile. A part starts with prefix + boundary +
	    * lineEnd ("--*****\r\n"), and the body ends with prefix + boundary + prefix ("--*****--").
	    */
	   String boundary = "*****";
		String prefix = "--" ;
		String lineEnd = "\r\n";

	/**
	 * http服务请求
	 * 
	 * @param requestUrl
	 *            请求URL
	 * @param httpRequestType
	 *            传输方式 get，post
	 * @param httpRequestParams
	 *            参数MAP
	 * @param isShowLoadingDialog
	 *            是否显示正在加载对画框
	 * @param loadingDialogMgr
	 *            加载对画框管理对象
	 * @param dealResult
	 *            HTTP请求返回结果的处理 业务
	 */
	public void httpRequest( final Activity activity,
			final String requestUrl, final int httpRequestType,
			final Map<String, String> httpRequestParams, boolean isShowLoadingDialog,
			final boolean isShowResult, LoadingViewManager loadingDialogMgr,
			final DealRequestResult dealResult) {
		// A new task per call, so every request carries its own dialog and callbacks.
		CommonAsyncTask httpTask = new CommonAsyncTask();
		// A caller-supplied LoadingViewManager takes precedence, and isShowLoadingDialog is then
		// ignored; without one, a dialog is created only when the flag is true.
		if (null == loadingDialogMgr) {
			if (isShowLoadingDialog) {
				
				httpTask.loadingDialog = ViewUtils.showLoadingDialog(
						activity, "正在加载数据...", httpTask);
			}

		} else {
			httpTask.loadingViewMgr = loadingDialogMgr;
		}

		httpTask.setDealManager(new CommonAsyncTask.DealManager() {

			// Runs with whatever doInBackground returned. A null result (failure, exception or
			// unknown request type) is forwarded as null, and anything else is cast to String.
			public void onDealResult(Object result) {
				if (null != dealResult) {
					if (null == result) {
						dealResult.onDealResult(null);
					} else {
						dealResult.onDealResult((String) result);
						// The toast is shown after the caller's callback has run, and only for
						// non-null results.
						if (isShowResult){
							fnShowResult(activity, result);
						}
					}
				}
			}
			private void fnShowResult(Activity activity, Object result) {
				try {
					// Shows the JSON "message" field, or a fixed notice when that field is absent
					// or null. Text that is not JSON throws here and is printed, so no toast
					// appears.
					JSONObject jobject=new JSONObject(result.toString());
					if (jobject==null||jobject.isNull("message")){
						Toast.makeText(activity, "没有获取返回信息", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(activity, jobject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public Object doInBackground(Object... params) {
				// params[0] is the URL handed to execute at the end of httpRequest.
				String requestUrlE1 = params[0].toString();
				Object requestResult=null;
				String requestUrl =requestUrlE1;
				try {
					// Request types other than GET and POST leave requestResult null.
					switch (httpRequestType) {
					// GET_REQUEST sends the parameters in the query string. POST_REQUEST, below,
					// posts them through the connection built with method POST.
					case UrlConstant.GET_REQUEST:
						if (null != httpRequestParams) {
							String requestParams = HttpUtils.transURLParams(requestUrl, httpRequestParams);
							// A URL that already has a query string gets the parameters joined
							// with "&". Any other URL gets "?" placed before the parameters.
							if (requestUrl.contains("?")){
								 // Example: "h/a?x=1" with params "b=2" becomes "h/a?x=1&b=2",
								 // while "h/a?" becomes "h/a?b=2".
								 requestUrl += (requestUrl.endsWith("?") || requestUrl.endsWith("&") ? "" : "&") + requestParams;
							}else{
								 requestUrl += "?" + requestParams;
							}
						}

						requestResult = HttpUtils.urlGetStringResult(
								requestUrl, true);
						break;

					case UrlConstant.POST_REQUEST:
						// For POST, the parameter map goes unchanged to HttpUtils, which builds
						// the body.
						requestResult = HttpUtils.urlPostStringResult(
								requestUrl, httpRequestParams, true);
						break;

					default:
						break;
					}
				} catch (KeyManagementException e) {
					// Each caught exception is only printed, so the caller receives null rather
					// than an error.
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return requestResult;
			}
		});
		
		// Returns at once; the callbacks fire later when the task completes.
		httpTask.execute(requestUrl);
	}

	/**
	 * 取得HTTP链接 <br>
	 * GET <br>
	 * POST <br>
	 * 根据系统参数MAP设置不同的链接属性
	 * 
	 * @param requestUrl
	 *            访问路径
	 * @param httpRequestType
	 *            请求方式 get/post
	 */
	public HttpURLConnection getHttpConnection(String requestUrl,
			int httpRequestType) throws MalformedURLException, IOException,
			KeyManagementException, NoSuchAlgorithmException {
		HttpURLConnection connection = null;

		// Goes through the HTTPS-aware builder, so every connection obtained here first replaces
		// the default SSL socket factory.
		connection = getHttpsURLConnection(requestUrl, httpRequestType);

		return connection;
	}

	/**
	 *  采用HttpURLConnection 连接请求的 <br>
	 */
	private HttpURLConnection getHttpURLConnection(String requestUrl,
			int httpRequestType) throws MalformedURLException, IOException {
		
		HttpURLConnection connection = null;

		// A null URL or an unknown request type yields a null connection.
		if (null == requestUrl) {
			return connection;
		}
		switch (httpRequestType) {
		case UrlConstant.GET_REQUEST:
			// 取得连接
			connection = (HttpURLConnection) (new URL(requestUrl))
					.openConnection();

			// "Charset" is sent as a custom header; it does not set the Content-Type.
			connection.setRequestProperty("Charset", "UTF-8");
			break;

		case UrlConstant.POST_REQUEST:
			// 取得连接
			connection = (HttpURLConnection) (new URL(requestUrl))
					.openConnection();

			// These settings must be made before the connection is opened or written to, or the
			// request method can no longer change.
			connection.setDoOutput(true); // 使用 URL 连接进行输出
			connection.setDoInput(true); // 使用 URL 连接进行输入
			connection.setUseCaches(false); // 忽略缓存
			connection.setRequestMethod("POST"); // 设置URL请求方法

			connection.setRequestProperty("Charset", "UTF-8");
			break;

		default:
			break;
		}

		return connection;
	}

	/**
	 * 采用HttpsURLConnection 连接请求的 <br>
	 */
	private HttpURLConnection getHttpsURLConnection(String requestUrl,
			int httpRequestType) throws MalformedURLException, IOException,
			KeyManagementException, NoSuchAlgorithmException {
		HttpURLConnection connection = null;

		// A null URL returns null before any SSL state is touched.
		if (null == requestUrl) {
			return connection;
		}
		switch (httpRequestType) {
		case UrlConstant.GET_REQUEST:
			// 对本次请求连接参数进行https相关设置
			setTrustThisRequest();

			// 取得连接
			connection = (HttpURLConnection) (new URL(requestUrl))
					.openConnection();

			connection.setRequestProperty("Charset", "UTF-8");
			break;

		case UrlConstant.POST_REQUEST:
			// 对本次请求连接参数进行https相关设置
			setTrustThisRequest();

			// 取得连接
			connection = (HttpURLConnection) (new URL(requestUrl))
					.openConnection();

			// Same POST setup as the plain builder: output enabled for the body, caches off,
			// method POST.
			connection.setDoOutput(true); // 使用 URL 连接进行输出
			connection.setDoInput(true); // 使用 URL 连接进行输入
			connection.setUseCaches(false); // 忽略缓存
			connection.setRequestMethod("POST"); // 设置URL请求方法

			connection.setRequestProperty("Charset", "UTF-8");
			break;

		default:
			break;
		}

		return connection;
	}
	/**
	 * 针对使用https请求所作的全局设置 <br>
	 * 采用系统默认的证书校验 <br>
	 */
	private void setTrustThisRequest() throws NoSuchAlgorithmException, KeyManagementException {
		// Passing null key and trust managers makes init use the platform defaults.
		// setDefaultSSLSocketFactory then applies to every HttpsURLConnection created afterwards
		// in the process, not just this request, and it is redone on each GET or POST.
		SSLContext sSLContext = SSLContext
				.getInstance("TLS");
		sSLContext.init(null, null, new SecureRandom());
		HttpsURLConnection.setDefaultSSLSocketFactory(sSLContext
				.getSocketFactory());
	}
	
	static class NotHostnameVerifier implements HostnameVerifier {

		public boolean verify(String hostname, SSLSession session) {
			return true;
		}

	}
	/**
	 * http下载图片
	 */
	public void HttpLoadBitmap(String requestUrl,
			final LoadBitmapResult dealResult) {
		// Final so that onDealResult can reach the task and call cancelWaiting after delivery.
		final CommonAsyncTask httpLoadTask = new CommonAsyncTask();
		CommonAsyncTask.DealManager dealManager = new CommonAsyncTask.DealManager() {

			public void onDealResult(Object result) {
				// A null result (failure, or a stream that could not be decoded) reaches the
				// callback as a null bitmap.
				Bitmap bitmap = null;
				if (null != result) {
					bitmap = (Bitmap) result;
				}

				if (null != dealResult) {
					dealResult.onDealResult(bitmap);
				}

				httpLoadTask.cancelWaiting();
			}

			public Object doInBackground(Object... params) {

				Bitmap bitmap = null;

				// No URL param means no request and a null bitmap.
				if (null == params || params.length == 0) {
					return bitmap;
				}

				String httpPath = params[0].toString();

				try {
					HttpURLConnection conn;
					// The image is fetched with POST_REQUEST, i.e. a POST connection.
					conn = getHttpConnection(httpPath, UrlConstant.POST_REQUEST);
					// Only HTTP 200 is decoded; any other status leaves the bitmap null.
					if (null != conn && conn.getResponseCode() == 200) {
						InputStream inputStream = null;
						try {
							inputStream = conn.getInputStream();
							// decodeStream returns null when the bytes are not a decodable image.
							bitmap = BitmapFactory.decodeStream(inputStream); // 关联资源图片到bitmap对象
						} finally {
							// Runs even if decoding throws, so the stream is closed and the
							// connection released.
							IOUtils.closeInputStream(inputStream);
							conn.disconnect();
						}
					}
				} catch (KeyManagementException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return bitmap;
			}
		};
		httpLoadTask.setDealManager(dealManager);
		httpLoadTask.execute(requestUrl);
	}

	/**
	 * 文件上传
	 * 
	 * @param requestUrl
	 *            服务地址
	 * @param httpRequestParams
	 *            内容
	 * @param requestFileUrl
	 *            文件全路径
	 * @param dealProgressAndResult
	 *            进度显示接口 和结果处理
	 */
	public void HttpUploadFile(String requestUrl, final Map<String, String> httpRequestParams,
			final String requestFileUrl,
			DealProgressAndResult dealProgressAndResult) {
		// A null logicName makes the multipart filename fall back to the local file's name.
		HttpUploadFile(requestUrl, httpRequestParams, requestFileUrl, null,
				dealProgressAndResult);
	}

	public static interface LoadBitmapResult {
		void onDealResult(Bitmap bitmap);
	}

	/**
	 * onDealProgress receives whole percentages of file bytes already sent; onDealResult receives
	 * the response text, or null on any failure.
	 */
	public static interface DealProgressAndResult {
		void onDealProgress(int progress);

		void onDealResult(Object result);
	}

	public void HttpUploadFile(String requestUrl,
			final Map<String, String> httpRequestParams, final String requestFileUrl,final String logicName,
		final	DealProgressAndResult deal) {
		final CommonAsyncTask httpUploadTask = new CommonAsyncTask();
		CommonAsyncTask.DealManager dealManager = new CommonAsyncTask.DealManager() {

			public void onDealResult(Object result) {
				if (null != deal) {
					deal.onDealResult(result);
				}
			}

			public Object doInBackground(Object... params) {

				Object result = null;

				// Expects three params from execute: URL with query, local file path, and logical
				// filename, which may be null.
				if (null == params || params.length < 3) {
					return result;
				}

				String httpPath = params[0].toString();
				// 上传的文件
				String requestFileUrl = params[1].toString();
				String logicName=null;
				if(params[2]!=null){
					logicName = params[2].toString();
				}
				// 只允许可上传实际存在的文件
				File file = new File(requestFileUrl);
				// A missing file returns null before any connection is opened.
				if (!file.exists()) {
					return result;
				}

				HttpURLConnection conn;
				InputStream inputStream = null;
				OutputStream outputStream = null;

				DataOutputStream dos = null;
				FileInputStream fis = null;

				try {
					// POST connection, so output is already enabled for writing the multipart
					// body.
					conn =  getHttpConnection(httpPath, UrlConstant.POST_REQUEST);

					fis = new FileInputStream(file);

					// 设置请求头
					conn.setRequestProperty("Content-Type",
							"multipart/form-data" + ";boundary=" + boundary);

					// 设置传输内容
					outputStream = conn.getOutputStream();
					dos = new DataOutputStream(outputStream);

					// Builds one part header, e.g. "--*****\r\nContent-Disposition: form-data;
					// name=\"file\"; filename=\"a.jpg\"\r\n\r\n"; the empty line separates the
					// header from the file bytes.
					StringBuilder sb = new StringBuilder();
					sb.append(prefix).append(boundary).append(lineEnd);
					sb.append(
							"Content-Disposition: form-data; name=\"file\"; filename=\""
									+ (logicName == null?file.getName():logicName) + "\"")
							.append(lineEnd);

					sb.append(lineEnd);
					dos.writeBytes(sb.toString());

					/*
					 * 发送文件数据
					 */
					byte[] buffer = new byte[512];
					int count = 0;
					int allByteLength = 0;
					// Progress is published at most once per 500 ms, and the stream is flushed
					// before each publish.
					long lastPubslishTime = System.currentTimeMillis();
					long nowTime = System.currentTimeMillis();
					int allfileLength = fis.available();
					while ((count = fis.read(buffer)) != -1) {
						nowTime = System.currentTimeMillis();
						if (nowTime - lastPubslishTime >= 500) {
							dos.flush();
							lastPubslishTime = nowTime;
							// Counts only bytes written before this chunk. Example: 256000 of
							// 1024000 gives 25. The long cast keeps bytes * 100 from overflowing
							// int on large files.
							final int progress = (int) ((long) allByteLength * 100 / allfileLength);
							httpUploadTask.progressToUiThread(progress);
						}
						dos.write(buffer, 0, count);
						allByteLength += count;
					}

					dos.writeBytes(lineEnd);
					// Closing delimiter "--*****--\r\n" marks the end of the multipart body.
					dos.writeBytes(prefix + boundary+prefix +lineEnd);

					dos.flush();

					// Only HTTP 200 responses are read, decoded as UTF-8; other statuses return
					// null.
					if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
						inputStream = conn.getInputStream();
						result = IOUtils.copyToString(inputStream,
								Charset.forName("UTF-8"));
					}

				} catch (KeyManagementException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closes all four streams whether the upload succeeded or threw.
					IOUtils.closeOutputStream(outputStream);
					IOUtils.closeOutputStream(dos);
					IOUtils.closeInputStream(inputStream);
					IOUtils.closeInputStream(fis);
				}

				return result;
			}
		};
		httpUploadTask.setDealProgress(new CommonAsyncTask.DealProgress() {

			// Runs on the task's progress path; calls without a value, without a callback or with
			// a null value are ignored.
			public void onProgressUpdate(Object... values) {
				if (null == values || values.length < 1 || null == deal) {
					return;
				}
				Integer progress = (Integer) values[0];
				if (null != progress) {
					deal.onDealProgress(progress);
				}
			}
		});
		
		httpUploadTask.setDealManager(dealManager);

		String requestParams = null;
		// If encoding fails the exception is swallowed and requestParams stays null, so the bare
		// URL is used.
		try {
			requestParams = HttpUtils.transURLParams(requestUrl, httpRequestParams);
		} catch (UnsupportedEncodingException e) {
		}
		
		httpUploadTask.execute(requestParams == null ? requestUrl
				: requestUrl + "?" + requestParams, requestFileUrl,logicName);
	}

	private static CommonHttpUtils commonHttpUtils;

	/**
	 * Created lazily on the first call; the null check is repeated inside a lock on the class
	 * before construction.
	 */
	public static CommonHttpUtils getInstance() {
		if (null == commonHttpUtils) {
			synchronized (CommonHttpUtils.class) {
				if (null == commonHttpUtils) {
					commonHttpUtils = new CommonHttpUtils();
				}
			}

		}

		return commonHttpUtils;
	}

	/**
	 * Receives the response body, or null when the request failed or its type was not GET or POST.
	 */
	public static interface DealRequestResult {
		void onDealResult(String dealResult);
	}
	
	
	public void httpRequest(BaseActivity baseActivity, String wbList, int httpRequestTypeGet, Map<String, String> requestParams, LoadingViewManager loadingViewMgr, DealRequestResult dealReqResult2) {
		// Fixes isShowLoadingDialog to false and resolves to the LoadingViewManager overload, so
		// the given manager handles loading display and no result toast is shown.
		httpRequest((Activity)baseActivity, wbList, httpRequestTypeGet, requestParams,false, loadingViewMgr, dealReqResult2);
	}
	
}
