/*
 * Plain bean pairing an sdkappid string with an appkey string; both start null and are stored and
 * returned unchanged.
 */
package com.altevan.adviser.bean;

public class FHExtInfo {
    private String sdkappid;
    private String appkey;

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
