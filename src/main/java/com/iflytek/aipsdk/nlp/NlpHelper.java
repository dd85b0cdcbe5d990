/*
 * Runs NLP requests on one shared mt_scylla. Each getResult call starts its own thread with an
 * NlpResultTask, which sets nlpTime here and reports to the listener.
 */
package com.iflytek.aipsdk.nlp;

import com.iflytek.mt_scylla.mt_scylla;

public class NlpHelper {

	final String TAG = NlpHelper.class.getSimpleName();
	mt_scylla mtScylla = new mt_scylla();
	long nlpTime;

	public NlpHelper() {
		init();
	}

	/**
	 * 获取nlp处理得结果
	 * 
	 * @param params
	 *            参数
	 * @param text
	 *            nlp结构基础数据
	 */
	public void getResult(final String params, final String text,
			INlpListener listener) {
		// Returns at once, and the listener is called on the new thread.
		NlpResultTask task = new NlpResultTask(this,text,params,listener);
		Thread thread = new Thread(task);
		thread.start();
	}

	private int init() {
		return 0;
	}


}
