/*
 * Static helpers for plain HttpURLConnection requests. A caller opens a connection with
 * openConnection2, configures it with setupConnection and setStreamingMode, adds headers, then
 * sends a body with writeBody and reads the reply with readString. The configuration steps must
 * come before writeBody, because HttpURLConnection rejects settings and header changes once it has
 * connected. The close helpers print and swallow IOException, so cleanup never replaces an earlier
 * result or exception.
 */
package com.netease.nrtc.utility.net.util;

import android.text.TextUtils;


import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 网络请求的简单的封装
 */
public class HttpUtils {

    public static boolean isHttps(HttpURLConnection connection) {
        return connection != null && (connection instanceof HttpsURLConnection);
    }

    public static void closeInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only builds the connection object and sets its method; no network traffic happens until the
     * body or the response is first used. A malformed URL or an unsupported method throws here.
     */
    public static HttpURLConnection openConnection2(String urlSpec, String method) throws IOException {
        URL url = new URL(urlSpec);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        return conn;
    }

    /**
     * POST connections get doOutput and doInput so that writeBody can later obtain the output
     * stream; other methods keep their defaults. Caching is turned off for every request.
     */
    public static void setupConnection(HttpURLConnection conn, String userAgent, int connectTimeout, int readTimeout, String host) {
        conn.setRequestProperty("User-Agent", userAgent);
        conn.setReadTimeout(readTimeout);
        conn.setConnectTimeout(connectTimeout);
        conn.setUseCaches(false);
        String method = conn.getRequestMethod();
        if ("POST".equals(method)) {
            conn.setDoOutput(true);
            conn.setDoInput(true);
        }
        trustAllSsl(conn, host);
    }

    /**
     * Affects POST only. A positive length fixes the Content-Length: for example, 2048 means
     * exactly 2048 bytes are sent, streamed without being buffered. Zero or a negative value means
     * the size is unknown, so the body switches to chunked transfer, where the argument 0 asks for
     * the default chunk size.
     */
    public static void setStreamingMode(HttpURLConnection conn, int contentLength) {
        String method = conn.getRequestMethod();
        if ("POST".equals(method)) {
            if (contentLength <= 0) {
                conn.setChunkedStreamingMode(0);
            } else {
                conn.setFixedLengthStreamingMode(contentLength);
            }
        }
    }

    /**
     * For HTTPS connections, installs a hostname verifier that still runs the platform's default
     * check. When host is given, the certificate is checked against that name rather than the host
     * in the URL, so a request to a numeric address passes if the certificate matches host. With
     * no host given, the URL's own host name is checked. Plain HTTP connections are left
     * unchanged.
     */
    private static void trustAllSsl(HttpURLConnection conn, String host) {
        if (conn != null && (conn instanceof HttpsURLConnection)) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            try {
                if (!TextUtils.isEmpty(host)) {
                    httpsConn.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                        }
                    });
                } else {
                    httpsConn.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A header whose key or value is null or empty is skipped without notice rather than sent.
     */
    public static void addHeader(HttpURLConnection conn, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            conn.addRequestProperty(key, value);
        }
    }

    public static void addHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            addHeader(conn, key, value);
        }
    }

    public static void writeBody(HttpURLConnection conn, byte[] body) throws IOException {
        OutputStream os = conn.getOutputStream();
        // Closing the DataOutputStream also closes the connection's output stream it wraps, which
        // ends the request body.
        DataOutputStream out = new DataOutputStream(os);
        try {
            out.write(body);
            os.flush();
        } finally {
            closeOutputStream(out);
        }
    }

    /**
     * Collects the stream into memory in 1 KB reads until end of stream, then decodes it as UTF-8.
     * Both streams are closed even when a read fails. A null stream returns null.
     */
    public static String readString(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[1024];
            int size;
            while ((size = in.read(data)) != -1) {
                out.write(data, 0, size);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            closeInputStream(in);
            closeOutputStream(out);
        }
    }
}
