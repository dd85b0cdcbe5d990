/* Stand-in for the iFlytek AIPSDK's SpeechError: an error code from the SDK or its engine, with the SDK's message for it. */
package com.iflytek.aipsdk.util;

import com.iflytek.aipsdk.strings.MessageLookup;

public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public SpeechError(int errorCode) {
		super("Error code: " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return MessageLookup.getErrorMessage(errorCode);
	}

	@Override
	public String toString() {
		return "SpeechError(" + errorCode + ")";
	}
}
