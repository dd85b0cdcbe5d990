/* Stand-in for mPaaS NebulaX engine layer: where a resource was found: the response, and whether it came from a local package. */
package com.alipay.mobile.nebulax.engine.api.extensions.resources.model;

import android.webkit.WebResourceResponse;

public class ResourcesLoadResponse {
    public WebResourceResponse webResourceResponse;
    public String mIsLocal;
    public boolean hasInputException;
    public String contentPackageStatus;
}
