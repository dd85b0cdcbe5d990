/*
 * Declares a single signature-checked RPC operation: paactivityPost sends a PaactivityPostReq to
 * paActivity and returns the activity configuration wrapped in CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.PaactivityPostReq;

public interface ActivityClient {
    /**
     * 查询活动配置（paActivity）
     */
    @OperationType("paActivity")
    @SignCheck
    CommonResponse paactivityPost(PaactivityPostReq req);
}
