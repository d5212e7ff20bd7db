/*
 * Creates all tables for one schema version in a single pass, using that version's CREATE strings
 * from SQLConstant and running each on the given database; a null database or an unknown version
 * creates nothing.
 */
package com.galsavan.cloud.SQL;

import android.database.sqlite.SQLiteDatabase;

public class CreateSQLManager {

	public static void createDataBase(int version, SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		String[] sqls = null;
		// Versions 1 to 4 each pick their own statement set, and the default leaves sqls null, so
		// the loop below is skipped.
		switch (version) {
		case SQLConstant.version_1_2_7:
			sqls = new String[] { SQLConstant.createTable_PicInfo_1_2_7,
					SQLConstant.createTable_UserInfo_1_2_7 };
			break;
		case SQLConstant.version_1_2_8:
			sqls = new String[] { SQLConstant.createTable_PicInfo_1_2_8,
					SQLConstant.createTable_UserInfo_1_2_8,
					SQLConstant.createTable_DownloadCloudEvid_1_2_8 };
			break;
		case SQLConstant.version_1_2_9_5:
			sqls = new String[] {  SQLConstant.createTable_PicInfo_1_2_8,
					SQLConstant.createTable_UserInfo_2_0_0,
					SQLConstant.createTable_DownloadCloudEvid_1_2_8,
					SQLConstant.createTable_languageCountry_1_2_9_5 };
			break;
		case SQLConstant.version_2_0_0:
			sqls = new String[] { SQLConstant.createTable_PicInfo_2_0_0,
					SQLConstant.createTable_UserInfo_2_0_0,
					SQLConstant.createTable_DownloadCloudEvid_2_0_0,
					SQLConstant.createTable_languageCountry_2_0_0 };
			break;
		default:
			break;
		}
		if (sqls != null) {
			// 创建数据表
			for (int i = 0; i < sqls.length; i++) {
				// Each create string in SQLConstant leaves off its closing parenthesis so later
				// versions can append columns, so it is added here before running.
				db.execSQL(sqls[i] + ")");
			}
		}
	}
}
