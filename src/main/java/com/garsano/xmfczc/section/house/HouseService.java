package com.garsano.xmfczc.section.house;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.BaseModel;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.house.choose.OfferCallback;

/**
 * The three listing requests of the orphan screens: off the shelf with deal details
 * (OffHouseActivity), authentication of a listing (ToAuthActivity) and a new estate
 * (choose.OfferActivity). Like HouseApi, each call posts through HttpUtils.postNoRepeat, parses
 * the reply into BaseModel and reports onSuccess / onFailure / onNetworkError to its callback;
 * showLoading, type and repeat go straight to postNoRepeat.
 */
public class HouseService {
	protected static final String TAG = "HouseService";

	static HouseService mInstance = null;

	public static HouseService getInstance() {
		if (mInstance == null) {
			mInstance = new HouseService();
		}
		return mInstance;
	}

	/**
	 * Takes a listing off the shelf (isList 0) for the reason offType 1|2|3; the deal fields are
	 * filled only for a sold listing (offType 2). The int OffHouseActivity passes after isList is
	 * sent as "isDeal".
	 */
	public void offHouse(Context aContext, long houseResourceId, int isList, int isDeal, String remark, int offType,
			String address, String price, String propertyNo, String time, int showLoading, boolean type,
			boolean repeat, final OffHouseCallback aCallBack) {
		RequestParams params = new RequestParams();
		params.put("houseResourceId", houseResourceId);
		params.put("isList", isList);
		params.put("isDeal", isDeal);
		if (!TextUtils.isEmpty(remark)) {
			params.put("remark", remark);
		}
		params.put("offType", offType);
		params.put("dealAddress", address);
		params.put("dealPrice", price);
		params.put("propertyNo", propertyNo);
		params.put("dealTime", time);
		HttpUtils.postNoRepeat(aContext, ApiConfig.HOUSE_OFF, params, showLoading, type, repeat, formReply(aCallBack));
	}

	/** Asks for the authentication of a listing by its property certificate number. */
	public void requestAuth(Context aContext, long houseResourceId, String property, String idCard,
			String ownerName, int showLoading, boolean type, boolean repeat, final AuthCallback aCallBack) {
		RequestParams params = new RequestParams();
		params.put("houseResourceId", houseResourceId);
		params.put("propertyNo", property);
		params.put("idCardNo", idCard);
		params.put("ownerName", ownerName);
		final String sent = property;
		HttpUtils.postNoRepeat(aContext, ApiConfig.HOUSE_AUTH, params, showLoading, type, repeat, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<JsonElement> result = parse(content);
				if (result.isSuccess()) {
					// The dialog shows the number the server recorded, or the one sent.
					JsonElement c = result.getContent();
					String recorded = c != null && c.isJsonPrimitive() ? c.getAsString() : sent;
					aCallBack.onSuccess(result.getCode(), result.getMsg(), recorded);
				} else {
					aCallBack.onFailure(result.getCode(), result.getMsg());
				}
			}

			@Override
			public void onNetworkError() {
				aCallBack.onNetworkError();
			}
		});
	}

	/** Proposes a new estate (village) in a district; type lists the property types, comma-joined. */
	public void requestOffer(Context aContext, long areaId, long districtId, String village, String address,
			String developer, String houseType, int showLoading, boolean type, boolean repeat,
			final OfferCallback aCallBack) {
		RequestParams params = new RequestParams();
		params.put("areaId", areaId);
		params.put("businessId", districtId);
		params.put("areaListName", village);
		params.put("address", address);
		params.put("developer", developer);
		params.put("type", houseType);
		HttpUtils.postNoRepeat(aContext, ApiConfig.HOUSE_OFFER_VILLAGE, params, showLoading, type, repeat, formReply(aCallBack));
	}

	/** The reply of a form that closes on success (OffHouseActivity, OfferActivity). */
	private HttpCallback formReply(final OffHouseCallback aCallBack) {
		return new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<JsonElement> result = parse(content);
				if (result.isSuccess()) {
					aCallBack.onSuccess(result.getCode(), result.getMsg());
				} else {
					aCallBack.onFailure(result.getCode(), result.getMsg());
				}
			}

			@Override
			public void onNetworkError() {
				aCallBack.onNetworkError();
			}
		};
	}

	private static BaseModel<JsonElement> parse(String content) {
		return new Gson().fromJson(content, new TypeToken<BaseModel<JsonElement>>() {}.getType());
	}
}
