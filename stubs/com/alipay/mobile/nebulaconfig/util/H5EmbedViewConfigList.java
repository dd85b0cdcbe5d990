/* Stand-in for mPaaS H5 container (Nebula): the registered embedded view types. */
package com.alipay.mobile.nebulaconfig.util;

import com.alipay.mobile.nebula.config.H5EmbedViewConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5EmbedViewConfigList {

    public static final List<H5EmbedViewConfig> embedViewList = new CopyOnWriteArrayList<H5EmbedViewConfig>();
}
