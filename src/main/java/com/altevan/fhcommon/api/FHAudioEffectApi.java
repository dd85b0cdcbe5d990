package com.altevan.fhcommon.api;

/**
 * Background music control; local playout and remote publish volumes can be set apart or together.
 */
public interface FHAudioEffectApi {

    /**
     * 开始播放音乐
     * @param path 文件路径
     * @return true:成功 false:失败
     */
    boolean startPlayMusic(String path);

    /**
     * 停止播放音乐
     */
    void stopPlayMusic();

    /**
     * 暂停播放音乐
     */
    void pausePlayMusic();

    /**
     * 恢复播放音乐
     */
    void resumePlayMusic();

    /**
     * 设置指定音乐的音量大小（本地、远端音量大小设置为一样）
     * @param volume 音量大小
     */
    void setAllMusicVolume(int volume);

    /**
     * 设置指定音乐的本地播放音量大小
     * @param volume 音量大小
     */
    void setMusicPlayoutVolume(int volume);

    /**
     * 设置指定音乐的远端用户播放音量大小
     * @param volume 音量大小
     */
    void setMusicPublishVolume(int volume);

    /**
     * 设置音乐的升降调
     * @param pitch 音乐升降调的调整值
     */
    void setMusicPitch(float pitch);

    /**
     * 调整音乐文件的播放速度
     * @param speedRate 调整值
     */
    void setMusicSpeedRate(float speedRate);

    /**
     * 获取在直播音乐文件的播放总时长
     * @param path 音频文件对应的绝对路径
     * @return 时长（ms）
     */
    long getMusicDurationInMS(String path);

    /**
     * 获取当前音乐文件播放的进度
     * @return 进度 ms
     */
    long getMusicCurrentPosInMS();

    /**
     * 调整音乐文件的播放进度
     * @param pts 进度指定时间点，单位：ms
     */
    void seekMusicToPosInMS(int pts);

    /**
     * 设置音乐的播放监听
     */
    void setMusicObserver(FHMusicPlayObserver listener);

    /**
     * Playback listener; onPlayProgress passes total first, then current position.
     */
    interface FHMusicPlayObserver{

        void onComplete(int code);

        void onStart(int code);

        void onPlayProgress(long total,long curr);

    }
}
