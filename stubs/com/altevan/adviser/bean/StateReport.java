/* Stand-in for the video-teller SDK's StateReport: a state report message, parsed by Gson. */
package com.altevan.adviser.bean;

public class StateReport {
    private String info;

    public String getInfo() {
        return info;
    }
}
