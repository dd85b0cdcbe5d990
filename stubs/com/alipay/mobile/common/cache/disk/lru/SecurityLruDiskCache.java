/* Stand-in for mPaaS's protected disk cache: byte entries by key with a lifetime, in their own cache directory. */
package com.alipay.mobile.common.cache.disk.lru;

import com.alipay.mobile.framework.service.common.impl.DiskCacheServiceImpl;

public class SecurityLruDiskCache {
    private static final SecurityLruDiskCache sInstance = new SecurityLruDiskCache();
    private final DiskCacheServiceImpl mCache = new DiskCacheServiceImpl("security_disk_cache");

    public static SecurityLruDiskCache getInstance() {
        return sInstance;
    }

    /** Files are opened per call; nothing to open. */
    public void open() {
    }

    public void close() {
    }

    public void put(String owner, String group, String key, byte[] data, long createTime, long periodSeconds,
                    String contentType) {
        mCache.put(owner, group, key, data, createTime, periodSeconds, contentType);
    }

    public byte[] get(String owner, String key) {
        return mCache.get(owner, key);
    }

    public void remove(String key) {
        mCache.remove(key);
    }
}
