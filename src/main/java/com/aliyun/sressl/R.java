package com.aliyun.sressl;

@SuppressWarnings({"unused"})
public final class R {
    // Not instantiable
    private R() {
    }
}
