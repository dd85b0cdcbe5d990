/* Stand-in for mPaaS H5 container (Nebula): reaches the container's services across processes; only the main process exists here. */
package com.alipay.mobile.h5container.service;

public interface H5EventHandlerService {

    <T> T getIpcProxy(Class<T> clazz);
}
