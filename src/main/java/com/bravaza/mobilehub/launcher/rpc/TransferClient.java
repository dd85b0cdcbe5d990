package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.TransferResponse;
import com.bravaza.mobilehub.launcher.rpc.model.TransferTraditionResponse;
import com.bravaza.mobilehub.launcher.rpc.request.TransferTraditionPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TransferTransferhandlePostReq;

/**
 * @description 转账相关服务
 */
public interface TransferClient {

    /**
     * 
     * description 传统转账
     * @param req
     * @Out TransferTraditionResponse
     */
    @OperationType("transferTradition")
    @SignCheck
    TransferTraditionResponse transferTraditionPost(TransferTraditionPostReq req);
    
    
    /**
     * 
     * description 转账
     * @param req
     * @Out TransferResponse
     */
    @OperationType("transfer")
    @SignCheck
    TransferResponse transferTransferhandlePost(TransferTransferhandlePostReq req);

}
