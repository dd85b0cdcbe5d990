/* Stand-in for mPaaS NebulaX engine layer: the engine's HTTP transport. */
package com.alipay.mobile.nebulax.common.network;

import com.alipay.mobile.nebulax.common.network.http.NXHttpRequest;
import com.alipay.mobile.nebulax.common.network.http.NXHttpResponse;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public interface NXTransportService {

    NXHttpResponse httpRequest(NXHttpRequest request) throws InterruptedException, ExecutionException, IOException;
}
