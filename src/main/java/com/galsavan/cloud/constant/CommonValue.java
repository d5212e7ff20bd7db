/*
 * Constants shared across the app: storage folder and file names, prompt text, preference keys,
 * list and layout sizes, captcha timing and input-validation patterns. Because they are declared
 * in an interface, every field is implicitly public, static and final.
 */
package com.galsavan.cloud.constant;

public interface CommonValue {
	String saveSdcardFileName = "GZYInfoFile";
	String evidDownloadFileName="evid_download";
	String FileName_Save_Evidence_List_Info = "EvidenceListInfo";
	String download_SaveFile = "/GZYInfoFile/download";
	String download_File_Evidences = "/GZYInfoFile/download/evids";
	String pictureFileName = "pictures";
	String tips_finish_app = "确定退出公证云系统?";
	String saveEvidenceTip = "存证中...";
	
	String RecordServerPhone = "4000000000";
	/**
	 * Both dial prefixes are built by plain concatenation onto RecordServerPhone, so changing that
	 * number changes both.
	 */
	String PhoneRecord_Pre = RecordServerPhone + ",,,,1,";
	String LiveRecord_Pre = RecordServerPhone + ",,,,3,";
	String LiveRecord_End = "00000000000";
	
	String key_User_ID = "user_name";
	String key_User_PW = "user_pw";
	String key_Is_AutoLogin = "is_auto_login";
	String key_Is_AutoLawyer = "is_auto_lawyer";
	String key_Is_UnLogin = "is_user_unlogin";
	String KEY_REMARK ="comments";
	
	String autoLoginInfoFile = "auto_login";
	String autoGotoLawyerInfoFile = "auto_goto_lawyer_page";
	String settingInfoFilePreName = "gzy_user_";
	
	int LAWYER_TAG = 1;
	
	int pageSize = 10;
	int phoneCountWithSize = 159;
	int phoneCountHeightSize = 78;
	
	int binnerWithSize = 16;
	int binnerHeightSize = 5;
	
	int timeLogGetCaptcha = 20;
	String getCaptchaStr = "获取验证码";
	String applyingCaptchaStr = "正在申请...";
	
	/**
	 * Eleven digits in all: a 1, then a digit from 3 to 8, then nine more digits.
	 */
	String isPhone = "^1[3-8]\\d{9}$";
	/**
	 * Alternation of a 15-character form and an 18-character form; each is all digits except the
	 * last character, which may be a digit or letter.
	 */
	String isIDNumber = "^(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])$";
	
	String osCameraPakageName = "com.android.camera";
}
