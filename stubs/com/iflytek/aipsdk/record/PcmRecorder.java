/* Stand-in for the iFlytek AIPSDK's PcmRecorder (record package): the microphone recorder with stopRecord. */
package com.iflytek.aipsdk.record;

public class PcmRecorder extends com.iflytek.aipsdk.audio.PcmRecorder {

	public PcmRecorder(int sampleRate, int sampleBit, int audioSource, int frameMillis) {
		super(sampleRate, sampleBit, audioSource, frameMillis);
	}
}
