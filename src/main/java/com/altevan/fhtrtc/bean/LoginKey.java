/*
 * Mutable holder for a login key record: a public key, an encryptVideoType string, two lists of
 * channel names, two IMExt extension blocks and an appkey, all null until set.
 */
package com.altevan.fhtrtc.bean;

import java.util.List;

public class LoginKey {

    private String publicKey;
    private String encryptVideoType;
    /**
     * Lists are stored and returned by reference, so edits made through a getter change this
     * object's contents.
     */
    private List<String> supportedRTCChannel;
    private List<String> supportedIMChannel;
    private IMExt imExt;
    /**
     * Uses the same IMExt type as imExt, so the rtc block has the same netease, qq and zego
     * entries as the im block.
     */
    private IMExt rtcExt;
    private String appkey;

    public String getPublicKey() {
        return publicKey;
    }

    public String getEncryptVideoType() {
        return encryptVideoType;
    }

    public List<String> getSupportedRTCChannel() {
        return supportedRTCChannel;
    }

    public List<String> getSupportedIMChannel() {
        return supportedIMChannel;
    }

    public IMExt getImExt() {
        return imExt;
    }

    public IMExt getRtcExt() {
        return rtcExt;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setEncryptVideoType(String encryptVideoType) {
        this.encryptVideoType = encryptVideoType;
    }

    public void setSupportedRTCChannel(List<String> supportedRTCChannel) {
        this.supportedRTCChannel = supportedRTCChannel;
    }

    public void setSupportedIMChannel(List<String> supportedIMChannel) {
        this.supportedIMChannel = supportedIMChannel;
    }

    public void setImExt(IMExt imExt) {
        this.imExt = imExt;
    }

    public void setRtcExt(IMExt rtcExt) {
        this.rtcExt = rtcExt;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }
}
