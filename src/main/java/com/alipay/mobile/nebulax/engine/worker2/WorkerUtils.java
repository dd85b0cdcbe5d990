/*
 * Static helpers for worker requests: host matching for the bridge endpoint, a ready-made empty
 * reply, and loading worker scripts through the ResourcesLoadPoint extension of an engine's node.
 */
package com.alipay.mobile.nebulax.engine.worker2;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

public final class WorkerUtils {

    public static String getSchemeAndHost(Uri uri) {
        if (uri == null) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost();
    }

    public static boolean isKylinBridgeUri(Uri uri) {
        String httpHost = getSchemeAndHost(uri);
        // The match ignores case, and a null URI yields a null host here and so false.
        return "https://alipay.kylinBridge".equalsIgnoreCase(httpHost);
    }
    public static WebResourceResponse emptyResponse() {
        // Stays null if UTF-8 encoding is reported unsupported, so callers can receive null.
        WebResourceResponse webResourceResponse = null;
        try {
            webResourceResponse = new WebResourceResponse("application/json", "UTF-8", new ByteArrayInputStream("".getBytes("utf-8")));
        } catch (UnsupportedEncodingException e) {
            NXLogger.e("build empty webResourceResponse exception", e);
        }
        return webResourceResponse;
    }

    /**
     * Returns null for empty or blob URLs, a null engine, or when the load point gives no
     * response. The debug log labels a non-null result as from the package and a null one as
     * online.
     */
    public static WebResourceResponse loadWorkerResource(EngineProxy engineProxy, String url) {
        //如果url是空或者是blob开头，则不请求资源包
        if (TextUtils.isEmpty(url) || url.startsWith("blob")) {
            NXLogger.d("WorkerUtils", "work load url is empty or start with blob");
            return null;
        }
        NXLogger.d("WorkerUtils", "work load url begin:" + url);

        if (engineProxy == null) {
            NXLogger.d("WorkerUtils", "engine proxy is null ,exit ");
            return null;
        }
        // The context carries the URL as both uri and originUrl and the engine node as source. It
        // also allows async fallback and marks the web type as third party.
        ResourcesLoadContext.Builder resourcesContext = ResourcesLoadContext.newBuilder().
                uri(Uri.parse(url)).
                sourceNode(engineProxy.getNode()).
                originUrl(url).
                canAsyncFallback(true).
                webType(ResourcesLoadContext.WEBTYPE_THIRD_PARTY);

        ResourcesLoadPoint resourcesLoadPoint = ExtensionPoint.as(ResourcesLoadPoint.class).node(engineProxy.getNode()).create();
        ResourcesLoadResponse resourcesLoadResponse = resourcesLoadPoint.load(resourcesContext.build());
        if (resourcesLoadResponse != null && resourcesLoadResponse.webResourceResponse != null) {
            NXLogger.d("WorkerUtils", "work load url form pkg:" + url);
        } else {
            NXLogger.d("WorkerUtils", "work load url form online:" + url);
        }
        return resourcesLoadResponse != null ? resourcesLoadResponse.webResourceResponse : null;
    }
}
