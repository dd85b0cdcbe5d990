/* Stand-in for mPaaS H5 container (Nebula): the UC web engine service; the engine is native and not here, so init reports it not available. */
package com.alipay.mobile.h5container.service;

public interface UcService {

    boolean init(boolean sync);
}
