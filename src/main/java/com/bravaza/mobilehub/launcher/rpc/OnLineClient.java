/*
 * Declares five signed calls: leaving a message, listing message question types, receiving
 * replies, a second receive operation named receiveMessageForXI, and getRedisData. Each takes its
 * own request type and returns CommonResponse, and the interface imposes no order between them.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetredisdataPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LeavemessagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryleavetypePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ReceivemessagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ReceivemessageforxiPostReq;

public interface OnLineClient
{
    /**
     * 留言
     * leaveMessage api
     */
    @OperationType("leaveMessage")
    @SignCheck
    CommonResponse leavemessagePost(LeavemessagePostReq request);

    /**
     * 查询所有留言问题类型
     * queryLeaveType api
     */
    @OperationType("queryLeaveType")
    @SignCheck
    CommonResponse queryleavetypePost(QueryleavetypePostReq request);

    /**
     * 接收留言回复
     * receiveMessage api
     */
    @OperationType("receiveMessage")
    @SignCheck
    CommonResponse receivemessagePost(ReceivemessagePostReq request);

    /**
     * This is a separate operation from receiveMessage with its own request class, so the two
     * receive paths can be called and changed independently.
     */
    @OperationType("receiveMessageForXI")
    @SignCheck
    CommonResponse receivemessageforxiPost(ReceivemessageforxiPostReq request);

    /**
     * getRedisData
     * getRedisData api
     */
    @OperationType("getRedisData")
    @SignCheck
    CommonResponse getredisdataPost(GetredisdataPostReq request);
}
