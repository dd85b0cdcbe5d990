/* Stand-in for mPaaS's disk cache failure. */
package com.alipay.mobile.common.cache.disk;

public class CacheException extends RuntimeException {
    public CacheException(String message) {
        super(message);
    }

    public CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
