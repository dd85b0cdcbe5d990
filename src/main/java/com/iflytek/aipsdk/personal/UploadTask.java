/*
 * Uploads one byte array through SCYMTUploadData and reports through onUploadResult;
 * PersRes.upload runs it on a new thread and passes its buffer argument in as data here.
 */
package com.iflytek.aipsdk.personal;

import com.iflytek.util.Logs;

class UploadTask implements Runnable {

	final PersRes persRes;
	final byte[] data;
	final String name;
	final byte[] extra;
	final IPersResListener listener;

	UploadTask(PersRes persRes, byte[] data, String name, byte[] extra, IPersResListener listener) {
		this.persRes = persRes;
		this.data = data;
		this.name = name;
		this.extra = extra;
		this.listener = listener;
	}

	@Override
	public void run() {
		long begin = 0;
		// Overwritten on either path: by the native return value when data is present, or by -1
		// again when it is null.
		int result = -1;
		String params = "";
		// For a null payload nothing is sent and the listener receives ("Data null", -1); for a
		// present payload it receives an empty string and the native code.
		if (data != null) {
			begin = System.currentTimeMillis();
			result = persRes.mtScylla.SCYMTUploadData(name, data, data.length, extra);
			Logs.perf(begin, "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][upload] " + "[Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTUploadData");

			if (name != null) {
				Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][upload] "
						+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
						+ "SCYMTUploadData param:" + name);
			}
			Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][upload] "
					+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
					+ "SCYMTUploadData result:" + result);

		} else {
			result = -1;
			params = "Data null";
		}
		// Error-level log on every run, before the callback.
		Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][upload] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "onUploadResult result:" + params
				+ "code:" + result);
		listener.onUploadResult(params, result);
	}

}
