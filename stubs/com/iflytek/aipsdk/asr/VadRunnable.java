/* Stand-in for the iFlytek AIPSDK's VAD thread: feeds the cached audio through the engine's VAD handle into the session. */
package com.iflytek.aipsdk.asr;

import android.text.TextUtils;

import com.iflytek.aipsdk.common.Priority;
import com.iflytek.util.Logs;

class VadRunnable implements Runnable {

	final MscRecognizer owner;

	VadRunnable(MscRecognizer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean first = true;
		try {
			// The engine session begins once; the audio then goes out as message 24 (flag 1 first, 2 after).
			owner.sendWhat(1, Priority.max, false, 0);
			while (!owner.stopped && owner.isRunning()) {
				byte[] data = owner.vadCache.poll(50);
				if (data == null) {
					continue;
				}
				if (owner.engine != null && !TextUtils.isEmpty(owner.audioHandle)) {
					int[] errCode = new int[1];
					int[] retCode = new int[1];
					int[] retLen = new int[1];
					byte[] out = owner.engine.SCYMTAudioHandel(owner.audioHandle, data, data.length, errCode, retCode, retLen);
					if (errCode[0] != 0) {
						owner.onError(new com.iflytek.aipsdk.util.SpeechError(errCode[0]));
						break;
					}
					if (out != null && retLen[0] > 0) {
						data = new byte[Math.min(retLen[0], out.length)];
						System.arraycopy(out, 0, data, 0, data.length);
					}
				}
				owner.sendMsg(owner.obtainMessage(24, first ? 1 : 2, 0, data));
				first = false;
			}
		} catch (InterruptedException e) {
			Logs.e("AIPSDK", "[VadRunnable] interrupted");
		}
		owner.vadCache.clear();
	}
}
