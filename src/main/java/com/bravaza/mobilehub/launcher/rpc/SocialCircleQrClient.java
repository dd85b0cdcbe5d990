/*
 * Declares a single signed remote call: scanPost sends a ScanPostReq under the operation name
 * socialCircleQrScan and returns the reply as a CommonResponse for the caller to read.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ScanPostReq;

public interface SocialCircleQrClient {
    /**
     * 二维码扫码跳转业务
     *
     * @param scanPostReq
     * @return
     */
    @OperationType("socialCircleQrScan")
    @SignCheck
    CommonResponse scanPost(ScanPostReq scanPostReq);
}
