/* Stand-in for mPaaS's encrypted SQLite database (sqlcrypto): a platform SQLite database behind the same type; the encryption layer is the vendor's native code. */
package com.alibaba.sqlcrypto.sqlite;

import android.database.Cursor;

public class SQLiteDatabase {

	private final android.database.sqlite.SQLiteDatabase db;

	public SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
		this.db = db;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}
}
