/* Stand-in for the secure-RPC SDK's UC page request: holds one request of the UC engine for SslNetwork; the UC engine is not available, so executing it only logs and sends nothing. */
package com.aliyun.sressl.bootstrap;

import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.Map;

public class SslRequest implements IRequest {

    final String tag = "Aliyun_SSL";
    final String url;
    final String method;
    final boolean ignoreCache;
    final Map<String, String> header;
    final Map<String, String> params;
    final Map<String, String> paramsListMap;
    final Map<String, byte[]> streamMap;
    final long contentLength;
    final int numResources;
    final int flags;

    H5NetworkManager networkManager;
    boolean sent;
    private EventHandler eventHandler;

    SslRequest(String url, String method, boolean ignoreCache, Map<String, String> header,
               Map<String, String> params, Map<String, String> paramsListMap, Map<String, byte[]> streamMap,
               long contentLength, int numResources, int flags) {
        this.url = url;
        this.method = method;
        this.ignoreCache = ignoreCache;
        this.header = header;
        this.params = params;
        this.paramsListMap = paramsListMap;
        this.streamMap = streamMap;
        this.contentLength = contentLength;
        this.numResources = numResources;
        this.flags = flags;
    }

    void setEventHandler(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    void execute() {
        H5Log.d(tag, "UC engine not available, request not sent: " + url);
    }
}
