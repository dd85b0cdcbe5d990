/*
 * Wraps a TXAudioEffectManager so callers can play, control and observe one music track through
 * FHAudioEffectApi. Every track-specific call goes through the shared instance and uses the same
 * playerId, so only that one track is driven. setEffectManager must run first. Until it does, or
 * after release, each method does nothing and returns false or 0 where it returns a value.
 */
package com.altevan.fhtrtc.impl;

import com.altevan.fhcommon.api.FHAudioEffectApi;
import com.altevan.fhcommon.utils.StringUtil;
import com.tencent.liteav.audio.TXAudioEffectManager;

public class FHTAudioEffectManager implements FHAudioEffectApi {

    private TXAudioEffectManager effectManager;
    /**
     * Fixed id for that track; release() stops the track, then sets it to -1.
     */
    private int playerId = 20211109;
    /**
     * Shared instance. release() clears it, so the next getInstance() builds a fresh object whose
     * playerId starts again at its fixed value instead of -1.
     */
    private static FHTAudioEffectManager instance;


    /**
     * Double-checked creation: the outer null test skips the lock once an instance exists, and the
     * inner test stops two threads that both saw null from creating two objects.
     */
    public static FHTAudioEffectManager getInstance() {
        if (instance == null) {
            synchronized (FHTAudioEffectManager.class) {
                if (instance == null) {
                    instance = new FHTAudioEffectManager();
                }
            }
        }
        return instance;
    }

    public void release() {
        // Stops the track while the manager is still set; doing it after effectManager = null
        // would make stopPlayMusic return without stopping anything.
        if (effectManager != null) {
            stopPlayMusic();
        }
        playerId = -1;
        effectManager = null;
        instance = null;
    }

    public void setEffectManager(TXAudioEffectManager effectManager) {
        this.effectManager = effectManager;
    }

    @Override
    public boolean startPlayMusic(String mPath) {
        if (effectManager == null) {
            return false;
        }

        // A path that StringUtil.isEmpty reports as empty returns false before any parameters are
        // built.
        if (StringUtil.isEmpty(mPath)) {
            return false;
        }

        TXAudioEffectManager.AudioMusicParam audioMusicParam = new TXAudioEffectManager.AudioMusicParam(playerId, mPath);
        // publish = true asks the SDK to mix the music into the published stream as well as local
        // playout; the SDK's boolean result is returned as is.
        audioMusicParam.publish = true;
        return effectManager.startPlayMusic(audioMusicParam);
    }

    @Override
    public void stopPlayMusic() {
        if (effectManager == null) {
            return;
        }
        effectManager.stopPlayMusic(playerId);
    }

    @Override
    public void pausePlayMusic() {
        if (effectManager == null) {
            return;
        }
        effectManager.pausePlayMusic(playerId);
    }

    @Override
    public void resumePlayMusic() {
        if (effectManager == null) {
            return;
        }
        effectManager.resumePlayMusic(playerId);
    }

    @Override
    public void seekMusicToPosInMS(int pts) {
        if (effectManager == null) {
            return;
        }
        effectManager.seekMusicToPosInMS(playerId, pts);
    }

    @Override
    public void setAllMusicVolume(int volume) {
        if (effectManager == null) {
            return;
        }
        // Unlike the other setters, this one takes no playerId, so it applies to every music track
        // the SDK plays, not just this class's track.
        effectManager.setAllMusicVolume(volume);
    }

    @Override
    public void setMusicPlayoutVolume(int volume) {
        if (effectManager == null) {
            return;
        }
        effectManager.setMusicPlayoutVolume(playerId, volume);
    }

    @Override
    public void setMusicPublishVolume(int volume) {
        if (effectManager == null) {
            return;
        }
        effectManager.setMusicPublishVolume(playerId, volume);
    }

    @Override
    public long getMusicDurationInMS(String path) {
        if (effectManager == null) {
            return 0;
        }
        // Queries by file path rather than by playerId.
        return effectManager.getMusicDurationInMS(path);
    }

    @Override
    public long getMusicCurrentPosInMS() {
        if (effectManager == null) {
            return 0;
        }
        return effectManager.getMusicCurrentPosInMS(playerId);
    }

    @Override
    public void setMusicSpeedRate(float rate) {
        if (effectManager == null) {
            return;
        }
        effectManager.setMusicSpeedRate(playerId, rate);
    }

    @Override
    public void setMusicPitch(float pitch) {
        if (effectManager == null) {
            return;
        }
        effectManager.setMusicPitch(playerId, pitch);
    }

    @Override
    public void setMusicObserver(FHMusicPlayObserver observer) {
        if (effectManager == null) {
            return;
        }

        // A null observer returns early, leaving any observer registered earlier in place rather
        // than clearing it.
        if (observer == null) {
            return;
        }

        // The adapter drops the SDK's id argument from each callback and forwards the rest, since
        // it is registered only for playerId.
        effectManager.setMusicObserver(playerId, new TXAudioEffectManager.TXMusicPlayObserver() {
            /**
             * 播放音乐文件的进度回调
             *
             * @param id        音乐 Id
             * @param curPtsMs   当前进度，单位 ms
             * @param durationMs 总时长，单位 ms
             */
            @Override
            public void onPlayProgress(int id, long curPtsMs, long durationMs) {
                if (observer == null) {
                    return;
                }
                observer.onPlayProgress(curPtsMs, durationMs);
            }

            /**
             * 开始播放音乐文件
             *
             * @param id 音乐 Id
             * @param errCode 播放错误码0代表正常
             */
            @Override
            public void onStart(int id, int errCode) {
                if (observer == null) {
                    return;
                }
                observer.onStart(errCode);
            }

            /**
             * 播放音乐文件完成
             *
             * @param id 音乐 Id
             * @param errCode 播放错误码0代表正常
             */
            @Override
            public void onComplete(int id, int errCode) {
                if (observer == null) {
                    return;
                }
                observer.onComplete(errCode);
            }
        });
    }
}
