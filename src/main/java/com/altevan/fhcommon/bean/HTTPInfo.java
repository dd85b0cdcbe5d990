/*
 * Holds four string settings, cerName, host, pact and port, reached only through plain accessors;
 * nothing is checked or parsed, so port stays text and unset fields stay null.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class HTTPInfo implements Serializable {
    private String cerName;
    private String host;
    private String pact;
    private String port;

    public String getCerName() {
        return this.cerName;
    }

    public String getHost() {
        return this.host;
    }

    public String getPact() {
        return this.pact;
    }

    public String getPort() {
        return this.port;
    }

    public void setCerName(String cerName) {
        this.cerName = cerName;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPact(String pact) {
        this.pact = pact;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
