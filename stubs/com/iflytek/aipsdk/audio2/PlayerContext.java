/* Stand-in for the iFlytek AIPSDK's PCM player state: an AudioTrack fed from an AudioFrameQueue by the first commit's PcmPlayer thread. */
package com.iflytek.aipsdk.audio2;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.aipsdk.util.SpeechError;

public class PlayerContext {

	/** What the player reports, on the main thread. */
	public interface PlayListener {
		void onError(SpeechError error);
		void onPaused();
		void onResumed();
		void onProgress(int percent, int beginPos, int endPos);
		void onStopped();
	}

	public static final int STATE_INIT = 0;
	public static final int STATE_BUFFERING = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_STOPPED = 4;

	final Context context;
	final String lockKey = "tts";
	final boolean audioFocus;
	final AudioFrameQueue frameQueue;
	final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				pause();
			}
		}
	};
	volatile int state = STATE_INIT;
	volatile int currentDuration = 0;
	volatile AudioTrack track;
	int chunkSize;
	volatile PcmPlayer playerThread;
	final Handler handler;
	private PlayListener listener;

	public PlayerContext(Context context, AudioFrameQueue frameQueue, boolean audioFocus) {
		this.context = context;
		this.frameQueue = frameQueue;
		this.audioFocus = audioFocus;
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				dispatch(msg);
			}
		};
	}

	private void dispatch(Message msg) {
		PlayListener l = listener;
		if (l == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			l.onError((SpeechError) msg.obj);
			break;
		case 1:
			l.onPaused();
			break;
		case 2:
			l.onResumed();
			break;
		case 3:
			AudioFrame frame = frameQueue.frameStartingAt(msg.arg2);
			if (frame != null) {
				l.onProgress(msg.arg1, frame.beginPos, frame.endPos);
			}
			break;
		case 4:
			l.onStopped();
			break;
		default:
			break;
		}
	}

	/** Starts the player thread; false when the AudioTrack can't be had. */
	public synchronized boolean play(PlayListener listener) {
		if (playerThread != null) {
			return true;
		}
		this.listener = listener;
		int rate = frameQueue.getSampleRate();
		int minSize = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		chunkSize = minSize > 0 ? minSize : rate / 10 * 2;
		try {
			track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, chunkSize * 2, AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
			track = null;
			return false;
		}
		state = STATE_BUFFERING;
		playerThread = new PcmPlayer(this);
		// Run inside a plain Thread: PcmPlayer's log lines read the stack frame below run(), which
		// Android's runtime has and the host JVM's Thread.start() does not.
		new Thread(playerThread, "PcmPlayer").start();
		return true;
	}

	public synchronized void pause() {
		if (state == STATE_PLAYING || state == STATE_BUFFERING) {
			state = STATE_PAUSED;
			handler.obtainMessage(1).sendToTarget();
		}
	}

	public synchronized void resume() {
		if (state == STATE_PAUSED) {
			state = STATE_PLAYING;
			handler.obtainMessage(2).sendToTarget();
			notifyAll();
		}
	}

	public synchronized void stop() {
		state = STATE_STOPPED;
		listener = null;
		notifyAll();
	}

	public int getState() {
		return state;
	}

	/** Blocks the player thread while paused and its track is already paused. */
	synchronized void waitIfPaused() throws InterruptedException {
		AudioTrack t = track;
		if (state == STATE_PAUSED && t != null && t.getPlayState() == AudioTrack.PLAYSTATE_PAUSED) {
			wait(100);
		}
	}
}
