/*
 * Base for function events: stores the report name looked up from the function id, an operation
 * string, an optional value and a timestamp, and turns them into a JSON object that subclasses
 * extend in fillExtra.
 */
package com.netease.nrtc.reporter.function;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportEvent {
    private String name;
    private String oper;
    private String value;
    private long time;

    public ReportEvent(int type, String oper, String value, long time) {
        this.name = FunctionEventManager.getFunctionName(type);
        this.oper = oper;
        this.value = value;
        this.time = time;
    }

    public ReportEvent(int type, String oper) {
        // The short forms stamp the event with the current wall-clock time in milliseconds and
        // leave value null.
        this(type, oper, null, System.currentTimeMillis());
    }

    public ReportEvent(int type, boolean oper) {
        this(type, oper ? "1" : "0");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("oper", oper);
        // value is left out when null or empty; name is put as given, and JSONObject.put with a
        // null value removes the key, so an unknown type yields no "name" field.
        if (!TextUtils.isEmpty(value)) {
            object.put("value", value);
        }
        object.put("time", time);
        fillExtra(object);
        return object;
    }

    public abstract void fillExtra(JSONObject object) throws JSONException;
}
