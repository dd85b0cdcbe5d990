/*
 * Callbacks through which the synthesizer delivers audio chunks with progress, errors, raw error
 * codes and the output file path.
 */
package com.iflytek.aipsdk.tts;

import com.iflytek.aipsdk.util.SpeechError;

import java.util.ArrayList;

/*
 * synthesis listener
 */
public interface TtsListener {
	void onAudioChunk(ArrayList<byte[]> data, int progress, int startPos, int synthPos, String wordsInfo, String musicUrl);	
	void onError(SpeechError error);
	void onErrorCode(int code);
	void onPathReady(String path, int code);
}
