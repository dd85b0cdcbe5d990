package com.iflytek.aipsdk.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.util.ErrorCode;
import com.iflytek.aipsdk.util.SpeechError;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechSynthesizerTest {

    @Test
    public void speakingGivesSilenceAndCompletes() throws Exception {
        final List<Integer> initCodes = new ArrayList<>();
        final List<SpeechError> completed = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        // The app initialises the speech engine at its start (its stand-in hears nothing, speaks silence).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        SpeechUtility.createUtility(RuntimeEnvironment.getApplication(), "appid=test");
        // Records the init state the engine reports for this synthesizer.
        SpeechSynthesizer tts = new SpeechSynthesizer(RuntimeEnvironment.getApplication(), new InitListener() {
            @Override
            public void onInit(int state) {
                initCodes.add(state);
            }
        });
        tts.setNewParams("svc=tts,type=1,vid=test");
        tts.setParamEx("spd=50");
        // The result of startSpeaking is kept and checked after the wait.
        int ret = tts.startSpeaking("您好", new SynthesizerListener() {
            public void onSpeakBegin() { events.add("begin"); }
            public void onEvent(int control, int error, int originalText, Bundle params) {}
            public void onBufferProgress(int percent, int completePercent, int endPercent, String bufferText) { events.add("buffer"); }
            public void onBufferCompleted(String text, int code) {}
            public void onSpeakPaused() {}
            public void onSpeakResumed() {}
            public void onSpeakProgress(int percent, int beginPercent, int endPercent) { events.add("progress"); }
            public void onCompleted(SpeechError error) { completed.add(error); }
            public void onPreError(int errorCode) {}
        });
        // The engine reports from its own thread through the main looper; its delays run on
        // Robolectric's clock, so the wait moves the clock on.
        for (int i = 0; i < 100 && completed.isEmpty(); i++) {
            // Each round moves Robolectric's clock on 20 ms and gives the engine's thread 20 ms of
            // real time: at most 100 rounds, about 2 s of each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        // 0: the text was accepted for speaking.
        assertEquals(0, ret);
        assertEquals(Integer.valueOf(ErrorCode.SUCCESS), initCodes.get(0));
        assertEquals(1, completed.size());
        // A null error means speaking completed without an error.
        assertEquals(null, completed.get(0));
        // The engine's silence was buffered for the player.
        assertTrue(events.toString(), events.contains("buffer"));
        // Once completed, the synthesizer no longer reports speaking.
        assertFalse(tts.isSpeaking());
    }
}
