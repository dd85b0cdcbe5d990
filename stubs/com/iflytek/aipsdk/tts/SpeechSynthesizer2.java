/* Stand-in for the iFlytek AIPSDK's synthesizer interface that a finished session calls back on. */
package com.iflytek.aipsdk.tts;

public interface SpeechSynthesizer2 {
	/** Called when the current session has synthesized all its text, so a prepared next session can go on. */
	void prepareNext();
}
