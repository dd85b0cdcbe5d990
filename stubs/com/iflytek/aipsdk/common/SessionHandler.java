/* Stand-in for the iFlytek AIPSDK's SessionHandler: runs one speech session as messages on its own thread, with state, timeout and error handling. */
package com.iflytek.aipsdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.ErrorCode;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.util.Logs;

public class SessionHandler {

	/** Message sent when the session has had no progress for speechTimeout ms. */
	protected static final int MSG_TIMEOUT = 8;

	protected Context context;
	protected volatile boolean userCancelled = false;
	protected volatile boolean mUserCancel = false;
	protected long lastResultTime = 0;
	protected int speechTimeout = 60000;
	protected int defaultSampleRate = 16000;

	private final Handler handler;
	private HashParam param = new HashParam();
	private volatile SessionState state = SessionState.idle;
	private volatile Status status = Status.idle;
	private volatile boolean running = false;

	public SessionHandler(Context context, HandlerThread thread) {
		this.context = context;
		if (!thread.isAlive()) {
			thread.start();
		}
		handler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				dispatch(msg);
			}
		};
	}

	private void dispatch(Message msg) {
		try {
			handleMessage(msg);
		} catch (Throwable t) {
			SpeechError error = t instanceof SpeechError ? (SpeechError) t : new SpeechError(ErrorCode.MSP_ERROR_EXCEPTION);
			if (!(t instanceof SpeechError)) {
				Logs.e("AIPSDK", "[SessionHandler] message " + msg.what + " failed: " + t);
			}
			onMsgProcError(error);
			// A handler that already ended the session itself (state exited) has reported the error.
			if (state != SessionState.exited) {
				exit(error);
			} else {
				running = false;
			}
		}
	}

	protected void handleMessage(Message msg) {
		try {
			processMessage(msg);
		} catch (Exception e) {
			throw SessionHandler.<RuntimeException>rethrow(e);
		}
	}

	protected void processMessage(Message msg) throws Exception {
		if (msg.what == MSG_TIMEOUT) {
			throw new SpeechError(ErrorCode.MSP_ERROR_TIME_OUT);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	public HashParam getParam() {
		return param;
	}

	public void setParameter(HashParam params) {
		this.param = params == null ? new HashParam() : params.copy();
	}

	public void setParams(HashParam params) {
		setParameter(params);
	}

	protected void onParseParam() {
		speechTimeout = param.getInt("timeout", speechTimeout);
	}

	protected void initBufferTime() {
	}

	/** Starts the session: parameters are read and message 0 is queued on the session thread. */
	protected void start() {
		userCancelled = false;
		mUserCancel = false;
		running = true;
		setState(SessionState.init);
		setStatus(Status.init);
		onParseParam();
		initBufferTime();
		sendWhat(0, Priority.normal, false, 0);
	}

	public boolean isRunning() {
		return running && state != SessionState.exited;
	}

	public SessionState getState() {
		return state;
	}

	public void setState(SessionState state) {
		this.state = state;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getSessionId() {
		return "";
	}

	public String getSessionID() {
		return getSessionId();
	}

	/** Restarts the no-progress timer. */
	protected void updateTimeout() {
		handler.removeMessages(MSG_TIMEOUT);
		if (speechTimeout > 0) {
			handler.sendEmptyMessageDelayed(MSG_TIMEOUT, speechTimeout);
		}
	}

	/** Stops feeding recorded audio: pending audio writes are dropped. */
	protected void stopRecord() {
		handler.removeMessages(2);
	}

	protected void onMsgProcError(SpeechError error) {
	}

	protected void onEnd(SpeechError error) {
		handler.removeCallbacksAndMessages(null);
	}

	/** Ends the session once; onEnd gets the error, or null for a normal end. */
	protected void exit(SpeechError error) {
		synchronized (this) {
			if (!running) {
				return;
			}
			running = false;
		}
		setState(SessionState.exited);
		setStatus(Status.exited);
		lastResultTime = SystemClock.elapsedRealtime();
		onEnd(error);
	}

	protected void exitSession(SpeechError error) {
		exit(error);
	}

	protected void releaseSession() {
		exit(null);
	}

	public void cancel(boolean stopRecording) {
		userCancelled = true;
		mUserCancel = true;
		exit(null);
	}

	public final Message obtainMessage(int what, Object obj) {
		return handler.obtainMessage(what, obj);
	}

	public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
		return handler.obtainMessage(what, arg1, arg2, obj);
	}

	public final boolean hasMessages(int what) {
		return handler.hasMessages(what);
	}

	public final void removeCallbacksAndMessages(Object token) {
		handler.removeCallbacksAndMessages(token);
	}

	public void sendMsg(Message msg) {
		handler.sendMessage(msg);
	}

	protected void sendMsg(int what) {
		handler.sendEmptyMessage(what);
	}

	protected void sendEmpty(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendWhat(int what, Priority priority, boolean last, int delay) {
		sendPriorityMsg(handler.obtainMessage(what), priority, last, delay);
	}

	protected void sendMsgDelayed(int what, Priority priority, boolean last, int delay) {
		sendWhat(what, priority, last, delay);
	}

	/** A max-priority message without delay goes to the front of the queue; the rest keep their order. */
	public void sendPriorityMsg(Message msg, Priority priority, boolean last, int delay) {
		if (priority == Priority.max && delay <= 0) {
			handler.sendMessageAtFrontOfQueue(msg);
		} else {
			handler.sendMessageDelayed(msg, delay);
		}
	}
}
