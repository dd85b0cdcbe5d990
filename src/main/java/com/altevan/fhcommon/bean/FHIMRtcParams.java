/*
 * Pairs two IMExt blocks, one for messaging and one for real-time extension settings, as a plain
 * Serializable value.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class FHIMRtcParams implements Serializable {
    /**
     * imExt : {"supportedType":"string"}
     * rtcExt : {"supportedType":"string"}
     */

    private IMExt imExt;
    /**
     * Both fields have the same type IMExt, so each can be set independently; either one is null
     * until it is set.
     */
    private IMExt rtcExt;

    public IMExt getImExt() {
        return imExt;
    }

    public IMExt getRtcExt() {
        return rtcExt;
    }

    public void setImExt(IMExt imExt) {
        this.imExt = imExt;
    }

    public void setRtcExt(IMExt rtcExt) {
        this.rtcExt = rtcExt;
    }
}
