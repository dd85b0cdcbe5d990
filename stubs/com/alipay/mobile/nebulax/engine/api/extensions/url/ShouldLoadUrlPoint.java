/* Stand-in for mPaaS NebulaX engine layer: extension point: whether a url may load (false from any extension blocks it). */
package com.alipay.mobile.nebulax.engine.api.extensions.url;

import com.alibaba.fastjson.JSONObject;

public interface ShouldLoadUrlPoint {

    Boolean shouldLoad(JSONObject params, String url);
}
