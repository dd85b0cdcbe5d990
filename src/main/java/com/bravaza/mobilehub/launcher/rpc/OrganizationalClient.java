/*
 * Declares three signed calls: dataSyncForNewVersion, dataSync and sendAddPartyUpOrDownMessage.
 * Each has its own request class and returns the shared CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.DatasyncPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DatasyncfornewversionPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendaddpartyupordownmessagePostReq;

public interface OrganizationalClient{
    /**
     * dataSyncForNewVersion
     * dataSyncForNewVersion api
     */
    @OperationType("dataSyncForNewVersion")
    @SignCheck
    CommonResponse datasyncfornewversionPost(DatasyncfornewversionPostReq request);

    /**
     * dataSync
     * dataSync api
     */
    @OperationType("dataSync")
    @SignCheck
    CommonResponse datasyncPost(DatasyncPostReq request);

    /**
     * Its request class is independent of the two sync requests, and nothing in this interface
     * requires a sync call to come first.
     */
    @OperationType("sendAddPartyUpOrDownMessage")
    @SignCheck
    CommonResponse sendaddpartyupordownmessagePost(SendaddpartyupordownmessagePostReq request);
}
