/* Stand-in for mPaaS's HTTP transport service base (the name is mPaaS's spelling). */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.Transport;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.concurrent.Future;

public abstract class HttpTransportSevice extends ExternalService implements Transport {
    @Override
    public abstract Future<Response> execute(Request request);
}
