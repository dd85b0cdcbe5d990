/* Stand-in for the iFlytek AIPSDK's RecognizerResult: the engine's result text. */
package com.iflytek.aipsdk.asr;

public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}

	@Override
	public String toString() {
		return resultString;
	}
}
