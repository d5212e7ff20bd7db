/*
 * Wraps the listing backend for an Android client. Each public method builds a loopj RequestParams
 * form from its arguments and posts it with HttpUtils.postNoRepeat to a fixed path. The JSON reply
 * is parsed with Gson into a BaseModel or BaseListModel envelope, and the outcome goes to a nested
 * callback interface made for that method. The methods fall into three groups: reading listings
 * and one listing's detail, loading lookup lists (Area, District, Orientation, types, facilities
 * and so on), and writes that change a listing's flags or create or update it. All eight AddHouse
 * builders post to one add endpoint, each with a different set of fields. A successful envelope
 * calls onSuccess with its code and payload, a failed envelope calls onFailure with its code and
 * message, and a network failure reported by HttpUtils calls onNetworkError.
 */
package com.garsano.xmfczc.section.house;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.utils.BaseListModel;
import com.garsano.xmfczc.general.utils.BaseModel;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.account.AccountConfig;
import com.garsano.xmfczc.section.account.entity.HousesList;
import com.garsano.xmfczc.section.account.entity.SpeciaskillList;
import com.garsano.xmfczc.section.house.entity.AddHouseDetail;
import com.garsano.xmfczc.section.house.entity.Area;
import com.garsano.xmfczc.section.house.entity.AreaListEntity;
import com.garsano.xmfczc.section.house.entity.BusinessType;
import com.garsano.xmfczc.section.house.entity.Characteristic;
import com.garsano.xmfczc.section.house.entity.District;
import com.garsano.xmfczc.section.house.entity.Facilities;
import com.garsano.xmfczc.section.house.entity.HouseList;
import com.garsano.xmfczc.section.house.entity.Nature;
import com.garsano.xmfczc.section.house.entity.OfficeLevel;
import com.garsano.xmfczc.section.house.entity.OfficeType;
import com.garsano.xmfczc.section.house.entity.Orientation;
import com.garsano.xmfczc.section.house.entity.PayType;
import com.garsano.xmfczc.section.house.entity.Renovation;
import com.garsano.xmfczc.section.house.entity.Structure;

import java.util.List;

/**
 * The only fields are the log tag and the shared instance, so no request state is kept between
 * calls. Methods may be called in any order, and each call builds its own RequestParams, Gson
 * parser and anonymous HttpCallback.
 */
public class HouseApi {
	/**
	 * Tag handed to AppLog.redLog with every raw reply body handled in this class, so all these
	 * replies can be filtered in the log by one value.
	 */
	protected static final String TAG = "HouseApi";
	
	/**
	 * Starts null and is assigned only inside getInstance; callers are expected to reach the
	 * object through that method rather than this field.
	 */
	static HouseApi mInstance = null;

	/**
	 * Lazily creates the shared object on the first call. Once the field is set the null check
	 * fails, so every later call returns that same instance.
	 */
	public static HouseApi getInstance() {
		if(mInstance == null){
			mInstance = new HouseApi();
		}
		return mInstance;
	}
	
	//获得房源列表
		public void HouseList(Context aContext,int Page,int Rows,int classify,int types,int order,int roomNum,int isList,
				String areaListName,int showLoading, boolean type, boolean repeat,final HouseListCallback aCallBack){
			// Builds the listing query. page and rows set the paging; classify, type and order are
			// always sent; the other keys depend on the inputs. Example: types 1 with roomNum 3
			// posts roomNum=3, while types 2 leaves roomNum out whatever value was passed.
			RequestParams params = new RequestParams();
			params.put("page", Page);
			params.put("rows", Rows);
			params.put("classify",classify);
			// The int argument types goes out under the key "type". The boolean parameter named
			// type is a separate value that is only handed to HttpUtils.
			params.put("type", types);
			params.put("order", order);
			// roomNum is posted only when the listing type is 1. For any other type no roomNum key
			// appears in the form at all.
			if(types == 1){
				params.put("roomNum", roomNum);
			}
			params.put("isList", isList);
			// TextUtils.isEmpty is true for null and for "", so either one drops the areaListName
			// filter. Any other text, including spaces, is posted as given.
			if(!TextUtils.isEmpty(areaListName)){
				params.put("areaListName", areaListName);
			}
			
			// showLoading, type and repeat are not read here; they pass unchanged to HttpUtils,
			// which calls back with the raw reply body or with a network error.
			HttpUtils.postNoRepeat(aContext, "/after/houseresource/get-list", params, showLoading, type, repeat, new HttpCallback() {

				@Override
				public void onSuccess(String content) {
					// The raw body is logged before parsing, so it shows up in the log even when
					// parsing or the success check goes the other way.
					AppLog.redLog(TAG, content);
					// The anonymous TypeToken subclass keeps the full generic type
					// BaseModel<HouseList>, which Gson needs in order to build content as a
					// HouseList. Body text that is not valid JSON makes fromJson throw before
					// either callback runs.
					BaseModel<HouseList> result = new Gson().fromJson(content,
							new TypeToken<BaseModel<HouseList>>() {}.getType());
					// Success is decided by the envelope's own isSuccess, not by the transport. A
					// reply that arrives but reports failure goes to onFailure with the server's
					// code and message.
					if (result.isSuccess()) {
						HouseList add = result.getContent();
						// The caller receives the envelope code together with the unwrapped
						// HouseList. Gson leaves a missing content field null, and that null is
						// passed on as is.
						aCallBack.onSuccess(result.getCode(), add);
					} else {
						aCallBack.onFailure(result.getCode(), result.getMsg());
					}
				}
				
				@Override
				public void onNetworkError() {
					// Network failures skip parsing entirely, and the caller's onNetworkError gets
					// no code or message.
					aCallBack.onNetworkError();
				}
			});
		}
		//获得房源详情
				public void HouseDetail(Context aContext,long detailid,String uniqueNo,int perfect,int showLoading, boolean type, boolean repeat,final HouseDetailCallback aCallBack){
					// The listing is identified one of two ways, chosen by perfect. Example:
					// perfect 0 with detailid 57 posts houseResourceId=57 and ignores uniqueNo.
					// Any non-zero perfect posts uniqueNo and ignores detailid, so exactly one
					// identifier key is sent.
					RequestParams params = new RequestParams();
					if(perfect == 0){
						params.put("houseResourceId", detailid);
					}else{
						params.put("uniqueNo", uniqueNo);
					}
					// Posted to the houseresource detail path; the three flags again pass straight
					// through to HttpUtils.
					HttpUtils.postNoRepeat(aContext, "/after/houseresource/get-house-detail", params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Parsed as a single-object BaseModel envelope, so getContent yields
							// one AddHouseDetail rather than a list.
							BaseModel<AddHouseDetail> result = new Gson().fromJson(content,
									new TypeToken<BaseModel<AddHouseDetail>>() {}.getType());
							if (result.isSuccess()) {
								AddHouseDetail add = new AddHouseDetail();
								add = result.getContent();
								// onSuccess receives the parsed content object itself, which is
								// null when the reply carried no content field.
								aCallBack.onSuccess(result.getCode(), add);
							} else {
								// A failed envelope reports its code and message; the detail
								// object is not touched on this path.
								aCallBack.onFailure(result.getCode(), result.getMsg());
							}
						}
						
						@Override
						public void onNetworkError() {
							aCallBack.onNetworkError();
						}
					});
				}
				//商圈列表
		public void BusinessList(Context aContext,int showLoading, boolean type, boolean repeat,final BusinessCallback aCallBack){
			// The only form field is whatever account id AccountConfig returns for this context at
			// call time, so the result depends on that stored id rather than on any argument.
			RequestParams params = new RequestParams();
			params.put("brokerId", AccountConfig.getAccountId(aContext));
			HttpUtils.postNoRepeat(aContext, "/jjr/after/common/getarealist-brokerid", params, showLoading, type, repeat, new HttpCallback() {

				@Override
				public void onSuccess(String content) {
					AppLog.redLog(TAG, content);
					// List endpoints are parsed with BaseListModel, whose getContent is a List.
					// The element type here is HousesList from the account entity package, not the
					// house package's HouseList.
					BaseListModel<HousesList> result = new Gson().fromJson(content,
							new TypeToken<BaseListModel<HousesList>>() {}.getType());
					if (result.isSuccess()) {
						List<HousesList> add = result.getContent();
						// Whether the list is empty plays no part in which callback runs; only the
						// envelope's isSuccess decides between onSuccess and onFailure.
						aCallBack.onSuccess(result.getCode(), add);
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
		//专长列表
		public void SpecialityList(Context aContext,int showLoading, boolean type, boolean repeat,final SpecialityCallback aCallBack){
			// An empty form is posted: this method sends no filters, so the three pass-through
			// flags are its only inputs besides the context and callback.
			RequestParams params = new RequestParams();
			HttpUtils.postNoRepeat(aContext, "/jjr/after/common/getbroker-speckill", params, showLoading, type, repeat, new HttpCallback() {

				@Override
				public void onSuccess(String content) {
					AppLog.redLog(TAG, content);
					// Handled like the other list lookups: the code and a List<SpeciaskillList> on
					// success, or the code and message on failure.
					BaseListModel<SpeciaskillList> result = new Gson().fromJson(content,
							new TypeToken<BaseListModel<SpeciaskillList>>() {}.getType());
					if (result.isSuccess()) {
						List<SpeciaskillList> add = result.getContent();
						aCallBack.onSuccess(result.getCode(), add);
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
		//板块
		public void AreaList(Context aContext,int page,int rows,long businessId,
				String areaListName,int showLoading, boolean type, boolean repeat,
				final AreaListCallback aCallBack){
			// Both filters are optional and are left out rather than sent empty. Example:
			// businessId 0 with areaListName null posts only page and rows; businessId 12 with
			// "abc" posts all four keys. Because 0 is the skip value, an id of 0 is never sent
			// from here.
			RequestParams params = new RequestParams();
			if(businessId != 0){
				params.put("businessId",businessId);
			}
			if(!TextUtils.isEmpty(areaListName)){
				params.put("areaListName", areaListName);
			}
			// page and rows are put on every call, whatever filters were given.
			params.put("page",page);
			params.put("rows",rows);
			HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-arealist", params, showLoading, type, repeat, new HttpCallback() {

				@Override
				public void onSuccess(String content) {
					AppLog.redLog(TAG, content);
					// Unlike most lookups, this reply is one AreaListEntity object parsed with
					// BaseModel, not a list parsed with BaseListModel.
					BaseModel<AreaListEntity> result = new Gson().fromJson(content,
							new TypeToken<BaseModel<AreaListEntity>>() {}.getType());
					if (result.isSuccess()) {
						AreaListEntity add = result.getContent();
						// The AreaListEntity goes to the caller whole; any paging data inside it
						// is not examined here.
						aCallBack.onSuccess(result.getCode(), add);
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
		//区县列表
				public void getArea(Context aContext,long businessId,int showLoading, boolean type, boolean repeat,
						final AreaCallback aCallBack){
					// Posts an empty form to the Area lookup; the pass-through flags are sent to
					// HttpUtils unchanged.
					RequestParams params = new RequestParams();
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-area",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Content is parsed as a List<Area>. On success the list, null
							// included, goes to AreaCallback.onSuccess with the envelope code.
							BaseListModel<Area> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<Area>>() {}.getType());
							if (result.isSuccess()) {
								List<Area> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
		//商圈列表
				public void getDistrict(Context aContext,long areaId,int showLoading, boolean type, boolean repeat,
						final DistrictCallback aCallBack){
					// areaId is always posted, including 0, because there is no zero check here
					// like the one AreaList applies to businessId.
					RequestParams params = new RequestParams();
					params.put("areaId", areaId);
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-business",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// The reply becomes a List<District> that belongs to the area id
							// posted above.
							BaseListModel<District> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<District>>() {}.getType());
							if (result.isSuccess()) {
								List<District> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//朝向列表
				public void getOrientation(Context aContext,int showLoading, boolean type, boolean repeat,
						final OrientationCallback aCallBack){
					// The orientation lookup takes no filters, so only the context, the flags and
					// the callback vary between calls.
					RequestParams params = new RequestParams();
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-orientation",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Parsed into a List<Orientation> and delivered with the envelope
							// code; a failed envelope reports its message instead.
							BaseListModel<Orientation> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<Orientation>>() {}.getType());
							if (result.isSuccess()) {
								List<Orientation> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//商铺类型
				public void getBusinessType(Context aContext,int showLoading, boolean type, boolean repeat,
						final BusinessTypeCallback aCallBack){
					// Empty form for the BusinessType lookup; the pass-through flags are the only
					// per-call inputs.
					RequestParams params = new RequestParams();
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-shoptype",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// The list elements are BusinessType; the handling is the same as for
							// the other list lookups.
							BaseListModel<BusinessType> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<BusinessType>>() {}.getType());
							if (result.isSuccess()) {
								List<BusinessType> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//支付类型
				public void getPayType(Context aContext,int showLoading, boolean type, boolean repeat,
						final PayTypeCallback aCallBack){
					// classify is fixed at 0 here, so every call requests the same classify value.
					// getCharacteristic, by contrast, takes classify from its caller.
					RequestParams params = new RequestParams();
					params.put("classify", 0);
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-paytype",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// The reply becomes a List<PayType>. Failure is decided only by the
							// envelope flag, as in the other lookups.
							BaseListModel<PayType> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<PayType>>() {}.getType());
							if (result.isSuccess()) {
								List<PayType> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//写字楼等级
				public void getOfficeLevel(Context aContext,int showLoading, boolean type, boolean repeat,
						final OfficeLevelCallback aCallBack){
					// No filters are posted for the OfficeLevel lookup.
					RequestParams params = new RequestParams();
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-officebuildinglevel",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Delivers a List<OfficeLevel>; the ids in it are the kind of value
							// later posted as officeBuildingLevelId by AddHouse_B and AddHouse_F.
							BaseListModel<OfficeLevel> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<OfficeLevel>>() {}.getType());
							if (result.isSuccess()) {
								List<OfficeLevel> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//写字楼类型
				public void getOfficeType(Context aContext,int showLoading, boolean type, boolean repeat,
						final OfficeTypeCallback aCallBack){
					// No filters are posted for the OfficeType lookup.
					RequestParams params = new RequestParams();
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-officebuildingtype",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Delivers a List<OfficeType>. Its ids match the officeBuildingTypeId
							// argument that AddHouse_B and AddHouse_F post only when it is
							// non-zero.
							BaseListModel<OfficeType> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<OfficeType>>() {}.getType());
							if (result.isSuccess()) {
								List<OfficeType> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//配套设施
				public void getFacilities(Context aContext,int types,int showLoading, boolean type, boolean repeat,
						final FacilitiesCallback aCallBack){
					// The int types is posted under "type"; the boolean named type is a different
					// value that only goes to HttpUtils. Example: getFacilities(ctx, 2, ...) posts
					// type=2.
					RequestParams params = new RequestParams();
					params.put("type", types);
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-assortfacility",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Parsed into a List<Facilities>. The add builders take the chosen ids
							// as one assortFacilityIds string, which they send only when it is
							// non-empty.
							BaseListModel<Facilities> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<Facilities>>() {}.getType());
							if (result.isSuccess()) {
								List<Facilities> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//房源特色
				public void getCharacteristic(Context aContext,int classify,int showLoading, boolean type, boolean repeat,
						final CharacteristicCallback aCallBack){
					// classify comes from the caller and is always posted, 0 included. Example:
					// classify 1 posts classify=1.
					RequestParams params = new RequestParams();
					params.put("classify", classify);
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-special",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Delivers a List<Characteristic>. AddHouse and AddHouse_D send the
							// selected ids as specialIds when that string is non-empty.
							BaseListModel<Characteristic> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<Characteristic>>() {}.getType());
							if (result.isSuccess()) {
								List<Characteristic> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//装修程度
				public void getRenovation(Context aContext,int showLoading, boolean type, boolean repeat,
						final RenovationCallback aCallBack){
					// No filters are posted for the Renovation lookup.
					RequestParams params = new RequestParams();
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-decoratedegree",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Delivers a List<Renovation>. Each add builder posts the chosen
							// decorateDegreeId unconditionally, except AddHouse_C and AddHouse_G,
							// which have no such field.
							BaseListModel<Renovation> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<Renovation>>() {}.getType());
							if (result.isSuccess()) {
								List<Renovation> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//用房性质
				public void getNature(Context aContext,int showLoading, boolean type, boolean repeat,
						final NatureCallback aCallBack){
					// No filters are posted for the Nature lookup.
					RequestParams params = new RequestParams();
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-property",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Delivers a List<Nature>. AddHouse_D posts the chosen id as
							// propertyId only when it is non-zero.
							BaseListModel<Nature> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<Nature>>() {}.getType());
							if (result.isSuccess()) {
								List<Nature> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//建筑结构
				public void getStructure(Context aContext,int showLoading, boolean type, boolean repeat,
						final StructureCallback aCallBack){
					// No filters are posted for the Structure lookup.
					RequestParams params = new RequestParams();
					HttpUtils.postNoRepeat(aContext, "/jjr/after/common/get-buildingstructure",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Delivers a List<Structure>. AddHouse_D posts the chosen id as
							// buildingStructureId only when it is non-zero.
							BaseListModel<Structure> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<Structure>>() {}.getType());
							if (result.isSuccess()) {
								List<Structure> add = result.getContent();
								aCallBack.onSuccess(result.getCode(), add);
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
				//房源推荐
				public void getRecommend(Context aContext,long houseResourceId,int showLoading, boolean type, boolean repeat,
						final HouseCallback aCallBack){
					// The listing id is posted unconditionally, even when it is 0.
					RequestParams params = new RequestParams();
					params.put("houseResourceId", houseResourceId);
					HttpUtils.postNoRepeat(aContext, "/after/houseresource/set-isrecommend",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Parsed with BaseListModel<String>, but only the code and message are
							// read, so the shape of content does not affect this method.
							BaseListModel<String> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<String>>() {}.getType());
							if (result.isSuccess()) {
								// On success the data string given to HouseCallback is the
								// server's message, not a payload.
								aCallBack.onSuccess(result.getCode(), result.getMsg());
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
				//房源上下架
				public void getIsList(Context aContext,long houseResourceId,int isList,
						String remark,int showLoading, boolean type, boolean repeat,
						final HouseCallback aCallBack){
					// houseResourceId and isList are always posted. remark is added only when
					// non-empty: isList 0 with remark null posts two keys, and with any remark
					// text it posts three.
					RequestParams params = new RequestParams();
					params.put("houseResourceId", houseResourceId);
					params.put("isList",isList);
					if(!TextUtils.isEmpty(remark)){
						params.put("remark", remark);
					}
					HttpUtils.postNoRepeat(aContext, "/after/houseresource/set-islist",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// As with getRecommend, only the envelope code and message reach the
							// caller on either path.
							BaseListModel<String> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<String>>() {}.getType());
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
					});
				}
				//房源置顶
				public void getIsTop(Context aContext,long houseResourceId,int showLoading, boolean type, boolean repeat,
						final HouseCallback aCallBack){
					// Posts only the listing id. The call carries no on/off value, unlike
					// getIsList, which posts an explicit isList.
					RequestParams params = new RequestParams();
					params.put("houseResourceId", houseResourceId);
					HttpUtils.postNoRepeat(aContext, "/after/houseresource/set-istop",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// The outcome maps to HouseCallback exactly as in getRecommend:
							// message on success, code and message on failure.
							BaseListModel<String> result = new Gson().fromJson(content,
									new TypeToken<BaseListModel<String>>() {}.getType());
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
					});
				}
				//新增/修改房源
				public void AddHouse(Context aContext,long houseResourceId,int types ,int classify,String title,long areaId,
						long businessListId,long areaListId,int roomNum,int hallNum,int toiletNum,int balconyNum,double rental,double berryGG,
						String buildTime,int floorNum,int floorSum,long orientationId,long decorateDegreeId,int rentType,String houseResourceDesc,
						String landlord,String landlordPhone,String location,int isList,String specialIds,String assortFacilityIds,String imageIds,
						String coverImageId,long payTypeId,String uniqueNo,int perfect,int showLoading, boolean type, boolean repeat,final HouseCallback aCallBack){
					// Create and update share this method. houseResourceId 0 leaves the key out of
					// the form; a non-zero id such as 57 is posted as houseResourceId=57 alongside
					// the other fields.
					RequestParams params = new RequestParams();
					if(houseResourceId != 0){
						params.put("houseResourceId",houseResourceId);
					}
					// types is posted as "type"; this is the same key HouseList filters on.
					params.put("type", types);
					params.put("classify",classify);
					params.put("title", title);
					params.put("areaId", areaId);
					params.put("businessListId", businessListId);
					params.put("areaListId", areaListId);
					params.put("roomNum", roomNum);
					params.put("hallNum", hallNum);
					params.put("toiletNum", toiletNum);
					params.put("balconyNum", balconyNum);
					// rental and berryGG are doubles posted as given. Nothing here rounds, formats
					// or range-checks them, and 0 is sent rather than skipped.
					params.put("rental", rental);
					params.put("berryGG", berryGG);
					// buildTime is a caller-supplied string posted with no emptiness or format
					// check.
					params.put("buildTime", buildTime);
					params.put("floorNum", floorNum);
					params.put("floorSum", floorSum);
					params.put("orientationId", orientationId);
					params.put("decorateDegreeId", decorateDegreeId);
					params.put("rentType",rentType);
					params.put("houseResourceDesc",houseResourceDesc);
					params.put("landlord", landlord);
					params.put("landlordPhone", landlordPhone);
					params.put("location", location);
					params.put("isList",isList);
					// specialIds, assortFacilityIds and imageIds are each skipped when null or
					// empty. coverImageId below is put with no such check.
					if(!TextUtils.isEmpty(specialIds)){
						params.put("specialIds", specialIds);
					}
					if(!TextUtils.isEmpty(assortFacilityIds)){
						params.put("assortFacilityIds", assortFacilityIds);
					}
					if(!TextUtils.isEmpty(imageIds)){
						params.put("imageIds", imageIds);
					}
					params.put("coverImageId", coverImageId);
					// payTypeId is posted unconditionally, including 0. The sale builders D to G
					// have no payTypeId parameter at all.
					params.put("payTypeId", payTypeId);
					// uniqueNo is added only when perfect is non-zero, the same switch HouseDetail
					// uses to pick uniqueNo over houseResourceId. Example: perfect 0 leaves
					// uniqueNo off even when one was passed.
					if(perfect != 0){
						params.put("uniqueNo", uniqueNo);
					}
					HttpUtils.postNoRepeat(aContext, "/after/houseresource/add-houseresource",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							// Write replies are parsed as BaseModel<String>. On success
							// HouseCallback receives result.getMsg(), not content, so no id of the
							// saved listing is passed back.
							BaseModel<String> result = new Gson().fromJson(content,
									new TypeToken<BaseModel<String>>() {}.getType());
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
					});
				}
				/**
				 * 租商圈
				 */
				public void AddHouse_A(Context aContext,long houseResourceId,int types ,int classify,String title,long areaId,
						long businessListId,long areaListId,long shopTypeId,double berryGG,double rental,double transferPrice,double estatePrice,
						int floorNum,int floorSum,String buildTime,long decorateDegreeId,String houseResourceDesc,
						String landlord,String landlordPhone,String location,int isList,String assortFacilityIds,String imageIds,
						String coverImageId,long payTypeId,String uniqueNo,int perfect,int showLoading, boolean type, boolean repeat,final HouseCallback aCallBack){
					// Same create/update and uniqueNo rules as AddHouse, with a different field
					// set. shopTypeId, transferPrice and estatePrice are added; room counts,
					// orientation, rentType and specialIds are not sent.
					RequestParams params = new RequestParams();
					if(houseResourceId != 0){
						params.put("houseResourceId",houseResourceId);
					}
					params.put("type", types);
					params.put("classify",classify);
					params.put("title", title);
					params.put("areaId", areaId);
					params.put("businessListId", businessListId);
					params.put("areaListId", areaListId);
					// shopTypeId is posted even when 0, unlike officeBuildingTypeId in the office
					// builders, which is skipped at 0.
					params.put("shopTypeId", shopTypeId);
					params.put("berryGG", berryGG);
					params.put("rental", rental);
					params.put("transferPrice", transferPrice);
					params.put("estatePrice", estatePrice);
					params.put("floorNum", floorNum);
					params.put("floorSum", floorSum);
					params.put("decorateDegreeId", decorateDegreeId);
					params.put("buildTime", buildTime);
					params.put("houseResourceDesc",houseResourceDesc);
					params.put("landlord", landlord);
					params.put("landlordPhone", landlordPhone);
					params.put("location", location);
					params.put("isList",isList);
					if(!TextUtils.isEmpty(assortFacilityIds)){
						params.put("assortFacilityIds", assortFacilityIds);
					}
					if(!TextUtils.isEmpty(imageIds)){
						params.put("imageIds", imageIds);
					}
					// coverImageId and payTypeId are posted unconditionally; the two id strings
					// above are skipped when empty.
					params.put("coverImageId", coverImageId);
					params.put("payTypeId", payTypeId);
					if(perfect != 0){
						params.put("uniqueNo", uniqueNo);
					}
					// Posts to the same add path as AddHouse. Only the set of keys and the type
					// and classify values tell these builders' requests apart.
					HttpUtils.postNoRepeat(aContext, "/after/houseresource/add-houseresource",params, showLoading, type, repeat, new HttpCallback() {

						@Override
						public void onSuccess(String content) {
							AppLog.redLog(TAG, content);
							BaseModel<String> result = new Gson().fromJson(content,
									new TypeToken<BaseModel<String>>() {}.getType());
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
					});
				}
				//租写字楼
						public void AddHouse_B(Context aContext,long houseResourceId,int types ,int classify,String title,long areaId,
								long businessListId,long areaListId,long officeBuildingLevelId,long officeBuildingTypeId,double berryGG,
								double rental,double estatePrice,int floorNum,int floorSum,String buildTime,long decorateDegreeId,
								String houseResourceDesc,String landlord,String landlordPhone,String location,int isList,
								String imageIds,String coverImageId,long payTypeId,String uniqueNo,
								int perfect,String assortFacilityIds,int showLoading, boolean type, boolean repeat,final HouseCallback aCallBack){
							// Office variant: officeBuildingLevelId is always posted, and
							// officeBuildingTypeId only when non-zero. Example: level 4 with type
							// 0 posts officeBuildingLevelId=4 and no type key.
							RequestParams params = new RequestParams();
							if(houseResourceId != 0){
								params.put("houseResourceId",houseResourceId);
							}
							params.put("type", types);
							params.put("classify",classify);
							params.put("title", title);
							params.put("areaId", areaId);
							params.put("businessListId", businessListId);
							params.put("areaListId", areaListId);
							params.put("officeBuildingLevelId", officeBuildingLevelId);
							if(officeBuildingTypeId != 0){
								params.put("officeBuildingTypeId", officeBuildingTypeId);
							}
							params.put("berryGG", berryGG);
							params.put("rental", rental);
							params.put("estatePrice", estatePrice);
							params.put("floorNum", floorNum);
							params.put("floorSum", floorSum);
							params.put("decorateDegreeId", decorateDegreeId);
							params.put("buildTime", buildTime);
							params.put("houseResourceDesc",houseResourceDesc);
							params.put("landlord", landlord);
							params.put("landlordPhone", landlordPhone);
							params.put("location", location);
							params.put("isList",isList);
							if(!TextUtils.isEmpty(imageIds)){
								params.put("imageIds", imageIds);
							}
							// coverImageId and payTypeId are always sent, and uniqueNo follows the
							// same perfect switch as in the other builders.
							params.put("coverImageId", coverImageId);
							params.put("payTypeId", payTypeId);
							if(perfect != 0){
								params.put("uniqueNo", uniqueNo);
							}
							// In this signature assortFacilityIds comes after perfect, not after
							// isList as in AddHouse_A and AddHouse_C. Callers must pass it in this
							// position, since both neighbours are strings and a swap would still
							// compile.
							if(!TextUtils.isEmpty(assortFacilityIds)){
								params.put("assortFacilityIds", assortFacilityIds);
							}
							HttpUtils.postNoRepeat(aContext, "/after/houseresource/add-houseresource",params, showLoading, type, repeat, new HttpCallback() {

								@Override
								public void onSuccess(String content) {
									AppLog.redLog(TAG, content);
									BaseModel<String> result = new Gson().fromJson(content,
											new TypeToken<BaseModel<String>>() {}.getType());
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
							});
						}
						//租厂房
						public void AddHouse_C(Context aContext,long houseResourceId,int types ,int classify,String title,long areaId,
								long businessListId,long areaListId,double plantAcreage,double acreage,double dormAcreage,
								double workAcreage,double spaceAcreage,double electricPower,double rental,
								double estatePrice,String buildTime,String houseResourceDesc,String landlord,String landlordPhone,
								String location,int isList,String assortFacilityIds,String imageIds,
								String coverImageId,long payTypeId,String uniqueNo,int perfect,int showLoading, 
								boolean type, boolean repeat,final HouseCallback aCallBack){
							// Factory-style variant: six area and power doubles replace the room,
							// floor, orientation and decoration fields. Like AddHouse_A it keeps
							// payTypeId.
							RequestParams params = new RequestParams();
							if(houseResourceId != 0){
								params.put("houseResourceId",houseResourceId);
							}
							params.put("type", types);
							params.put("classify",classify);
							params.put("title", title);
							params.put("areaId", areaId);
							params.put("businessListId", businessListId);
							params.put("areaListId", areaListId);
							// plantAcreage through electricPower are posted as given. A 0 is sent
							// as 0, not left out, because none of them has a zero check.
							params.put("plantAcreage", plantAcreage);
							params.put("acreage",acreage);
							params.put("dormAcreage", dormAcreage);
							params.put("workAcreage", workAcreage);
							params.put("spaceAcreage", spaceAcreage);
							params.put("electricPower", electricPower);
							params.put("rental", rental);
							params.put("estatePrice", estatePrice);
							params.put("buildTime", buildTime);
							params.put("houseResourceDesc",houseResourceDesc);
							params.put("landlord", landlord);
							params.put("landlordPhone", landlordPhone);
							params.put("location", location);
							params.put("isList",isList);
							if(!TextUtils.isEmpty(assortFacilityIds)){
								params.put("assortFacilityIds", assortFacilityIds);
							}
							if(!TextUtils.isEmpty(imageIds)){
								params.put("imageIds", imageIds);
							}
							params.put("coverImageId", coverImageId);
							params.put("payTypeId", payTypeId);
							if(perfect != 0){
								params.put("uniqueNo", uniqueNo);
							}
							// The reply is handled exactly as in the other add builders: on
							// success the caller gets the server message.
							HttpUtils.postNoRepeat(aContext, "/after/houseresource/add-houseresource",params, showLoading, type, repeat, new HttpCallback() {

								@Override
								public void onSuccess(String content) {
									AppLog.redLog(TAG, content);
									BaseModel<String> result = new Gson().fromJson(content,
											new TypeToken<BaseModel<String>>() {}.getType());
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
							});
						}
						
	//*********售房
						//出售住宅
						public void AddHouse_D(Context aContext,long houseResourceId,int types ,int classify,
								String title,long areaId,long businessListId,long areaListId,int roomNum,int hallNum,
								int toiletNum,int balconyNum,double salePrice,double berryGG,
								String buildTime,int floorNum,int floorSum,long orientationId,long decorateDegreeId,
								long propertyId,String houseResourceDesc,String landlord,String landlordPhone,
								String location,int isList,String specialIds,String propertyNo,String idCardNo,
								long buildingStructureId,String imageIds,String coverImageId,
								String uniqueNo,int perfect,int showLoading, boolean type, boolean repeat,final HouseCallback aCallBack){
							// First sale variant: salePrice replaces rental and payTypeId is not
							// sent. propertyNo and idCardNo are posted, and the remaining fields
							// follow AddHouse apart from rentType.
							RequestParams params = new RequestParams();
							if(houseResourceId != 0){
								params.put("houseResourceId",houseResourceId);
							}
							params.put("type", types);
							params.put("classify",classify);
							params.put("title", title);
							params.put("areaId", areaId);
							params.put("businessListId", businessListId);
							params.put("areaListId", areaListId);
							params.put("roomNum", roomNum);
							params.put("hallNum", hallNum);
							params.put("toiletNum", toiletNum);
							params.put("balconyNum", balconyNum);
							params.put("salePrice", salePrice);
							params.put("berryGG", berryGG);
							params.put("buildTime", buildTime);
							params.put("floorNum", floorNum);
							params.put("floorSum", floorSum);
							params.put("orientationId", orientationId);
							params.put("decorateDegreeId", decorateDegreeId);
							
							// buildingStructureId and propertyId use 0 as "not chosen". Example:
							// structure 0 with property 3 posts only propertyId=3.
							if(buildingStructureId != 0){
								params.put("buildingStructureId", buildingStructureId);
							}
							if(propertyId != 0){
								params.put("propertyId",  propertyId);
							}
							params.put("houseResourceDesc",houseResourceDesc);
							params.put("landlord", landlord);
							params.put("landlordPhone", landlordPhone);
							params.put("location", location);
							params.put("isList",isList);
							if(!TextUtils.isEmpty(specialIds)){
								params.put("specialIds", specialIds);
							}
							// propertyNo and idCardNo are put with no emptiness check, unlike the
							// specialIds and imageIds around them.
							params.put("propertyNo", propertyNo);
							params.put("idCardNo", idCardNo);
							if(!TextUtils.isEmpty(imageIds)){
								params.put("imageIds", imageIds);
							}
							params.put("coverImageId", coverImageId);
							// With perfect 0, uniqueNo is not posted, and houseResourceId alone
							// marks whether this is an update.
							if(perfect != 0){
								params.put("uniqueNo", uniqueNo);
							}
							HttpUtils.postNoRepeat(aContext, "/after/houseresource/add-houseresource",params, showLoading, type, repeat, new HttpCallback() {

								@Override
								public void onSuccess(String content) {
									AppLog.redLog(TAG, content);
									BaseModel<String> result = new Gson().fromJson(content,
											new TypeToken<BaseModel<String>>() {}.getType());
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
							});
						}
						//出售商圈
						public void AddHouse_E(Context aContext,long houseResourceId,int types ,int classify,
								String title,long areaId,long businessListId,long areaListId,long shopTypeId,double berryGG,
								double salePrice,double estatePrice,int floorNum,int floorSum,String buildTime,
								long decorateDegreeId,String houseResourceDesc,String landlord,String landlordPhone,
								String location,int isList,String assortFacilityIds,String propertyNo,
								String idCardNo,String imageIds,String coverImageId,String uniqueNo,
								int perfect,int showLoading, boolean type, boolean repeat,final HouseCallback aCallBack){
							// Sale counterpart of AddHouse_A: salePrice and estatePrice are sent,
							// with no transferPrice or payTypeId, and propertyNo and idCardNo are
							// added.
							RequestParams params = new RequestParams();
							if(houseResourceId != 0){
								params.put("houseResourceId",houseResourceId);
							}
							params.put("type", types);
							params.put("classify",classify);
							params.put("title", title);
							params.put("areaId", areaId);
							params.put("businessListId", businessListId);
							params.put("areaListId", areaListId);
							// shopTypeId has no zero check here either, so 0 is posted.
							params.put("shopTypeId", shopTypeId);
							params.put("berryGG", berryGG);
							params.put("salePrice", salePrice);
							params.put("estatePrice", estatePrice);
							params.put("floorNum", floorNum);
							params.put("floorSum", floorSum);
							params.put("decorateDegreeId", decorateDegreeId);
							params.put("buildTime", buildTime);
							params.put("houseResourceDesc",houseResourceDesc);
							params.put("landlord", landlord);
							params.put("landlordPhone", landlordPhone);
							params.put("location", location);
							params.put("isList",isList);
							if(!TextUtils.isEmpty(assortFacilityIds)){
								params.put("assortFacilityIds", assortFacilityIds);
							}
							// propertyNo and idCardNo are always posted, and assortFacilityIds
							// just above is sent only when non-empty.
							params.put("propertyNo", propertyNo);
							params.put("idCardNo", idCardNo);
							if(!TextUtils.isEmpty(imageIds)){
								params.put("imageIds", imageIds);
							}
							params.put("coverImageId", coverImageId);
							if(perfect != 0){
								params.put("uniqueNo", uniqueNo);
							}
							HttpUtils.postNoRepeat(aContext, "/after/houseresource/add-houseresource",params, showLoading, type, repeat, new HttpCallback() {

								@Override
								public void onSuccess(String content) {
									AppLog.redLog(TAG, content);
									BaseModel<String> result = new Gson().fromJson(content,
											new TypeToken<BaseModel<String>>() {}.getType());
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
							});
						}
						
						//出售写字楼
						public void AddHouse_F(Context aContext,long houseResourceId,int types ,int classify,
								String title,long areaId,long businessListId,long areaListId,long officeBuildingLevelId,long officeBuildingTypeId,
								double berryGG,double salePrice,double estatePrice,int floorNum,int floorSum,
								String buildTime,long decorateDegreeId,String houseResourceDesc,String landlord,
								String landlordPhone,String location,int isList,String propertyNo,String idCardNo,
								String imageIds,String coverImageId,String uniqueNo,
								int perfect,String assortFacilityIds,int showLoading, boolean type, boolean repeat,final HouseCallback aCallBack){
							// Sale counterpart of AddHouse_B, with the same level/type rule:
							// officeBuildingLevelId is always posted, and officeBuildingTypeId
							// only when non-zero.
							RequestParams params = new RequestParams();
							if(houseResourceId != 0){
								params.put("houseResourceId",houseResourceId);
							}
							params.put("type", types);
							params.put("classify",classify);
							params.put("title", title);
							params.put("areaId", areaId);
							params.put("businessListId", businessListId);
							params.put("areaListId", areaListId);
							params.put("officeBuildingLevelId", officeBuildingLevelId);
							if(officeBuildingTypeId != 0){
								params.put("officeBuildingTypeId", officeBuildingTypeId);
							}
							params.put("berryGG", berryGG);
							params.put("salePrice", salePrice);
							params.put("estatePrice", estatePrice);
							params.put("floorNum", floorNum);
							params.put("floorSum", floorSum);
							params.put("decorateDegreeId", decorateDegreeId);
							params.put("buildTime", buildTime);
							params.put("houseResourceDesc",houseResourceDesc);
							params.put("landlord", landlord);
							params.put("landlordPhone", landlordPhone);
							params.put("location", location);
							params.put("isList",isList);
							// propertyNo and idCardNo are posted here without checks, as in the
							// other sale builders.
							params.put("propertyNo", propertyNo);
							params.put("idCardNo", idCardNo);
							if(!TextUtils.isEmpty(imageIds)){
								params.put("imageIds", imageIds);
							}
							params.put("coverImageId", coverImageId);
							if(perfect != 0){
								params.put("uniqueNo", uniqueNo);
							}
							// As in AddHouse_B, assortFacilityIds is the argument after perfect,
							// so its position differs from the other builders' parameter lists.
							if(!TextUtils.isEmpty(assortFacilityIds)){
								params.put("assortFacilityIds", assortFacilityIds);
							}
							HttpUtils.postNoRepeat(aContext, "/after/houseresource/add-houseresource",params, showLoading, type, repeat, new HttpCallback() {

								@Override
								public void onSuccess(String content) {
									AppLog.redLog(TAG, content);
									BaseModel<String> result = new Gson().fromJson(content,
											new TypeToken<BaseModel<String>>() {}.getType());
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
							});
						}
						
						//出售厂房
						public void AddHouse_G(Context aContext,long houseResourceId,int types ,int classify,
								String title,long areaId,long businessListId,long areaListId,
								double plantAcreage,double acreage,double dormAcreage,double workAcreage,
								double spaceAcreage,double electricPower,double salePrice,double estatePrice,
								String buildTime,String houseResourceDesc,String landlord,String landlordPhone,
								String location,int isList,String propertyNo,String idCardNo,String assortFacilityIds,
								String imageIds,String coverImageId,String uniqueNo,
								int perfect,int showLoading, boolean type, boolean repeat,final HouseCallback aCallBack){
							// Sale counterpart of AddHouse_C: the six area and power doubles are
							// kept, salePrice replaces rental, payTypeId is dropped, and
							// propertyNo and idCardNo are added.
							RequestParams params = new RequestParams();
							if(houseResourceId != 0){
								params.put("houseResourceId",houseResourceId);
							}
							params.put("type", types);
							params.put("classify",classify);
							params.put("title", title);
							params.put("areaId", areaId);
							params.put("businessListId", businessListId);
							params.put("areaListId", areaListId);
							params.put("plantAcreage", plantAcreage);
							params.put("acreage",acreage);
							params.put("dormAcreage", dormAcreage);
							params.put("workAcreage", workAcreage);
							params.put("spaceAcreage", spaceAcreage);
							params.put("electricPower", electricPower);
							// salePrice and estatePrice are posted as given, 0 included.
							params.put("salePrice", salePrice);
							params.put("estatePrice", estatePrice);
							params.put("buildTime", buildTime);
							params.put("houseResourceDesc",houseResourceDesc);
							params.put("landlord", landlord);
							params.put("landlordPhone", landlordPhone);
							params.put("location", location);
							params.put("isList",isList);
							if(!TextUtils.isEmpty(assortFacilityIds)){
								params.put("assortFacilityIds", assortFacilityIds);
							}
							params.put("propertyNo", propertyNo);
							params.put("idCardNo", idCardNo);
							if(!TextUtils.isEmpty(imageIds)){
								params.put("imageIds", imageIds);
							}
							params.put("coverImageId", coverImageId);
							// uniqueNo follows the same perfect switch as in every other add
							// builder.
							if(perfect != 0){
								params.put("uniqueNo", uniqueNo);
							}
							HttpUtils.postNoRepeat(aContext, "/after/houseresource/add-houseresource",params, showLoading, type, repeat, new HttpCallback() {

								@Override
								public void onSuccess(String content) {
									AppLog.redLog(TAG, content);
									BaseModel<String> result = new Gson().fromJson(content,
											new TypeToken<BaseModel<String>>() {}.getType());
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
							});
						}
	/****************************************************************************************/
	//房源列表
	public interface HouseListCallback {
		/**
		 * Called with the envelope code and the parsed HouseList when isSuccess is true; the
		 * object is null if the reply had no content.
		 */
		public void onSuccess(int code, HouseList data);

		/**
		 * Called when the reply parsed but the envelope reports failure; msg is the server's
		 * message text.
		 */
		public void onFailure(int code, String msg);
		
		/**
		 * Called when HttpUtils reports a network error; nothing was parsed, so no code or message
		 * is available.
		 */
		public void onNetworkError();
	}
	//房源详情
	public interface HouseDetailCallback{
		/**
		 * Receives the single AddHouseDetail that HouseDetail looked up by houseResourceId or
		 * uniqueNo, depending on perfect.
		 */
		public void onSuccess(int code, AddHouseDetail data);

		public void onFailure(int code, String msg);
		
		public void onNetworkError();
	}
	//商圈列表
	public interface BusinessCallback{
		/**
		 * Receives the HousesList elements fetched for the broker id stored in AccountConfig.
		 */
		public void onSuccess(int code, List<HousesList> data);

		public void onFailure(int code, String msg);
		
		public void onNetworkError();
	}
		//专长列表
		public interface SpecialityCallback{
			/**
			 * Receives the SpeciaskillList elements from the lookup that posts an empty form.
			 */
			public void onSuccess(int code, List<SpeciaskillList> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//板块
		public interface AreaListCallback{
			/**
			 * Receives one AreaListEntity, not a list, because AreaList parses a BaseModel
			 * envelope.
			 */
			public void onSuccess(int code, AreaListEntity data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//区县列表
		public interface AreaCallback{
			/**
			 * Receives the List<Area> from getArea.
			 */
			public void onSuccess(int code, List<Area> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//商圈列表
		public interface DistrictCallback{
			/**
			 * Receives the District list that belongs to the areaId getDistrict posted.
			 */
			public void onSuccess(int code, List<District> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//朝向列表
		public interface OrientationCallback{
			/**
			 * Receives the Orientation list from getOrientation.
			 */
			public void onSuccess(int code, List<Orientation> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//商铺类型
		public interface BusinessTypeCallback{
			/**
			 * Receives the BusinessType list from getBusinessType.
			 */
			public void onSuccess(int code, List<BusinessType> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//支付类型
		public interface PayTypeCallback{
			/**
			 * Receives the PayType list, which getPayType always requests with classify 0.
			 */
			public void onSuccess(int code, List<PayType> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//写字楼等级
		public interface OfficeLevelCallback{
			/**
			 * Receives the OfficeLevel list from getOfficeLevel.
			 */
			public void onSuccess(int code, List<OfficeLevel> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//写字楼类型
		public interface OfficeTypeCallback{
			/**
			 * Receives the OfficeType list from getOfficeType.
			 */
			public void onSuccess(int code, List<OfficeType> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//配套设施
		public interface FacilitiesCallback{
			/**
			 * Receives the Facilities list filtered by the int type that getFacilities posted.
			 */
			public void onSuccess(int code, List<Facilities> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//房源特色
		public interface CharacteristicCallback{
			/**
			 * Receives the Characteristic list for the classify that getCharacteristic posted.
			 */
			public void onSuccess(int code, List<Characteristic> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//装修程度
		public interface RenovationCallback{
			/**
			 * Receives the Renovation list from getRenovation.
			 */
			public void onSuccess(int code, List<Renovation> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//用房性质
		public interface NatureCallback{
			/**
			 * Receives the Nature list from getNature.
			 */
			public void onSuccess(int code, List<Nature> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//建筑结构
		public interface StructureCallback{
			/**
			 * Receives the Structure list from getStructure.
			 */
			public void onSuccess(int code, List<Structure> data);

			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
		//房源
		public interface HouseCallback{
			/**
			 * Shared by the eight AddHouse builders and by getRecommend, getIsList and getIsTop.
			 * In every case data is the server's message string, not parsed content.
			 */
			public void onSuccess(int code, String data);

			/**
			 * msg carries the same server message field that onSuccess gets as data; only the
			 * envelope flag decides which of the two runs.
			 */
			public void onFailure(int code, String msg);
			
			public void onNetworkError();
		}
}
