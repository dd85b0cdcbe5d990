/* Stand-in for the video-teller SDK's FHAsyEvent: a background EventBus event with a type, a message and an object. */
package com.altevan.fhcommon.bean;

public class FHAsyEvent {
    private final String type;
    private final String msg;
    private final Object obj;

    public FHAsyEvent(String type, String msg) {
        this(type, msg, null);
    }

    public FHAsyEvent(String type, Object obj) {
        this(type, null, obj);
    }

    public FHAsyEvent(String type, String msg, Object obj) {
        this.type = type;
        this.msg = msg;
        this.obj = obj;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObj() {
        return obj;
    }
}
