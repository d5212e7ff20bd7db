/*
 * Holds the database name, the integer schema versions, the table and column names, and the CREATE
 * TABLE strings that the create and upgrade code run. Each later CREATE string is built by
 * appending columns to an earlier one. This works because none of them carries its closing
 * parenthesis, which callers add just before execution.
 */
package com.galsavan.cloud.SQL;

public interface SQLConstant {
	/**
	 * Holds the same value, 1, as version_1_2_7.
	 */
	public static final int version_1_0_0 = 1;
	
	
	public static final int version_1_2_7 = 1;
	/** 加入语言和国家信息表的版本 */
	public static final int version_1_2_9_5 = 3;
	public static final int version_2_0_0 = 4;

	public static final int version_1_2_8 = 2;
	/** 当前数据库版本 */
	public static final int version = version_2_0_0;

	public static final int version_3_0 = 5;

	/**
	 * Passed together with version to SQLiteOpenHelper by the one-argument BaseSqliteOH
	 * constructor.
	 */
	public static final String DBName = "test.db";

	// 表名
	public static final String userInfoTableName = "user_info";
	public static final String tableName_LocalPicture = "picture_info";
	//本地录音表采用hashCode命名
	public static final String tableName_LocalRecord = ("table_" + "local_record".hashCode());
	/** 表名：语言和国家信息表 */
	public static final String tableName_languageCountry = "table_language_country";

	/** 云存证下载的数据表名 */
	public static final String tableName_CloudEvidDownload = "cloud_evid_download_info";

	/** 组织id */
	public static final String key_orgID = "org_id";

	// userInfoTableName
	public static final String key_userID_userInfo_table = "user_id";
	public static final String key_phoneNumber_userInfo_table = "phone_number";
	public static final String key_infoType_userInfo_table = "info_type";

	/** 语言和国家选择表 */
	public static final String key_userID_tableName_languageCountry = key_userID_userInfo_table;
	public static final String key_language = "language";
	public static final String key_country = "country";
	/** 公证处 */
	public static final String key_notary_place = "notary_place";

	// 云存证下载表
	public static final String key_Name_DownloadEvid = "evid_name";
	public static final String key_EvidID_DownloadEvid = "evid_id";
	/**
	 * The download table's user column and key_userID_LocalPicture share this same column name,
	 * evid_nnsnas.
	 */
	public static final String key_UserID_DownloadEvid = "evid_nnsnas";
	public static final String key_Type_DownloadEvid = "evid_type";
	public static final String key_Path_DownloadEvid = "evid_path";
	/** 存证下载 时间 */
	public static final String key_Time_DownloadEvid = "evid_down";
	/**
	 * Three spare text columns, sized 32, 64 and 64 in the download table's create statement.
	 */
	public static final String key_Additon1_DownloadEvid = "addition1";
	public static final String key_Additon2_DownloadEvid = "addition2";
	public static final String key_Additon3_DownloadEvid = "addition3";

	// 记录照片视频的数据表
	public static final String key_path_LocalPicture = "path";
	public static final String key_name_LocalPicture = "name";
	public static final String key_md5_LocalPicture = "md5";
	public static final String key_size_LocalPicture = "size";
	public static final String key_time_LocalPicture = "time";
	public static final String key_identId_LocalPicture = "identId";
	public static final String key_isUpload_LocalPicture = "isUpload";
	public static final String key_remark_LocalPicture = "remark";
	public static final String key_uploadStatus_LocalPicture = "upload_state";
	/**
	 * Same column name as key_UserID_DownloadEvid, and updateToVersion_1_2_8 adds it to
	 * picture_info using this literal name.
	 */
	public static final String key_userID_LocalPicture = "evid_nnsnas";
	// 记录录音的数据表
	public static final String key_path_LocalRecord = key_path_LocalPicture;
	public static final String key_name_LocalRecord = key_name_LocalPicture;
	public static final String key_md5_LocalRecord = key_md5_LocalPicture;
	public static final String key_size_LocalRecord = key_size_LocalPicture;
	public static final String key_time_LocalRecord = key_time_LocalPicture;
	public static final String key_identId_LocalRecord = key_identId_LocalPicture;
	public static final String key_isUpload_LocalRecord = key_isUpload_LocalPicture;
	public static final String key_remark_LocalRecord = key_remark_LocalPicture;
	public static final String key_uploadStatus_LocalRecord = key_uploadStatus_LocalPicture;
	public static final String key_userID_LocalRecord = key_userID_LocalPicture;
	// 建表语句（不含结尾的右括号）
	public static final String createTable_languageCountry_1_2_9_5 = ("CREATE TABLE "
			+ tableName_languageCountry
			+ " ( id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ key_userID_tableName_languageCountry
			+ "  VARCHAR(32) ,"
			+ key_language
			+ "  VARCHAR(128) ,"
			+ key_country
			+ "  VARCHAR(128) ");
	public static final String createTable_languageCountry_2_0_0 = (createTable_languageCountry_1_2_9_5
			+ " ,"
			+ key_notary_place
			+ "  VARCHAR(128) "
			);

	/** 在存证id表中加入evidType */
	public static final String createTable_DownloadCloudEvid_1_2_8 = ("CREATE TABLE "
			+ tableName_CloudEvidDownload
			+ " (id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ key_Name_DownloadEvid
			+ " VARCHAR(64) ,"
			+ key_EvidID_DownloadEvid
			+ " VARCHAR(32),"
			+ key_UserID_DownloadEvid
			+ " VARCHAR(32),"
			+ key_Type_DownloadEvid
			+ " INTEGER ,"
			+ key_Path_DownloadEvid
			+ " VARCHAR(64),"
			+ key_Time_DownloadEvid
			+ " VARCHAR(32),"
			+ key_Additon1_DownloadEvid
			+ " VARCHAR(32),"
			+ key_Additon2_DownloadEvid
			+ " VARCHAR(64),"
			+ key_Additon3_DownloadEvid
			+ " VARCHAR(64)");
	/**
	 * Adds org_id after addition3. Upgraded databases get the same column through ALTER TABLE and
	 * have its NULLs filled with '1'.
	 */
	public static final String createTable_DownloadCloudEvid_2_0_0 = (createTable_DownloadCloudEvid_1_2_8
			+ ","
			+ key_orgID
			+ " VARCHAR(32) "
			);

	/** 照片表 */
	public static final String createTable_PicInfo_1_2_7 = ("CREATE TABLE "
			+ tableName_LocalPicture
			+ " (id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ key_path_LocalPicture
			+ " VARCHAR(64) ,"
			+ key_name_LocalPicture
			+ " VARCHAR(32) ,"
			+ key_md5_LocalPicture
			+ " VARCHAR(32) ,"
			+ key_size_LocalPicture
			+ " VARCHAR(32) ,"
			+ key_time_LocalPicture
			+ " VARCHAR(32) ,"
			+ key_identId_LocalPicture
			+ " VARCHAR(32),"
			+ key_isUpload_LocalPicture + " VARCHAR(10) ");
	/**
	 * The 1.2.7 string ends with isUpload VARCHAR(10) and has no parenthesis, so this appends
	 * remark, evid_nnsnas and upload_state inside the same column list.
	 */
	public static final String createTable_PicInfo_1_2_8 = (createTable_PicInfo_1_2_7
			+ ","
			+ key_remark_LocalPicture
			+ " VARCHAR(300) ,"
			+ key_userID_LocalPicture
			+ " VARCHAR(32) ,"
			+ key_uploadStatus_LocalPicture + " INTEGER ");
	/**
	 * Adds org_id last, which gives the full picture_info column list for a fresh 2.0.0 install.
	 */
	public static final String createTable_PicInfo_2_0_0 = (createTable_PicInfo_1_2_8
			+ ","+ key_orgID + " VARCHAR(32) ");

	/** 用户信息表 */
	public static final String createTable_UserInfo_1_2_7 = ("CREATE TABLE "
			+ userInfoTableName
			+ " (id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+ key_userID_userInfo_table
			+ " VARCHAR(64) ,"
			+ key_phoneNumber_userInfo_table
			+ " VARCHAR(32) ,"
			+ key_infoType_userInfo_table + " VARCHAR(32) ");
	/**
	 * The user table keeps the 1.2.7 columns in every later version, so these two are aliases, and
	 * no upgrade step touches user_info.
	 */
	public static final String createTable_UserInfo_1_2_8  = (createTable_UserInfo_1_2_7);
	public static final String createTable_UserInfo_2_0_0  = (createTable_UserInfo_1_2_8);

}
