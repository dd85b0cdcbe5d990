/*
 * Maps seven remote operations onto Java methods, each with one request type, an @OperationType
 * name used for routing and @SignCheck for signature checking, and all returning CommonResponse.
 * Nothing here is shared between calls.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CurrenttofdPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FixeddetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.FixtocurrentPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetacctlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetfixproductlistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetinterestPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetratePostReq;

public interface SaveClient {

    @OperationType("getInterest")
    @SignCheck
    CommonResponse getinterestPost(GetinterestPostReq getinterestPostReq);

    @OperationType("getRate")
    @SignCheck
    CommonResponse getratePost(GetratePostReq getratePostReq);

    /**
     * The routed names FDList and currentList differ from the method names getfixproductlistPost
     * and getacctlistPost. Look up the server operation by the annotation string, not the method
     * name.
     */
    @OperationType("FDList")
    @SignCheck
    CommonResponse getfixproductlistPost(GetfixproductlistPostReq getfixproductlistPostReq);

    @OperationType("fixedDetail")
    @SignCheck
    CommonResponse fixeddetailPost(FixeddetailPostReq fixProductPostReq);

    @OperationType("currentList")
    @SignCheck
    CommonResponse getacctlistPost(GetacctlistPostReq getAcctListPostReq);

    /**
     * FDtoCurrent and currentToFD are two separate operations with separate request types, not one
     * call with a direction setting.
     */
    @OperationType("FDtoCurrent")
    @SignCheck
    CommonResponse fixtocurrentPost(FixtocurrentPostReq fixToCurrentPostReq);

    @OperationType("currentToFD")
    @SignCheck
    CommonResponse currenttofdPost(CurrenttofdPostReq currentToFixPostReq);


}
