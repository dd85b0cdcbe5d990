/* Stand-in for the video-teller SDK's FHUiEvent: a main-thread (UI) EventBus event with a type, a message and an object. */
package com.altevan.fhcommon.bean;

public class FHUiEvent {
    private final String type;
    private final String msg;
    private final Object obj;

    public FHUiEvent(String type, String msg) {
        this(type, msg, null);
    }

    public FHUiEvent(String type, Object obj) {
        this(type, null, obj);
    }

    public FHUiEvent(String type, String msg, Object obj) {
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
