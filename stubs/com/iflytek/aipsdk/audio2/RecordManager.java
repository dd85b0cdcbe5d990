/* Stand-in for the iFlytek AIPSDK's RecordManager: owns the one android.media.AudioRecord in use. */
package com.iflytek.aipsdk.audio2;

import android.media.AudioRecord;

public class RecordManager {

	private static final RecordManager instance = new RecordManager();

	private AudioRecord record;

	public static RecordManager getInstance() {
		return instance;
	}

	/** Releases any record still held, then opens a new one; null when the platform refuses. */
	public synchronized AudioRecord createRecord(int source, int sampleRate, int channel, int format, int bufferSize) {
		releaseRecord();
		try {
			record = new AudioRecord(source, sampleRate, channel, format, bufferSize);
		} catch (Exception e) {
			record = null;
		}
		return record;
	}

	public synchronized void releaseRecord() {
		if (record != null) {
			try {
				if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					record.stop();
				}
			} catch (IllegalStateException e) {
				// not started
			}
			record.release();
			record = null;
		}
	}
}
