/*
 * Sends jsapi calls from Cube engine JS to the NebulaX bridge, either asynchronously or
 * synchronously. An empty page instance id means an engine-level call through the engine's
 * EngineBridge. Otherwise the call goes to the page view's NXBridge. Both paths build a
 * BridgeContext from the method name, params, node and callback id. Asynchronous calls hand the
 * result to a CubeBridgeResponse. Synchronous calls must first pass an allow-list taken from
 * config or a built-in default, and then block the calling thread for up to 2000 ms while waiting
 * on a ConditionVariable for the bridge's answer.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.config.NXConfigService;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.extension.BridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.engine.common.manager.EngineManager;
import com.alipay.mobile.nebulax.engine.common.permission.ApiPermissionMatcher;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import java.util.concurrent.CountDownLatch;

/**
 * 异步及同步调用jsapi
 */
public final class CubeJsCallInstance {

    /**单例*/
    private static CubeJsCallInstance instance;

    /** 默认允许同步调用的jsapi列表 */
    private JSONArray syncApiList;

    /**
     * Lazily creates the single instance on first use. The instance holds the cached default sync
     * allow-list.
     */
    public static CubeJsCallInstance getInstance() {
        if (instance == null) {
            instance = new CubeJsCallInstance();
        }
        return instance;
    }

    private CubeJsCallInstance() {

    }

    /**
     * jsapi异步调用
     *
     * @param appInstanceId  appId
     * @param pageInstanceId 页面Id
     * @param jsApiContext   js参数
     */
    public static void callJsApi(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {
        // A null context or blank method name is rejected before any engine lookup.
        if (jsApiContext == null || TextUtils.isEmpty(jsApiContext.getJsMethodName())) {
            NXLogger.d("NebulaXEngine.CubeJsCallInstance", "jsApiContext  is null");
            return;
        }
        BridgeContext.Builder builder = new BridgeContext.Builder();
        //根据pageInstanceId来区分 engine级别的jsapi调用还是 page 级别的 jsapi调用
        String clientId =jsApiContext.getCallbackId();
        // An empty or null page id selects the engine-level path, and any other value selects the
        // page path.
        if (TextUtils.isEmpty(pageInstanceId)) {
            //engine级别的jsapi调用
            EngineProxy engineProxy = getEngineProxy(appInstanceId);
            if (engineProxy == null) {
                NXLogger.d("NebulaXEngine.CubeJsCallInstance", "async call jsApi engineProxy is null 。appInstanceId=" + appInstanceId);
                return;
            }
            EngineBridge engineBridge = engineProxy.getEngineBridge();
            if (engineBridge == null) {
                NXLogger.d("NebulaXEngine.CubeJsCallInstance", "async call jsApi engineBridge is null 。appInstanceId=" + appInstanceId);
                return;
            }
            // Engine-level contexts carry the engine's node but no view.
            builder.name(jsApiContext.getJsMethodName())
                    .params(jsApiContext.getJsParams())
                    .node(engineProxy.getNode())
                    .id(clientId);
            BridgeContext bridgeContext = builder.build();
            // Both the app and page ids are passed for logging only. On this path the page id is
            // empty.
            CubeBridgeResponse jsapiResponse = new CubeBridgeResponse(jsApiContext.getJsMethodName(), appInstanceId, pageInstanceId, jsApiContext.getJsApiCallback());
            BridgeResponseHelper bridgeResponseHelper = new BridgeResponseHelper(jsapiResponse);
            engineBridge.sendToNative(bridgeContext, bridgeResponseHelper);
        } else {
            //page级别的jsapi调用
            NXView nxView = getNxView(appInstanceId, pageInstanceId);
            if (nxView == null) {
                NXLogger.d("NebulaXEngine.CubeJsCallInstance", "async call jsApi nxview is null ,exit。appInstanceId=" + appInstanceId + ", pageInstanceId=" + pageInstanceId);
                return;
            }
            // Page-level contexts also carry the NXView, and use the view's node instead of the
            // engine's node.
            builder.name(jsApiContext.getJsMethodName())
                    .params(jsApiContext.getJsParams())
                    .nebulaXView(nxView)
                    .node(nxView.getNode())
                    .id(clientId);
            BridgeContext bridgeContext = builder.build();
            CubeBridgeResponse jsapiResponse = new CubeBridgeResponse(jsApiContext.getJsMethodName(), appInstanceId, pageInstanceId, jsApiContext.getJsApiCallback());
            BridgeResponseHelper bridgeResponseHelper = new BridgeResponseHelper(jsapiResponse);
            // The view's own bridge is used here rather than the engine bridge.
            nxView.getNebulaXBridge().sendToNative(bridgeContext, bridgeResponseHelper);
        }
    }


    /**
     * 同步调用jsapi
     *
     * @param appInstanceId  appId
     * @param pageInstanceId 页面Id
     * @param jsApiContext   js参数
     * @return 返回结果
     */
    public final JSONObject callJsApiSync(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {
        JSONObject result = null;
        if (jsApiContext == null || TextUtils.isEmpty(jsApiContext.getJsMethodName())) {
            NXLogger.d("NebulaXEngine.CubeJsCallInstance", "jsApiContext  is null");
            return result;
        }
        NXLogger.d("NebulaXEngine.CubeJsCallInstance", "call js api sycn, action=" + jsApiContext.getJsMethodName() + ",  params=" + jsApiContext.getJsParams());
        //1. 首先判断是否允许同步调用
        boolean flag = isSyncAllowed(jsApiContext.getJsMethodName());
        NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync hasPermission " + flag);
        if (!flag) {//jsapi不在允许列表则不允许调用
            return BridgeResponse.FORBIDDEN_ERROR.get();
        }
        //2. 根据pageInstanceId去调用native jsapi
        if (TextUtils.isEmpty(pageInstanceId)) {
            //engine级别的jsapi调用
            result = callEngineSync(appInstanceId, jsApiContext);
        } else {
            // Reached only with a non-empty page id, so getNxView looks the view up by that id.
            result = callNxViewSync(appInstanceId, pageInstanceId, jsApiContext);
        }
        return result;
    }

    /**
     * engine级别的同步调用
     *
     * @param appInstanceId  appId
     * @param jsApiContext   js参数
     * @return 返回结果
     */
    private JSONObject callEngineSync(String appInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {
        EngineProxy engineProxy = getEngineProxy(appInstanceId);
        if (engineProxy == null) {
            NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync call jsApi engineProxy is null 。appInstanceId=" + appInstanceId);
            return null;
        }
        EngineBridge engineBridge = engineProxy.getEngineBridge();
        if (engineBridge == null) {
            NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync call jsApi engineBridge is null 。appInstanceId=" + appInstanceId);
            return null;
        }
        BridgeContext.Builder builder = new BridgeContext.Builder();
        String clientId = jsApiContext.getCallbackId();
        builder.name(jsApiContext.getJsMethodName())
                .params(jsApiContext.getJsParams())
                .node(engineProxy.getNode())
                .id(clientId);
        BridgeContext bridgeContext = builder.build();
        //同步调用
        ConditionVariable syncLock = new ConditionVariable();
        CountDownLatch countDownLatch = new CountDownLatch(1);
        // The one-element array lets the anonymous callback write the result into a local that the
        // waiting code reads afterwards.
        final JSONObject[] jsonObject = {null};
        // keepCallback is ignored. The finally block releases the wait even if storing the result
        // throws.
        InnerBridgeResponse sendBack = new InnerBridgeResponse() {
            public final boolean sendBack(JSONObject jsonObject1, boolean keepCallback) {
                try {
                    jsonObject[0] = jsonObject1;
                } catch (Exception e) {
                    NXLogger.e("NebulaXEngine.CubeJsCallInstance", " cube nx bridge sendback exception", e);
                } finally {
                    countDownLatch.countDown();
                    syncLock.open();
                }
                return true;
            }
        };

        BridgeResponseHelper bridgeResponseHelper = new BridgeResponseHelper(sendBack);
        // Closed before the send, so an answer that comes after the latch check still ends the
        // wait.
        syncLock.close();
        engineBridge.sendToNative(bridgeContext, bridgeResponseHelper);
        // If the bridge answered inside sendToNative, the count is already 0 and the block is
        // skipped. Otherwise the wait lasts up to 2000 ms, and on timeout the result is still
        // null.
        if (countDownLatch.getCount() > 0) {
            syncLock.block(2000l);
        }
        NXLogger.d("NebulaXEngine.CubeJsCallInstance", "cube jsapi send back , methodName=" + jsApiContext.getJsMethodName() + ", appInstanceId=" + appInstanceId + ", result=" + jsonObject[0] + "  keepCallback=");
        // A later answer, after a timeout, would only write into the array and would not reach
        // this caller.
        return jsonObject[0];
    }

    /**
     * page级别的同步调用
     *
     * @param appInstanceId  appId
     * @param pageInstanceId 页面Id
     * @param jsApiContext   js参数
     * @return 返回结果
     */
    private JSONObject callNxViewSync(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext jsApiContext) {
        NXView nxView = getNxView(appInstanceId, pageInstanceId);
        if (nxView == null) {
            NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync call jsApi nxview is null 。appInstanceId=" + appInstanceId + ", pageInstanceId=" + pageInstanceId);
            return null;
        }
        //同步调用
        NXBridge nxBridge = nxView.getNebulaXBridge();
        Node node = nxView.getNode();
        BridgeContext.Builder builder = new BridgeContext.Builder();
        String clientId = jsApiContext.getCallbackId();
        builder.name(jsApiContext.getJsMethodName())
                .params(jsApiContext.getJsParams())
                .nebulaXView(nxView)
                .node(node)
                .id(clientId);
        BridgeContext bridgeContext = builder.build();
        ConditionVariable syncLock = new ConditionVariable();
        final JSONObject[] jsonObject = {null};
        // As in the engine path, keepCallback is ignored and the finally block opens the lock
        // whatever happens.
        InnerBridgeResponse sendBack = new InnerBridgeResponse() {
            public final boolean sendBack(JSONObject jsonObject1, boolean keepCallback) {
                try {
                    jsonObject[0] = jsonObject1;
                } catch (Exception e) {
                    NXLogger.e("NebulaXEngine.CubeJsCallInstance", " cube nx bridge sendback exception", e);
                } finally {
                    syncLock.open();
                }
                return true;
            }
        };
        BridgeResponseHelper bridgeResponseHelper = new BridgeResponseHelper(sendBack);
        // Closed before the send, so an answer given during sendToNative leaves it open and the
        // wait returns at once. Otherwise it waits up to the same 2000 ms, and a timeout returns
        // null.
        syncLock.close();
        nxBridge.sendToNative(bridgeContext, bridgeResponseHelper);
        syncLock.block(2000l);//最多等待2000ms防止上层失败一直卡住
        // Null if the view's bridge gave no answer within the wait.
        return jsonObject[0];
    }

    /**
     * 同步调用的前置校验
     *
     * @param action jsapi名称
     * @return true 表示可以执行 false表达不能执行
     */
    private boolean isSyncAllowed(String action) {
        //1. 首先从配置中获取列表
        NXConfigService mgr = NXProxy.get(NXConfigService.class);
        // The config value is read on every call. When the key is absent the default "[]" parses
        // to an empty array.
        JSONArray mswApiList = JSONUtils.parseArray(mgr.getConfig("H5_SWSYNCAPILIST", "[]"));
        // An empty or unparseable config falls back to the built-in list. A non-empty config
        // replaces the built-in list entirely rather than adding to it.
        if (mswApiList == null || mswApiList.isEmpty()) {
            mswApiList = getDefaultSyncApiList();
        }
        if (mswApiList == null || mswApiList.isEmpty()) {
            return false;
        }
        NXLogger.d("NebulaXEngine.CubeJsCallInstance", "sync  H5_SWSYNCAPILIST" + mswApiList.toJSONString());
        //2. 看列表里面是否包含当前jsapi
        for (int i = 0; i < mswApiList.size(); i++) {
            String api = mswApiList.getString(i);
            if (ApiPermissionMatcher.matches(api, action)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 默认的同步调用jsapi的列表
     *
     * @return 默认列表
     */
    private JSONArray getDefaultSyncApiList() {
        // Built once and cached in the singleton's field, so the same 13-name array is reused on
        // later calls.
        if (syncApiList == null) {
            syncApiList = new JSONArray();
            syncApiList.add("getSystemInfo");
            syncApiList.add("setAPDataStorage");
            syncApiList.add("getAPDataStorage");
            syncApiList.add("removeAPDataStorage");
            syncApiList.add("clearAPDataStorage");
            syncApiList.add("setTinyLocalStorage");
            syncApiList.add("getTinyLocalStorage");
            syncApiList.add("removeTinyLocalStorage");
            syncApiList.add("clearTinyLocalStorage");
            syncApiList.add("getTinyLocalStorageInfo");
            syncApiList.add("getStartupParams");
            syncApiList.add("internalAPI");
            syncApiList.add("measureText");
        }
        return syncApiList;
    }

    /**
     * 根据engine id 获取engine
     *
     * @param engineId engine id
     * @return EngineProxy
     */
    private static EngineProxy getEngineProxy(String engineId) {
        // Engines are looked up by type, CubeEngine, and by the app instance id. A null result is
        // passed on to the caller.
        EngineProxy engineProxy = EngineManager.getInstance().getEngineProxy(CubeEngine.class, engineId);
        if (engineProxy == null) {
            engineProxy = null;
        }
        return engineProxy;
    }

    /**
     * 获取单页面的NXView对象
     *
     * @param engineId engine id
     * @param pageId   页面Id，为空时取顶部页面
     * @return NXView
     */
    private static NXView getNxView(String engineId, String pageId) {
        NXView nxView = null;
        EngineProxy engineProxy = EngineManager.getInstance().getEngineProxy(CubeEngine.class, engineId);
        if (engineProxy == null) {
            return null;
        }
        // An empty page id selects the engine's top view. Otherwise the view is found by its id,
        // which may be null if no view has that id.
        if (TextUtils.isEmpty(pageId)) {
            nxView = engineProxy.getTopView();
        } else {
            nxView = engineProxy.getByViewId(pageId);
        }
        return nxView;
    }


}
