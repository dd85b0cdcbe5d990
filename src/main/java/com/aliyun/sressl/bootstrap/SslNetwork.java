/*
 * Serves the web view's INetwork interface by wrapping each request in an SslRequest that carries
 * a shared, lazily created H5NetworkManager. requestURL builds a request through formatRequest and
 * hands it to sendRequest, which executes it unless its sent flag is already set. Every public
 * method calls ensureInitialized first, so the manager exists before any request needs it. The
 * constructor also records the most recently built instance in a static field.
 */
package com.aliyun.sressl.bootstrap;

import android.content.Context;

import com.alipay.mobile.common.transport.h5.H5NetworkManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.uc.webview.export.internal.interfaces.EventHandler;
import com.uc.webview.export.internal.interfaces.INetwork;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.util.Map;

public final class SslNetwork implements INetwork {
    private boolean initialized = false;
    private H5NetworkManager networkManager;

    /**
     * Overwritten by each constructor call, so it refers to the last SslNetwork created.
     */
    private static SslNetwork instance;

    public SslNetwork(){
        instance = this;
    }


    // Lazily creates the network manager on first use
    private void ensureInitialized() {
        // Locking on this means concurrent first calls build only one H5NetworkManager; later
        // calls return as soon as they see the flag.
        synchronized (this) {
            if (initialized) {
                return;
            }

            initialized = true;

            Context context = H5Utils.getContext();
            networkManager = new H5NetworkManager(context);
        }
    }

    @Override
    public final IRequest formatRequest(EventHandler eventHandler, String url, String method, boolean ignoreCache, Map<String, String> header, Map<String, String> params, Map<String, String> paramsListMap, Map<String, byte[]> streamMap, long contentLength, int numResources, int flags) {
        ensureInitialized();

        // The request stores the URL as stripAnchor returns it, while requestURL logs the raw one.
        String realUrl = H5UrlHelper.stripAnchor(url);

        H5Log.d("Aliyun_SSL", "formatRequest url is "+realUrl+", requestType is "+numResources+", loadType is "+flags );

        SslRequest request = new SslRequest(realUrl, method, ignoreCache, header, params, paramsListMap, streamMap,
            contentLength, numResources, flags);
        request.setEventHandler(eventHandler);
        // Every request from this instance shares the same manager.
        request.networkManager = this.networkManager;
        return request;
    }

    @Override
    public final boolean requestURL(EventHandler eventHandler, String url, String method, boolean ignoreCache, Map<String, String> header, Map<String, String> params, Map<String, String> paramsListMap, Map<String, byte[]> streamMap, long contentLength, int numResources, int flags) {
        ensureInitialized();

        H5Log.d("Aliyun_SSL", "requestURL url is "+url+", requestType is "+numResources+", loadType is "+flags );

        IRequest request = formatRequest(eventHandler, url, method, ignoreCache, header, params, paramsListMap, streamMap, contentLength, numResources, flags);
        return sendRequest(request);
    }

    @Override
    public final boolean sendRequest(IRequest request) {
        ensureInitialized();

        // Requests not built by formatRequest are refused with false.
        if (!(request instanceof SslRequest)) {
            return false;
        }
        SslRequest sslRequest = (SslRequest) request;
        // Sending the same request again only logs; it still returns true.
        if (sslRequest.sent) {
            H5Log.d(sslRequest.tag, "request already sent! " + sslRequest.url);
        } else {
            sslRequest.sent = true;
            sslRequest.execute();
        }
        return true;
    }

    @Override
    public final void cancelPrefetchLoad() {
        // Beyond initializing, this call has no effect.
        ensureInitialized();
    }

    @Override
    public final void clearUserSslPrefTable() {
        ensureInitialized();
    }

    /**
     * 获取网络类型的
     */
    @Override
    public final int getNetworkType() {
        ensureInitialized();
        // Fixed value, independent of the actual connection.
        return 2;
    }

    @Override
    public final String getVersion() {
        ensureInitialized();
        return "1.0";
    }

    /**
     * Package-visible static flag, true by default; this file never reads it.
     */
    static boolean enabled = true;
}
