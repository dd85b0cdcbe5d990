/*
 * Callback for user events, each given as a type string and a data string.
 */
package com.altevan.phoneui;

public interface FHLiveUserListener {
    void onUserEvent(String type,String data);
}
