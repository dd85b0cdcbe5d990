/* Stand-in for the iFlytek AIPSDK's audio frame: one synthesized chunk with its place in the text and in time. */
package com.iflytek.aipsdk.audio2;

public class AudioFrame {

	final byte[] data;
	/** Milliseconds of audio in this frame. */
	final int duration;
	/** Milliseconds from the start of the audio to this frame. */
	final int timestamp;
	/** Percent of the text synthesized when this frame arrived, and the text span it covers. */
	final int percent;
	final int beginPos;
	final int endPos;

	AudioFrame(byte[] data, int duration, int timestamp, int percent, int beginPos, int endPos) {
		this.data = data;
		this.duration = duration;
		this.timestamp = timestamp;
		this.percent = percent;
		this.beginPos = beginPos;
		this.endPos = endPos;
	}
}
