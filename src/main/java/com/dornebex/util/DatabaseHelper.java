/*
 * Opens the sh_user.db database at version 1, creating the user table the first time it is opened;
 * executeSql runs one statement on a writable handle and closes the handle afterwards.
 */
package com.dornebex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 登录过的账号：表 user(name, pwd, time, realname)
public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		super(context, "sh_user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user(name text, pwd text, time text, realname text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void executeSql(String sql) {
		try (SQLiteDatabase db = getWritableDatabase()) {
			db.execSQL(sql);
		}
	}
}
