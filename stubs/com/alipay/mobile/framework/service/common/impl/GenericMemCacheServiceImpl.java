/* Stand-in for mPaaS's memory cache: a map in memory. */
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.framework.service.common.GenericMemCacheService;

import java.util.concurrent.ConcurrentHashMap;

public class GenericMemCacheServiceImpl extends GenericMemCacheService {
    private final ConcurrentHashMap<String, Object> mCache = new ConcurrentHashMap<>();

    @Override
    public void put(String owner, String group, String key, Object value) {
        if (value == null) {
            mCache.remove(key);
        } else {
            mCache.put(key, value);
        }
    }

    @Override
    public Object get(String owner, String key) {
        return mCache.get(key);
    }

    @Override
    public Object remove(String key) {
        return mCache.remove(key);
    }
}
