/*
 * A function event whose operation is "1" for true and "0" for false, adding no extra JSON fields.
 */
package com.netease.nrtc.reporter.function;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanEvent extends ReportEvent {
    public BooleanEvent(int type, boolean value) {
        super(type, value);
    }


    @Override
    public void fillExtra(JSONObject object) throws JSONException {

    }
}
