package com.altevan.fhtim.impl;

/* Stand-in for the video-teller SDK's TimData: one IM server address (ip and port), serialised by Gson into the custom server info. */
public class TimData {
    private String ip;
    private Integer port;

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(Integer port) {
        this.port = port;
    }
}
