/*
 * Wraps the profile, business-area, rate and version-check requests to the app's server behind one
 * shared instance. Each public method builds a RequestParams form, posts it to a fixed path
 * through HttpUtils.postNoRepeat, and hands the reply to an anonymous HttpCallback. That callback
 * logs the raw body, parses it either as a Gson BaseModel envelope or field by field with
 * org.json, and routes the outcome to one method of the caller's callback interface declared at
 * the bottom. The showLoading, type and repeat flags go to HttpUtils unchanged, except in
 * requestRate, which fixes them.
 */
package com.garsano.xmfczc.section.home;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.utils.BaseModel;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.account.entity.AccountEntity;
import com.garsano.xmfczc.section.home.entity.InfoVersionEntity;
import com.garsano.xmfczc.section.home.entity.MyBusinessList;
import com.garsano.xmfczc.section.home.entity.RateEntity;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoApi {

	/**
	 * Log tag for the raw response bodies and the version-check parse errors written through
	 * AppLog.redLog.
	 */
	protected static final String TAG = "InfoApi";

	/**
	 * Shared instance, created by getInstance on its first call and reused afterwards; apart from
	 * the TAG constant it is the only state the class holds.
	 */
	static InfoApi mInstance = null;

	public static InfoApi getInstance() {
		if (mInstance == null) {
			mInstance = new InfoApi();
		}
		return mInstance;
	}

	/**
	 * Posts to the person-center path and delivers the parsed AccountEntity content to
	 * aCallBack.onSuccess, or the envelope's code and msg to onFailure when the envelope does not
	 * report success.
	 */
	public void getInfoDate(Context context, int showLoading, boolean type,
			boolean repeat, int advicesId, final infoCallback aCallBack) {
		RequestParams params = new RequestParams();
		// advicesId is optional: 0 or a negative value leaves the field out, so the request then
		// goes out with an empty form.
		if (advicesId > 0) {
			params.put("advicesId", advicesId);
		}
		HttpUtils.postNoRepeat(context, "/jjr/after/person/personCen", params,
				showLoading, type, repeat, new HttpCallback() {
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						// The anonymous TypeToken subclass keeps the generic argument, so Gson
						// builds content as an AccountEntity rather than a map. There is no
						// try/catch here, so a body Gson cannot parse throws out of onSuccess and
						// none of aCallBack's methods runs.
						BaseModel<AccountEntity> result = new Gson()
								.fromJson(
										content,
										new TypeToken<BaseModel<AccountEntity>>() {
										}.getType());
						if (result.isSuccess()) {
							AccountEntity add = new AccountEntity();
							add = result.getContent();
							aCallBack.onSuccess(result.getCode(), add);

						} else {
							aCallBack.onFailure(result.getCode(),
									result.getMsg());
						}

					}

					// Transport failures reported by HttpUtils go straight to the caller; no body
					// is parsed.
					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();

					}
				});
	}

	/**
	 * Each argument is sent under the server's field name, for example strTime as practiceTime,
	 * strspecial as skillIds and harkBackHouseIds under its own name. The reply's content is not
	 * read; the server msg is what reaches the caller on success and on failure alike.
	 */
	public void updateInfoDate(Context context, String strqq, String strTime,
			String strname, String strnumber, String strproperty,
			String strspecial, String strdetail, String harkBackHouseIds,
			int showLoading, boolean type, boolean repeat,
			final infoUpdateCallback aCallBack) {
		RequestParams params = new RequestParams();
		params.put("qq", strqq);
		params.put("practiceTime", strTime);
		params.put("identifyName", strname);
		params.put("identifyNo", strnumber);
		params.put("harkBackHouses", strproperty);
		params.put("skillIds", strspecial);
		params.put("personalDetail", strdetail);
		params.put("harkBackHouseIds", harkBackHouseIds);
		HttpUtils.postNoRepeat(context, "/jjr/after/person/modifyPerson",
				params, showLoading, type, repeat, new HttpCallback() {
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseModel<String> result = new Gson()
								.fromJson(
										content,
										new TypeToken<BaseModel<String>>() {
										}.getType());
						if (result.isSuccess()) {
							aCallBack.onSuccess(result.getCode(),
									result.getMsg());

						} else {
							aCallBack.onFailure(result.getCode(),
									result.getMsg());
						}

					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();

					}
				});
	}

	// 经纪人入行
	public void AddInfo(Context context, int types, int showLoading,
			boolean type, boolean repeat, final infoUpdateCallback aCallBack) {
		// types becomes the form field type; the boolean parameter named type is a separate flag
		// that goes only to postNoRepeat.
		RequestParams params = new RequestParams();
		params.put("type", types);

		HttpUtils.postNoRepeat(context, "/jjr/after/person/join-telents",
				params, showLoading, type, repeat, new HttpCallback() {
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						// Same envelope handling as updateInfoDate: both outcomes pass on the
						// server msg and content is ignored.
						BaseModel<String> result = new Gson()
								.fromJson(
										content,
										new TypeToken<BaseModel<String>>() {
										}.getType());
						if (result.isSuccess()) {
							aCallBack.onSuccess(result.getCode(),
									result.getMsg());

						} else {
							aCallBack.onFailure(result.getCode(),
									result.getMsg());
						}

					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();

					}
				});
	}

	// 保存身份证
	public void AddIdCard(Context context, String picUrl, String idCarNo,
			int showLoading, boolean type, boolean repeat,
			final infoUpdateCallback aCallBack) {
		RequestParams params = new RequestParams();
		// Only the URL string and the card number are sent, under picUrl and idCarNo; no file is
		// uploaded by this call.
		params.put("picUrl", picUrl);
		params.put("idCarNo", idCarNo);
		HttpUtils.postNoRepeat(context,
				"/jjr/after/person/saveBrokerAuthentic", params, showLoading,
				type, repeat, new HttpCallback() {
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseModel<String> result = new Gson()
								.fromJson(
										content,
										new TypeToken<BaseModel<String>>() {
										}.getType());
						if (result.isSuccess()) {
							aCallBack.onSuccess(result.getCode(),
									result.getMsg());

						} else {
							aCallBack.onFailure(result.getCode(),
									result.getMsg());
						}

					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();

					}
				});
	}

	// 保存从业证书
	public void AddCertificate(Context context, String picUrl, int types,
			int showLoading, boolean type, boolean repeat,
			final infoUpdateCallback aCallBack) {
		RequestParams params = new RequestParams();
		params.put("picUrl", picUrl);
		// As in AddInfo, the int types goes out as the form field type, next to picUrl.
		params.put("type", types);
		HttpUtils.postNoRepeat(context, "/jjr/after/person/saveCertificate",
				params, showLoading, type, repeat, new HttpCallback() {
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseModel<String> result = new Gson()
								.fromJson(
										content,
										new TypeToken<BaseModel<String>>() {
										}.getType());
						if (result.isSuccess()) {
							aCallBack.onSuccess(result.getCode(),
									result.getMsg());

						} else {
							aCallBack.onFailure(result.getCode(),
									result.getMsg());
						}

					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();

					}
				});
	}

	// 保存用户头像
	public void AddHead(Context context, String picUrl, int showLoading,
			boolean type, boolean repeat, final infoUpdateCallback aCallBack) {
		RequestParams params = new RequestParams();
		// The head image URL is sent under headUrl, not picUrl as in the other image saves.
		params.put("headUrl", picUrl);
		HttpUtils.postNoRepeat(context, "/jjr/after/person/saveHeadUrl",
				params, showLoading, type, repeat, new HttpCallback() {
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseModel<String> result = new Gson()
								.fromJson(
										content,
										new TypeToken<BaseModel<String>>() {
										}.getType());
						if (result.isSuccess()) {
							aCallBack.onSuccess(result.getCode(),
									result.getMsg());

						} else {
							aCallBack.onFailure(result.getCode(),
									result.getMsg());
						}

					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();

					}
				});
	}

	// 经济人住宅经营区域列表
	public void MyDistrictList(Context context, int types, int Page, int Rows,
			int showLoading, boolean type, boolean repeat,
			final MyDistrictCallback aCallBack) {
		RequestParams params = new RequestParams();
		// Page and Rows are sent as given, as page and rows; no defaults or bounds are applied
		// here, and the reply arrives as one MyBusinessList.
		params.put("type", types);
		params.put("page", Page);
		params.put("rows", Rows);
		HttpUtils.postNoRepeat(context, "/after/mybusiness/get-list", params,
				showLoading, type, repeat, new HttpCallback() {
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						BaseModel<MyBusinessList> result = new Gson()
								.fromJson(
										content,
										new TypeToken<BaseModel<MyBusinessList>>() {
										}.getType());
						if (result.isSuccess()) {
							MyBusinessList add = result.getContent();
							aCallBack.onSuccess(result.getCode(), add);

						} else {
							aCallBack.onFailure(result.getCode(),
									result.getMsg());
						}

					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();

					}
				});
	}

	/**
	 * Sends no fields and fixes showLoading to 1 and both flags to false, so callers cannot change
	 * them. Unlike the Gson-envelope methods, the reply is read field by field and content is
	 * parsed only once the code shows success.
	 */
	public void requestRate(Context context, final RateCallback aCallBack) {
		RequestParams params = new RequestParams();

		HttpUtils.postNoRepeat(context, "/jjr/after/common/get-ratechange", params,
				1, false, false, new HttpCallback() {
					public void onSuccess(String content) {
						AppLog.redLog(TAG, content);
						try {

							JSONObject responsejson = new JSONObject(content);
							int code = HttpUtils.getJSONInt(responsejson,
									"code");
							String msg = HttpUtils.getJSONString(responsejson,
									"msg");
							// Success here is the literal code 1; any other code goes to onFailure
							// with the server msg.
							if (code == 1) {
								// getString returns the content value as JSON text, which Gson
								// then reads as a list through the List<RateEntity> type token.
								String object = responsejson
										.getString("content");
								Gson gson = new Gson();
								Type type = new TypeToken<List<RateEntity>>() {
								}.getType();
								List<RateEntity> entitys = gson.fromJson(object, type);
								aCallBack.onSuccess(code, msg, entitys);
							} else {

								aCallBack.onFailure(code, msg);

							}

						} catch (Exception e) {

							// Any exception during parsing, including a missing content key on a
							// code 1 response, ends here and is reported through onNetworkError.
							e.printStackTrace();
							aCallBack.onNetworkError();

						}

					}

					@Override
					public void onNetworkError() {
						aCallBack.onNetworkError();

					}
				});
	}
	
	/**
	 * 版本更新
	 * 
	 * @param aContext
	 * @param aInfoCallback
	 */
	public void checkVersionUpdate(Context aContext, int versioncode,
			int showLoading, boolean aShowToast, boolean repeat,
			final VersionUpdateCallback aInfoCallback) {
		// The version code is sent as a decimal string, so 12 becomes "12".
		RequestParams requestParams = new RequestParams();
		requestParams.put("version", String.valueOf(versioncode));
		HttpUtils.postNoRepeat(aContext,"/view/update/checkupdate", requestParams,
				showLoading, aShowToast, repeat ,
				new HttpCallback() {
					@Override
					public void onSuccess(String aContent) {
						try {
							AppLog.redLog(TAG, aContent);
							JSONObject responsejson = new JSONObject(aContent);
							
							// url and isMustToUpdate are read from content before the code is
							// checked, so the entity is filled the same way for every code; only
							// the code 0 branch passes it on.
							InfoVersionEntity entity = new InfoVersionEntity();
							int code = HttpUtils.getJSONInt(responsejson, "code");
							String  msg  =  HttpUtils.getJSONString(responsejson, "msg");
							JSONObject contents = HttpUtils.getJSONObject(
									responsejson, "content");
							entity.url = HttpUtils.getJSONString(
									contents, "url");
							entity.isMustToUpdate = HttpUtils.getJSONInt(contents, "isMustToUpdate");
					    
							// Code 0 is the update case here, while requestRate treats 1 as
							// success; every other code goes to onInUpdate with the server msg and
							// no entity. Only JSONException is caught below, unlike the catch-all
							// in requestRate.
							if(code==0){
								aInfoCallback.onUpdate(code, entity, msg);
								
							}else{
								
								aInfoCallback.onInUpdate(code,msg);
							}
					   

						}catch(JSONException e){
							// A JSONException is logged and reported through onNetworkError.
							AppLog.redLog(TAG, e.toString());
							e.printStackTrace();
							aInfoCallback.onNetworkError();
						}
					}

					@Override
					public void onNetworkError() {

						aInfoCallback.onNetworkError();

					}
				}
				);
	}

	/**
	 * Results of getInfoDate: onSuccess carries the parsed profile, onFailure the envelope code
	 * and msg, onNetworkError a transport failure.
	 */
	public interface infoCallback {

		public void onSuccess(int code, AccountEntity account);

		public void onFailure(int code, String msg);

		public void onNetworkError();

	}

	/**
	 * Shared by updateInfoDate, AddInfo, AddIdCard, AddCertificate and AddHead; each of them
	 * passes the server msg as the payload on success too.
	 */
	public interface infoUpdateCallback {

		public void onSuccess(int code, String msg);

		public void onFailure(int code, String msg);

		public void onNetworkError();

	}

	/**
	 * Results of MyDistrictList; onSuccess gets the single page that was asked for.
	 */
	public interface MyDistrictCallback {

		public void onSuccess(int code, MyBusinessList myBusinessList);

		public void onFailure(int code, String msg);

		public void onNetworkError();

	}

	/**
	 * From requestRate, onSuccess always gets code 1, and onNetworkError is also used there for
	 * any exception raised while parsing.
	 */
	public interface RateCallback {

		public void onSuccess(int code, String msg, List<RateEntity>  rateEntities);

		public void onFailure(int code, String msg);

		public void onNetworkError();

	}

	/**
	 * onUpdate is called for code 0 with the url and isMustToUpdate entity, onInUpdate for any
	 * other code, onNetworkError for transport or JSON errors.
	 */
	public interface VersionUpdateCallback {

		public void onUpdate(int code, InfoVersionEntity mInfoVersionEntity,
				String msg);
		
		public void onInUpdate(int code, String msg);
		
		public void onNetworkError();

	}

}
