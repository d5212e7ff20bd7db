/*
 * Sends the app's customer, picker, customer-pool, record and reminder requests and turns each
 * reply into a typed callback. A lazily created shared instance serves every caller. Each public
 * method builds its form fields, picks an endpoint, and passes a loading flag and a repeat flag to
 * post. It then wraps the caller's callback in an HttpCallback that logs the raw reply, parses it
 * with a new Gson and dispatches. Replies that share a shape share one wrapper (customerInfo,
 * uptapped, remindMsg, postList). Paged calls parse the reply a second time through pageNumber. No
 * other state is kept between calls.
 */
package com.garsano.xmfczc.section.customer;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.BaseListModel;
import com.garsano.xmfczc.general.utils.BaseModel;
import com.garsano.xmfczc.general.utils.HttpCallback;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.section.customer.entity.BusinessAreaEntity;
import com.garsano.xmfczc.section.customer.entity.CustomerAddEntity;
import com.garsano.xmfczc.section.customer.entity.CustomerFragmentEntity;
import com.garsano.xmfczc.section.customer.entity.HouseTypeEntity;
import com.garsano.xmfczc.section.customer.entity.IntentionTypeEntity;
import com.garsano.xmfczc.section.customer.entity.OrganizationEntity;
import com.garsano.xmfczc.section.customer.entity.PayTypeEntity;
import com.garsano.xmfczc.section.customer.entity.ProjectEntity;
import com.garsano.xmfczc.section.customer.entity.RecordEntity;
import com.garsano.xmfczc.section.customer.entity.RegionEntity;
import com.garsano.xmfczc.section.customer.entity.RemindEntity;
import com.garsano.xmfczc.section.customer.entity.UptappedCustomerEntity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Customer, record, reminder and customer-pool calls. Each method posts form fields through
 * HttpUtils.postNoRepeat to an ApiConfig path, parses the {code, msg, content} reply into
 * BaseModel or BaseListModel and reports onSuccess when the code is 1, onFailure with the
 * server's code and msg otherwise, and onNetworkError on a transport failure. Paged lists carry
 * the total page count as a top-level "pageNumber" next to content.
 */
public class CustomerApi {
	protected static final String TAG = "CustomerApi";

	/**
	 * Created on the first getInstance call. The class keeps no other fields, so every call shares
	 * this one object.
	 */
	static CustomerApi mInstance = null;

	public static CustomerApi getInstance() {
		if (mInstance == null) {
			mInstance = new CustomerApi();
		}
		return mInstance;
	}

	/** Only reads the top-level total page count of a paged reply. */
	private static class PageNumber {
		/**
		 * Gson fills this from the top-level "pageNumber" key and ignores every other key. It
		 * stays 0 when the key is absent.
		 */
		int pageNumber;
	}

	/**
	 * Example: {"code":1,"content":[...],"pageNumber":4} returns 4. Content that parses to null,
	 * such as an empty body, returns 0.
	 */
	private static int pageNumber(String content) {
		PageNumber page = new Gson().fromJson(content, PageNumber.class);
		return page == null ? 0 : page.pageNumber;
	}

	/**
	 * Reads are posted with repeat true: the five pages of the customer pool ask for the same
	 * path at once. Writes pass false so that a double tap is not sent twice.
	 */
	private void post(Context aContext, String path, RequestParams params, int showLoading, boolean repeat,
			HttpCallback callback) {
		// Every request in this class passes through here, so the fixed false argument applies to
		// all of them. showLoading and repeat are passed on unchanged.
		HttpUtils.postNoRepeat(aContext, path, params, showLoading, false, repeat, callback);
	}

	/** Parses a BaseModel<String> reply for the calls whose callback gets only code and msg. */
	private static BaseModel<String> parseString(String content) {
		// Used where the content field carries nothing the caller needs; only code and msg are
		// read from the result.
		return new Gson().fromJson(content, new TypeToken<BaseModel<String>>() {}.getType());
	}

	// ---------------------------------------------------------------- customers

	/**
	 * 我的客户 (client-list): intentionType 0 = all, type 0 valid / 1 invalid / 2 all. Empty name
	 * and phone are not sent.
	 */
	public void getCustomerFragment(Context aContext, int isShowLoading, int intentionType, int type, String name,
			String mobilePhone, int page, int rows, final CustomerFragmentCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("intentionType", intentionType);
		params.put("type", type);
		// The null check comes first so that equals is never called on null. A name of "" is left
		// out rather than sent as an empty filter.
		if (name != null && !name.equals("")) {
			params.put("name", name);
		}
		if (mobilePhone != null && !mobilePhone.equals("")) {
			params.put("mobilePhone", mobilePhone);
		}
		params.put("page", page);
		params.put("rows", rows);
		// The loading flag comes from the caller, so a pull-to-refresh can run without a dialog
		// while the first load shows one.
		post(aContext, ApiConfig.GET_CUSTOMER_FRAGMENT, params, isShowLoading, true, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseListModel<CustomerFragmentEntity> result = new Gson().fromJson(content,
						new TypeToken<BaseListModel<CustomerFragmentEntity>>() {}.getType());
				if (result.isSuccess()) {
					// Unlike most callbacks here, this onSuccess gets no msg. The third argument
					// is the page count from the second parse of the same reply.
					aCallBack.onSuccess(result.getCode(), result.getContent(), pageNumber(content));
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

	/** 客户需求详情 (get-detail). advicesId is sent only when it names an advice (> 0). */
	public void requestCustomer(Context aContext, int id, int intentionType, int advicesId,
			final CustomerInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("clientId", id);
		params.put("intentionType", intentionType);
		// Any advicesId of 0 or below is left out of the request entirely.
		if (advicesId > 0) {
			params.put("advicesId", advicesId);
		}
		// This shares the customerInfo wrapper with submitCustomer, so both detail and save hand
		// back a CustomerAddEntity.
		post(aContext, ApiConfig.GET_CUSTOMER_INFO, params, 1, true, customerInfo(aCallBack));
	}

	/**
	 * 新增/编辑客户: id <= 0 creates (save-custoinfo), a client id updates (update-custoinfo).
	 * loanYear goes out as loanMonth, the name get-detail gives it back under.
	 */
	public void submitCustomer(Context aContext, int id, int intentionType, String intentionTypeName, String name,
			String phone, String fixedTelephone, String qq, String address, String idNumber, String work, String hobby,
			String birthday, int fwtyId, int areaId, int businessId, String area, String price, String roomNum,
			String hallNum, String toiletNum, int newhouseId, String loanAmount, String loanYear, int userId,
			int payTypeId, final CustomerInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		// Example: id 0 sends no clientId and posts to SUBMIT_CUSTOMER_INFO, while id 57 sends
		// clientId 57 to EDIT_CUSTOMER_INFO.
		if (id > 0) {
			params.put("clientId", id);
		}
		params.put("intentionType", intentionType);
		params.put("intentionTypeName", intentionTypeName);
		params.put("name", name);
		params.put("mobilePhone", phone);
		params.put("fixedTelephone", fixedTelephone);
		params.put("qqNumber", qq);
		params.put("address", address);
		params.put("idNumber", idNumber);
		params.put("work", work);
		params.put("hobby", hobby);
		params.put("birthday", birthday);
		params.put("fwtyId", fwtyId);
		params.put("areaId", areaId);
		params.put("businessId", businessId);
		params.put("area", area);
		params.put("price", price);
		params.put("roomNum", roomNum);
		params.put("hallNum", hallNum);
		params.put("toiletNum", toiletNum);
		params.put("newhouseId", newhouseId);
		params.put("loanAmount", loanAmount);
		params.put("loanMonth", loanYear);
		params.put("userId", userId);
		params.put("payTypeId", payTypeId);
		// repeat is false because this is a write, so a second tap while the first request is
		// running is not posted again.
		post(aContext, id > 0 ? ApiConfig.EDIT_CUSTOMER_INFO : ApiConfig.SUBMIT_CUSTOMER_INFO, params, 1, false,
				customerInfo(aCallBack));
	}

	/**
	 * Success passes msg together with the parsed entity, so a save can show the server's message
	 * and use the returned record.
	 */
	private HttpCallback customerInfo(final CustomerInfoCallBack aCallBack) {
		return new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<CustomerAddEntity> result = new Gson().fromJson(content,
						new TypeToken<BaseModel<CustomerAddEntity>>() {}.getType());
				if (result.isSuccess()) {
					aCallBack.onSuccess(result.getCode(), result.getMsg(), result.getContent());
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

	/** 设置有效/无效: state is the new value, 0 valid, 1 invalid. */
	public void setIsEffectvie(Context aContext, int clientId, int state, int intentionType,
			final IsEffectiveCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		params.put("state", state);
		params.put("intentionType", intentionType);
		post(aContext, ApiConfig.SET_EFFECTIVE, params, 1, false, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<String> result = parseString(content);
				if (result.isSuccess()) {
					// The second argument is the server's msg, even though IsEffectiveCallBack
					// names it result.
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

	// ---------------------------------------------------------------- pickers

	public void requestHouseType(Context aContext, final HouseTypeCallBack aCallBack) {
		// Pickers go through postList, which shows no loading dialog and allows repeats; this one
		// sends no fields.
		postList(aContext, ApiConfig.GET_HOUSE_TYPE, new RequestParams(),
				new TypeToken<BaseListModel<HouseTypeEntity>>() {}.getType(), aCallBack);
	}

	public void requestIntentionType(Context aContext, final IntentionTypeCallBack aCallBack) {
		postList(aContext, ApiConfig.GET_INTENTION_TYPE, new RequestParams(),
				new TypeToken<BaseListModel<IntentionTypeEntity>>() {}.getType(), aCallBack);
	}

	public void requestPayStyle(Context aContext, final PayStyleCallBack aCallBack) {
		postList(aContext, ApiConfig.GET_PAY_STYLE, new RequestParams(),
				new TypeToken<BaseListModel<PayTypeEntity>>() {}.getType(), aCallBack);
	}

	/** 区域: regionflag 1 (new-house intention) also lists the regions outside the home city. */
	public void requestRegion(Context aContext, int areaId, int regionflag, final RegionCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("areaId", areaId);
		params.put("regionflag", regionflag);
		postList(aContext, ApiConfig.GET_REGION, params,
				new TypeToken<BaseListModel<RegionEntity>>() {}.getType(), aCallBack);
	}

	/** 商圈 of one region. */
	public void requestBusinessArea(Context aContext, int areaId, final BusinessAreaCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("areaId", areaId);
		postList(aContext, ApiConfig.GET_BUSINESS_AREA, params,
				new TypeToken<BaseListModel<BusinessAreaEntity>>() {}.getType(), aCallBack);
	}

	/** 新房项目 of a business area; businessId <= 0 asks for all of them. */
	public void requestProject(Context aContext, int businessId, final ProjectCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("businessId", businessId);
		postList(aContext, ApiConfig.GET_PROJECT, params,
				new TypeToken<BaseListModel<ProjectEntity>>() {}.getType(), aCallBack);
	}

	/** 办理机构: type 0 loan institutions (金融), 1 agencies (代办). */
	public void requestOrganization(Context aContext, int type, final OrganizationCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		postList(aContext, ApiConfig.GET_ORGANIZATION, params,
				new TypeToken<BaseListModel<OrganizationEntity>>() {}.getType(), aCallBack);
	}

	/** The three-method shape every picker callback shares. */
	public interface ListResult<T> {
		/**
		 * msg is passed on success as well, unlike the paged list callbacks.
		 */
		void onSuccess(int code, String msg, List<T> list);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	/**
	 * The element type T is erased at run time, so the caller's TypeToken is what tells Gson which
	 * entity to build. Example: requestHouseType passes BaseListModel<HouseTypeEntity> and a
	 * HouseTypeCallBack, which is a ListResult<HouseTypeEntity>. A token that does not match T
	 * leads to a ClassCastException when the caller reads an element.
	 */
	private <T> void postList(Context aContext, String path, RequestParams params, final Type type,
			final ListResult<T> aCallBack) {
		// Loading is fixed at 0 and repeat at true for every picker call.
		post(aContext, path, params, 0, true, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseListModel<T> result = new Gson().fromJson(content, type);
				if (result.isSuccess()) {
					aCallBack.onSuccess(result.getCode(), result.getMsg(), result.getContent());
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

	// ---------------------------------------------------------------- customer pool

	/** 客源广场: type 0 all, 1 出售, 2 出租, 3 求购, 4 求租; advicesId only when > 0. */
	public void requestUptappedList(Context aContext, int type, int advicesId, int page, int rows, int isShowLoading,
			final UptappedItemCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		if (advicesId > 0) {
			params.put("advicesId", advicesId);
		}
		params.put("page", page);
		params.put("rows", rows);
		// repeat is true so the pool pages can request this path at the same time.
		post(aContext, ApiConfig.GET_UPTAPPED_LIST, params, isShowLoading, true, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseListModel<UptappedCustomerEntity> result = new Gson().fromJson(content,
						new TypeToken<BaseListModel<UptappedCustomerEntity>>() {}.getType());
				if (result.isSuccess()) {
					// The fourth argument is the page count, which UptappedItemCallBack names
					// totalHits.
					aCallBack.onSuccess(result.getCode(), result.getMsg(), result.getContent(), pageNumber(content));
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

	/** 抢客源, step 1. */
	public void requestUptapped1(Context aContext, int clientId, String orderDemand, final UptappedCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		params.put("orderDemand", orderDemand);
		// Step 1 is a write with repeat false, so a double tap sends one request.
		post(aContext, ApiConfig.UPTAPPED1, params, 1, false, uptapped(aCallBack));
	}

	/** 抢客源, step 2: code 1 taken, code 2 still being decided (onLoading), anything else failed. */
	public void requestUptapped2(Context aContext, int clientId, final UptappedCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("clientId", clientId);
		// Unlike step 1 this posts with repeat true, so a second step-2 request is not suppressed
		// while one is pending.
		post(aContext, ApiConfig.UPTAPPED2, params, 1, true, uptapped(aCallBack));
	}

	private HttpCallback uptapped(final UptappedCallBack aCallBack) {
		return new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<String> result = parseString(content);
				// isSuccess is checked first, so code 2 is only reached when the call did not
				// succeed. Example: {"code":2,"msg":...} goes to onLoading, and code 0 goes to
				// onFailure.
				if (result.isSuccess()) {
					aCallBack.onSuccess(result.getCode(), result.getMsg());
				} else if (result.getCode() == 2) {
					aCallBack.onLoading(result.getCode(), result.getMsg());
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

	// ---------------------------------------------------------------- records

	/** 看房/跟进记录 of one requirement; advicesId only when > 0. */
	public void requestRecord(Context aContext, int reqId, int intentionType, int advicesId, int page, int rows,
			final RecordInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("reqId", reqId);
		params.put("intentionType", intentionType);
		if (advicesId > 0) {
			params.put("advicesId", advicesId);
		}
		params.put("page", page);
		params.put("rows", rows);
		// Loading is fixed at 0, so paging through records never shows a dialog.
		post(aContext, ApiConfig.GET_RECORD_LIST, params, 0, true, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseListModel<RecordEntity> result = new Gson().fromJson(content,
						new TypeToken<BaseListModel<RecordEntity>>() {}.getType());
				if (result.isSuccess()) {
					aCallBack.onSuccess(result.getCode(), result.getMsg(), result.getContent(), pageNumber(content));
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

	/** 新增/修改记录: id -1 adds, a record id edits. date yyyy-MM-dd, time HH:mm as displayed. */
	public void submitRecord(Context aContext, int intentionType, int reqId, String date, String time, String content,
			int id, final RecordInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("intentionType", intentionType);
		params.put("reqId", reqId);
		params.put("date", date);
		params.put("time", time);
		// The record text goes out as proContent. Inside the onSuccess below, content names the
		// reply, not this text.
		params.put("proContent", content);
		// Any id of 0 or below is left out, so -1 and 0 both add a new record.
		if (id > 0) {
			params.put("id", id);
		}
		post(aContext, ApiConfig.SUBMIT_RECORD, params, 1, false, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<String> result = parseString(content);
				if (result.isSuccess()) {
					// submitRecord uses the two-argument onSuccess, while requestRecord uses the
					// four-argument one.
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

	// ---------------------------------------------------------------- reminders

	/** 提醒列表: noticeType 2 all, 0 not ended, 1 ended; type 1 customer / 2 listing with its sourceId. */
	public void getRemindItem(Context aContext, int isShowLoading, int noticeType, int page, int rows, int type,
			int sourceId, final RemindItemCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("noticeType", noticeType);
		params.put("page", page);
		params.put("rows", rows);
		params.put("type", type);
		// Every field is sent on each call, including sourceId, so callers must pass a value that
		// matches type.
		params.put("sourceId", sourceId);
		post(aContext, ApiConfig.GET_REMIND_LIST, params, isShowLoading, true, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseListModel<RemindEntity> result = new Gson().fromJson(content,
						new TypeToken<BaseListModel<RemindEntity>>() {}.getType());
				if (result.isSuccess()) {
					// Like the customer list, success here gives no msg, only the entities and the
					// page count.
					aCallBack.onSuccess(result.getCode(), result.getContent(), pageNumber(content));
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

	/** 新建 (changeType 0) / 编辑 (changeType 1, id = noticeId) 提醒. */
	public void submitRemind(Context aContext, int changeType, String date, String time, String content, int id,
			int type, int sourceId, final RemindInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("changeType", changeType);
		params.put("date", date);
		params.put("time", time);
		params.put("noticeContent", content);
		// noticeId is sent on create as well. Whether this creates or edits is carried by
		// changeType, not by the id.
		params.put("noticeId", id);
		params.put("type", type);
		params.put("sourceId", sourceId);
		// This shares remindMsg with endRemind; both report only code and msg.
		post(aContext, ApiConfig.ADD_REMIND, params, 1, false, remindMsg(aCallBack));
	}

	/** 提醒详情; advicesId only when > 0. */
	public void requestRemindInfo(Context aContext, int id, int advicesId, final RemindInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("noticeId", id);
		if (advicesId > 0) {
			params.put("advicesId", advicesId);
		}
		post(aContext, ApiConfig.REMIND_INFO, params, 1, true, new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<RemindEntity> result = new Gson().fromJson(content,
						new TypeToken<BaseModel<RemindEntity>>() {}.getType());
				if (result.isSuccess()) {
					// This is the only call that uses the three-argument onSuccess of
					// RemindInfoCallBack.
					aCallBack.onSuccess(result.getCode(), result.getMsg(), result.getContent());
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

	/** 结束提醒. */
	public void endRemind(Context aContext, int id, final RemindInfoCallBack aCallBack) {
		RequestParams params = new RequestParams();
		params.put("noticeId", id);
		// repeat is false, so ending a reminder twice from a double tap posts once.
		post(aContext, ApiConfig.END_REMIND, params, 1, false, remindMsg(aCallBack));
	}

	private HttpCallback remindMsg(final RemindInfoCallBack aCallBack) {
		return new HttpCallback() {
			@Override
			public void onSuccess(String content) {
				AppLog.redLog(TAG, content);
				BaseModel<String> result = parseString(content);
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

	// ---------------------------------------------------------------- callbacks

	public interface CustomerFragmentCallBack {
		/**
		 * pageNumber is the total page count read by pageNumber(), not the item count.
		 */
		void onSuccess(int code, List<CustomerFragmentEntity> entity, int pageNumber);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface CustomerInfoCallBack {
		void onSuccess(int code, String msg, CustomerAddEntity entity);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface HouseTypeCallBack extends ListResult<HouseTypeEntity> {
	}

	public interface IntentionTypeCallBack extends ListResult<IntentionTypeEntity> {
	}

	public interface PayStyleCallBack extends ListResult<PayTypeEntity> {
	}

	public interface RegionCallBack extends ListResult<RegionEntity> {
	}

	public interface BusinessAreaCallBack extends ListResult<BusinessAreaEntity> {
	}

	public interface ProjectCallBack extends ListResult<ProjectEntity> {
	}

	public interface OrganizationCallBack extends ListResult<OrganizationEntity> {
	}

	public interface UptappedItemCallBack {
		/**
		 * totalHits receives the value of pageNumber(), which is a page count.
		 */
		void onSuccess(int code, String msg, List<UptappedCustomerEntity> result, int totalHits);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface UptappedCallBack {
		/**
		 * Called only for code 1.
		 */
		void onSuccess(int code, String msg);

		/**
		 * Called only for code 2. Any other non-success code goes to onFailure.
		 */
		void onLoading(int code, String msg);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface IsEffectiveCallBack {
		void onSuccess(int code, String result);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface RecordInfoCallBack {
		/**
		 * Called by submitRecord. Implementers must provide both onSuccess overloads even if they
		 * use only one.
		 */
		void onSuccess(int code, String msg);

		/**
		 * Called by requestRecord with the page of records and the total page count.
		 */
		void onSuccess(int code, String msg, List<RecordEntity> entity, int pageNumber);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface RemindItemCallBack {
		void onSuccess(int code, List<RemindEntity> entity, int pageNumber);

		void onFailure(int code, String msg);

		void onNetworkError();
	}

	public interface RemindInfoCallBack {
		/**
		 * Called by submitRemind and endRemind.
		 */
		void onSuccess(int code, String msg);

		/**
		 * Called by requestRemindInfo with the parsed reminder.
		 */
		void onSuccess(int code, String msg, RemindEntity entity);

		void onFailure(int code, String msg);

		void onNetworkError();
	}
}
