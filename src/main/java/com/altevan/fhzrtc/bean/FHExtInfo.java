/*
 * Holds an appkey and sdkappid pair as plain mutable strings; IMExt uses it for its netease and qq
 * entries.
 */
package com.altevan.fhzrtc.bean;

public class FHExtInfo {

    private String appkey;
    private String sdkappid;

    public String getAppkey() {
        return this.appkey;
    }

    public String getSdkappid() {
        return this.sdkappid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setSdkappid(String sdkappid) {
        this.sdkappid = sdkappid;
    }
}
