/*
 * Uploads a batch of function events as a "function" JSON array, one object per event built by
 * ReportEvent.toJson, with no file part and no prepare or dispose work. Its constructor is
 * package-private; FunctionEventManager.flush creates it with a copied, non-empty list.
 */
package com.netease.nrtc.reporter.function;

import com.netease.nrtc.engine.impl.EngineClock;
import com.netease.nrtc.reporter.BaseReporter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionReporter extends BaseReporter {
    private ArrayList<ReportEvent> events;

    FunctionReporter(ArrayList<ReportEvent> events) {
        super(EngineClock.context);
        this.events = events;
    }

    @Override
    public String eventName() {
        return "function";
    }


    @Override
    public void addPrivateFiled(JSONObject root) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // Events are written in list order; a JSONException from any event's toJson leaves this
        // method.
        for (ReportEvent event : events) {
            jsonArray.put(event.toJson());
        }
        root.put(eventName(), jsonArray);
    }

    @Override
    protected boolean isCommit() {
        // Only a null list counts as nothing to send.
        return events != null;
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream outputStream) throws IOException {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void dispose() throws Exception {

    }
}
