/*
 * Declares the shared lookup and permission RPC calls: area data, the bank list, the parameter
 * dictionary, outlet information and a trade password check. Each method is bound to its remote
 * operation by OperationType, carries SignCheck and returns CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AreaPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BankPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckbpermissionallPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DictPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetoutletsPostReq;

/**
 * Holds no state; each call is independent on the client side and carries all its input in its
 * request object.
 */
public interface CommonClient {
    /**
     * 获取区域数据
     */
    @OperationType("area")
    @SignCheck
    public CommonResponse areaPost(AreaPostReq req) ;

    /**
     * 获取银行数据
     */
    @OperationType("bankList")
    @SignCheck
    public CommonResponse bankPost(BankPostReq req) ;

    /**
     * 验证交易密码 is_login=1时跳过校验
     */
    @OperationType("checkBPermissionAll")
    @SignCheck
    public CommonResponse checkbpermissionallPost(CheckbpermissionallPostReq req) ;

    /**
     * 获取参数字典数据
     */
    @OperationType("dict")
    @SignCheck
    public CommonResponse dictPost(DictPostReq req) ;

    /**
     * 获取营业网点信息
     */
    @OperationType("getOutlets")
    @SignCheck
    public CommonResponse getoutletsPost(GetoutletsPostReq req) ;

}
