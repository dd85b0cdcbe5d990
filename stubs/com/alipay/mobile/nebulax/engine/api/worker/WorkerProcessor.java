/* Stand-in for mPaaS NebulaX engine layer: handles what an app's worker asks of native. */
package com.alipay.mobile.nebulax.engine.api.worker;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;

public interface WorkerProcessor {

    void postMessage(JSONObject data);

    WebResourceResponse jsapiCall(String appId, int requestId, String action, String requestUuid, JSONObject param);

    WebResourceResponse workerjsLoad(Uri resourceUri);

    void handleMsgFromJs(String action, JSONObject data, JSCallListener listener);

    void release();
}
