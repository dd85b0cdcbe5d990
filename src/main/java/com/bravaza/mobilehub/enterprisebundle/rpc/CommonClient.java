/*
 * Declares signed RPC operations for bank lists, a data dictionary, agreement state, bank state
 * and outlets. Every method returns CommonResponse, so each caller interprets the payload itself.
 * Every method also carries @SignCheck, which marks its call for signing by the RPC framework.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.AgreementStateReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.BankPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.BankStateReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.DictPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.GetoutletsPostReq;

/**
 * Driver interface of Common
 */
public interface CommonClient {
      /**
    * 银行列表
    * bankList
    * @param bankPostReq
    * @return 
    */
        
    @OperationType("bankList")
    @SignCheck
    public CommonResponse bankPost(BankPostReq bankPostReq);
    /**
    * 数据字典
    * dict
    * @param dictPostReq
    * @return 
    */
        
    @OperationType("dict")
    @SignCheck
    public CommonResponse dictPost(DictPostReq dictPostReq);

    @OperationType("getAndUpdateAgreementState")
    @SignCheck
    CommonResponse getAndUpdateAgreementState(AgreementStateReq req);

    @OperationType("getBankState")
    @SignCheck
    CommonResponse getBankState(BankStateReq bankStateReq);

    /**
     * Here the Java name getoutletsPost differs from the operation "getOutlets". Only the
     * annotation value decides which operation runs.
     */
    @OperationType("getOutlets")
    @SignCheck
    CommonResponse getoutletsPost(GetoutletsPostReq getoutletsPostReq);
}
