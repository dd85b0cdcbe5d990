/* Stand-in for mPaaS NebulaX engine layer: the default outside services NXProxy hands out: a logging event tracker, config through H5Environment, HTTP through OkHttp, the app's foreground state. No UC engine and no image loader (null). */
package com.alipay.mobile.nebulax.common;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.network.NXTransportService;
import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;
import com.alipay.mobile.nebulax.common.service.NXEnvironmentService;
import com.alipay.mobile.nebulax.engine.api.proxy.NXH5Service;
import com.alipay.mobile.nebulax.engine.api.proxy.NXMonitorService;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.alipay.mobile.nebulax.kernel.track.Event;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

class NXDefaultProxies {

    private static final String TAG = "NXProxy";

    static Object create(Class<?> clazz) {
        if (clazz == EventTracker.class) {
            return new EventTracker() {
                @Override
                public Event stub(Node node, TrackId trackId) {
                    return stub(node, trackId, System.currentTimeMillis());
                }

                @Override
                public Event stub(Node node, TrackId trackId, long time) {
                    Log.d(TAG, "stub " + trackId + " " + time);
                    return new Event();
                }

                @Override
                public void error(Node node, TrackId trackId, String message) {
                    Log.w(TAG, "error " + trackId + " " + message);
                }

                @Override
                public void event(Node node, Event event) {
                    Log.d(TAG, "event " + event);
                }
            };
        }
        if (clazz == NXConfigService.class) {
            return new NXConfigService() {
                @Override
                public String getConfig(String key, String defaultValue) {
                    String value = H5Environment.getConfig(key);
                    return value == null ? defaultValue : value;
                }
            };
        }
        if (clazz == NXEnvironmentService.class) {
            return new NXEnvironmentService() {
                @Override
                public boolean isBackgroundRunning() {
                    Context context = H5Utils.getContext();
                    if (context == null) {
                        return false;
                    }
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
                    if (processes == null) {
                        return false;
                    }
                    for (ActivityManager.RunningAppProcessInfo p : processes) {
                        if (p.pid == android.os.Process.myPid()) {
                            return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                        }
                    }
                    return false;
                }
            };
        }
        if (clazz == NXMonitorService.class) {
            return new NXMonitorService() {
                @Override
                public void noteTraficConsume(String host, String url, long up, long down, String bizType, String extra) {
                    Log.d(TAG, "traffic " + bizType + " " + host + " up=" + up + " down=" + down);
                }
            };
        }
        if (clazz == NXH5Service.class) {
            return new NXH5Service() {
                @Override
                public void sendServiceWorkerPushMessage(java.util.Map pushData) {
                    Log.w(TAG, "no service worker for push message");
                }
            };
        }
        if (clazz == NXTransportService.class) {
            return new NXTransportService() {
                @Override
                public NXHttpResponse httpRequest(NXHttpRequest request) throws IOException {
                    int timeout = request.getTimeout() > 0 ? request.getTimeout() : 30000;
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                            .readTimeout(timeout, TimeUnit.MILLISECONDS)
                            .build();
                    String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
                    RequestBody body = null;
                    if (!"GET".equals(method) && !"HEAD".equals(method)) {
                        byte[] data = request.getRequestData() == null ? new byte[0] : request.getRequestData();
                        body = RequestBody.create(MediaType.parse("application/octet-stream"), data);
                    }
                    Response response = client.newCall(new Request.Builder().url(request.getUrl()).method(method, body).build()).execute();
                    return new NXHttpResponse(response.code(), response.body() == null ? null : response.body().byteStream());
                }
            };
        }
        return null;
    }
}
