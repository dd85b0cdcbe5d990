/*
 * Callback interface for speech synthesis events. It covers start, buffering and playback progress
 * as percentages, pause and resume, completion with a SpeechError, and failures before synthesis
 * begins as plain error codes. Implementations are passed to SpeechSynthesizer.startSpeaking,
 * which hands them on to the engine.
 */
package com.iflytek.aipsdk.tts;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

public interface SynthesizerListener {

    /**
     * 合成开始回调。
     */
    void onSpeakBegin();

    /**
     * 扩展事件回调
     */
    void onEvent(int control, int error, int originalText, Bundle params);

    /**
     * 合成数据缓冲进度回调
     */
    void onBufferProgress(int percent, int completePercent, int endPercent, String bufferText);

    /**
     * 合成数据缓冲完成回调
     */
    void onBufferCompleted(String text, int code);

    /**
     * 触发暂停按钮时回调。
     * @see SpeechSynthesizer#pauseSpeaking()
     */
    void onSpeakPaused();

    /**
     * 触发重新开始按钮时回调。
     * @see SpeechSynthesizer#resumeSpeaking()
     */
    void onSpeakResumed();

    /**
     * 合成进度回调。
     */
    void onSpeakProgress(int percent, int beginPercent, int endPercent);

    /**
     * 合成和播放结束回调
     */
    void onCompleted(SpeechError error);

    /**
     * 合成失败时回调。于合成开始之前发生时回调该接口
     */
    void onPreError(int errorCode);
}
