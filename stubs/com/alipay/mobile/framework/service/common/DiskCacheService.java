/* Stand-in for mPaaS's disk cache service: byte entries by key with a lifetime. */
package com.alipay.mobile.framework.service.common;

public abstract class DiskCacheService {
    /** periodSeconds: how long the entry stays valid after createTime (ms). */
    public abstract void put(String owner, String group, String key, byte[] data, long createTime, long periodSeconds,
                             String contentType);

    /** The entry's bytes, or null when absent or expired. */
    public abstract byte[] get(String owner, String key);

    public abstract void remove(String key);
}
