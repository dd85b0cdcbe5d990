/* Stand-in for mPaaS's RPC facade (MGS): settings for the RpcService stand-in. */
package com.mpaas.mgs.adapter.api;

import com.alipay.mobile.common.rpc.RpcFactory;

public class MPRpc {
    /** The request signing type the RpcService stand-in announces in its Sign-Type header. */
    public static void setGlobalSignType(int signType) {
        RpcFactory.setGlobalSignType(signType);
    }
}
