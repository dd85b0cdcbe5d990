/*
 * Declares three signed calls for module icons: the buttons of a cycle, the module icon info list,
 * and setting the common buttons.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetbuttonofcyclePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetlistmoduleiconinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SetcommonbuttonPostReq;

public interface  ModuleIconClient {

    @OperationType("getButtonOfCycle")
    @SignCheck
    CommonResponse getbuttonofcyclePost(GetbuttonofcyclePostReq request);

    @OperationType("getListModuleIconInfo")
    @SignCheck
    CommonResponse getlistmoduleiconinfoPost(GetlistmoduleiconinfoPostReq request);

    /**
     * This is the only call here whose operation writes rather than reads, yet it returns the same
     * CommonResponse wrapper as the two lookups.
     */
    @OperationType("setCommonButton")
    @SignCheck
    CommonResponse setcommonbuttonPost(SetcommonbuttonPostReq request);
}
