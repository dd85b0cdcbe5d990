/*
 * Groups seven configuration entries, five of type FHExtInfo and two of type FHZegoExt, each with
 * its own getter and setter and no logic between them.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class IMExt implements Serializable {
    private FHExtInfo NERTC;
    private FHExtInfo TRTC;
    /**
     * ZEGO and zego differ only in letter case yet are separate fields with separate accessors;
     * setting one leaves the other null, so code reading them must pick the one that was actually
     * filled.
     */
    private FHZegoExt ZEGO;
    private FHExtInfo netease;
    private FHExtInfo qq;
    private FHExtInfo qq_in;
    private FHZegoExt zego;

    public FHExtInfo getNERTC() {
        return this.NERTC;
    }

    public FHExtInfo getNetease() {
        return this.netease;
    }

    public FHExtInfo getQq() {
        return this.qq;
    }

    public FHExtInfo getQq_in() {
        return this.qq_in;
    }

    public FHExtInfo getTRTC() {
        return this.TRTC;
    }

    public FHZegoExt getZEGO() {
        return this.ZEGO;
    }

    public FHZegoExt getZego() {
        return this.zego;
    }

    public void setNERTC(FHExtInfo info) {
        this.NERTC = info;
    }

    public void setNetease(FHExtInfo netease) {
        this.netease = netease;
    }

    public void setQq(FHExtInfo qq) {
        this.qq = qq;
    }

    public void setQq_in(FHExtInfo qq_in) {
        this.qq_in = qq_in;
    }

    public void setTRTC(FHExtInfo info) {
        this.TRTC = info;
    }

    public void setZEGO(FHZegoExt ext) {
        this.ZEGO = ext;
    }

    public void setZego(FHZegoExt zego) {
        this.zego = zego;
    }
}
