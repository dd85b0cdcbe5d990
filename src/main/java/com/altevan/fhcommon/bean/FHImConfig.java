/*
 * Holds messaging connection settings as Strings and a list of IPs. The fields are
 * package-private, so classes in the same package can read and write them directly without going
 * through the accessors.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;
import java.util.List;

public class FHImConfig implements Serializable {

    /**
     * imAddress : string
     * imPort : string
     * accessHost : string
     * accessIP : []string
     * accessPubKey : string
     */

    String imAddress;
    /**
     * The port is kept as a String, so callers have to parse it before using it as a number.
     */
    String imPort;
    String accessHost;
    /**
     * The list is stored by reference, and getAccessIP returns that same list, so callers that
     * change it change this object's state. It is null when never set.
     */
    List<String> accessIP;
    String accessPubKey;

    public String getAccessHost() {
        return accessHost;
    }

    public List<String> getAccessIP() {
        return accessIP;
    }

    public String getAccessPubKey() {
        return accessPubKey;
    }

    public String getImAddress() {
        return imAddress;
    }

    public String getImPort() {
        return imPort;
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

    public void setImPort(String imPort) {
        this.imPort = imPort;
    }
}
