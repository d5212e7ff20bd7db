/*
 * Performs an HTTP GET on a worker thread and returns the response text for onPostExecute. The URL
 * is the first execute argument, and any entries in the inherited map are added to it as query
 * parameters. The listed exceptions are printed and leave the result null.
 */
package com.galsavan.cloud.Task;

import com.galsavan.cloud.BaseClass.BaseAsyncTask;
import com.galsavan.cloud.util.HttpUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.apache.http.client.ClientProtocolException;

/**
 * 网络请求。基类。
 */
public class HttpGetBaseTast extends BaseAsyncTask
{
	@Override
	protected Object doInBackground(Object... params)
	{
		String result = null;
		try
		{
			String url = (String) params[0];
			resultText = "正在发送请求...";
			//修正参数
			if(map != null)
			{
				String parms = HttpUtils.transURLParams(url, map);
				// For example, 'a?x=1' gets '&' before the parameters, 'a?' or 'a?x=1&' get them
				// directly, and 'a' gets '?' first.
				if(url.contains("?"))
				{
					url += (url.endsWith("?") || url.endsWith("&") ? "" : "&") + parms;
				}
				else
				{
					url += "?" + parms;
				}
			}
			result = HttpUtils.urlGetStringResult(url, true);
			resultText = "服务器执行完请求。";
		}
		catch (ClientProtocolException e)
		{
			e.printStackTrace();
			resultText = "请求失败...";
		}
		catch (IOException e)
		{
			e.printStackTrace();
			resultText = "请求失败...";
		}
		catch (KeyManagementException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
}
