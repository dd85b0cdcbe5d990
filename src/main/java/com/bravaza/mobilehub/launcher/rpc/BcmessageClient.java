/*
 * Declares the message-centre RPC operations: listing messages, and counting unread and total
 * messages overall, per organization and per major type. It also covers listing and submitting
 * sub-types and sending or reading feedback. Each of the eight methods is bound by @OperationType
 * to one remote name, is marked @SignCheck and returns CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FeedbackPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FeedbbackallPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.MessagelistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.MsgorgnumlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.MsgtypenumlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SubmessagetypelistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SubmitsublistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TotalnumPostReq;

/**
 * Method names are the operation names lowercased plus Post. The exception is the feedbackAll
 * operation, which is reached through feedbbackallPost with FeedbbackallPostReq, and callers must
 * use that spelling.
 */
public interface BcmessageClient {
    /**
     * 消息反馈(feedback）
     */
    @OperationType("feedback")
    @SignCheck
    CommonResponse feedbackPost(FeedbackPostReq req);

    /**
     * 查询反馈(feedbackAll）
     */
    @OperationType("feedbackAll")
    @SignCheck
    CommonResponse feedbbackallPost(FeedbbackallPostReq req);

    /**
     * 消息列表(messageList）
     */
    @OperationType("messageList")
    @SignCheck
    CommonResponse messagelistPost(MessagelistPostReq req);

    /**
     * 机构消息数量查询(msgOrgNumList）
     */
    @OperationType("msgOrgNumList")
    @SignCheck
    CommonResponse msgorgnumlistPost(MsgorgnumlistPostReq req);

    /**
     * 按大类查询未读和总数(msgTypeNumList）
     */
    @OperationType("msgTypeNumList")
    @SignCheck
    CommonResponse msgtypenumlistPost(MsgtypenumlistPostReq req);

    /**
     * 按大类查询子消息类型(subMessageTypeList）
     */
    @OperationType("subMessageTypeList")
    @SignCheck
    CommonResponse submessagetypelistPost(SubmessagetypelistPostReq req);

    /**
     * 提交子消息列表（submitSubList）
     */
    @OperationType("submitSubList")
    @SignCheck
    CommonResponse submitsublistPost(SubmitsublistPostReq req);

    /**
     * 未读消息数量查询(totalNum）
     */
    @OperationType("totalNum")
    @SignCheck
    CommonResponse totalnumPost(TotalnumPostReq req);


}
