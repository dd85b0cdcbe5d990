/*
 * Base for reporters that send one event to a statistics endpoint as a multipart form, using a
 * shared thread pool. report() queues doReport(), which calls the subclass's prepare(), posts the
 * request when isCommit() allows it, and calls dispose() only if checkResult() accepts the
 * response. The request body has a JSON part holding the common fields and the event object filled
 * by addPrivateFiled, followed by any file parts that addFilePart writes through writeFile. The
 * session id is a static shared by all reporters, but each instance copies it when it is
 * constructed.
 */
package com.netease.nrtc.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.device.DeviceUtils;
import com.netease.nrtc.base.http.HttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReporter implements Reporter {
    public static final String TAG                  = "a";
    private static final String BOUNDARY            = "----WebKitFormBoundaryyEePCbPKpBvrs9OE";
    private static final String BOUNDARYSTR         = "--" + BOUNDARY;
    private static final String LINE_FEED           = "\r\n";
    private static final String OCTET_STREAM        = "Content-Type: application/octet-stream";
    private static final String SDK_TYPE            = "nrtc";
    private static final String REPORT_HEADER       = "reporterHeader";
    private static final int CPU_COUNT              = Runtime.getRuntime().availableProcessors();
    /**
     * The pool size is the CPU count minus one, clamped to 2..4. For example, 8 cores give
     * min(7,4)=4 and 2 cores give max(2,1)=2.
     */
    private static final int CORE_POOL_SIZE         = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * Static, so every reporter instance queues its work on these same threads.
     */
    private static Executor executor                = Executors.newScheduledThreadPool(CORE_POOL_SIZE);
    private static String sSessionId                = null;

    public Context context;
    private long time;
    private String session;

    public BaseReporter(Context context) {
        this.context = context;
        // The timestamp and session are captured when the reporter is built, not when it is sent,
        // so a setSessionId call after construction does not change this report.
        this.time = System.currentTimeMillis();
        this.session = sSessionId;
    }

    public static void setSessionId(String sessionId) {
        sSessionId = sessionId;
    }

    /**
     * Holds the fields shared by every event. session_id is left out when no session id was set
     * before this reporter was constructed.
     */
    public JSONObject createCommonJson() throws JSONException {
        JSONObject common = new JSONObject();
        common.put("ver", "2.0");
        common.put("sdk_type", SDK_TYPE);
        common.put("time", time);
        if (session != null) {
            common.put("session_id", session);
        }
        common.put("device_id", DeviceUtils.getDeviceId(context));

        return common;
    }

    /**
     * JSON errors are printed and the partly filled object is still returned, so a failing
     * subclass field gives a report without that field rather than no report.
     */
    private JSONObject buildCommonPart() {
        JSONObject log = new JSONObject();
        try {
            log.put("common", createCommonJson());
            JSONObject event = new JSONObject();
            addPrivateFiled(event);
            log.put("event", event);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return log;
    }

    public void deleteFile(String path) {
        Trace.i(TAG, "delete file path");

        if (TextUtils.isEmpty(path)) {
            Trace.i(TAG, "delete file path empty");
            return;
        }
        File file = new File(path);
        deleteFile(file);
    }

    /**
     * Regular files are deleted at every depth. file.delete() runs only when listFiles gives no
     * children, which covers plain files and empty directories.
     */
    private void deleteFile(File file) {
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFile(f);
                } else {
                    f.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /**
     * By default any outcome is accepted, including a null response, so dispose() runs after every
     * attempt unless a subclass overrides this.
     */
    protected boolean checkResult(HttpClient.HttpResponse response) {
        return true;
    }

    protected boolean isCommit() {
        return true;
    }

    private HttpClient.HttpResponse sendRequest() {
        String url = "https://statistic.live.example/statics/report/common/form";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

        // The lambda writes the body parts in order: the JSON header part first, then any file
        // parts.
        HttpClient.HttpResponse response = HttpClient.postMultipart(url, BOUNDARY, LINE_FEED, headers, (writer, output) -> {
            addCommonPart(writer);
            addFilePart(writer, output);
        });

        // A null response is logged as code 0 with an empty result.
        Trace.i(TAG, "reporter event=" + eventName() + " code=" + (response != null ? response.code : 0 )
                + " result=" + (response != null ? response.result : ""));

        return response;
    }

    private void addCommonPart(PrintWriter writer) {
        JSONObject commonJson = buildCommonPart();

        // Each part starts with the boundary line, then its headers, then a blank line before the
        // content.
        writer.append(BOUNDARYSTR).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + REPORT_HEADER + "\"").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(commonJson.toString()).append(LINE_FEED);
        writer.flush();
    }

    /**
     * Headers go through writer and the raw bytes through output. writer is flushed before the
     * bytes so the headers come first in the stream. Nothing is written when zipFile is null.
     */
    protected void writeFile(PrintWriter writer, OutputStream output, String name, String fileName, File zipFile) throws IOException {
        if (zipFile == null) return;
        // Send file.
        writer.append(BOUNDARYSTR).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"").append(LINE_FEED);
        writer.append(OCTET_STREAM).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        FileInputStream input = new FileInputStream(zipFile);
        byte[] buffer = new byte[4096];
        int bytesRead = -1;
        // Copies the file in chunks of up to 4096 bytes until read returns -1.
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        output.flush();
        input.close();

        // The trailing CRLF ends this part before the next boundary.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Runs on a worker thread. prepare always runs, and when isCommit() is false no request is
     * sent and checkResult receives null.
     */
    protected void doReport() {
        prepare();

        HttpClient.HttpResponse response = null;
        if (isCommit()) {
            response = sendRequest();
        }

        try {
            // Exceptions from checkResult or dispose are caught so they do not escape into the
            // pool thread.
            if (checkResult(response)) {
                dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void report() {
        executor.execute(() -> doReport());
    }
}
