/* Stand-in for the UC web engine (native, not shipped): the network the engine's page requests go through. */
package com.uc.webview.export.internal.interfaces;

import java.util.Map;

public interface INetwork {

    IRequest formatRequest(EventHandler eventHandler, String url, String method, boolean ignoreCache, Map<String, String> header,
                           Map<String, String> params, Map<String, String> paramsListMap, Map<String, byte[]> streamMap,
                           long contentLength, int numResources, int flags);

    boolean requestURL(EventHandler eventHandler, String url, String method, boolean ignoreCache, Map<String, String> header,
                       Map<String, String> params, Map<String, String> paramsListMap, Map<String, byte[]> streamMap,
                       long contentLength, int numResources, int flags);

    boolean sendRequest(IRequest request);

    void cancelPrefetchLoad();

    void clearUserSslPrefTable();

    int getNetworkType();

    String getVersion();
}
