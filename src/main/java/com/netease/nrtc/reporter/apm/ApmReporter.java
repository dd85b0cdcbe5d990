/*
 * Reports performance stats as the "apm" event with no file part: ApmStats fills a JSON object
 * that is stored under the event name, and the prepare and dispose hooks do nothing.
 */
package com.netease.nrtc.reporter.apm;

import android.content.Context;

import com.netease.nrtc.reporter.BaseReporter;
import com.netease.nrtc.stats.ApmStats;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class ApmReporter extends BaseReporter {
    private ApmStats apmStats;

    public ApmReporter(Context context, ApmStats apmStats) {
        super(context);
        this.apmStats = apmStats;
    }

    @Override
    public void addPrivateFiled(JSONObject json) throws JSONException {
        JSONObject apm = new JSONObject();
        // apmStats is read here on the worker thread when the body is built, so it must be
        // non-null.
        apmStats.fillJson(context, apm);
        json.put(eventName(), apm);
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream output) throws IOException {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public String eventName() {
        return "apm";
    }
}
