/*
 * Binds nine signed remote operations to Java methods, each routed by its @OperationType string,
 * with one request type and a CommonResponse reply. The interface keeps no state and passes
 * nothing from one call to the next; the caller carries any value between them.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BusinesscircleqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DeletePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LifecircleqryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycategorylistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerydiscountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryforidPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryforyouPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerylistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SavePostReq;

public interface TcBusinessClient {

    /**
     * deletePost is routed as deleteBusiness, so searches for the server operation must use the
     * annotation value rather than the method name.
     */
    @OperationType("deleteBusiness")
    @SignCheck
    CommonResponse deletePost(DeletePostReq deletePostReq);

    @OperationType("queryList")
    @SignCheck
    CommonResponse querylistPost(QuerylistPostReq querylistPostReq);

    @OperationType("lifeCircleQry")
    @SignCheck
    CommonResponse lifecircleqryPost(LifecircleqryPostReq lifecircleqryPostReq);

    @OperationType("queryForYou")
    @SignCheck
    CommonResponse queryforyouPost(QueryforyouPostReq queryforyouPostReq);

    @OperationType("queryCategoryList")
    @SignCheck
    CommonResponse querycategorylistPost(QuerycategorylistPostReq querycategorylistPostReq);

    @OperationType("queryForId")
    @SignCheck
    CommonResponse queryforidPost(QueryforidPostReq queryforidPostReq);

    /**
     * The routed name is just save. It must stay exactly that string, since the server matches on
     * it and not on savePost.
     */
    @OperationType("save")
    @SignCheck
    CommonResponse savePost(SavePostReq savePostReq);

    @OperationType("businessCircleQry")
    @SignCheck
    CommonResponse businesscircleqryPost(BusinesscircleqryPostReq businesscircleqryPostReq);

    /**
     * queryDiscount is a separate operation from queryDiscounts in QrcodeClient; the names differ
     * by one letter and the request types differ too.
     */
    @OperationType("queryDiscount")
    @SignCheck
    CommonResponse querydiscountPost(QuerydiscountPostReq querydiscountPostReq);



}
