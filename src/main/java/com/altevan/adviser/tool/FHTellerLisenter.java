/*
 * Abstract listener whose subclasses receive general events and call events, each as an event name
 * and data string.
 */
package com.altevan.adviser.tool;

public abstract class FHTellerLisenter {
    public FHTellerLisenter() {
    }

    public abstract void onEvent(String event, String data);

    public abstract void onCallEvent(String event, String data);
}
