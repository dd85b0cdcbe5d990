/*
 * Groups three extension entries under the names netease, qq and zego; the first two share the
 * FHExtInfo shape, the third uses FHZegoExt, and any of them may be null.
 */
package com.altevan.fhtrtc.bean;

public class IMExt {

    private FHExtInfo netease;
    private FHExtInfo qq;
    private FHZegoExt zego;

    public FHExtInfo getNetease() {
        return netease;
    }

    public FHExtInfo getQq() {
        return qq;
    }

    public FHZegoExt getZego() {
        return zego;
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
