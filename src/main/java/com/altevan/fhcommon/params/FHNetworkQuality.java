/*
 * Pairs a user id with a network-quality grade, where the QUALITY_* constants run from 1 (good) to
 * 4 (very bad).
 */
package com.altevan.fhcommon.params;

/**
 * Describe：网络质量对象
 */
public class FHNetworkQuality {

    /**
     * 网络质量好
     */
    public static final int QUALITY_Good = 1;
    /**
     * 网络质量较差
     */
    public static final int QUALITY_Poor = 2;
    /**
     * 网络质量差
     */
    public static final int QUALITY_Bad = 3;
    /**
     * 网络质量非常差
     */
    public static final int QUALITY_Vbad = 4;

    public String userId;
    public int quality;

    /**
     * The fields are public and also have setters, so instances are mutable; quality is not
     * checked against the 1–4 range.
     */
    public FHNetworkQuality(String userId, int quality) {
        this.userId = userId;
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }

    public String getUserId() {
        return userId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
