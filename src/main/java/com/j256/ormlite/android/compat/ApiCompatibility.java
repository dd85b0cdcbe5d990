package com.j256.ormlite.android.compat;

import android.database.Cursor;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;

/**
 * API compatibility stub.
 * 
 */
public interface ApiCompatibility {

	/**
	 * Returns a CancellationHook that can be used for canceling the operation.
	 */
	public CancellationHook createCancellationHook();

	/**
	 * Implementations are handed to rawQuery; calling cancel is meant to stop the query that the
	 * hook was passed with.
	 */
	public interface CancellationHook {
		void cancel();
	}

	/**
	 * Wrapper around SQLiteDatabase.rawQuery(...) that takes a CancellationHook object.
	 */
	Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook);
}
