/*
 * Migrates an existing database one version at a time. Each public method runs its ALTER, CREATE
 * and UPDATE statements in array order through execSQL. onUpgrade chains these methods, so each
 * step relies on the tables left by the step before it.
 */
package com.galsavan.cloud.SQL;

import android.database.sqlite.SQLiteDatabase;

public class UpdateSQLManager {
	public static void updateToVersion_1_2_8(SQLiteDatabase db) {
		// 1.增加照片表字段
		// 描述字段
		String updateTable = "ALTER TABLE picture_info ADD COLUMN remark VARCHAR(300) ";
		/** 上传状态 */
		String addStatis = "ALTER TABLE picture_info ADD COLUMN upload_state INTEGER ";
		// Together with the create string below, this brings picture_info to the 1.2.8 columns and
		// adds the download table.
		String addEvidNnsnas = "ALTER TABLE picture_info ADD COLUMN evid_nnsnas  VARCHAR(32) ";
		// 增加存证下载表
		execSQL(db, new String[] { updateTable, addStatis,
				SQLConstant.createTable_DownloadCloudEvid_1_2_8 + ")", addEvidNnsnas });
	}

	public static void updateToVersion_1_2_9_5(SQLiteDatabase db) {
		// 增加存语言和地区选择信息的表
		execSQL(db, new String[] { SQLConstant.createTable_languageCountry_1_2_9_5 + ")" });
	}

	public static void updateToVersion_2_0_0(SQLiteDatabase db) {
		String updateTable_languageCountry_2_0_0 = ("ALTER TABLE " + SQLConstant.tableName_languageCountry + " ADD COLUMN "
				+ SQLConstant.key_notary_place + "  VARCHAR(128) ");
		String updateTable_LocalPicture_2_0_0 = ("ALTER TABLE " + SQLConstant.tableName_LocalPicture + " ADD COLUMN " + SQLConstant.key_orgID + "  VARCHAR(32) ");
		String updateTable_CloudEvidDownload_2_0_0 = ("ALTER TABLE " + SQLConstant.tableName_CloudEvidDownload + " ADD COLUMN " + SQLConstant.key_orgID + "  VARCHAR(32) ");
		// 为以前版本的数据行补上org_id。
		String updateFirmCode = "UPDATE " + SQLConstant.tableName_LocalPicture + " SET "
				+ SQLConstant.key_orgID + "=" + '\'' + "1" + '\'' + " WHERE " + SQLConstant.key_orgID
				+ " IS NULL";
		String updateFirmCode_downloadEvid = ("UPDATE "
				+ SQLConstant.tableName_CloudEvidDownload  + " SET "
				+ SQLConstant.key_orgID + "=" + '\'' + "1" + '\'' + " WHERE " + SQLConstant.key_orgID
				+ " IS NULL");
		// Order matters here: the ALTER statements must run before the two UPDATEs because org_id
		// does not exist until it is added. The new columns start as NULL, which the UPDATEs then
		// set to '1'.
		execSQL(db, new String[] { updateTable_languageCountry_2_0_0,
				updateTable_LocalPicture_2_0_0, updateTable_CloudEvidDownload_2_0_0,
				updateFirmCode , updateFirmCode_downloadEvid  });
	}

	/**
	 * Runs the statements in order with no catch, so a failing statement stops the rest and its
	 * exception reaches onUpgrade.
	 */
	private static void execSQL(SQLiteDatabase db, String[] strs) {
		for (int i = 0; i < strs.length; i++) {
			db.execSQL(strs[i]);
		}
	}
}
