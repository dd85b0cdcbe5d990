/*
 * Declares two signed points calls, queryPoint to read and bonusPoint to grant, each with its own
 * request class.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BonuspointPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerypointPostReq;

/**
 * The interface enforces no order between the two calls and holds no state of its own.
 */
public interface PointClient
{
    /**
     * 查询积分
     */
    @OperationType("queryPoint")
    @SignCheck
    CommonResponse querypointPost(QuerypointPostReq request);

    /**
     * 赠送积分
     */
    @OperationType("bonusPoint")
    @SignCheck
    CommonResponse bonuspointPost(BonuspointPostReq request);
}
