/*
 * Opens the shared DbUtils database once, when the process starts and before any activity runs,
 * and keeps it in the static db.
 */
package com.alrera.companion;

import android.app.Application;

import com.lidroid.xutils.DbUtils;

public class CPNApplication extends Application {
	/** 搜索历史的数据库 */
	public static DbUtils db;

	@Override
	public void onCreate() {
		super.onCreate();
		db = DbUtils.create(this);
	}
}
