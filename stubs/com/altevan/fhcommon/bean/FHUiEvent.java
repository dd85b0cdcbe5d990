/* Stand-in for the video-teller SDK's FHUiEvent: a main-thread (UI) EventBus event with a type, a message and an object. */
package com.altevan.fhcommon.bean;

public class FHUiEvent extends FHEvent {
    public FHUiEvent(String type, String msg) {
        this(type, msg, null);
    }

    public FHUiEvent(String type, Object obj) {
        this(type, null, obj);
    }

    public FHUiEvent(String type, String msg, Object obj) {
        super(type, msg, obj);
    }
}
