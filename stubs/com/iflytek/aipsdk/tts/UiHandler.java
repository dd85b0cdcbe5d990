/* Stand-in for the iFlytek AIPSDK's main-thread handler of SpeechSynthesizer: reports the init result. */
package com.iflytek.aipsdk.tts;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.util.ErrorCode;

class UiHandler extends Handler {

	final SpeechSynthesizer owner;

	UiHandler(SpeechSynthesizer owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	/** Message 0: init done; the listener hears 0, or 10111 when the speech engine was not initialised. */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && owner.mInitListener != null) {
			owner.mInitListener.onInit(SpeechUtility.get_mt_scylla() != null ? ErrorCode.SUCCESS : ErrorCode.MSP_ERROR_NOT_INIT);
		}
	}
}
