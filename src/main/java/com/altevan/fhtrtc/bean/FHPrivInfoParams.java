/*
 * Serializable holder of access addresses, a public key and a domain, filled in by its one
 * constructor and changeable through setters.
 */
package com.altevan.fhtrtc.bean;

import java.io.Serializable;
import java.util.List;

public class FHPrivInfoParams implements Serializable {

    private List<String> access_ip;
    private String access_host;
    private String access_public_key;
    private String anycast_domain;

    public FHPrivInfoParams(List<String> access_ip, String access_host, String access_public_key, String anycast_domain) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getAccess_ip.
        this.access_ip = access_ip;
        this.access_host = access_host;
        this.access_public_key = access_public_key;
        this.anycast_domain = anycast_domain;
    }

    public String getAccess_host() {
        // String concatenation turns a null field into the text "null", so this getter and
        // getAnycast_domain never return null.
        return "" + access_host;
    }

    public List<String> getAccess_ip() {
        return access_ip;
    }

    public String getAccess_public_key() {
        return access_public_key;
    }

    public String getAnycast_domain() {
        return "" + anycast_domain;
    }

    public void setAccess_host(String access_host) {
        this.access_host = access_host;
    }

    public void setAccess_ip(List<String> access_ip) {
        this.access_ip = access_ip;
    }

    public void setAccess_public_key(String access_public_key) {
        this.access_public_key = access_public_key;
    }

    public void setAnycast_domain(String anycast_domain) {
        this.anycast_domain = anycast_domain;
    }
}
