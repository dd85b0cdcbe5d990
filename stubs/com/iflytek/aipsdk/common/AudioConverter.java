/* Stand-in for the iFlytek AIPSDK's AudioConverter: 16-bit little-endian PCM bytes to samples. */
package com.iflytek.aipsdk.common;

public class AudioConverter {

	private static final AudioConverter instance = new AudioConverter();

	public static AudioConverter getInstance() {
		return instance;
	}

	public short[] toShorts(byte[] data) {
		short[] samples = new short[data.length / 2];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
		}
		return samples;
	}
}
