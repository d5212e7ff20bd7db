/*
 * Wraps the account HTTP calls behind a lazily created shared instance. Each public method fills a
 * RequestParams and posts it through HttpUtils.postNoRepeat to a fixed path. Its HttpCallback
 * parses the response text with Gson into a BaseModel whose content type fits the call.
 * BaseModel.isSuccess() then decides whether the caller's callback gets onSuccess or onFailure
 * with the server code and message, and network errors are forwarded unchanged. The three nested
 * interfaces differ only in what onSuccess receives.
 */
package com.garsano.xmfczc.section.account;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.utils.BaseModel;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.account.entity.AccountEntity;

public class AccountApi {

	protected static final String TAG = "AccountApi";

	static AccountApi mInstance = null;

	/**
	 * Creates the instance on first use and returns the same one afterwards. The class keeps no
	 * other state besides the TAG constant, so every call on it behaves the same.
	 */
	public static AccountApi getInstance() {
		if (AccountApi.mInstance == null) {
			AccountApi.mInstance = new AccountApi();
		}
		return AccountApi.mInstance;
	}
	/**
	 * Posts account and password to the login path. On success the AccountEntity parsed from the
	 * response content goes to the callback, which LoginActivity stores through
	 * AccountConfig.saveLoginData.
	 */
	public void login(Context aContext, String account, String password, int showLoading,
			boolean type,boolean repeat,final LoginCallback aCallBack){
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("password", password);
		HttpUtils.postNoRepeat(aContext,"/jjr/view/account/login", params, 
				showLoading, type,repeat, new HttpCallback() {
			
			@Override
			public void onSuccess(String content) {
				//Gson(),解析获取到的json数据
				AppLog.redLog(TAG, content);
				// The anonymous TypeToken subclass keeps the generic type BaseModel<AccountEntity>
				// at runtime, so Gson fills content as an AccountEntity rather than a generic map.
				BaseModel<AccountEntity> result = new Gson().fromJson(content, 
						new TypeToken<BaseModel<AccountEntity>>(){}.getType());
				if(result.isSuccess()){
					AccountEntity add = new AccountEntity();
					add = result.getContent();
					aCallBack.onSuccess(result.getCode(),add);
				}else{
					aCallBack.onFailure(result.getCode(),result.getMsg());
				}
			}
			@Override
			public void onNetworkError() {
				aCallBack.onNetworkError();
			}
		});
	}
	
	/**
	 * Unlike Return, the account is not a parameter but is read from AccountConfig, so this sends
	 * whatever account the last saveLoginData stored. The success callback gets the server
	 * message, not the content.
	 */
	public void change(Context aContext,String code,String password,int showLoading,
			boolean type,boolean repeat,final changeCallback aCallBack){
		RequestParams params = new RequestParams();
		params.put("account", AccountConfig.getAccount(aContext));
		params.put("code", code);
		params.put("password", password);
		HttpUtils.postNoRepeat(aContext,"/jjr/after/person/modifyPw", params, 
				showLoading, type,repeat, new HttpCallback() {
			
			@Override
			public void onSuccess(String content) {
				//Gson(),解析获取到的json数据
				AppLog.redLog(TAG, content);
				BaseModel<String> result = new Gson().fromJson(content, 
						new TypeToken<BaseModel<String>>(){}.getType());
				if(result.isSuccess()){
					aCallBack.onSuccess(result.getCode(),result.getMsg());
				}else{
					aCallBack.onFailure(result.getCode(),result.getMsg());
				}
			}
			@Override
			public void onNetworkError() {
				aCallBack.onNetworkError();
			}
		});
	}
	
	/**
	 * Has the same request shape as change, but the account comes from the caller and the path
	 * differs. RetrievePwActivity calls it after requesting a code with type 0.
	 */
	public void Return(Context aContext,String account,String code,String password,int showLoading,
			boolean type,boolean repeat,final changeCallback aCallBack){
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("code", code);
		params.put("password", password);
		HttpUtils.postNoRepeat(aContext,"/jjr/view/account/setPsw", params, 
				showLoading, type,repeat, new HttpCallback() {
			
			@Override
			public void onSuccess(String content) {
				//Gson(),解析获取到的json数据
				AppLog.redLog(TAG, content);
				BaseModel<String> result = new Gson().fromJson(content, 
						new TypeToken<BaseModel<String>>(){}.getType());
				if(result.isSuccess()){
					aCallBack.onSuccess(result.getCode(),result.getMsg());
				}else{
					aCallBack.onFailure(result.getCode(),result.getMsg());
				}
			}
			@Override
			public void onNetworkError() {
				aCallBack.onNetworkError();
			}
		});
	}
	
	/**
	 * Posts to the getSmsCode path. The int types goes out as the "type" parameter
	 * (ChangePwActivity passes 1, RetrievePwActivity 0), while the boolean type is only forwarded
	 * to postNoRepeat. On success the message and the content are passed on together.
	 */
	public void Code(Context aContext,String account,int types,int showLoading,
			boolean type,boolean repeat,final CodeCallback aCallBack){
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("type", types);
		HttpUtils.postNoRepeat(aContext,"/jjr/view/account/getSmsCode", params, 
				showLoading, type,repeat, new HttpCallback() {
			
			@Override
			public void onSuccess(String content) {
				//Gson(),解析获取到的json数据
				AppLog.redLog(TAG, content);
				BaseModel<String> result = new Gson().fromJson(content, 
						new TypeToken<BaseModel<String>>(){}.getType());
				if(result.isSuccess()){
					aCallBack.onSuccess(result.getCode(),result.getMsg(),result.getContent());
				}else{
					aCallBack.onFailure(result.getCode(),result.getMsg());
				}
			}
			@Override
			public void onNetworkError() {
				aCallBack.onNetworkError();
			}
		});
	}
	
	/**
	 * Posts with empty params and reuses LoginCallback, so the response content must parse as an
	 * AccountEntity as well.
	 */
	public void HomeInfo(Context aContext,int showLoading,
			boolean type,boolean repeat,final LoginCallback aCallBack){
		RequestParams params = new RequestParams();
		HttpUtils.postNoRepeat(aContext,"/jjr/after/common/get-indexinfo", params, 
				showLoading, type,repeat, new HttpCallback() {
			
			@Override
			public void onSuccess(String content) {
				//Gson(),解析获取到的json数据
				AppLog.redLog(TAG, content);
				BaseModel<AccountEntity> result = new Gson().fromJson(content, 
						new TypeToken<BaseModel<AccountEntity>>(){}.getType());
				if(result.isSuccess()){
					AccountEntity add = new AccountEntity();
					add = result.getContent();
					aCallBack.onSuccess(result.getCode(),add);
				}else{
					aCallBack.onFailure(result.getCode(),result.getMsg());
				}
			}
			@Override
			public void onNetworkError() {
				aCallBack.onNetworkError();
			}
		});
	}
	
	
	/**
	 * Receives the parsed entity on success. onFailure gets the server code and message whenever
	 * isSuccess() is false.
	 */
	public  interface LoginCallback {
		void onSuccess(int code, AccountEntity info);

		void onNetworkError();

		void onFailure(int code, String msg);
	}
	
	/**
	 * Shared by change and Return. onSuccess carries the server message, because the content of
	 * those responses is not passed on.
	 */
	public  interface changeCallback {
		void onSuccess(int code,String msg);

		void onNetworkError();

		void onFailure(int code, String msg);
	}
	
	/**
	 * Used by Code. Its onSuccess also carries the response content as a string.
	 */
	public  interface CodeCallback {
		void onSuccess(int code,String msg,String content);

		void onNetworkError();

		void onFailure(int code, String msg);
	}
}
