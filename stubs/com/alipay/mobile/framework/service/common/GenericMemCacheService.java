/* Stand-in for mPaaS's memory cache service: objects kept by key in this process. */
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ConcurrentHashMap;

public abstract class GenericMemCacheService {
    public abstract void put(String owner, String group, String key, Object value);

    public abstract Object get(String owner, String key);

    public abstract Object remove(String key);
}
