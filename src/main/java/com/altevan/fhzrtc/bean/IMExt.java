/*
 * Groups three named settings entries: netease and qq share the FHExtInfo shape, while zego uses
 * FHZegoExt. Any entry may be null, and LoginKey holds two of these, imExt and rtcExt.
 */
package com.altevan.fhzrtc.bean;

public class IMExt {

    private FHExtInfo netease;
    private FHExtInfo qq;
    private FHZegoExt zego;

    public FHExtInfo getNetease() {
        return this.netease;
    }

    public FHExtInfo getQq() {
        return this.qq;
    }

    public FHZegoExt getZego() {
        return this.zego;
    }

    public void setNetease(FHExtInfo netease) {
        this.netease = netease;
    }

    public void setQq(FHExtInfo qq) {
        this.qq = qq;
    }

    public void setZego(FHZegoExt zego) {
        this.zego = zego;
    }
}
