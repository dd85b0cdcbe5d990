/* Stand-in for the iFlytek AIPSDK's recorder listener used by the recogniser. */
package com.iflytek.aipsdk.audio;

import com.iflytek.aipsdk.util.SpeechError;

public interface RecordListener {
	void onRecordBuffer(byte[] data, int offset, int length);
	void onRecordStateChanged(boolean pause);
	void onRecordFinished();
	void onError(SpeechError error);
}
