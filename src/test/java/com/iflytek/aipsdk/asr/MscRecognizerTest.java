package com.iflytek.aipsdk.asr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.SpeechError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MscRecognizerTest {

    /** Records what a session reports; counts down on the last result. */
    static class Recorder implements RecognizerListener {
        final CountDownLatch last = new CountDownLatch(1);
        final List<Integer> codes = new ArrayList<>();
        final List<String> results = new ArrayList<>();

        public void onVolumeChanged(int volume, byte[] data) {}
        public void onBeginOfSpeech() {}
        public void onEndOfSpeech() {}
        /**
         * Synchronized: callbacks come from the recognizer's thread, and the test reads the lists
         * under the same lock.
         */
        public synchronized void onResult(RecognizerResult result, boolean isLast) {
            // Null or empty results are not recorded, so an empty list means no transcript at all.
            if (result.getResultString() != null && !result.getResultString().isEmpty()) {
                results.add(result.getResultString());
            }
            if (isLast) {
                last.countDown();
            }
        }
        public synchronized void onError(SpeechError e) {
            codes.add(e.getErrorCode());
        }
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
        public void onWakeUp(String result, int code) {}
    }

    @Test
    public void sessionWithAnEngineThatHearsNothingEndsWithNoText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A device always has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        // The speech engine's stand-in initialises and hears nothing.
        assertNotNull(SpeechUtility.createUtility(context, "appid=test"));
        // The engine must be up before a recognizer is built on it.
        assertNotNull(SpeechUtility.get_mt_scylla());

        HashParam params = new HashParam();
        params.putParam("param", "sub=iat,aue=raw");
        params.putParam("audio_source", "-2");
        // The recognizer is given its own handler thread; it is quit at the end.
        HandlerThread thread = new HandlerThread("test-asr");
        MscRecognizer recognizer = new MscRecognizer(context, params, thread);
        Recorder listener = new Recorder();
        recognizer.startListening(listener);
        // Stop right after starting, so the session ends without audio.
        recognizer.stopListening(false);

        // Bounded wait: a session that never ends fails the test instead of hanging it.
        assertTrue("no last result", listener.last.await(10, TimeUnit.SECONDS));
        // Gives an error reported after the last result time to arrive before the lists are
        // checked.
        Thread.sleep(300);
        synchronized (listener) {
            // The session ends without an error and without a transcript.
            assertTrue(listener.codes.isEmpty());
            assertTrue(listener.results.isEmpty());
        }
        thread.quit();
    }
}
