/* Stand-in for mPaaS H5 container (Nebula): receives a JSAPI result meant for a service worker. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5ServiceWorkerHook4Bridge {

    void onReceiveJsapiResult(JSONObject result);
}
