/*
 * Mutable holder that groups an app key, two IMExt extensions (rtc and im), an encrypt video type
 * string, two lists of supported channel names and a public key. Unlike most beans in this package
 * it does not implement Serializable.
 */
package com.altevan.bank.bean;

import com.altevan.fhcommon.bean.IMExt;

import java.util.List;

public class FHBankLoginKey {
    private String appkey;
    /**
     * rtcExt and imExt share the IMExt type and are set independently, so either may be null while
     * the other is filled.
     */
    private IMExt rtcExt;
    private IMExt imExt;
    private String encryptVideoType;
    private List<String> supportedRTCChannel;
    private List<String> supportedIMChannel;
    private String publicKey;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public IMExt getRtcExt() {
        return rtcExt;
    }

    public void setRtcExt(IMExt rtcExt) {
        this.rtcExt = rtcExt;
    }

    public IMExt getImExt() {
        return imExt;
    }

    public void setImExt(IMExt imExt) {
        this.imExt = imExt;
    }

    public String getEncryptVideoType() {
        return encryptVideoType;
    }

    public void setEncryptVideoType(String encryptVideoType) {
        this.encryptVideoType = encryptVideoType;
    }

    public List<String> getSupportedRTCChannel() {
        return supportedRTCChannel;
    }

    /**
     * The list is stored by reference, not copied. The getter returns that same object, so changes
     * a caller makes to either list show up in this bean.
     */
    public void setSupportedRTCChannel(List<String> supportedRTCChannel) {
        this.supportedRTCChannel = supportedRTCChannel;
    }

    public List<String> getSupportedIMChannel() {
        return supportedIMChannel;
    }

    public void setSupportedIMChannel(List<String> supportedIMChannel) {
        this.supportedIMChannel = supportedIMChannel;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
