/* Stand-in for the video-teller SDK's FHOnLineCheckInfo: the online-check message, parsed by Gson. */
package com.altevan.adviser.bean;

public class FHOnLineCheckInfo {
    private String callId;

    public String getCallId() {
        return callId;
    }
}
