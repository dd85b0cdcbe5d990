/*
 * Declares the event message RPC calls: looking up an event message by id and sending feedback on
 * a message. Both are bound by OperationType, carry SignCheck and return CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.MsgfeedbackPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryeventmessagebyidPostReq;

public interface EventMsgManClient {
    /**
     * 事件消息反馈
     */
    @OperationType("msgFeedBack")
    @SignCheck
    public CommonResponse msgfeedbackPost(MsgfeedbackPostReq req) ;

    /**
     * 查询事件消息
     */
    @OperationType("queryEventMessageById")
    @SignCheck
    public CommonResponse queryeventmessagebyidPost(QueryeventmessagebyidPostReq req) ;

}
