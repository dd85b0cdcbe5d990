/* Stand-in for the iFlytek AIPSDK's microphone recorder: the first commit's AudioRecord recorder (audio2) with the SDK's listener types. */
package com.iflytek.aipsdk.audio;

import com.iflytek.aipsdk.audio2.RecordCallback;
import com.iflytek.aipsdk.util.SpeechError;

public class PcmRecorder extends com.iflytek.aipsdk.audio2.PcmRecorder {

	public PcmRecorder(int sampleRate, int sampleBit, int audioSource, int frameMillis) {
		super(sampleRate, sampleBit, audioSource, frameMillis);
	}

	/** Bytes of audio per second. */
	public int getDataRate() {
		return sampleRate * channels * bitsPerSample / 8;
	}

	public void startRecording(final RecordListener listener) throws SpeechError {
		startRecord(new RecordCallback() {
			public void onStarted(boolean attach) {
				listener.onRecordStateChanged(false);
			}

			public void onError(SpeechError error) {
				listener.onError(error);
			}

			public void onData(byte[] data, int offset, int length) {
				listener.onRecordBuffer(data, offset, length);
			}

			public void close() {
				listener.onRecordFinished();
			}
		});
	}

	public void startRecording(final PcmRecordListener listener) throws SpeechError {
		startRecord(new RecordCallback() {
			public void onStarted(boolean attach) {
				listener.onRecordStarted(attach);
			}

			public void onError(SpeechError error) {
				listener.onError(error);
			}

			public void onData(byte[] data, int offset, int length) {
				listener.onRecordBuffer(data, offset, length);
			}

			public void close() {
				listener.onRecordReleased();
			}
		});
	}

	public void stopRecording(boolean release) {
		stopRecord(release);
	}
}
