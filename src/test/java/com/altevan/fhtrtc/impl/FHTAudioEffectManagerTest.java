package com.altevan.fhtrtc.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.liteav.audio.TXAudioEffectManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The TRTC music track wrapper over the engine's TXAudioEffectManager. */
public class FHTAudioEffectManagerTest {

    @Test
    public void releaseStopsThePlayingTrack() {
        List<Integer> started = new ArrayList<>();
        List<Integer> stopped = new ArrayList<>();
        TXAudioEffectManager engine = (TXAudioEffectManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TXAudioEffectManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startPlayMusic")) {
                        started.add(((TXAudioEffectManager.AudioMusicParam) args[0]).id);
                        return true;
                    }
                    if (method.getName().equals("stopPlayMusic")) {
                        stopped.add((Integer) args[0]);
                    }
                    return null;
                });
        FHTAudioEffectManager manager = FHTAudioEffectManager.getInstance();
        manager.setEffectManager(engine);

        assertTrue(manager.startPlayMusic("/sdcard/wait.mp3"));
        manager.release();

        assertEquals(started, stopped);
    }
}
