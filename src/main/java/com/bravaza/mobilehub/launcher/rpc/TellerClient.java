/*
 * Declares the remote teller operations: a video-switch check, chat history lookup, flow lookup
 * for a trade, a call-type query, and sending a file path or a result. Each method takes one
 * request object and returns a CommonResponse. Each is marked with SignCheck and is bound to a
 * remote operation by its OperationType string, and that string, not the Java method name, selects
 * the operation.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CheckVideoSwitchPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetTellerChatDetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.Getflow4tellertradePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GettellercalltypePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerfilepathPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerresultPostReq;

/**
 * @description 营业员服务Service
 */
public interface TellerClient {

    /**
     * This is the only method here whose Java name matches its operation string exactly; the
     * others add a Post suffix or are written in lower case.
     */
    @OperationType("checkVideoSwitch")
    @SignCheck
    CommonResponse checkVideoSwitch(CheckVideoSwitchPostReq req);
    
    
    /**
     * 
     * description 获取营业员聊天记录
     * @param req
     * @Out CommonResponse
     */
    @OperationType("getTellerChatDetail")
    @SignCheck
    CommonResponse getTellerChatDetailPost(GetTellerChatDetailPostReq req);


    /**
     * @param req 根据流程id查询交易做保存或更新记录
     */
    @OperationType("getFlow4TellerTrade")
    @SignCheck
    CommonResponse getflow4tellertradePost(Getflow4tellertradePostReq req);


    /**
     * Renaming gettellercalltypePost leaves the remote call unchanged, but editing
     * "getTellerCallType" points it at a different operation.
     */
    @OperationType("getTellerCallType")
    @SignCheck
    CommonResponse gettellercalltypePost(GettellercalltypePostReq req);


    @OperationType("sendTellerFilePath")
    @SignCheck
    CommonResponse sendtellerfilepathPost(SendtellerfilepathPostReq req);


    @OperationType("sendTellerResult")
    @SignCheck
    CommonResponse sendtellerresultPost(SendtellerresultPostReq req);

}
