/* Stand-in for mPaaS H5 container (Nebula): the page's JS bridge: native -> page events and page -> native calls. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5Bridge {

    void sendToNative(H5Event event);

    void sendToNative(H5Event event, H5BridgeContext bridgeContext);

    void sendToWeb(H5Event event);

    void sendToWeb(String action, JSONObject param, H5CallBack callback);

    void sendDataWarpToWeb(String action, JSONObject param, H5CallBack callback);

    void monitorBridgeLog(String action, JSONObject param, String info);

    void onRelease();
}
