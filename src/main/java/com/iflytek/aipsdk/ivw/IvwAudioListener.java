/*
 * Callbacks a client implements for wake-up results, recorder lifecycle events and errors.
 */
package com.iflytek.aipsdk.ivw;

public interface IvwAudioListener {
	public void onWakeUp ( String resultStr, int error);
	
	public void onRecordStart ();
	
	public void onRecordReleased ();
	
	public void onError(int errorCode);
}
