/*
 * Receives wake engine init and teardown results, with code 0 on success.
 */
package com.iflytek.aipsdk.ivw;

public interface IvwAudioInitListener {
    public void onIvwAudioInit(String errinfo, int code);
}
