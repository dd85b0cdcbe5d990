/* Stand-in for the video-teller SDK's events: what FHAsyEvent and FHUiEvent carry, a type, a message and an object. Subscribers take one of the two. */
package com.altevan.fhcommon.bean;

public abstract class FHEvent {
    private final String type;
    private final String msg;
    private final Object obj;

    protected FHEvent(String type, String msg, Object obj) {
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
