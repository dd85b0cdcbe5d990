/* Stand-in for the video-teller SDK's FHAsyEvent: a background EventBus event with a type, a message and an object. */
package com.altevan.fhcommon.bean;

public class FHAsyEvent extends FHEvent {
    public FHAsyEvent(String type, String msg) {
        this(type, msg, null);
    }

    public FHAsyEvent(String type, Object obj) {
        this(type, null, obj);
    }

    public FHAsyEvent(String type, String msg, Object obj) {
        super(type, msg, obj);
    }
}
