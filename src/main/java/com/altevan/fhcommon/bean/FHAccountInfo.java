/*
 * Groups three AlteVanAccountInfo entries, one per real-time channel, into a single Serializable
 * value; FHUInfo nests it as its accids field.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

/**
 * WebRTC平台准入信息
 */

public class FHAccountInfo implements Serializable {

    /**
     * netease : {"token":"string","accid":"string"}
     * qq : {"token":"string","accid":"string"}
     */

    private AlteVanAccountInfo netease;
    private AlteVanAccountInfo qq;
    /**
     * This third slot is not listed in the field comment above, but it is stored and read the same
     * way as the other two.
     */
    private AlteVanAccountInfo qq_in;

    /**
     * Each getter returns the stored object itself, so changes made through it show up in this
     * bean; a slot never set returns null.
     */
    public AlteVanAccountInfo getNetease() {
        return netease;
    }

    public AlteVanAccountInfo getQq() {
        return qq;
    }

    public AlteVanAccountInfo getQq_in() {
        return qq_in;
    }

    public void setNetease(AlteVanAccountInfo netease) {
        this.netease = netease;
    }

    public void setQq(AlteVanAccountInfo qq) {
        this.qq = qq;
    }

    public void setQq_in(AlteVanAccountInfo qq_in) {
        this.qq_in = qq_in;
    }
}
