/*
 * Receives a recorder's lifecycle events: start, captured data, errors, and a final close.
 */
package com.iflytek.aipsdk.audio2;

import com.iflytek.aipsdk.util.SpeechError;

/**
 * 录音通知接口
 */
public interface RecordCallback
{
	public void onStarted(boolean oattach);
	public void onError(SpeechError error);
	public void onData(byte[] data, int offset, int length);
	public void close();
}
