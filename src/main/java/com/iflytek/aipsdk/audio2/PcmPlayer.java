/*
 * Plays PCM audio on its own thread, driven by a shared PlayerContext. It takes the audio lock,
 * then loops pulling frames from the context's frame queue and writing them to its AudioTrack
 * until the shared state reaches stopped. Moves between playing, waiting for data and paused are
 * reported as handler messages, with a progress message per frame carrying queue position and
 * timestamp. Other threads change the shared state to pause or stop playback, and the loop polls
 * every 5 ms while idle. On exit, normal or failed, the track is released, the lock dropped and
 * the context's thread reference cleared.
 */
package com.iflytek.aipsdk.audio2;

import android.media.AudioTrack;
import android.os.Message;

import com.iflytek.aipsdk.util.FuncAdapter;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

class PcmPlayer extends Thread {

	final PlayerContext owner;

	PcmPlayer(PlayerContext owner) {
		this.owner = owner;
	}

	// Player states: 1 waiting for data, 2 playing, 3 paused, 4 stopped.
	// Handler messages: 0 error, 1 paused, 2 playing, 3 progress, 4 stopped.
	@Override
	public void run() {
		try {
			Logs.d("AIPSDK",
					"["
							+ Thread.currentThread().getName()
							+ "][PcmPlayer][run] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber() + "] start player");
			Logs.d("AIPSDK",
					"["
							+ Thread.currentThread().getName()
							+ "][PcmPlayer][run] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber() + "] mAudioFocus= "
							+ owner.audioFocus);
			if (owner.audioFocus) {
				FuncAdapter.Lock(owner.context, owner.lockKey,
						owner.focusListener);
			} else {
				FuncAdapter.Lock(owner.context, owner.lockKey, null);
			}

			owner.frameQueue.prepare();
			// Switches to playing only if no pause or stop was set before this thread got here; a
			// stop set earlier skips the loop entirely.
			if (owner.state != 4
					&& owner.state != 3) {
				owner.state = 2;
			}

			while (owner.state != 4) {
				owner.waitIfPaused();

				if (owner.state == 2
						|| owner.state == 1) {
					if (owner.frameQueue.hasFrame()) {
						// Data arrived after a wait, so playing is reported again before writing.
						if (owner.state == 1) {
							owner.state = 2;
							Message.obtain(owner.handler,
									2).sendToTarget();
						}

						int position = owner.frameQueue.getPosition();
						AudioFrame frame = owner.frameQueue.nextFrame();

						if (frame != null) {
							owner.currentDuration = frame.duration;
							// arg1 is the queue position read before nextFrame, arg2 the frame
							// timestamp; no message is sent for a null frame, but the write below
							// still runs.
							Message msg = Message.obtain(owner.handler,
									3, position,
									frame.timestamp);
							msg.sendToTarget();
						}

						// Restarts a track that the paused branch paused or that has not started
						// yet.
						if (owner.track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
							owner.track.play();
						}

						owner.frameQueue.writeTo(owner.track, owner.chunkSize);
					} else if (owner.frameQueue.isFinished()) {
						Logs.d("AIPSDK",
								"["
										+ Thread.currentThread().getName()
										+ "][PcmPlayer][run] [Line "
										+ Thread.currentThread().getStackTrace()[2]
												.getLineNumber()
										+ "] play stoped");
						// An empty, finished queue is the normal end of playback.
						owner.state = 4;
						Message.obtain(owner.handler, 4)
								.sendToTarget();
					} else {
						// Waiting for data.
						if (owner.state == 2) {
							Logs.d("AIPSDK",
									"["
											+ Thread.currentThread().getName()
											+ "][PcmPlayer][run] [Line "
											+ Thread.currentThread()
													.getStackTrace()[2]
													.getLineNumber()
											+ "] play onpaused!");
							owner.state = 1;
							Message.obtain(owner.handler,
									1).sendToTarget();
						}
						Thread.sleep(5);
					}
				} else if (owner.state == 3) {
					// Pauses the track only once; later passes just sleep.
					if (AudioTrack.PLAYSTATE_PAUSED != owner.track
							.getPlayState()) {
						owner.track.pause();
					}
					Thread.sleep(5);
				}
			}

			if (owner.track != null) {
				owner.track.stop();
			}
		} catch (Exception e) {
			Logs.e(e); 
			Logs.e("AIPSDK",
					"["
							+ Thread.currentThread().getName()
							+ "][PcmPlayer][run] [Line "
							+ Thread.currentThread().getStackTrace()[2]
									.getLineNumber() + "]  onError:20011");

			// Any exception, including an interrupt during sleep, is reported as error 20011, and
			// the finally block still cleans up.
			Message.obtain(owner.handler, 0,
					new SpeechError(20011))
					.sendToTarget();
		} finally {
			// Forced to stopped so the shared state shows the thread has ended, even after an
			// error.
			owner.state = 4;

			if (owner.track != null) {
				owner.track.release();
				owner.track = null;
			}

			// Matches the Lock call at start, passing the focus listener only when audioFocus is
			// set.
			if (owner.audioFocus) {
				FuncAdapter.UnLock(owner.context, owner.lockKey,
						owner.focusListener);
			} else {
				FuncAdapter.UnLock(owner.context, owner.lockKey, null);
			}
			// Cleared last, after the track is released and the lock dropped.
			owner.playerThread = null;
		}

	}
}
