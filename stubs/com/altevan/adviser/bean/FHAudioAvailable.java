/* Stand-in for the video-teller SDK's FHAudioAvailable: a user's audio on/off state, sent as JSON in a video event. */
package com.altevan.adviser.bean;

public class FHAudioAvailable {
    private String uid;
    private boolean available;

    public FHAudioAvailable(String uid, boolean available) {
        this.uid = uid;
        this.available = available;
    }
}
