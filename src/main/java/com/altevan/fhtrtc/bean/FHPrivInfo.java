/*
 * Serializable holder of one trtc_env string, set through the constructor or the setter; the class
 * has no no-argument constructor.
 */
package com.altevan.fhtrtc.bean;

import java.io.Serializable;

public class FHPrivInfo implements Serializable {

    public FHPrivInfo(String trtc_env) {
        this.trtc_env = trtc_env;
    }

    private String trtc_env;

    public String getTrtc_env() {
        return trtc_env;
    }

    public void setTrtc_env(String trtc_env) {
        this.trtc_env = trtc_env;
    }



}
