/*
 * Holds the settings for one upload: identity strings, a start and end time, and video parameters,
 * each set through its own setter. The platform and SDK version are constants. The video values
 * start at zero and the default size at 200 by 200. Frame rate and maximum bitrate are the only
 * values that can be read back through getters.
 */
package com.netease.nrtc.utility.net.model;

/**
 * 文件上传策略配置。
 */
public class UploadConfig {
    private String appKey;
    private String userId;
    private String deviceId; //设备id
    private long startTime;
    private long endTime;
    //上传客户端类型 - Android
    private final String platform = "android";
    //上传客户端版本号
    private final String sdkVersion = "1.0";
    //视频质量
    private int quality = 0;
    //视频宽度
    private int width = 0;
    /**
     * Only the height has a setter, so defaultWidth stays 200 unless the class itself changes it.
     */
    private int defaultWidth = 200;
    private int defaultHeight = 200;

    private int frameRate = 0;
    private int maxBitrate = 0;
    private int minBitrate = 0;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

}
