/*
 * List adapter of saved accounts: the constructor reads every row of the user table, newest first,
 * into the backing list, and simple_list_item_1 shows each Item through toString, which gives the
 * account name. The list is filled once, at construction.
 */
package com.dornebex.login;

import android.content.Context;
import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dornebex.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

// 历史账号列表，数据来自 user 表，最近登录的在前
public class AccountHistoryAdapter extends ArrayAdapter<AccountHistoryAdapter.Item> {
	public static class Item {
		public String uname;
		public String pwd;

		@Override
		public String toString() {
			return uname;
		}
	}

	public List<Item> list;

	public AccountHistoryAdapter(TextView listTextView, Context context) {
		this(context, new ArrayList<Item>());
	}

	private AccountHistoryAdapter(Context context, List<Item> items) {
		super(context, android.R.layout.simple_list_item_1, items);
		list = items;
		try (DatabaseHelper helper = new DatabaseHelper(context);
				Cursor cursor = helper.getReadableDatabase().rawQuery("select name, pwd from user order by time desc", null)) {
			while (cursor.moveToNext()) {
				Item item = new Item();
				item.uname = cursor.getString(0);
				item.pwd = cursor.getString(1);
				list.add(item);
			}
		}
	}
}
