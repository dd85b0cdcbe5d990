/*
 * Describes a proxy with public fields: scheme, host, port and credentials.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class FHNetworkProxy implements Serializable {
    /**
     * Defaults to socks5; port stays 0 until it is assigned.
     */
    public String scheme = "socks5";
    public String host;
    public int port;
    public String userName;
    public String userPassword;
}
