/*
 * Callbacks for PersRes tasks, invoked on each task's worker thread.
 */
package com.iflytek.aipsdk.personal;

public interface IPersResListener {

	void onLoginResult(String result, final int code);

	void onUploadResult(String result, final int code);

	void onDownloadResult(byte[] data, final int code);

}
