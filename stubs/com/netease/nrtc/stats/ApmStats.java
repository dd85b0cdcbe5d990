/* Stand-in for the NetEase RTC SDK's ApmStats: the audio-processing figures for the APM report; the engine that fills them is not available, so none are added. */
package com.netease.nrtc.stats;

import android.content.Context;

import org.json.JSONObject;

public class ApmStats {

    public void fillJson(Context context, JSONObject json) {
    }
}
