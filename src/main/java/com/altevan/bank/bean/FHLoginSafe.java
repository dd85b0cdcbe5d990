/*
 * Extends FHSafe with a list of IM channel names. The list is null until set and is kept by
 * reference.
 */
package com.altevan.bank.bean;

import com.altevan.fhcommon.bean.FHSafe;

import java.util.List;

public class FHLoginSafe extends FHSafe {
    private List<String> imChannelList;
    public FHLoginSafe(){

    }

    public List<String> getImChannelList() {
        return imChannelList;
    }

    public void setImChannelList(List<String> imChannelList) {
        this.imChannelList = imChannelList;
    }
}
