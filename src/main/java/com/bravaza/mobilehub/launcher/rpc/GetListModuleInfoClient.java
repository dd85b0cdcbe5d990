/*
 * Declares five signed remote calls: customer manage info, custom common buttons, the module list,
 * user marketing messages and marking a user message. Each method takes one request object and
 * returns the shared CommonResponse. The string in @OperationType names the remote operation, not
 * the lower-cased Java method name.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomermanageinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetcustomizecommonbuttonPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetlistmoduleinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetusermarketingmsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.MarkusermsgPostReq;

public interface  GetListModuleInfoClient {


    /**
     * getCustomerManageInfo
     * getCustomerManageInfo api
     */
    @OperationType("getCustomerManageInfo")
    @SignCheck
    CommonResponse getcustomermanageinfoPost(GetcustomermanageinfoPostReq request);

    /**
     * Bound to getCustomizeCommonButton, so a search for the Java name alone will not find the
     * remote operation.
     */
    @OperationType("getCustomizeCommonButton")
    @SignCheck
    CommonResponse getcustomizecommonbuttonPost(GetcustomizecommonbuttonPostReq request);

    /**
     * GetMyListModuleInfoClient has the same method name and request type but targets
     * getMyListModuleInfo, so only this annotation tells the two calls apart.
     */
    @OperationType("getListModuleInfo")
    @SignCheck
    CommonResponse getlistmoduleinfoPost(GetlistmoduleinfoPostReq request);

    @OperationType("getUserMarketingMsg")
    @SignCheck
    CommonResponse getusermarketingmsgPost(GetusermarketingmsgPostReq request);

    @OperationType("markUserMsg")
    @SignCheck
    CommonResponse markusermsgPost(MarkusermsgPostReq request);
}
