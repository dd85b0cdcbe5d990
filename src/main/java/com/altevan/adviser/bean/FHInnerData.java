/*
 * Serializable bean of five strings (sdkPlatform, streamMorphology, callMode, layoutBusinessType,
 * sdkVer) that AgreeInfo and CallIn hold as an object field, while FHBankSafe and FHBankSafeNew
 * keep innerData only as a String. Every accessor stores or returns the value unchanged, with no
 * defaults.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

/**
 * Because it is Serializable, it can travel inside a serialized AgreeInfo or CallIn.
 */
public class FHInnerData implements Serializable {
    private String sdkPlatform;
    private String streamMorphology;
    private String callMode;
    private String layoutBusinessType;
    private String sdkVer;


    public String getCallMode() {
        return callMode;
    }

    public String getLayoutBusinessType() {
        return layoutBusinessType;
    }

    public String getSdkPlatform() {
        return sdkPlatform;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getStreamMorphology() {
        return streamMorphology;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public void setLayoutBusinessType(String layoutBusinessType) {
        this.layoutBusinessType = layoutBusinessType;
    }

    public void setSdkPlatform(String sdkPlatform) {
        this.sdkPlatform = sdkPlatform;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setStreamMorphology(String streamMorphology) {
        this.streamMorphology = streamMorphology;
    }
}
