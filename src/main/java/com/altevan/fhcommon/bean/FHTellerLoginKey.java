/*
 * Holds an account's login setup: an appkey, a public key, lists of supported messaging and
 * real-time channels, two IMExt blocks and an encrypt video type. It serves as a plain
 * Serializable value whose getters return the stored references.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 坐席账号基本信息
 */

public class FHTellerLoginKey implements Serializable {

    /**
     * appkey : string
     * supportedIMChannel : []string
     * supportedRTCChannel : []string
     * publicKey : string
     * imExt : {"supportedType":"string"}
     * rtcExt : {"supportedType":"string"}
     */

    private String appkey;
    private IMExt imExt;
    private IMExt rtcExt;
    /**
     * The channel lists are stored and returned as the same List objects, so changes made by a
     * caller show up in this bean; they are null when unset.
     */
    private List<String> supportedIMChannel;
    private List<String> supportedRTCChannel;
    private String publicKey;

    public String getAppkey() {
        return appkey;
    }

    public String getEncryptVideoType() {
        return encryptVideoType;
    }

    /**
     * Declared between the getters, unlike the other fields, and missing from the field comment
     * above, but it is handled the same way through its getter and setter.
     */
    private String encryptVideoType;

    public IMExt getImExt() {
        return imExt;
    }


    public String getPublicKey() {
        return publicKey;
    }

    public IMExt getRtcExt() {
        return rtcExt;
    }

    public List<String> getSupportedIMChannel() {
        return supportedIMChannel;
    }

    public List<String> getSupportedRTCChannel() {
        return supportedRTCChannel;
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
