/* Stand-in for the NetEase RTC SDK's HttpClient: plain HttpURLConnection requests; a failed request gives null. */
package com.netease.nrtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpClient {

    private static final int TIMEOUT = 10 * 1000;

    public static final class HttpResponse {
        public int code;
        public String result;

        public HttpResponse(int code, String result) {
            this.code = code;
            this.result = result;
        }
    }

    public interface BodyWriter {
        void write(PrintWriter writer, OutputStream output) throws IOException;
    }

    private HttpClient() {
    }

    public static HttpResponse postMultipart(String url, String boundary, String lineFeed, Map<String, String> headers, BodyWriter body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            OutputStream output = conn.getOutputStream();
            PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"), true);
            body.write(writer, output);
            writer.append("--").append(boundary).append("--").append(lineFeed);
            writer.close();
            return read(conn);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpResponse read(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return new HttpResponse(code, out.toString("UTF-8"));
    }
}
