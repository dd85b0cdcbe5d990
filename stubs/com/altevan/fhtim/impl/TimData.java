/* Stand-in for the video-teller SDK's TimData: one IM server address (ip and port), serialised by Gson into the custom server info. */
package com.altevan.fhtim.impl;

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
