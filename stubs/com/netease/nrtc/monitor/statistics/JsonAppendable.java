/* Stand-in for the NetEase RTC SDK's JsonAppendable: a statistics part that writes its fields into a report object. */
package com.netease.nrtc.monitor.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonAppendable {

    void appendTo(JSONObject object) throws JSONException;
}
