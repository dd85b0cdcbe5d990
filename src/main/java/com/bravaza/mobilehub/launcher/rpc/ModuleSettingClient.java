/*
 * Declares one signed call, integrateModuleData, which sends an IntegratemoduledataPostReq and
 * returns the shared CommonResponse. The call is identified by its annotation string.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.IntegratemoduledataPostReq;

public interface  ModuleSettingClient {


    /**
     * integrateModuleData
     * integrateModuleData api
     */
    @OperationType("integrateModuleData")
    @SignCheck
    CommonResponse integratemoduledataPost(IntegratemoduledataPostReq request);
}
