/* Stand-in for the iFlytek AIPSDK's synthesis session: one text synthesized by MscSynthesizer and played by PlayerContext, reported to a SynthesizerListener on the main thread. */
package com.iflytek.aipsdk.tts;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.aipsdk.audio2.AudioFrameQueue;
import com.iflytek.aipsdk.audio2.PlayerContext;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.ErrorCode;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

import java.util.ArrayList;

class SpeechSession {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private SpeechSynthesizer2 synthesizer;
	private volatile SynthesizerListener listener;
	private HashParam params = new HashParam();
	private String paramString = "";
	private HandlerThread thread;
	private MscSynthesizer engine;
	private AudioFrameQueue queue;
	private PlayerContext player;
	private volatile boolean stopped = false;
	private volatile boolean playRequested = false;
	private String shownText;

	String text = "";
	volatile SpeechError error = null;
	volatile boolean prepared = false;
	volatile boolean synthesisCompleted = false;

	SpeechSession(Context context) {
		this.context = context;
	}

	void setSynthesizer(SpeechSynthesizer2 synthesizer) {
		this.synthesizer = synthesizer;
	}

	void setListener(SynthesizerListener listener) {
		this.listener = listener;
	}

	void setText(String text) {
		shownText = text;
	}

	String getText() {
		return TextUtils.isEmpty(shownText) ? text : shownText;
	}

	/** Keeps the text and parameters; synthesis waits for continueSynthesis. */
	void prepare(String text, HashParam params) {
		this.text = text;
		this.params = params == null ? new HashParam() : params.copy();
	}

	void start(String text, HashParam params, String newParams, SynthesizerListener listener, boolean play) {
		prepare(text, params);
		this.paramString = newParams == null ? "" : newParams;
		this.listener = listener;
		synthesize();
		if (play) {
			resume();
		}
	}

	void continueSynthesis() {
		if (engine == null && error == null && !stopped) {
			synthesize();
		}
	}

	private void synthesize() {
		prepared = true;
		queue = new AudioFrameQueue(params.getInt("sample_rate", 16000));
		thread = new HandlerThread("tSynthesizer");
		engine = new MscSynthesizer(context, params, thread, paramString);
		if (synthesizer instanceof SynthesizerEngine) {
			String paramEx = ((SynthesizerEngine) synthesizer).takeParamEx();
			if (!TextUtils.isEmpty(paramEx)) {
				engine.setParamEx(paramEx);
			}
		}
		engine.startSynthesis(text, new TtsListener() {
			public void onAudioChunk(ArrayList<byte[]> data, int progress, int startPos, int synthPos, String wordsInfo, String musicUrl) {
				for (byte[] chunk : data) {
					queue.add(chunk, progress, startPos, synthPos);
				}
				post(new Event() {
					void fire(SynthesizerListener l) {
						l.onBufferProgress(progress, startPos, synthPos, wordsInfo);
					}
				});
				if (progress >= 100) {
					completeSynthesis();
				}
			}

			public void onError(SpeechError e) {
				// MscSynthesizer's onEnd reports null for a normal end.
				if (e == null) {
					completeSynthesis();
				} else {
					fail(e);
				}
			}

			public void onErrorCode(final int code) {
				post(new Event() {
					void fire(SynthesizerListener l) {
						l.onPreError(code);
					}
				});
			}

			public void onPathReady(final String path, final int code) {
				post(new Event() {
					void fire(SynthesizerListener l) {
						l.onBufferCompleted(path, code);
					}
				});
			}
		});
		if (synthesizer instanceof SynthesizerEngine) {
			((SynthesizerEngine) synthesizer).currentSessionId = engine.getSessionID();
		}
	}

	private synchronized void completeSynthesis() {
		if (synthesisCompleted) {
			return;
		}
		synthesisCompleted = true;
		queue.setFinished();
		if (synthesizer != null) {
			synthesizer.prepareNext();
		}
	}

	private void fail(final SpeechError e) {
		error = e;
		if (queue != null) {
			queue.setFinished();
		}
		if (player != null) {
			player.stop();
		}
		post(new Event() {
			void fire(SynthesizerListener l) {
				l.onCompleted(e);
			}
		});
		stopped = true;
	}

	/** Starts or continues playback. */
	void resume() {
		if (stopped) {
			return;
		}
		playRequested = true;
		if (error != null || queue == null) {
			return;
		}
		if (player == null) {
			player = new PlayerContext(context, queue, params.getBoolean("request_audio_focus", true));
			boolean started = player.play(new PlayerContext.PlayListener() {
				boolean begun = false;

				public void onError(SpeechError e) {
					fail(e);
				}

				public void onPaused() {
					fire(new Event() {
						void fire(SynthesizerListener l) {
							l.onSpeakPaused();
						}
					});
				}

				public void onResumed() {
					fire(new Event() {
						void fire(SynthesizerListener l) {
							if (!begun) {
								begun = true;
								l.onSpeakBegin();
							} else {
								l.onSpeakResumed();
							}
						}
					});
				}

				public void onProgress(int percent, int beginPos, int endPos) {
					SynthesizerListener l = listener;
					if (l != null) {
						l.onSpeakProgress(percent, beginPos, endPos);
					}
				}

				public void onStopped() {
					stopped = true;
					fire(new Event() {
						void fire(SynthesizerListener l) {
							l.onCompleted(null);
						}
					});
				}
			});
			if (!started) {
				fail(new SpeechError(ErrorCode.ERROR_PLAY_MEDIA));
			}
		} else {
			player.resume();
		}
	}

	void pause() {
		if (player != null) {
			player.pause();
		}
	}

	void stop(boolean interrupt) {
		if (stopped) {
			return;
		}
		stopped = true;
		if (engine != null) {
			engine.cancel(interrupt);
		}
		if (thread != null) {
			thread.quit();
		}
		if (player != null) {
			player.stop();
		}
		if (interrupt) {
			post(new Event() {
				void fire(SynthesizerListener l) {
					l.onCompleted(new SpeechError(ErrorCode.ERROR_INTERRUPT));
				}
			});
		}
		listener = null;
	}

	boolean isSpeaking() {
		return !stopped && playRequested && error == null;
	}

	int getState() {
		if (stopped || error != null) {
			return PlayerContext.STATE_STOPPED;
		}
		return player == null ? PlayerContext.STATE_INIT : player.getState();
	}

	private abstract static class Event {
		abstract void fire(SynthesizerListener l);
	}

	private void fire(Event event) {
		SynthesizerListener l = listener;
		if (l != null) {
			event.fire(l);
		}
	}

	private void post(final Event event) {
		mainHandler.post(new Runnable() {
			public void run() {
				fire(event);
			}
		});
	}
}
