/*
 * Same flow as DownloadExTask but through SCYMTDownloadData: one native call, a timing log, debug
 * logs of the name and outcome, then onDownloadResult with the returned bytes and errors[0].
 * PersRes.download starts it on a fresh thread, which is where the listener gets called.
 */
package com.iflytek.aipsdk.personal;

import com.iflytek.util.Logs;

@SuppressWarnings("unused")
class DownloadTask implements Runnable {

	final PersRes persRes;
	final String name;
	final byte[] extra;
	final IPersResListener listener;

	DownloadTask(PersRes persRes, String name, byte[] extra, IPersResListener listener) {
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

		// Single-slot arrays let the native call write values back; only errors[0] is read
		// afterwards.
		int errors[] = new int[1];
		int dataSize[] = new int[1];

		data = persRes.mtScylla.SCYMTDownloadData(name, dataSize, errors, extra);

		Logs.perf(begin, "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][download] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTDownloadData");

		if (name != null) {
			Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][download] "
					+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
					+ "SCYMTDownloadData param:" + name);
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][download] "
				+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
				+ "SCYMTDownloadData result:" + data + "errorCode[0]:" + errors[0]);

		// Reached even when data is null.
		listener.onDownloadResult(data, errors[0]);
	}

}
