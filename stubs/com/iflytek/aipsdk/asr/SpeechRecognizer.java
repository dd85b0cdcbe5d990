/* Stand-in for the iFlytek AIPSDK's SpeechRecognizer: the app-facing recogniser that runs MscRecognizer sessions on its own thread. */
package com.iflytek.aipsdk.asr;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.common.ParameterHolder;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.util.ErrorCode;

public class SpeechRecognizer extends ParameterHolder {

	private final Context context;
	private HandlerThread thread;
	private MscRecognizer recognizer;

	private SpeechRecognizer(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The listener hears 0, or 10111 when the speech engine was not initialised (SpeechUtility). */
	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer sr = new SpeechRecognizer(context);
		if (listener != null) {
			final int code = SpeechUtility.get_mt_scylla() != null ? ErrorCode.SUCCESS : ErrorCode.MSP_ERROR_NOT_INIT;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onInit(code);
				}
			});
		}
		return sr;
	}

	public synchronized int startListening(RecognizerListener listener) {
		if (recognizer != null && recognizer.isRunning()) {
			recognizer.cancel(false);
		}
		if (thread == null) {
			thread = new HandlerThread("tRecognizer");
			thread.start();
		}
		recognizer = new MscRecognizer(context, mSessionParams, thread);
		recognizer.startListening(listener);
		return ErrorCode.SUCCESS;
	}

	public synchronized boolean isListening() {
		return recognizer != null && recognizer.isRunning();
	}

	public synchronized void stopListening() {
		if (recognizer != null && recognizer.isRunning()) {
			recognizer.stopListening(false);
		}
	}

	public synchronized void cancel() {
		if (recognizer != null && recognizer.isRunning()) {
			recognizer.cancel(false);
		}
	}

	public synchronized boolean destroy() {
		cancel();
		recognizer = null;
		if (thread != null) {
			thread.quit();
			thread = null;
		}
		return true;
	}
}
