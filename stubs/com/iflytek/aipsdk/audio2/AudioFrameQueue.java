/* Stand-in for the iFlytek AIPSDK's play buffer: synthesized PCM frames, written to an AudioTrack as they are read. */
package com.iflytek.aipsdk.audio2;

import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.List;

public class AudioFrameQueue {

	private final int bytesPerSecond;
	private final List<AudioFrame> frames = new ArrayList<AudioFrame>();
	private int readFrame = 0;
	private int readOffset = 0;
	private int totalMillis = 0;
	private volatile boolean finished = false;

	public AudioFrameQueue(int sampleRate) {
		this.bytesPerSecond = sampleRate * 2;
	}

	public int getSampleRate() {
		return bytesPerSecond / 2;
	}

	/** Adds a chunk of 16-bit mono PCM covering text positions beginPos..endPos. */
	public synchronized void add(byte[] data, int percent, int beginPos, int endPos) {
		if (data == null || data.length == 0) {
			return;
		}
		int duration = (int) (data.length * 1000L / bytesPerSecond);
		frames.add(new AudioFrame(data, duration, totalMillis, percent, beginPos, endPos));
		totalMillis += duration;
	}

	public void setFinished() {
		finished = true;
	}

	synchronized void prepare() {
		readFrame = 0;
		readOffset = 0;
	}

	synchronized boolean hasFrame() {
		return readFrame < frames.size();
	}

	synchronized boolean isFinished() {
		return finished && readFrame >= frames.size();
	}

	/** Percent of the text the frame being read stands for. */
	synchronized int getPosition() {
		return readFrame < frames.size() ? frames.get(readFrame).percent : 100;
	}

	/** The frame about to start, or null while the current frame is still being written. */
	synchronized AudioFrame nextFrame() {
		return readOffset == 0 && readFrame < frames.size() ? frames.get(readFrame) : null;
	}

	synchronized AudioFrame frameStartingAt(int timestamp) {
		for (AudioFrame frame : frames) {
			if (frame.timestamp == timestamp) {
				return frame;
			}
		}
		return null;
	}

	void writeTo(AudioTrack track, int chunkSize) {
		byte[] data;
		int offset;
		int length;
		synchronized (this) {
			if (readFrame >= frames.size()) {
				return;
			}
			data = frames.get(readFrame).data;
			offset = readOffset;
			length = Math.min(chunkSize, data.length - offset);
			readOffset += length;
			if (readOffset >= data.length) {
				readFrame++;
				readOffset = 0;
			}
		}
		track.write(data, offset, length);
	}
}
