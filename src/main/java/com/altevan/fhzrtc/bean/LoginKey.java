/*
 * Holds a login key record made of an appkey, an encryption type string, a public key, two IMExt
 * settings trees and two lists of supported channel names. The IM side and the RTC side each pair
 * one IMExt with one list. Nothing checks that the names in a list match the entries that are set.
 */
package com.altevan.fhzrtc.bean;

import java.util.List;

public class LoginKey {

    private String appkey;
    private String encryptVideoType;
    private IMExt imExt;
    private String publicKey;
    /**
     * Typed IMExt like imExt, so the RTC side uses the same netease, qq and zego layout.
     */
    private IMExt rtcExt;
    /**
     * The lists are stored and returned by reference, so changing a returned list also changes
     * this record.
     */
    private List<String> supportedIMChannel;
    private List<String> supportedRTCChannel;

    public String getAppkey() {
        return this.appkey;
    }

    public String getEncryptVideoType() {
        return this.encryptVideoType;
    }

    public IMExt getImExt() {
        return this.imExt;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public IMExt getRtcExt() {
        return this.rtcExt;
    }

    public List<String> getSupportedIMChannel() {
        return this.supportedIMChannel;
    }

    public List<String> getSupportedRTCChannel() {
        return this.supportedRTCChannel;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setEncryptVideoType(String encryptVideoType) {
        this.encryptVideoType = encryptVideoType;
    }

    public void setImExt(IMExt imExt) {
        this.imExt = imExt;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setRtcExt(IMExt rtcExt) {
        this.rtcExt = rtcExt;
    }

    public void setSupportedIMChannel(List<String> supportedIMChannel) {
        this.supportedIMChannel = supportedIMChannel;
    }

    public void setSupportedRTCChannel(List<String> supportedRTCChannel) {
        this.supportedRTCChannel = supportedRTCChannel;
    }
}
