/* Stand-in for mPaaS H5 container (Nebula): what a NebulaX web page was made for (its page, embedded or not). */
package com.alipay.mobile.nebulax.engine.webclient;

import com.alipay.mobile.h5container.api.H5Page;

public class PageConfig {

    private final H5Page page;
    private final boolean useForEmbed;

    public PageConfig(H5Page page, boolean useForEmbed) {
        this.page = page;
        this.useForEmbed = useForEmbed;
    }
}
