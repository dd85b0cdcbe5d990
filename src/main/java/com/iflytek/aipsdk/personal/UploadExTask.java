/*
 * Uploads one byte array through SCYMTUploadDataEx and reports the outcome via onUploadResult,
 * with timing and debug logs around the call. PersRes.uploadEx starts it on a new thread.
 */
package com.iflytek.aipsdk.personal;

import com.iflytek.util.Logs;

class UploadExTask implements Runnable {

	final PersRes persRes;
	final byte[] data;
	final String name;
	final byte[] extra;
	final IPersResListener listener;

	UploadExTask(PersRes persRes, byte[] data, String name, byte[] extra, IPersResListener listener) {
		this.persRes = persRes;
		this.data = data;
		this.name = name;
		this.extra = extra;
		this.listener = listener;
	}

	@Override
	public void run() {
		long begin = 0;
		int result = 0;
		String params = "";
		// A null payload skips the native call entirely: the listener gets code -1 with the
		// message "Data null". Otherwise the message stays empty and the code is whatever the
		// native call returned.
		if (data != null) {
			begin = System.currentTimeMillis();
			// Sends the whole array: its length is the size.
			result = persRes.mtScylla.SCYMTUploadDataEx(name, data, data.length, extra);
			Logs.perf(begin, "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][uploadEx] " + "[Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTUploadDataEx");
			if (name != null) {
				Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][uploadEx] "
						+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
						+ "SCYMTUploadDataEx param:" + name);
			}
			Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][uploadEx] "
					+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
					+ "SCYMTUploadDataEx result:" + result);
		} else {
			result = -1;
			params = "Data null";
		}

		// Logged at error level on both paths, before the listener call.
		Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][upload] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "onUploadResult result:" + params
				+ "code:" + result);
		listener.onUploadResult(params, result);
	}

}
