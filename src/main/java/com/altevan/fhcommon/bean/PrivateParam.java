/*
 * Holds access and IM connection settings as plain strings and string lists: accessHost, accessIP,
 * imAddress and imPort each have an out-prefixed counterpart, plus a single accessPubKey. Values
 * only pass through accessors.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;
import java.util.List;

public class PrivateParam implements Serializable {
    /**
     * These fields have no access modifier, so other classes in this package can read or write
     * them directly, bypassing the setters.
     */
    String accessHost;
    /**
     * The setters store the caller's List reference and the getters hand it back, so a change made
     * through either side is seen by both.
     */
    List<String> accessIP;
    String accessPubKey;
    String imAddress;
    String imOutAddress;
    /**
     * Ports are kept as strings and never parsed here, so a malformed value only shows up in code
     * that converts it.
     */
    String imOutPort;
    String imPort;
    String outAccessHost;
    List<String> outAccessIP;

    public String getAccessHost() {
        return this.accessHost;
    }

    public List<String> getAccessIP() {
        return this.accessIP;
    }

    public String getAccessPubKey() {
        return this.accessPubKey;
    }

    public String getImAddress() {
        return this.imAddress;
    }

    public String getImOutAddress() {
        return this.imOutAddress;
    }

    public String getImOutPort() {
        return this.imOutPort;
    }

    public String getImPort() {
        return this.imPort;
    }

    public String getOutAccessHost() {
        return this.outAccessHost;
    }

    public List<String> getOutAccessIP() {
        return this.outAccessIP;
    }

    public void setAccessHost(String accessHost) {
        this.accessHost = accessHost;
    }

    public void setAccessIP(List<String> accessIP) {
        this.accessIP = accessIP;
    }

    public void setAccessPubKey(String accessPubKey) {
        this.accessPubKey = accessPubKey;
    }

    public void setImAddress(String imAddress) {
        this.imAddress = imAddress;
    }

    public void setImOutAddress(String imOutAddress) {
        this.imOutAddress = imOutAddress;
    }

    public void setImOutPort(String imOutPort) {
        this.imOutPort = imOutPort;
    }

    public void setImPort(String imPort) {
        this.imPort = imPort;
    }

    public void setOutAccessHost(String outAccessHost) {
        this.outAccessHost = outAccessHost;
    }

    public void setOutAccessIP(List<String> outAccessIP) {
        this.outAccessIP = outAccessIP;
    }
}
