/* Stand-in for the NetEase RTC SDK's Reporter: the steps of one report upload that BaseReporter runs. */
package com.netease.nrtc.reporter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

public interface Reporter {

    String eventName();

    void addPrivateFiled(JSONObject root) throws JSONException;

    void addFilePart(PrintWriter writer, OutputStream output) throws IOException;

    void prepare();

    void dispose() throws Exception;
}
