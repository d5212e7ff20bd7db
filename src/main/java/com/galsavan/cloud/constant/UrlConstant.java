/*
 * Server endpoint paths, relative to the domain held by UrlConsist, plus a few related values.
 * Most entries start with a slash so UrlConsist.getFullUrl can append them straight after the
 * domain; URL_NEW_VERSION_DOWNLOAD is instead a complete absolute address. IS_HTTP_URL is a
 * pattern for checking user-entered web addresses, and GET_REQUEST and POST_REQUEST are two
 * distinct int codes for the request method.
 */
package com.galsavan.cloud.constant;

public interface UrlConstant {
	String loginUrl = "/mobile/login.action"; 
	String GET_REGISTER_PHONE_IMAGE = "/servlet/validateCodeServlet";// 发送图片验证码
	String REGEST_CHECK_PHONE_AND_CODE = "/api/newRegister1Check.action";// 检验手机号，验证码
	String REGEST_CHECK_NUMBER_AND_PW = "/api/register1Check.action";// 检验用户名 密码
	String REGEST_FINISH_SUBMIT_PERSONAL_INFO = "/mobile/regupdateuser.action";// 提交注册个人信息
	String COPY_RIGHT_SAVE_URL = "/copevid/addcop.action";// 版权存证
	String PHONE_USER_LOGIN_CODE = "/mobile/loginForHome.action"; // 手机用户登录
	String GET_EVIDENT_LIST_URL = "/evid/list.action";// 存证列表
	String DO_CALL_HTTP_URL = "/voice/o_addcalledphone.action";// 拨打电话

	String REGEST_GET_CODE_COMMON_URL = "/mobile/sendregistercode.action"; // 注册获取验证码
	String REGEST_GET_CODE_URL = "/api/egzregister.action"; // 新注册获取验证码
	String CHECK_CODE_FOR_FORGOT_PW_URL = "/mobile/resetpwd.action"; // 忘记密码提交服务

	String GET_PARTNER_INFO = "/mobile/partnerInfo.action";

	String SET_ERROR_LOG = "/api/addErrorLogs.action";
	String GET_NOTARY_PLACE_INFO = "/api/listOrg.action";

	String SEND_MOBILE_CODE = "/api/sendMobileCodeNotImg.action";
	String IS_MOBILE_PHONE_REGISTER = "/api/checkmobile.action";

	int SECOND_UNIT = 1000;
	String URL_NEW_VERSION_DOWNLOAD = "http://a.app.qq.com/o/simple.jsp?pkgname=com.enotary.cloud";
	String IS_REGISTER_INFO = "/mobile/isCheckRegister.action";
	String URL_GET_RELATED_PHONE = "/voice/v_bindingphone.action";
	String URL_RELATE_PHONE_GET_CAPTHER = "/voice/v_isbinding.action";
	String URL_RELATE_PHONE_CHECK_CAPTHER = "/voice/o_binding.action";
	String SAVE_PICTURE_PAGE_UPLOAD_MD5 = "/mobile/uploadphotomsg.action";
	String SAVE_PICTURE_PAGE_UPLOAD_IMG = "/mobile/uploadPhoto.action";
	
	/**
	 * Optional http or https scheme, optional user-info ending in @, then a host that is either a
	 * dotted four-part numeric address or a domain with a 2 to 6 letter top level, an optional
	 * port of up to four digits and an optional path.
	 */
	String IS_HTTP_URL = "^((https|http)?://)?"
            + "(([\\w!~*'().&=+$%-]+: )?[\\w!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}"
            + "|([\\w!~*'()-]+\\.)*([\\w][\\w-]{0,61})?[\\w]\\.[a-z]{2,6})(:[0-9]{1,4})?"
            + "((/?)|(/[\\w!~*'().;?:@&=+$,%#-]+)+/?)$";
	
	
	int GET_REQUEST = 1414;
	int POST_REQUEST = 1424;
}
