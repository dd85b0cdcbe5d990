/*
 * Holds the custom server description that initPublickey serialises with GsonUtil to JSON and
 * passes to setCustomServerInfo. It carries a public key string and two TimData address lists.
 * initPublickey sets the key and a single long-connection address and leaves the short-connection
 * list null.
 */
package com.altevan.fhtim.impl;

import java.io.Serializable;
import java.util.List;

public class TimInfo implements Serializable {

    /**
     * serverPublicKey	公钥字符串。
     * longconnectionAddressList	长连接地址列表。
     * shortconnectionAddressList	短连接地址列表。
     */
    private String serverPublicKey;
    /**
     * Filled by initPublickey with one address, built from either the intranet or the external
     * address and port.
     */
    private List<TimData> longconnectionAddressList;
    /**
     * Never set by the code shown here, so it stays null.
     */
    private List<TimData> shortconnectionAddressList;

    public List<TimData> getLongconnectionAddressList() {
        return longconnectionAddressList;
    }

    public String getServerPublicKey() {
        return serverPublicKey;
    }

    public List<TimData> getShortconnectionAddressList() {
        return shortconnectionAddressList;
    }

    public void setLongconnectionAddressList(List<TimData> longconnectionAddressList) {
        this.longconnectionAddressList = longconnectionAddressList;
    }

    public void setServerPublicKey(String serverPublicKey) {
        this.serverPublicKey = serverPublicKey;
    }

    public void setShortconnectionAddressList(List<TimData> shortconnectionAddressList) {
        this.shortconnectionAddressList = shortconnectionAddressList;
    }
}
