/*
 * Stores logged-in accounts in a local SQLite table through one shared instance. init must run
 * before getAccounts or insertAccount, since both use the helper it creates, and the table is
 * created on first open. insertAccount keeps one row per accountid, and getAccounts reads the rows
 * back in id order.
 */
package com.callatra.sdk.lib.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地保存登录过的帐号
 */
public class SkylineDB {

	/**
	 * Null until init is called, so calling getAccounts or insertAccount earlier throws
	 * NullPointerException.
	 */
	private SQLiteOpenHelper helper;

	/**
	 * Holder class: the instance is built on the first getInstance call, and class initialization
	 * guarantees it is built once.
	 */
	private static final class Wrap {
		private static final SkylineDB instance = new SkylineDB();
	}

	public static SkylineDB getInstance() {
		return Wrap.instance;
	}

	public void init(Context ctx) {
		// The application context keeps the helper from holding on to an Activity.
		helper = new SQLiteOpenHelper(ctx.getApplicationContext(), "skyline.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table account(id integer primary key autoincrement, accountid text, account text, password text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 取所有帐号，最早登录的在前，最后登录的在最后；没有帐号时返回null
	 */
	public ArrayList<HashMap<String, Object>> getAccounts() {
		Cursor c = helper.getReadableDatabase().rawQuery("select accountid, account, password from account order by id", null);
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		while (c.moveToNext()) {
			HashMap<String, Object> ac = new HashMap<String, Object>();
			ac.put("accountid", c.getString(0));
			ac.put("account", c.getString(1));
			ac.put("password", c.getString(2));
			list.add(ac);
		}
		c.close();
		// An empty table gives null rather than an empty list, so callers must check for null.
		return list.isEmpty() ? null : list;
	}

	/**
	 * 保存帐号，同一帐号只留最新的一条
	 */
	public void insertAccount(String accountid, String account, String password) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deleting before inserting gives a re-saved account a new, larger id, so a repeat login
		// moves it to the end of getAccounts' order.
		db.execSQL("delete from account where accountid = ?", new Object[] { accountid });
		db.execSQL("insert into account(accountid, account, password) values(?, ?, ?)", new Object[] { accountid, account, password });
	}
}
