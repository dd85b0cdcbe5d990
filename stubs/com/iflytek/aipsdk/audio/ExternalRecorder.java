/* Stand-in for the iFlytek AIPSDK's ExternalRecorder: a recorder whose audio comes from the caller, not the microphone. */
package com.iflytek.aipsdk.audio;

public class ExternalRecorder extends PcmRecorder {

	public ExternalRecorder(int sampleRate, int sampleBit, int audioSource, int frameMillis) {
		super(sampleRate, sampleBit, audioSource, frameMillis);
	}
}
