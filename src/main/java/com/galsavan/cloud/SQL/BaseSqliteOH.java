/*
 * Opens the app's SQLite database through Android's SQLiteOpenHelper. A fresh install gets the
 * current version's schema in one step, while an existing database is migrated step by step from
 * its stored version.
 */
package com.galsavan.cloud.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseSqliteOH extends SQLiteOpenHelper {

	public BaseSqliteOH(Context context, String name, int version) {
		super(context, name, null, version);
	}

	public BaseSqliteOH(Context context) {
		super(context, SQLConstant.DBName, null, SQLConstant.version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建数据库
		CreateSQLManager.createDataBase(SQLConstant.version, db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 逐级升级，各分支有意贯穿执行
		switch (oldVersion) {
		case SQLConstant.version_1_2_7:
			if (newVersion >= SQLConstant.version_1_2_8) {
				UpdateSQLManager.updateToVersion_1_2_8(db);
			}
		case SQLConstant.version_1_2_8:
			if (newVersion >= SQLConstant.version_1_2_9_5) {
				UpdateSQLManager.updateToVersion_1_2_9_5(db);
			}
		case SQLConstant.version_1_2_9_5:
			if (newVersion >= SQLConstant.version_2_0_0) {
				UpdateSQLManager.updateToVersion_2_0_0(db);
			}
		case SQLConstant.version_2_0_0:
			break;
		}
	}
}
