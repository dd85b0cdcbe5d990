/*
 * Passes a jsapi result from the NebulaX bridge back to the Cube engine's JS callback, together
 * with the method name and instance ids used for logging.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

/**
 * jsapi callback的封装类
 */
public final class CubeBridgeResponse implements InnerBridgeResponse {

    private String jsMethodName;
    private ICKJsApiHandler.JsApiCallback jsApiCallback;
    private String appInstanceId;
    private String pageInstanceId;

    /**
     * All four values are stored as given. The callback may be null, and sendBack handles that
     * case.
     */
    public CubeBridgeResponse(String jsMethodName, String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiCallback jsApiCallback) {
        this.jsApiCallback = jsApiCallback;
        this.jsMethodName = jsMethodName;
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = pageInstanceId;
    }

    @Override
    public final boolean sendBack(JSONObject jsonObject, boolean keepCallback) {
        NXLogger.d("NebulaXEngine.CubeBridgeResponse", "cube jsapi send back , methodName=" + jsMethodName + ", appInstanceId=" + appInstanceId + ", pageInstanceId=" + pageInstanceId + ", param="+jsonObject+"  keepCallback="+keepCallback);
        if (this.jsApiCallback != null) {
            if (keepCallback) {
                this.jsApiCallback.handleJsResultAlive(new ICKJsApiHandler.JsApiResult(jsonObject));
            } else {
                this.jsApiCallback.handleJsResult(new ICKJsApiHandler.JsApiResult(jsonObject));
            }
        }
        return true;
    }


}
