/*
 * Runs one SCYMTDownloadDataEx call, logs its elapsed time, name and outcome, then hands the
 * returned bytes and errors[0] to the listener's onDownloadResult. PersRes.downloadEx starts it on
 * a new thread, so the listener runs on that thread.
 */
package com.iflytek.aipsdk.personal;

import com.iflytek.util.Logs;

@SuppressWarnings("unused")
class DownloadExTask implements Runnable {

	final PersRes persRes;
	final String name;
	final byte[] extra;
	final IPersResListener listener;

	DownloadExTask(PersRes persRes, String name, byte[] extra, IPersResListener listener) {
		this.persRes = persRes;
		this.name = name;
		this.extra = extra;
		this.listener = listener;
	}

	@Override
	public void run() {
		byte[] data = null;

		long begin = 0;
		begin = System.currentTimeMillis();

		// One-element arrays act as out-parameters: the native call can write into them, and
		// errors[0] is read back afterwards as the code handed to the listener.
		int errors[] = new int[1];
		int dataSize[] = new int[1];

		data = persRes.mtScylla.SCYMTDownloadDataEx(name, dataSize, errors, extra);
		Logs.perf(begin, "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][downloadEx] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTDownloadDataEx");

		if (name != null) {
			Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][downloadEx] "
					+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
					+ "SCYMTDownloadDataEx param:" + name);
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][downloadEx] "
				+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
				+ "SCYMTDownloadDataEx result:" + data + "errorCode[0]:" + errors[0]);

		listener.onDownloadResult(data, errors[0]);
	}

}
