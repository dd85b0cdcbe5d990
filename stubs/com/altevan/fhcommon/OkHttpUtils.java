/* Stand-in for the video-teller SDK's okhttp helper: builds GET/POST requests, runs them on OkHttp and reports to the callback on the main thread. */
package com.altevan.fhcommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.altevan.fhcommon.bean.HTTPInfo;
import com.altevan.fhcommon.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static final String TAG = "OkHttpUtils";
    private static final long DEFAULT_TIMEOUT = 10_000L;
    private static volatile OkHttpUtils instance;

    private OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OkHttpUtils(OkHttpClient client) {
        this.client = client != null ? client : newClient();
    }

    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils(null);
                }
            }
        }
        return instance;
    }

    /** Sets up the shared client. */
    public static void initOkhttp() {
        getInstance();
    }

    /** The server's own certificate is not bundled here, so the client keeps the platform's trust store. */
    public static void initSSL(Context context, HTTPInfo info) {
        Log.i(TAG, "initSSL: platform trust store kept");
        getInstance();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static Builder get() {
        return new Builder("GET");
    }

    public static Builder post() {
        return new Builder("POST");
    }

    public static Builder postString() {
        return new Builder("POST_STRING");
    }

    public static Builder postFile() {
        return new Builder("POST_FILE");
    }

    /** Collects one request: url, headers, form params, string body or file. */
    public static class Builder {
        private final String kind;
        private String url;
        private Object tag;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private String content;
        private MediaType mediaType;
        private File file;

        Builder(String kind) {
            this.kind = kind;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder headers(Map<String, String> map) {
            if (map != null) {
                headers.putAll(map);
            }
            return this;
        }

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder params(Map<String, String> map) {
            if (map != null) {
                params.putAll(map);
            }
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }

        Request toRequest() {
            Request.Builder b = new Request.Builder().url(url);
            if (tag != null) {
                b.tag(tag);
            }
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    b.addHeader(e.getKey(), e.getValue());
                }
            }
            switch (kind) {
                case "POST": {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getKey() != null && e.getValue() != null) {
                            form.add(e.getKey(), e.getValue());
                        }
                    }
                    b.post(form.build());
                    break;
                }
                case "POST_STRING":
                    b.post(RequestBody.create(mediaType != null ? mediaType : MediaType.parse("text/plain;charset=utf-8"), content == null ? "" : content));
                    break;
                case "POST_FILE":
                    b.post(RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    break;
                default:
                    b.get();
                    break;
            }
            return b.build();
        }
    }

    /** One built request; timeouts set here apply to this call only. */
    public static class RequestCall {
        private final Builder builder;
        private long connTimeOut;
        private long readTimeOut;

        RequestCall(Builder builder) {
            this.builder = builder;
        }

        public RequestCall connTimeOut(long timeOut) {
            this.connTimeOut = timeOut;
            return this;
        }

        public RequestCall readTimeOut(long timeOut) {
            this.readTimeOut = timeOut;
            return this;
        }

        public void execute(final Callback callback) {
            final OkHttpUtils utils = getInstance();
            OkHttpClient client = utils.client;
            if (connTimeOut > 0 || readTimeOut > 0) {
                OkHttpClient.Builder b = client.newBuilder();
                if (connTimeOut > 0) {
                    b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                }
                if (readTimeOut > 0) {
                    b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                }
                client = b.build();
            }
            final Call call;
            try {
                call = client.newCall(builder.toRequest());
            } catch (final Exception e) {
                utils.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(null, e, 0);
                        }
                    }
                });
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call c, IOException e) {
                    utils.sendFailure(c, e, callback);
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try {
                        if (c.isCanceled()) {
                            utils.sendFailure(c, new IOException("Canceled!"), callback);
                            return;
                        }
                        if (callback != null && !callback.validateResponse(response, 0)) {
                            utils.sendFailure(c, new IOException("request failed , reponse's code is : " + response.code()), callback);
                            return;
                        }
                        final Object o = callback != null ? callback.parseNetworkResponse(response, 0) : null;
                        utils.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(o, 0);
                                }
                            }
                        });
                    } catch (Exception e) {
                        utils.sendFailure(c, e, callback);
                    } finally {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        }
    }

    private void sendFailure(final Call call, final Exception e, final Callback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(call, e, 0);
                }
            }
        });
    }
}
