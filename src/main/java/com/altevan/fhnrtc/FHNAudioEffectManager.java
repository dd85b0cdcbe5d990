/*
 * Implements the audio-effect API with fixed defaults: startPlayMusic always reports false, the
 * position and duration queries always return 0, and every playback control, observer setter,
 * volume, speed and pitch call returns without doing anything, so callers of this class never get
 * music playback from it.
 */
package com.altevan.fhnrtc;

import com.altevan.fhcommon.api.FHAudioEffectApi;

public class FHNAudioEffectManager implements FHAudioEffectApi {
    @Override
    public boolean startPlayMusic(String url) {
        return false;
    }

    @Override
    public void pausePlayMusic() {

    }

    @Override
    public void stopPlayMusic() {

    }

    @Override
    public void setMusicObserver(FHMusicPlayObserver observer) {

    }

    @Override
    public void resumePlayMusic() {

    }

    @Override
    public long getMusicCurrentPosInMS() {
        return 0;
    }

    @Override
    public void seekMusicToPosInMS(int ms) {

    }

    @Override
    public long getMusicDurationInMS(String url) {
        return 0;
    }

    @Override
    public void setAllMusicVolume(int volume) {

    }

    @Override
    public void setMusicPlayoutVolume(int volume) {

    }

    @Override
    public void setMusicPublishVolume(int volume) {

    }

    @Override
    public void setMusicSpeedRate(float value) {

    }

    @Override
    public void setMusicPitch(float value) {

    }
}
