/* Stand-in for mPaaS NebulaX engine layer: extension point: a load error was received. */
package com.alipay.mobile.nebulax.engine.api.extensions.page;

import com.alibaba.fastjson.JSONObject;

public interface ReceivedErrorPoint {

    void onReceivedError(JSONObject error);
}
