package com.garsano.xmfczc.general.marco;

import android.content.Context;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.helper.log.AppLog;

public class ApiConfig {
	private static final String TAG = "ApiConfig";
	/**
	 * These static fields stay null until init runs.
	 */
	public static String BASE_URL;
	public static String IMAGE_URL;
	public static String BASE_URL2;
	public static String IMAGE_URL2;
	public static Boolean IS_LOG;

	/** 组建的初始化，配置字符串在这里配置 */
	public static void init(Context context) {
		// Each call reads the resources again, so a later call overwrites the earlier values.
		BASE_URL = context.getString(R.string.base_url);
		BASE_URL2 = context.getString(R.string.base_url2);
		IMAGE_URL = context.getString(R.string.image_url);
		IMAGE_URL2 = context.getString(R.string.image_url2);
		// parseBoolean yields true only for the text true in any letter case; any other resource
		// value yields false.
		IS_LOG = Boolean.parseBoolean(context.getString(R.string.log));
	}

	/**
	 * The same path as INFO_HEAD.
	 */
	public static final String IMAGE_HEAD = "/attachment/accountlogo-upload";
	public static final String IMAGE_HOUSE = "/attachment/houseresourceimage-upload";

	// 个人信息
	public static final String INFO_DETAIL = "/jjr/after/person/personCen";
	public static final String INFO_HEAD = "/attachment/accountlogo-upload";
	public static final String GET_CUSTOMER_INFO = "/jjr/after/client/get-detail";
	public static final String EDIT_CUSTOMER_INFO = "/jjr/after/client/update-custoinfo";
	public static final String SUBMIT_CUSTOMER_INFO = "/jjr/after/client/save-custoinfo";
	public static final String GET_RECORD_LIST = "/jjr/after/client/pro-list";

	// 同业邀约
	public static final String INVITE = "/jjr/after/advices/invite-agree";

	// 客户管理
	public static final String GET_CUSTOMER_FRAGMENT = "/jjr/after/client/client-list";
	public static final String GET_UPTAPPED_LIST = "/jjr/after/customer/customer-list";
	public static final String UPTAPPED1 = "/robcustomers/rob-customers";
	public static final String UPTAPPED2 = "/jjr/after/client/rob-customer-issuccess";

	public static final String GET_REGION = "/jjr/after/common/get-area";
	public static final String GET_ORGANIZATION = "/jjr/after/common/get-agentapply-loanapply";
	public static final String GET_BUSINESS_AREA = "/jjr/after/common/get-business";
	public static final String GET_PAY_STYLE = "/jjr/after/common/get-allpaytype";
	public static final String GET_INTENTION_TYPE = "/jjr/after/common/get-resdemandtype";
	public static final String GET_HOUSE_TYPE = "/jjr/after/common/get-housetype";
	public static final String GET_PROJECT = "/jjr/after/common/get-newhouse";
	public static final String SUBMIT_RECORD = "/jjr/after/client/save-pro";
	public static final String END_REMIND = "/jjr/after/noticemanager/finish-remind";
	public static final String REMIND_INFO = "/jjr/after/noticemanager/get-detail";

	// 我的商圈
	public static final String BUSINESS_OWN = "/after/mybusiness/get-list";

	// 帐户管理
	public static final String CHANGE = "/jjr/after/person/modifyPw";
	public static final String UPDATE_INFO = "/jjr/after/person/modifyPerson";
	public static final String SUBMIT_MESSAGE_INFO = "/jjr/after/advices/messageReply-add";
	public static final String MESSAGE_INFO = "/jjr/after/advices/messageReply-info";
	public static final String NOTICE_ITEM = "/jjr/after/advices/notice-list";
	public static final String REMOVE_NOTICE_DOT = "/jjr/after/advices/notice-info";
	public static final String CODE = "/jjr/view/account/getSmsCode";
	public static final String LOGIN = "/jjr/view/account/login";
	public static final String RETURN = "/jjr/view/account/setPsw";

	// 工作台
	public static final String VERSION_CHECK_UPDATE = "/view/update/checkupdate";
	public static final String HOME = "/jjr/after/common/get-indexinfo";

	// 行情
	public static final String RATE = "/jjr/after/common/get-ratechange";

	// 专家
	public static final String SPECIALITY = "/jjr/after/common/getbroker-speckill";
	public static final String ADD_INFO = "/jjr/after/person/join-telents";

	// 商圈
	public static final String BUSINESS = "/jjr/after/common/getarealist-brokerid";
	/**
	 * Unlike most paths here, BUSINESS_OWN and the HOUSE_ paths have no /jjr segment.
	 */
	public static final String HOUSE_LIST = "/after/houseresource/get-list";
	public static final String HOUSE_TOP = "/after/houseresource/set-istop";
	public static final String HOUSE_RECOMMEND = "/after/houseresource/set-isrecommend";
	public static final String HOUSE_ISLIST = "/after/houseresource/set-islist";
	public static final String HOUSE_DETAIL = "/after/houseresource/get-house-detail";
	public static final String HOUSE_ADD_EDIT = "/after/houseresource/add-houseresource";
	/**
	 * Stand-in paths of HouseService (no path for these three in the first commit).
	 */
	public static final String HOUSE_OFF = "/after/houseresource/off-house";
	public static final String HOUSE_AUTH = "/after/houseresource/house-auth";
	public static final String HOUSE_OFFER_VILLAGE = "/after/houseresource/offer-village";

	public static final String NEWS_ITEM = "/jjr/after/advices/advices-list";
	public static final String MESSAGE_ITEM = "/jjr/after/advices/message-list";
	public static final String AREA = "/jjr/after/common/get-area";
	public static final String AREALIST = "/jjr/after/common/get-arealist";
	public static final String NEWS_INFO = "/jjr/after/advices/get-advicesid";
	public static final String PAYTYPE = "/jjr/after/common/get-paytype";
	public static final String RENOVATION = "/jjr/after/common/get-decoratedegree";
	public static final String STRUCTURE = "/jjr/after/common/get-buildingstructure";
	public static final String OROENTATION = "/jjr/after/common/get-orientation";
	public static final String SPECIAL = "/jjr/after/common/get-special";
	public static final String FACILITIES = "/jjr/after/common/get-assortfacility";
	public static final String NATURE = "/jjr/after/common/get-property";
	public static final String BUSSINESS = "/jjr/after/common/get-business";
	public static final String OFFICELEVEL = "/jjr/after/common/get-officebuildinglevel";
	public static final String OFFICETYPE = "/jjr/after/common/get-officebuildingtype";
	public static final String ADD_HEAD = "/jjr/after/person/saveHeadUrl";
	public static final String ADD_CERTIFICATE = "/jjr/after/person/saveCertificate";
	public static final String ADD_IDCARD = "/jjr/after/person/saveBrokerAuthentic";

	public static final String ADD_REMIND = "/jjr/after/noticemanager/save-remind";
	public static final String GET_REMIND_LIST = "/jjr/after/noticemanager/remind-list";
	public static final String SET_EFFECTIVE = "/jjr/after/client/set-iseffective";
	public static final String SHOPTYPE = "/jjr/after/common/get-shoptype";

	public static String getImageUrl(String src) {// 如果有绝对路径，是什么就是什么，没有 就拼起来
		// The condition comes down to src being non-null and non-empty; if either fails, the
		// result is null.
		if (src != null && (src == null || src.length() != 0)) {

			if (src == null || (src.indexOf("http://") < 0) && (src.indexOf("https://") < 0)) {// 如果不是包含http:的相对路径
				// With IMAGE_URL as U, "a/b.jpg" gets a slash and becomes U/a/b.jpg. "/a/b.jpg" is
				// appended as it is, which gives the same U/a/b.jpg.
				if (!src.startsWith("/")) {// 如果不是以/开头的字符串，加上一个/
					StringBuilder existence4 = new StringBuilder();
					existence4.append(IMAGE_URL);
					existence4.append("/");
					existence4.append(src.toString());
					src = existence4.toString();
				} else {
					StringBuilder existence4 = new StringBuilder();
					existence4.append(IMAGE_URL);
					existence4.append(src.toString());
					src = existence4.toString();
				}
			} else {
				// src是绝对路径
			}
		} else {
			src = null;
		}
		return src;

	}

	
	/**
	 * Unlike the one-argument form, this always inserts a slash, so "/a.jpg" becomes U//a.jpg. It
	 * also logs the URL it builds.
	 */
	public static String getImageUrl(String src,int flag) {// 如果有绝对路径，是什么就是什么，没有 就拼起来
		if (src != null && (src == null || src.length() != 0)) {

			if (src == null || (src.indexOf("http://") < 0) && (src.indexOf("https://") < 0)) {// 如果不是包含http:的相对路径）
				StringBuilder existence4 = new StringBuilder();
				existence4.append(IMAGE_URL);
				existence4.append("/");
				existence4.append(src);
				AppLog.redLog(TAG, existence4.toString());
				src = existence4.toString();
			} else {
				// src是绝对路径
			}
		} else {
			src = null;
		}
		return src;
	}
 

	public static String getImageUrlCut(String src, int w, int h) {// 如果有绝对路径，是什么就是什么，没有 就拼起来
		if (src != null && (src == null || src.length() != 0)) {

			if (src == null || (src.indexOf("http://") < 0) && (src.indexOf("https://") < 0)) {// 如果不是包含http:的相对路径
				if (!src.startsWith("/")) {// 如果不是以/开头的字符串，加上一个/
					src = "/" + src;
				} else {
					// src以/开头，不过路径一样
				}
				StringBuilder existence4 = new StringBuilder();
				existence4.append(IMAGE_URL);
				existence4.append(src.toString());
				src = existence4.toString();
				src = src + "@_" + w + "w_" + h + "h";
			} else {
				// src是绝对路径
				src = src + "@_" + w + "w_" + h + "h";
			}
			// Logs the final URL, suffix included.
			AppLog.redLog(TAG, src.toString());
		} else {
			src = null;
		}
		return src;

	}

	/**
	 * Gives the same result as getImageUrl(src, flag) but without the log: a relative path always
	 * gets IMAGE_URL plus a slash in front.
	 */
	public static String getDownUrl(String src) {// 如果有绝对路径，是什么就是什么，没有 就拼起来
		if (src != null && (src == null || src.length() != 0)) {

			if (src == null || (src.indexOf("http://") < 0) && (src.indexOf("https://") < 0)) {// 如果不是包含http:的相对路径
				StringBuilder existence4 = new StringBuilder();
				existence4.append(IMAGE_URL);
				existence4.append("/");
				existence4.append(src);
				src = existence4.toString();
			} else {
				// src是绝对路径
			}
		} else {
			src = null;
		}
		return src;

	}
}
