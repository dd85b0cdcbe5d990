/* Stand-in for mPaaS share's Weibo request parameters. */
package com.alipay.android.shareassist.misc;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, String> {
    public void add(String key, String value) {
        put(key, value);
    }
}
