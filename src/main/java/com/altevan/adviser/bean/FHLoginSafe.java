/*
 * FHSafe subclass adding a deviceCode and a list of IM channel names.
 */
package com.altevan.adviser.bean;

import com.altevan.fhcommon.bean.FHSafe;

import java.util.List;

public class FHLoginSafe extends FHSafe {
    private String deviceCode;
    private List<String> imChannelList;

    public FHLoginSafe() {
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public List<String> getImChannelList() {
        return imChannelList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * through getImChannelList.
     */
    public void setImChannelList(List<String> imChannelList) {
        this.imChannelList = imChannelList;
    }
}
