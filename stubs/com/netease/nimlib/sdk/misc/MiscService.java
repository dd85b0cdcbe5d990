/* Stand-in for the NetEase IM SDK's MiscService: the server's clock. */
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;

public interface MiscService {
    InvocationFuture<Long> getServerTime();
}
