/* Stand-in for the bank-card SDK's licence table access: the first query row's wt_content, read through the first commit's com.kernal.db.SqliteHelperUtils. */
package com.kernal.bankcard.lisence;

import android.content.Context;
import android.database.Cursor;

public class SqliteHelperUtils {

	private final com.kernal.db.SqliteHelperUtils db;

	public SqliteHelperUtils(Context context, String name, int version) {
		db = new com.kernal.db.SqliteHelperUtils(context, name, version);
	}

	public String queryData(String sql, String[] args) {
		Cursor cursor = db.queryData(sql, args);
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndex("wt_content");
			return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}
}
