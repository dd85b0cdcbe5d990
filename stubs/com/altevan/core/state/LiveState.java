/* Stand-in for the video-teller SDK's LiveState: process-wide login flags. */
package com.altevan.core.state;

public class LiveState {

    private static final LiveState instance = new LiveState();

    public boolean requesting;
    public boolean allImChannels;
    public String password = "";

    public static LiveState getInstance() {
        return instance;
    }
}
