/* Stand-in for mPaaS H5 container (Nebula): a JSAPI plugin; onPrepare names its actions, interceptEvent/handleEvent receive them. */
package com.alipay.mobile.h5container.api;

public interface H5Plugin {

    String SCOPE_SERVICE = "service";
    String SCOPE_SESSION = "session";
    String SCOPE_PAGE = "page";

    void onPrepare(H5EventFilter filter);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();

    interface CommonEvents {
        String H5_RESOURCE_LOST = "h5ResourceLost";
        String H5_AL_NETWORK_PERFORMANCE_ERROR = "h5NetworkPerformanceError";
        String H5_DEV_NETWORK_SRART = "h5DevNetworkStart";
        String H5_DEV_NETWORK_FINISH = "h5DevNetworkFinish";
    }
}
