/*
 * Handler that feeds each queued PCM buffer to the helper's wake-up engine while a session id is
 * present.
 */
package com.iflytek.aipsdk.ivw;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 音频处理handler
 */
class AudioHandler extends Handler {
	final IvwAudioHelper helper;
	AudioHandler(IvwAudioHelper helper){
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
  		// Buffers that arrive while sid is null or empty are dropped.
  		if (!TextUtils.isEmpty(helper.sid)) {
			helper.wakeUp((byte[]) msg.obj);
		}
	}
}
