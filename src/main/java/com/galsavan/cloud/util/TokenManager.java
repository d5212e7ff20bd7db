/*
 * Keeps the session token in the dao singleton and applies it to requests. resolveToke stores the
 * token from a JSON object, and addToken appends it to a URL. checkToken reads a response's
 * returnCode; on 20 it refetches the token from the login URL and returns a status telling the
 * caller whether to repeat its request.
 */
package com.galsavan.cloud.util;

import com.galsavan.cloud.Manager.UserInfoManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * token验证
 *
 */
public class TokenManager {
	
	public static TokenManager dao = new TokenManager();
	
	private  String token = "";
	
	private long tokenVersion;
	
	protected static final int TOKEN_PAST_CODE = 20; // token过期
	
	protected static final int TOKEN_OK_RETURN = 345;// 直接返回
	
	protected static final int TOKEN_OK_RE_DO_HTTP = 346;// token重新获取成功之后，需要重新进行http请求
	
	protected static final int TOKEN_GET_FAILED = 347;//token 获取失败
	

	private TokenManager() {
	}
	
	public void resolveToke(JSONObject json)
	{
		try {
			token = json.getString("token");
		} catch (JSONException e) {
			LoggerCat.L("TakenManager", "resolveToke():" + e.getMessage());
		}
	}
	
	/**
	 * Blank input comes back unchanged. "list?x=1" becomes "list?x=1&token=T", a value containing
	 * "http" but no "?" gets "?token=T", and anything else, such as "x=1", gets "&token=T".
	 */
	public String addToken(String url) {
		if (!StringUtils.isBlank(url)) {
				if (url.indexOf("?") >= 0) {
					url += "&token=" + token;
				} else if (url.indexOf("http") >= 0) {
					url += "?token=" + token;
				} else
					url += "&token=" + token;
			
		}
		return url;
	}

	/**
	 * 判断http请求返回的是否为token过期了
	 * 
	 * @param myJson
	 * @return
     * @throws NoSuchAlgorithmException 
     * @throws MalformedURLException 
     * @throws KeyManagementException 
     * @throws IOException
	 */
	public int checkToken(String myJson) throws KeyManagementException, MalformedURLException, NoSuchAlgorithmException, IOException {

		// A blank response, a returnCode other than 20, and a missing returnCode (through the
		// catch below) all yield 345.
		if(!StringUtils.isBlank(myJson))
		{
			int status = TOKEN_OK_RETURN;
			try {
				JSONObject root = new JSONObject(myJson);
				int returnCode = root.getInt("returnCode");
				if(returnCode ==TOKEN_PAST_CODE)// token过期
				{
					String url=UserInfoManager.dao.getLoginUrl();
					
					int reGetTime = 3;// 重新获取token重试次数
					
					int sleepTime =0;// 已尝试次数
					
					status = TOKEN_OK_RE_DO_HTTP;
                    // The result of this first request is discarded; only the loop's attempts can
                    // set the token.
                    HttpUtils.httpsGetStringResult(url,true);
                    // Up to three attempts, counted down by reGetTime and up by sleepTime; a null
                    // response on the last one returns 347. A token-less reply re-grants an
                    // attempt once the count runs out, so five token-less replies in a row end the
                    // loop with 347.
                    while(reGetTime>0)
                    {
                        reGetTime--;
                        sleepTime++;
                        String doAfterHttpJson = HttpUtils.httpsGetStringResult(url,true);
                       if(doAfterHttpJson==null) {
                           if (reGetTime==0) {
                               status = TOKEN_GET_FAILED;
                               break;
                           }
                           continue;
                       }
                        if(doAfterHttpJson!=null) {
								JSONObject jobject = new JSONObject(doAfterHttpJson);
							 	String token = jobject.optString("token", null);
							 	if(token==null)
							 	{
                                    if(reGetTime==0 && sleepTime<5) {
										reGetTime++;
									}
									status = TOKEN_GET_FAILED;
								}else 
								{
									this.token = token; 
									// 重新获取token成功
									status = TOKEN_OK_RE_DO_HTTP;
									reGetTime = 0;
									break;
				              }
						}else{
							status = TOKEN_GET_FAILED;
						}
					}
					return status;
				}
			} catch (JSONException e) {
				// A parse error inside the retry loop returns the status set so far, 346 or 347.
				LoggerCat.L("TakenManager", "checkTaken():" + e.getMessage());
				return status;
			}
		}
		return TOKEN_OK_RETURN;
	}

	public long getTokenVersion() {
		return tokenVersion;
	}
	
}
