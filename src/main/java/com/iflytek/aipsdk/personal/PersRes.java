/*
 * Each public method wraps its arguments in a task and starts it on a new thread, returning at
 * once; results reach the listener on that thread. All tasks from one PersRes share its mtScylla
 * instance and TAG.
 */
package com.iflytek.aipsdk.personal;

import com.iflytek.mt_scylla.mt_scylla;

@SuppressWarnings("unused")
public class PersRes {

	final String TAG = PersRes.class.getSimpleName();

	mt_scylla mtScylla;

	public PersRes() {
		mtScylla = new mt_scylla();
		init();
	}

	public void download(final String params, final byte[] data, final IPersResListener listener) {
		new Thread(new DownloadTask(this, params, data, listener)).start();
	}

	public void downloadEx(final String params, final byte[] data, final IPersResListener listener) {
		new Thread(new DownloadExTask(this, params, data, listener)).start();
	}

	public void login(final String params, final byte[] data, final IPersResListener listener) {
		new Thread(new LoginTask(this, params, data, listener)).start();
	}

	public void upload(final String params, final byte[] buffer, final byte[] data, final IPersResListener listener) {
		// Argument order shifts here: buffer becomes the task's uploaded data, params its name,
		// and data its extra bytes.
		new Thread(new UploadTask(this, buffer, params, data, listener)).start();
	}

	public void uploadEx(final String params, final byte[] buffer, final byte[] data, final IPersResListener listener) {
		new Thread(new UploadExTask(this, buffer, params, data, listener)).start();
	}

	private int init() {
		int ret;
		ret = 0;
		return ret;
	}

}
