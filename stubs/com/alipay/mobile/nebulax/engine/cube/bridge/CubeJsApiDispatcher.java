/* Stand-in for mPaaS NebulaX engine layer: hands Cube JSAPI calls to CubeJsCallInstance. */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import com.alibaba.fastjson.JSONObject;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

public class CubeJsApiDispatcher {

    private static final CubeJsApiDispatcher INSTANCE = new CubeJsApiDispatcher();

    public static CubeJsApiDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchJsApi(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext context) {
        CubeJsCallInstance.callJsApi(appInstanceId, pageInstanceId, context);
    }

    public JSONObject dispatchJsApiSync(String appInstanceId, String pageInstanceId, ICKJsApiHandler.JsApiContext context) {
        return CubeJsCallInstance.getInstance().callJsApiSync(appInstanceId, pageInstanceId, context);
    }
}
