/*
 * Declares a one-method RPC proxy: intovoicePost sends an IntovoicePostReq to the
 * signature-checked AI_Voice operation and reads the reply as TransferResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.TransferResponse;
import com.bravaza.mobilehub.launcher.rpc.request.IntovoicePostReq;

public interface AI_VoiceClient
{
    /**
     * 语音智能服务 （AI_Voice）
     */
    @OperationType("AI_Voice")
    @SignCheck
    TransferResponse intovoicePost(IntovoicePostReq req);
}
