/*
 * Uploads a "quality" event for one call and user: an optional "tx" stats object and an "rx" array
 * of receive-side stats, each built by RTCStats.toJson. Callers fill it through setTxStats and
 * addRxStats before reporting; there is no file part and no prepare or dispose work.
 */
package com.netease.nrtc.reporter.quality;

import android.content.Context;

import com.netease.nrtc.reporter.BaseReporter;
import com.netease.nrtc.stats.RTCStats;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityReporter extends BaseReporter {

    private RTCStats txStats;
    /**
     * addRxStats may add null entries, which addPrivateFiled skips.
     */
    private List<RTCStats> rxStats = new ArrayList<>();
    private final long callId;
    private final long userId;

    public QualityReporter(Context context, long callId, long userId) {
        super(context);
        this.callId = callId;
        this.userId = userId;
    }

    public void setTxStats(RTCStats stats) {
        txStats = stats;
    }

    @Override
    public String eventName() {
        return "quality";
    }

    @Override
    public void addPrivateFiled(JSONObject root) throws JSONException {
        JSONObject info = new JSONObject();
        // Without sender stats the "tx" key is absent, while "rx" is always present, even as an
        // empty array.
        if (txStats != null) {
            info.put("tx", txStats.toJson());
        }
        JSONArray array = new JSONArray();
        for (RTCStats stat : rxStats) {
            if (stat != null) {
                array.put(stat.toJson());
            }
        }
        info.put("rx", array);
        info.put("uid", userId);
        info.put("cid", callId);
        root.put(eventName(), info);
    }

    public void addRxStats(RTCStats stats) {
        rxStats.add(stats);
    }

    @Override
    public void addFilePart(PrintWriter writer, OutputStream outputStream) throws IOException {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void dispose() {

    }
}
