/*
 * Binds six message-related remote operations to Java methods. Each takes its own request object,
 * is routed by its @OperationType string, is marked @SignCheck, and returns a CommonResponse whose
 * payload the caller interprets. The interface keeps no state between calls.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BatchUpdateMsgStatusPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymessagelistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymessagemapPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryunreadmsgcountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatemsgPostReq;

public interface ReceiveQueryMessageClient {

    @OperationType("updateMsg")
    @SignCheck
    CommonResponse updatemsgPost(UpdatemsgPostReq updatemsgPostReq);

    @OperationType("queryUnreadMsgCount")
    @SignCheck
    CommonResponse queryunreadmsgcountPost(QueryunreadmsgcountPostReq queryunreadmsgcountPostReq);

    @OperationType("queryMessageMap")
    @SignCheck
    CommonResponse querymessagemapPost(QuerymessagemapPostReq querymessagemapPostReq);

    @OperationType("queryMsg")
    @SignCheck
    CommonResponse querymsgPost(QuerymsgPostReq querymsgPostReq);

    @OperationType("queryMessageList")
    @SignCheck
    CommonResponse querymessagelistPost(QuerymessagelistPostReq querymessagelistPostReq);

    /**
     * A batch goes out as one call carrying one BatchUpdateMsgStatusPostReq under its own
     * operation name, not as repeated updateMsg calls.
     */
    @OperationType("batchUpdateMsgStatus")
    @SignCheck
    CommonResponse batchUpdateMsgStatusPost(BatchUpdateMsgStatusPostReq batchUpdateMsgStatusPostReq);
}
