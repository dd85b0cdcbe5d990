/*
 * Wraps one native session-initialisation call and turns its out-code and returned id into a small
 * JSON string. initSession runs synchronously on the caller's thread, logs the inputs, result and
 * elapsed time, and never returns null: a null id becomes an empty csid.
 */
package com.iflytek.aipsdk.session;

import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

/**
 * 
 * SessionHelper是用来进行会话管理的
 * 目前是提供了获取session的功能
 *
 */
public class SessionHelper {

	private mt_scylla mtScylla;
	private static final String TAG = "SessionHelper";

	/**
	 * Start time of the most recent SCYMTInitSession call, kept as a field so calls on one
	 * instance overwrite it.
	 */
	private long logTime;
	
	public SessionHelper(){
		mtScylla = new mt_scylla();
	}

	/**
	 * Format for the returned string: rc gets errors[0] and csid the session id, inserted as is.
	 */
	private final String RC_ERR = "{\"rc\":%s,\"csid\":\"%s\"}";

	/**
	 * 初始化会话（Session），获取会话相关的唯一ID。
	 */
	public String initSession(final String params, final String login_res) {
		Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][initSession] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SessionHelper---begin:"
				+ System.currentTimeMillis());

		if (params != null) {
			Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][initSession] "
					+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
					+ "initSession:params:" + params);
		}
		if (login_res != null) {
			Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][initSession] "
					+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "
					+ "initSession:csid:" + login_res);
		}
		// errors is a one-slot out-parameter; the native call writes its code into errors[0].
		int[] errors = new int[1];
		logTime = System.currentTimeMillis();
		final String result = mtScylla.SCYMTInitSession(params, login_res, errors);

		if (result != null) {
			Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][initSession] " + "[Line "
					+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "initSession:result:" + result);
		}
		Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][initSession] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "SessionHelper---end:"
				+ System.currentTimeMillis());
		Logs.perf(logTime, "[" + Thread.currentThread().getName() + "][" + TAG + "][initSession] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "LOGHELPER_TIME");
		
		Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][initSession] " + "[Line "
				+ Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "return:"
				+ String.format(RC_ERR, errors[0], result != null ? result : ""));

		// Example: errors[0] = 0 and result "abc" give {"rc":0,"csid":"abc"}; a null result with
		// errors[0] = 5 gives {"rc":5,"csid":""}.
		return String.format(RC_ERR, errors[0], result == null ? "" : result);
	}

}
