/*
 * Receives AudioHelper's processed output blocks and native error codes.
 */
package com.iflytek.aipsdk.audio;

public interface AudioListener {
	
	void onError(int errorCode);
	
	void onRecordBuffer(byte[] audioData,int datalen);
}
