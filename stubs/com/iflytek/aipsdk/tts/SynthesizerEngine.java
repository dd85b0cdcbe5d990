/* Stand-in for the iFlytek AIPSDK's SynthesizerEngine: the first commit's SpeechSynthesizerImpl with the parameter calls SpeechSynthesizer makes. */
package com.iflytek.aipsdk.tts;

import android.content.Context;

import com.iflytek.aipsdk.param.HashParam;

public class SynthesizerEngine extends SpeechSynthesizerImpl {

	private String paramEx = "";

	public SynthesizerEngine(Context context) {
		super(context);
	}

	public int getPlayState() {
		return getState();
	}

	public String getSessionID() {
		return currentSessionId;
	}

	/** Engine parameters (e.g. "spd=50") for the next session only. */
	public void setParamEx(String params) {
		paramEx = params;
	}

	String takeParamEx() {
		String p = paramEx;
		paramEx = "";
		return p;
	}

	public void setParameter(HashParam params) {
		mSessionParams = params == null ? new HashParam() : params.copy();
	}

	volatile String currentSessionId = "";
}
