/*
 * Declares the transaction operations: reading the maximum auth mode, three operations that fetch
 * a flow again, and superOnlineBank. All five methods return CommonResponse and carry both
 * OperationType and SignCheck.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.MaxauthmodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RenewflowPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SuperonlinebankPostReq;

public interface TransactionClient {

    @OperationType("maxAuthMode")
    @SignCheck
    CommonResponse maxauthmodePost(MaxauthmodePostReq req);
    
    
    /**
     * renewFlowForQuickPayment, renewFlowByThemeId and renewFlow all take RenewflowPostReq, so a
     * field added to that type is sent by all three operations.
     */
    @OperationType("renewFlowForQuickPayment")
    @SignCheck
    CommonResponse renewFlowForQuickPaymentPost(RenewflowPostReq req);
    
    
    /**
     * The method name is written as renewflow in lower case, while its operation string is
     * renewFlowByThemeId; callers use the method, and the string names the remote operation.
     */
    @OperationType("renewFlowByThemeId")
    @SignCheck
    CommonResponse renewflowByThemeIdPost(RenewflowPostReq req);
    
    
    /**
     * 
     * description 重新下载流程
     * @param req
     * @Out CommonResponse
     */
    @OperationType("renewFlow")
    @SignCheck
    CommonResponse renewflowPost(RenewflowPostReq req);
    

    /**
     * 
     * description 跳转到新柜面
     * @param req
     * @Out CommonResponse
     */
    @OperationType("superOnlineBank")
    @SignCheck
    CommonResponse superonlinebankPost(SuperonlinebankPostReq req);
    

}
