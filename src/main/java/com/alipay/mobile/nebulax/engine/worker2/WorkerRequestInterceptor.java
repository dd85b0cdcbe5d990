/*
 * Serves as the shared service-worker request hook. Each intercepted request is checked for the
 * NebulaX user agent and, on a match, is either handled as a bridge call or loaded as a worker
 * resource. Bridge calls on the kylinBridge host are decoded from their data query parameter and
 * routed to the WorkerProxy of the matching engine, whose WorkerProcessor answers through
 * postMessage or jsapiCall. Engine lookup uses the top WebView engine in the tiny-app process or
 * when no application id is given, and otherwise the engine registered under that id. The one
 * shared instance is obtained via getInstance.
 */
package com.alipay.mobile.nebulax.engine.worker2;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.NXServiceWorkerControllerProvider;
import com.alipay.mobile.nebula.provider.NXWebResourceResponse;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.common.manager.EngineManager;

public final class WorkerRequestInterceptor implements NXServiceWorkerControllerProvider {
    private static WorkerRequestInterceptor instance;

    /**
     * Shared by every request through the single instance, so swFirstJsApiCallTime is stamped only
     * for the first bridge call this instance handles.
     */
    private boolean firstCall     = true;

    private WorkerRequestInterceptor() {
    }

    public static WorkerRequestInterceptor getInstance() {
        if (instance == null) {
            instance = new WorkerRequestInterceptor();
        }
        return instance;
    }

    public static String logTag = "NebulaXEngine.UCWorker";

    @Override
    public NXWebResourceResponse shouldInterceptRequest4ServiceWorker(APWebResourceRequest request) {
        NXWebResourceResponse nxWebResourceResponse = new NXWebResourceResponse();
        nxWebResourceResponse.processed = true;

        WebResourceResponse webResourceResponse;
        boolean isNebulax = false;
        String userAgent = request.getRequestHeaders().get("User-Agent");
        isNebulax = userAgent != null && userAgent.contains("NebulaX/1.0.0");
        if (!isNebulax) {
            NXLogger.d(logTag, "not nebulax  worker request. exit");
            nxWebResourceResponse.processed = false;
        } else {
            Uri uri = request.getUrl();
            if (uri != null) {
                String httpHost = WorkerUtils.getSchemeAndHost(uri);
                // Same case-insensitive host test as WorkerUtils.isKylinBridgeUri, done inline on
                // the host already computed.
                if ("https://alipay.kylinBridge".equalsIgnoreCase(httpHost)) {
                    webResourceResponse = handleKylinRequest(uri);
                    nxWebResourceResponse.webResourceResponse = webResourceResponse;
                } else {
                    String url = uri.toString();
                    webResourceResponse = WorkerUtils.loadWorkerResource(getTopEngineProxy(), url);
                    nxWebResourceResponse.webResourceResponse = webResourceResponse;
                }
            }
        }

        return nxWebResourceResponse;
    }

    /**
     * Returns null only when the data parameter does not parse to a non-empty object. A missing
     * worker or a postMessage action gets an empty JSON response, and other actions get whatever
     * jsapiCall returns.
     */
    private WebResourceResponse handleKylinRequest(final Uri uri) {
        WebResourceResponse webResourceResponse = null;
        if (firstCall) {
            firstCall = false;
            H5PageData.swFirstJsApiCallTime = System.currentTimeMillis();
        }
        String data = uri.getQueryParameter("data");
        final JSONObject dataObject = H5Utils.parseObject(data);
        if (dataObject == null || dataObject.isEmpty()) {
            NXLogger.w(logTag, "intercept data parse error for: " + data);
            return webResourceResponse;
        }
        String element = H5Utils.getString(dataObject, "element");//canvas
        String actionType = H5Utils.getString(dataObject, "actionType");//draw
        // Canvas draw calls are kept out of the debug log: element canvas with actionType draw is
        // skipped, while any other pairing is logged.
        boolean isCanvasDraw = "canvas".equals(element) && "draw".equals(actionType);
        if (!isCanvasDraw) {
            NXLogger.d(logTag, "intercept data =" + data);
        }
        final String applicationId = H5Utils.getString(dataObject, "applicationId");
        String action = H5Utils.getString(dataObject, "action");
        int requestId = H5Utils.getInt(dataObject, "requestId");
        String callbackId = H5Utils.getString(dataObject, "callback");
        // For mtop, the nested data.apiName is reported with a .start suffix as a key event; for
        // example, apiName foo is reported as foo.start.
        if ("mtop".equalsIgnoreCase(action)) {
            H5Utils.handleTinyAppKeyEvent("main", dataObject.getJSONObject("data").getString("apiName") + ".start");
        }
        WorkerProxy workerProxy = findWorkerProxy(applicationId);
        if (workerProxy == null) {
            NXLogger.w(logTag, " workerProxy == null ,maybe it has destroy .return");
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_SW_PageNull").param2().add(action, null).param3().add(applicationId
                    , null).param4().add(String.valueOf(dataObject), null));
            webResourceResponse = WorkerUtils.emptyResponse();
        } else if (TextUtils.equals(action, "postMessage")) {
            workerProxy.getWorkerProcessor().postMessage(dataObject);
            webResourceResponse = WorkerUtils.emptyResponse();
        } else {
            webResourceResponse = workerProxy.getWorkerProcessor().jsapiCall(applicationId, requestId, action, callbackId, dataObject);
        }

        return webResourceResponse;
    }

    /**
     * Returns null when the chosen engine cannot be found, which the caller treats as a destroyed
     * worker.
     */
    private static WorkerProxy findWorkerProxy(String applicationId) {
        WorkerProxy workerProxy = null;
        EngineProxy engineProxy;
        if (H5Utils.isInTinyProcess() || TextUtils.isEmpty(applicationId)) {
            engineProxy = getTopEngineProxy();

            if (engineProxy == null) {
                NXLogger.d(logTag, "top engine proxy  is null");
            } else {
                workerProxy = engineProxy.getWorkerProxy();
            }
        } else {

            engineProxy = getEngineProxyByWorkId(applicationId);

            if (engineProxy == null) {
                NXLogger.d(logTag, "getEngineProxyByWorkId  is null," + applicationId);
            } else {
                workerProxy = engineProxy.getWorkerProxy();
            }
        }
        return workerProxy;
    }

    private static EngineProxy getTopEngineProxy() {
        return EngineManager.getInstance().getEngineProxy(com.alipay.mobile.nebulax.engine.webview.WebViewEngineProxy.class);
    }

    private static EngineProxy getEngineProxyByWorkId(String workerId) {

        return EngineManager.getInstance().getEngineProxy(com.alipay.mobile.nebulax.engine.webview.WebViewEngineProxy.class, workerId);

    }
}
