/*
 * Declares one signed remote call: findsharekeyinfoPost sends a FindShareKeyInfoPostReq under the
 * operation name findShareKeyInfo and returns the reply as a CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.FindShareKeyInfoPostReq;

public interface TablesProductPersonClient {
    /**
     * 分享业务顺向查询接口
     *
     * @param findShareKeyInfoPostReq
     * @return
     */
    @OperationType("findShareKeyInfo")
    @SignCheck
    CommonResponse findsharekeyinfoPost(FindShareKeyInfoPostReq findShareKeyInfoPostReq);
}
