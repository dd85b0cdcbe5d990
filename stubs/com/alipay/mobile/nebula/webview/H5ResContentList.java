/* Stand-in for mPaaS H5 container (Nebula): urls whose content the container served itself. */
package com.alipay.mobile.nebula.webview;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class H5ResContentList {

    private static final H5ResContentList INSTANCE = new H5ResContentList();

    private final Set<String> urls = Collections.synchronizedSet(new HashSet<String>());

    public static H5ResContentList getInstance() {
        return INSTANCE;
    }

    public void add(String url) {
        if (url != null) {
            urls.add(url);
        }
    }

    public boolean contains(String url) {
        return url != null && urls.contains(url);
    }

    public void remove(String url) {
        if (url != null) {
            urls.remove(url);
        }
    }
}
