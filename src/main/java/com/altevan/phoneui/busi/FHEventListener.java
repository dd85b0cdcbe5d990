/*
 * Callback that delivers an event string together with its video type.
 */
package com.altevan.phoneui.busi;

public interface FHEventListener {

    void onVideoEvent(String videoType, String event);


}
