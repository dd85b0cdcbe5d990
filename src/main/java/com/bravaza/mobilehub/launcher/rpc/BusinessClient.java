/*
 * Declares three signature-checked RPC operations, two payment lookups and a password reset, all
 * returning CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FindCollectMoneyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FindPaymentMethodPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.PasswordresetPostReq;

/**
 * findCollectMoney and findPaymentMethod use the operation name as the method name, while
 * passwordReset is reached through passwordresetPost.
 */
public interface BusinessClient {


    /**
     * 查询收款信息(findCollectMoney)
     */
    @OperationType("findCollectMoney")
    @SignCheck
    CommonResponse findCollectMoney(FindCollectMoneyPostReq req);
    /**
     * 查询支付方式(findPaymentMethod)
     */
    @OperationType("findPaymentMethod")
    @SignCheck
    CommonResponse findPaymentMethod(FindPaymentMethodPostReq req);
    /**
     * 密码重置(passwordReset）
     */
    @OperationType("passwordReset")
    @SignCheck
    CommonResponse passwordresetPost(PasswordresetPostReq req);


}
