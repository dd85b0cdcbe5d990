/* Stand-in for the iFlytek AIPSDK's PCM recorder listener. */
package com.iflytek.aipsdk.audio;

import com.iflytek.aipsdk.util.SpeechError;

public interface PcmRecordListener {
	void onRecordBuffer(byte[] data, int offset, int length);
	void onRecordStarted(boolean started);
	void onRecordReleased();
	void onError(SpeechError error);
}
