/*
 * Mutable holder for an appkey and a sdkappid string, both null until set; IMExt uses it for its
 * netease and qq entries.
 */
package com.altevan.fhtrtc.bean;

public class FHExtInfo {

    private String appkey;
    private String sdkappid;

    public String getAppkey() {
        return appkey;
    }

    public String getSdkappid() {
        return sdkappid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setSdkappid(String sdkappid) {
        this.sdkappid = sdkappid;
    }
}
