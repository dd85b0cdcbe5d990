/* Stand-in for the NetEase RTC SDK's RTCStats: one direction's media figures for the quality report; the engine that fills them is not available, so they stay empty. */
package com.netease.nrtc.stats;

import org.json.JSONObject;

public class RTCStats {

    private final JSONObject values = new JSONObject();

    public JSONObject toJson() {
        return values;
    }
}
