/* Stand-in for mPaaS's image loader service. */
package com.alipay.mobile.framework.service.common;

public abstract class ImageLoaderService {
    /** Loads the image at url (http(s) or a file path), scaled to width x height when both are positive. */
    public abstract void startLoad(String owner, String group, String url, ImageLoaderListener listener, int width,
                                   int height);
}
