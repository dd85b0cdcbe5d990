/* Stand-in for mPaaS NebulaX engine layer: the answer to a worker's JSAPI call. */
package com.alipay.mobile.nebulax.engine.api.worker;

import com.alibaba.fastjson.JSONObject;

public interface JSCallListener {

    void onReceiveJsapiResult(JSONObject result);
}
