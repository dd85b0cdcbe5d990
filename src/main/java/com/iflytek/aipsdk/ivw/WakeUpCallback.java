/*
 * Engine wake-up callback that stamps helper.ivwCurrentTime and passes the result to the client
 * listener.
 */
package com.iflytek.aipsdk.ivw;

import com.iflytek.local_ivw.ivwListener;

/**
 * 唤醒回调
 */
 class WakeUpCallback implements ivwListener {

	final IvwAudioHelper helper;

	WakeUpCallback(IvwAudioHelper helper){
		this.helper = helper;
	}

	@Override
	public void onMVWWakeup(String result, int error) {
		helper.ivwCurrentTime = System.currentTimeMillis();
		if (null != helper.mListener) {
			// The listener receives 0 here whatever error value the engine passed.
			helper.mListener.onWakeUp(result, 0);
		}
	}

}
