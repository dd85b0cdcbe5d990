/*
 * Listener for live-session events; each hook gets an event name and a payload string, except
 * onTransEvent, which gets one message.
 */
package com.altevan;

public interface FHLiveCallBack {
    void onSessionEvent(String event, String s);

    void onUserEvent(String event, String s);

    void onInteractEvent(String event, String s);

    void onTransEvent(String msg);

    void onCallEvent(String event, String s);
}
