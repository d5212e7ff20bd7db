/*
 * Maps integer evidence-type codes to display text. The int constants are the codes;
 * getEvidenceNameByType turns a code into a default evidence name stamped with the current time,
 * and getEvidenceType turns it into a bare label. Both switch over the same set of codes and fall
 * back to the same cloud-evidence label for any code without a case.
 */
package com.galsavan.cloud.constant;

/**
 * 存证类型常量配置
 */
public class EvidenceType {
	
	public static final String KEY_EVIDENCE_TYPE = "key_evidence_type";
	public static final String KEY_FILE_ID = "key_file_id";
	
	
	/**
	 * list分页查询情况下所有显示 
	 */
	public static final int allEvid = 10000; 
	/**
	 * 默认不指定查询存证类型
	 */
	public static final int defaultEvi = -1; 
	/**
	 * 其它存证类型
	 */
	public static final int othersEvi = 0;
	/**
	 * 网页存证类型
	 */
	public static final int webEvi = 1;  
	/**
	 * 版权存证类型
	 */
	public static final int copyRightEvi = 2;  
	/**
	 * 视频交易存证类型
	 */
	public static final int videoTradeEvi = 3;  
	/**
	 * 录音类型
	 */
	public static final int recordEvi = 4;  
	/**
	 * 拍照存证类型
	 */
	public static final int pictureEvi = 5;  
	/**
	 * 录像类型
	 */
	public static final int videoPhoneEvi = 6; 
	/**
	 * 邮件存证类型 
	 */
	public static final int emailEvie = 7;  
	/**
	 * 现场录音
	 */
	public static final int liveRecordEvi = 8;  
	/**
	 * 文档类型
	 */
	public static final int documentEvid = 9; 
	/**
	 * 签名 
	 */
	public static final int signEvi = 10; 
	/**
	 * 图片保全 
	 */
	public static final int imageEvi = 11; 
	/**
	 * 按type初始化存证名称 
	 */
	public static String getEvidenceNameByType(int type) {
		String evidName;
		// The suffix is the epoch time in milliseconds, so two names of one type made in the same
		// millisecond are identical. For example, pictureEvi with a clock of 123 gives
		// 手机拍照123.jpg.
		String nameAppendString = String.valueOf(System
				.currentTimeMillis());
		switch (type) {
		case copyRightEvi:
			evidName = "版权证据" + nameAppendString;
			break;
		case emailEvie:
			evidName = "邮件证据"+ nameAppendString;
			break;
		case pictureEvi:			    
			// Only the photo, phone-recording, live-recording and webpage names get a file
			// extension; the other names are prefix plus time only.
			evidName = "手机拍照" + nameAppendString + ".jpg";
			break;
		case recordEvi: 
			evidName = "电话录音" + nameAppendString + ".wav";
			break;
		case imageEvi: 
			evidName = "图片保全" + nameAppendString;
			break; 
		case videoPhoneEvi:			   
			evidName = "手机录像" + nameAppendString;
			break;
		case liveRecordEvi:			    
			evidName = "现场录音" + nameAppendString + ".mp3";
			break;
		case webEvi:		    
			evidName = "网页证据" + nameAppendString + ".jpg";
			break; 
		case documentEvid:		    
			evidName = "文档保全" + nameAppendString;
			break; 
		case othersEvi:		    
			evidName = "其它类型" + nameAppendString;
			break;
		case videoTradeEvi:		    
			evidName = "交易录像" + nameAppendString;
			break;
		case allEvid:		    
			evidName = "所有证据类型" + nameAppendString;
			break;
		// Codes without a case, such as defaultEvi (-1) and signEvi (10), get the generic 云端存证
		// prefix.
		default:{
			evidName = "云端存证" + nameAppendString;
		}
		}    
		return evidName;
	}
	
	/**
	 * 按type返回存证类型
	 */
	public static String getEvidenceType(int type) {
		String typeStr = ""+type;
		 
		// Same labels as the name prefixes above, without the timestamp or extension.
		switch (type) {
		case copyRightEvi:
			typeStr = "版权证据";
			break;
		case emailEvie:
			typeStr = "邮件证据";
			break;
		case pictureEvi:			    
			typeStr = "手机拍照";
			break;
		case recordEvi: 
			typeStr = "电话录音";
			break;
		case imageEvi: 
			typeStr = "图片保全" ;
			break; 
		case videoPhoneEvi:			   
			typeStr = "手机录像";
			break;
		case liveRecordEvi:			    
			typeStr = "现场录音";
			break;
		case webEvi:		    
			typeStr = "网页证据"; 
			break; 
		case documentEvid:		    
			typeStr = "文档保全";
			break;
		case othersEvi:		    
			typeStr = "其它类型";
			break;
		case videoTradeEvi:		    
			typeStr = "交易录像";
			break;
		case allEvid:		    
			typeStr = "所有证据类型";
			break;
		// Same fallback as getEvidenceNameByType, so -1 and 10 both return 云端存证.
		default:{
			typeStr = "云端存证";
		}
		}    
		return typeStr;
	}
	
}
