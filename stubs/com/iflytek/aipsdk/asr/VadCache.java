/* Stand-in for the iFlytek AIPSDK's VAD cache: recorded audio waiting for the VAD thread. */
package com.iflytek.aipsdk.asr;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class VadCache {

	private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();

	void append(byte[] data) {
		queue.offer(data);
	}

	/** Next buffer, or null when none arrives within the wait. */
	byte[] poll(long waitMillis) throws InterruptedException {
		return queue.poll(waitMillis, TimeUnit.MILLISECONDS);
	}

	void clear() {
		queue.clear();
	}
}
