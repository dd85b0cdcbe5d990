/*
 * Connects a service worker's JS context to the engine's views and native bridge. postMessage
 * forwards worker messages to one view, and workerjsLoad resolves worker script URLs through the
 * ResourcesLoadPoint extension. jsapiCall splits calls by requestUuid: sync calls block for a
 * result and return it as a JS callback body, while async calls return an empty JSON body at once
 * and push the result later through NXH5Service. Both paths run through handleMsgFromJs, which
 * posts work to the main or async handler, resolves the target view, builds a BridgeContext and
 * sends it to native, with results coming back through a JSCallListener. After release clears the
 * engine, every public entry point logs and returns early.
 */
package com.alipay.mobile.nebulax.engine.worker;

import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5EventDispatchHandler;
import com.alipay.mobile.h5container.api.H5ServiceWorkerHook4Bridge;
import com.alipay.mobile.h5container.api.WorkerApiConfig;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.worker2.BridgeCallDispatcher;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.engine.api.proxy.NXH5Service;
import com.alipay.mobile.nebulax.engine.api.worker.JSCallListener;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProcessor;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class BaseWorkerProxy implements WorkerProcessor {

    private static final String TAG = "NebulaXEngine.BaseWorkerProxy";
    private static final String MTOP_NAME = "mtop";
    private static final String NODE_PAGE = "main";
    private static final String TINY_TIMEOUT_SYNC = "h5_work_sync_timeout";
    private static final String H5_SW_PAGE_NULL = "H5_SW_PageNull";
    /**
     * Upper bound in milliseconds that callSync blocks for a result; after it the body is returned
     * with whatever the buffer holds, for example "uuid()" when nothing arrived.
     */
    private static final long SYNC_JSAPI_TIME_OUT = 2000L;

    /**
     * Set to null by release; postMessage, workerjsLoad and handleMsgFromJs check it first and
     * return early when it is null.
     */
    private EngineProxy engine;
    /**
     * Created on first use by selectHandler and reused for every later main-thread dispatch.
     */
    private Handler mainHandler;

    public BaseWorkerProxy(EngineProxy engine) {
        this.engine = engine;
    }

    @Override
    public final void postMessage(JSONObject data) {
        if (engine == null) {
            NXLogger.w(TAG, "postMessage but engine destroyed!");
            return;
        }
        // The payload sits under "data"; its optional "viewId" picks the target view, and without
        // it the top view is used.
        JSONObject dataObject = JSONUtils.getJSONObject(data, "data", null);
        NXView nxView = resolveView(dataObject);
        if (nxView == null || nxView.getNebulaXBridge() == null) {
            NXLogger.e(TAG, "fatal nxView is null ");
        } else {
            // Re-wrapped so the view receives the event "message" with the payload again under
            // "data".
            JSONObject dataWrap = new JSONObject();
            dataWrap.put("data", dataObject);
            nxView.getNebulaXBridge().sendToView("message", dataWrap, null);
        }
    }

    @Override
    public final WebResourceResponse jsapiCall(String appId, int requestId, String action, String requestUuid, JSONObject param) {
        // A null or empty requestUuid marks the call as async.
        boolean isSync = !TextUtils.isEmpty(requestUuid);
        NXLogger.d(TAG, "jsapiCall isSync=" + isSync + " action=" + action + " param=" + param);
        return isSync ? callSync(action, requestUuid, param) : callAsync(appId, action, requestId, param);
    }

    @Override
    public final WebResourceResponse workerjsLoad(Uri resourceUri) {
        if (engine == null) {
            NXLogger.w(TAG, "workerjsLoad but engine destroyed!");
            return null;
        }
        String url = resourceUri.toString();
        WebResourceResponse webResourceResponse = null;
        // Empty URLs and blob URLs are not looked up, so the method returns null for them.
        if (!TextUtils.isEmpty(url) && !url.startsWith("blob")) {
            NXLogger.d(TAG, "work load url begin:" + url);
            ResourcesLoadContext.Builder contextBuilder = ResourcesLoadContext.newBuilder()
                    .uri(resourceUri)
                    .originUrl(url)
                    .canAsyncFallback(true)
                    .webType(ResourcesLoadContext.WEBTYPE_THIRD_PARTY)
                    .sourceNode(engine.getNode());

            ResourcesLoadPoint resourcesLoadPoint = ExtensionPoint.as(ResourcesLoadPoint.class).node(engine.getNode()).create();
            ResourcesLoadResponse resourcesLoadResponse = resourcesLoadPoint.load(contextBuilder.build());
            if (resourcesLoadResponse != null && resourcesLoadResponse.webResourceResponse != null) {
                NXLogger.d(TAG, "work load url form pkg:" + resourceUri);
            } else {
                NXLogger.d(TAG, "work load url form online:" + resourceUri);
            }
            // Null when the load point produced no response or one without a WebResourceResponse;
            // the pkg/online logs above differ only in whether one was found.
            webResourceResponse = resourcesLoadResponse != null ? resourcesLoadResponse.webResourceResponse : null;
        }
        return webResourceResponse;
    }

    /**
     * Looks the view up by "viewId" when present, otherwise takes the top view; the result may be
     * null and callers check it.
     */
    private NXView resolveView(JSONObject dataObject) {
        NXView nxView = null;
        String viewId = JSONUtils.getString(dataObject, "viewId");
        if (!TextUtils.isEmpty(viewId)) {
            nxView = engine.getByViewId(viewId);
        } else {
            nxView = engine.getTopView();
        }
        return nxView;
    }

    private WebResourceResponse callAsync(final String appId, final String action, final int requestId, final JSONObject param) {
        WebResourceResponse webResourceResponse = null;
        try {
            handleMsgFromJs(action, param, new JSCallListener() {

                // Copies of the call's identity captured when the listener is built;
                // getBytes("utf-8") can throw UnsupportedEncodingException, which the enclosing
                // try in callAsync handles.
                int requestIdValue = requestId;
                String actionName = new String(action.getBytes("utf-8"));
                String appIdValue = new String(appId.getBytes("utf-8"));

                @Override
                public final void onReceiveJsapiResult(JSONObject jsonResult) {
                    try {

                        NXH5Service nxh5Service = NXProxy.get(NXH5Service.class);
                        if (nxh5Service != null) {
                            // The push carries appId, a message JSON of {"param": result,
                            // "requestId": id} so the worker can match the reply to its request,
                            // and a messageId taken from the current time.
                            HashMap pushData = new HashMap();
                            pushData.put("appId", appIdValue);
                            JSONObject sendJson = new JSONObject();
                            sendJson.put("param", jsonResult);
                            sendJson.put("requestId", requestIdValue);
                            String sendmsg = sendJson.toJSONString();
                            pushData.put("message", sendmsg);
                            pushData.put("messageId", "" + System.currentTimeMillis());
                            NXLogger.d(TAG, "asyncCall onReceiveJsapiResult action " + actionName + " sendMsg " + sendmsg);
                            nxh5Service.sendServiceWorkerPushMessage(pushData);
                        } else {
                            H5Log.d(TAG, "asyncCall onReceiveJsapiResult nxh5Service == null");
                        }

                        // For the "mtop" action, marks the end key event named after data.apiName
                        // plus ".end"; a missing "data" object throws here and is caught below.
                        if (MTOP_NAME.equalsIgnoreCase(action)) {
                            H5Utils.handleTinyAppKeyEvent(NODE_PAGE, param.getJSONObject("data").getString("apiName") + ".end");
                        }
                    } catch (Exception e) {
                        NXLogger.e(TAG, "async failed to get byte array", e);
                    }
                }
            });
            // Returned as soon as the work is posted, before the listener runs, so the worker gets
            // an empty JSON body now and the real result only through the push above.
            webResourceResponse = new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream("".getBytes("utf-8")));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return webResourceResponse;
    }

    private WebResourceResponse callSync(final String action, final String requestUuid, JSONObject param) {
        WebResourceResponse webResourceResponse = null;

        //先设置默认的白名单名单
        Set<String> syncJsApiSet = WorkerApiConfig.getDefaultSyncJsApiSet();
        //添加动态白名单配置
        String dynamicConfig = NXProxy.get(NXConfigService.class).getConfig("h5_swSyncJsApiConfig", "");
        // The config is expected as {"added": [...], "black_list": [...]}; for example a default
        // set {a, b} with added ["c"] and black_list ["a"] ends as {b, c}.
        JSONObject dynamicconfigJson = H5Utils.parseObject(dynamicConfig);
        JSONArray dynamicAddList = H5Utils.getJSONArray(dynamicconfigJson, "added", null);
        if (dynamicAddList != null) {
            int addListLen = dynamicAddList.size();
            for (int i = 0; i < addListLen; i++) {
                String s = dynamicAddList.getString(i);
                syncJsApiSet.add(s);
            }
        }

        //删除动态白名单中的黑名单中api
        JSONArray dynamicRemoveList = H5Utils.getJSONArray(dynamicconfigJson, "black_list", null);
        if (dynamicRemoveList != null) {
            int removeListLen = dynamicRemoveList.size();
            for (int i = 0; i < removeListLen; i++) {
                String s = dynamicRemoveList.getString(i);
                syncJsApiSet.remove(s);
            }
        }

        // The call is allowed only when the action is in the merged set; an empty set denies every
        // action.
        boolean hasPermission = syncJsApiSet != null && !syncJsApiSet.isEmpty() && syncJsApiSet.contains(action);

        if (hasPermission) {
            // The ConditionVariable wakes the waiter and the latch records whether the result
            // already arrived.
            final ConditionVariable cv = new ConditionVariable();
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            final StringBuilder sb = new StringBuilder();
            // The buffer starts with "uuid(" so the final body is a JS call of the request's
            // callback, for example abc({"x":1}).
            sb.append(requestUuid).append("(");
            // Closed before the call, so an open() from a callback that runs after the count check
            // below still ends the wait.
            cv.close();
            try {
                handleMsgFromJs(action, param, new JSCallListener() {
                    String actionName = new String(action.getBytes("utf-8"));
                    // Measured when the listener is created, so the 2000 ms check below also
                    // counts the time the task waited in the handler queue.
                    long startTime = System.currentTimeMillis();

                    @Override
                    public final void onReceiveJsapiResult(JSONObject jsonResult) {
                        try {
                            // Results slower than 2000 ms are logged under the
                            // h5_work_sync_timeout seed, including ones that arrive after the
                            // caller has stopped waiting.
                            if ((System.currentTimeMillis() - startTime) > 2000L) {
                                H5LogUtil.logNebulaTech(H5LogData.seedId(TINY_TIMEOUT_SYNC).param1().add(action, null));
                            }
                            // A null result leaves the parentheses empty, giving "uuid()".
                            if (jsonResult != null) {
                                String sendmsg = jsonResult.toJSONString();
                                NXLogger.d(TAG, "sync onReceiveJsapiResult action " + actionName + " sendMsg " + sendmsg);
                                sb.append(sendmsg);
                            }
                        } catch (Exception e) {
                            NXLogger.e(TAG, "sync failed to get byte array", e);
                        } finally {
                            cv.open();
                            countDownLatch.countDown();
                        }
                    }
                });
            } catch (Exception e) {
                NXLogger.e("build  action getBytes  exception", e);
            }

            // The block is skipped when the result has already been delivered; otherwise it waits
            // at most SYNC_JSAPI_TIME_OUT ms for open().
            if (countDownLatch.getCount() > 0) {
                cv.block(SYNC_JSAPI_TIME_OUT);
            }
            // Closes the callback call whether the wait ended by a result or by timeout.
            sb.append(")");
            NXLogger.d(TAG, "syncJsCall finish, action=" + action);
            try {
                webResourceResponse = new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream(sb.toString().getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                NXLogger.e("build  synccall webResourceResponse  exception", e);
            }
        } else {
            NXLogger.e(TAG, "syncJsCall but not have permission!");
            try {
                // A denied call still gets a callback invocation, with a string argument:
                // uuid('not in H5_SWSYNCAPILIST').
                webResourceResponse = new WebResourceResponse("application/javascript", "UTF-8", new ByteArrayInputStream((requestUuid + "('not in H5_SWSYNCAPILIST')").getBytes("utf-8")));
            } catch (UnsupportedEncodingException e) {
                NXLogger.e("build no permission webResourceResponse exception", e);
                webResourceResponse = null;
            }
        }

        return webResourceResponse;
    }

    @Override
    public final void handleMsgFromJs(final String action, final JSONObject jsonObject, final JSCallListener jsCallListener) {
        if (engine == null) {
            NXLogger.w(TAG, "handleMsgFromJs already destroyed!");
            return;
        }
        // Picks the async dispatch handler or the main-thread handler for this action; the bridge
        // call itself always runs later on that handler's thread.
        Handler selectHandler = selectHandler(action);
        selectHandler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Taken on the handler thread, so the cost logged later excludes the time
                    // spent queued.
                    final long start = SystemClock.elapsedRealtime();
                    NXLogger.d(TAG, "handleMsgFromJs begin dispatch " + action);
                    NXView nxView = resolveView(jsonObject);
                    if (nxView == null) {
                        NXLogger.w(TAG, "handleMsgFromJs h5Page == null return");
                        // Without a view the call is dropped and logged with the action, appId and
                        // the raw request; the listener is never called, so a sync caller waits
                        // the full timeout.
                        H5LogUtil.logNebulaTech(H5LogData.seedId(H5_SW_PAGE_NULL).param2().add(action, null).param3().add(engine.getAppId(), null).param4().add("" + String.valueOf(jsonObject), null));
                        return;
                    }

                    // Bridge params come from "data", and the call id from "clientId", falling
                    // back to the current nanoTime when that is missing or empty.
                    JSONObject params = H5Utils.getJSONObject(jsonObject, "data", null);
                    String callId = H5Utils.getString(jsonObject, "clientId", null);

                    if (TextUtils.isEmpty(callId)) {
                        callId = Long.toString(System.nanoTime());
                    }

                    BridgeContext.Builder contextBuilder = new BridgeContext.Builder();
                    // dispatcherOnWorkerThread is true when this runnable runs off the main
                    // thread, as it does on the async handler.
                    BridgeContext bridgeContext = contextBuilder.name(action).params(params).node(nxView.getNode())
                            .id(callId).nebulaXView(nxView).source("fromWork").dispatcherOnWorkerThread(!H5Utils.isMain())
                            .build();

                    // The hook forwards the bridge result to the caller's listener, when one was
                    // given, and logs the time since dispatch began.
                    BridgeCallDispatcher dispatcher = new BridgeCallDispatcher(nxView.getNode(), nxView.getNebulaXBridge(), bridgeContext, new H5ServiceWorkerHook4Bridge() {
                        @Override
                        public final void onReceiveJsapiResult(JSONObject jsonObject) {
                            if (jsCallListener != null) {
                                jsCallListener.onReceiveJsapiResult(jsonObject);
                            }
                            long cost = SystemClock.elapsedRealtime() - start;
                            NXLogger.d(TAG, "handleMsgFromJs onReceiveJsapiResult " + action + " cost: " + cost);
                        }
                    });

                    BridgeResponseHelper responseHelper = new BridgeResponseHelper(dispatcher);
                    nxView.getNebulaXBridge().sendToNative(bridgeContext, responseHelper);

                } catch (Throwable throwable) {
                    // Catching Throwable keeps a failed dispatch from propagating on the handler
                    // thread; in that case no result reaches the listener.
                    NXLogger.e(TAG, throwable);
                }
            }
        });
    }

    @Override
    public final void release() {
        // Entry points called after this return early because they find no engine.
        engine = null;
    }

    private Handler selectHandler(String action) {
        // The async handler is used only when the action is in the default async list and the
        // switch is not turned off; every other action runs on the main looper.
        if (WorkerApiConfig.getDefaultAsyncJsApiList().contains(action) && isSwAsyncEnabled()) {
            return H5EventDispatchHandler.getAsyncHandler();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Enabled unless the h5_enableSWAsync config equals "no" ignoring case; a missing provider or
     * value counts as enabled.
     */
    private static boolean isSwAsyncEnabled() {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            String value = configProvider.getConfigWithProcessCache("h5_enableSWAsync");
            if ("no".equalsIgnoreCase(value)) {
                return false;
            }
        }
        return true;
    }
}
