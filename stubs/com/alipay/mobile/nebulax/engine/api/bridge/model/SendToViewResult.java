/* Stand-in for mPaaS NebulaX engine layer: what a view answered to a native event. */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;

public class SendToViewResult {

    public JSONObject jsonObject;
}
