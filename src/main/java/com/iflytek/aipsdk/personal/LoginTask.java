/*
 * Calls SCYMTPersLogin once with the account and extra bytes, logs timing, the account and the
 * integer result, then reports through onLoginResult. PersRes.login runs it on a new thread.
 */
package com.iflytek.aipsdk.personal;

import com.iflytek.util.Logs;

@SuppressWarnings("unused")
class LoginTask implements Runnable {

	final PersRes persRes;
	final String account;
	final byte[] extra;
	final IPersResListener listener;

	LoginTask(PersRes persRes, String account, byte[] extra, IPersResListener listener) {
		this.persRes = persRes;
		this.account = account;
		this.extra = extra;
		this.listener = listener;
	}

	@Override
	public void run() {
		// The -1 is always replaced by the native return value before use.
		int result = -1;
		long begin = 0;

		String params = "";

		begin = System.currentTimeMillis();
		result = persRes.mtScylla.SCYMTPersLogin(account, extra);
		Logs.perf(begin, "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][login] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTPersLogin");

		if (account != null) {
			Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][login] "
					+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTPersLogin param:" + account);
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + persRes.TAG + "][login] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SCYMTPersLogin result:" + result);

		// The string argument is always empty here; the login outcome is carried only by the int
		// result code.
		listener.onLoginResult(params, result);
	}

}
