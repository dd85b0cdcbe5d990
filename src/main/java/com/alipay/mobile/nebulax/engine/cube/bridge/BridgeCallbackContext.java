/*
 * Passes bridge call results from the H5 bridge layer to a BridgeResponseHelper, either as a
 * one-shot reply or as a reply that keeps the callback open.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;

/**
 * Bridge调用接口处理结果返回。
 *
 */
public final class BridgeCallbackContext extends H5BaseBridgeContext{
    private BridgeResponseHelper responseHelper;
    
    public BridgeCallbackContext(H5Bridge bridge, BridgeResponseHelper responseHelper) {
        this.bridge = bridge;
        this.responseHelper = responseHelper;
    }

    @Override
    public boolean sendBack(JSONObject params,boolean keep) {
        // keep=false routes to sendBridgeResult and keep=true to sendBridgeResultWithCallbackKept,
        // and the helper's boolean comes back unchanged.
        return !keep ? responseHelper.sendBridgeResult(params) : responseHelper.sendBridgeResultWithCallbackKept(params); 
    }

}
