/* Stand-in for the video-teller SDK's FHIMDefaultBean: an unknown IM message's type and text, sent on as JSON. */
package com.altevan.bean;

public class FHIMDefaultBean {
    private String type;
    private String msg;

    public FHIMDefaultBean(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }
}
