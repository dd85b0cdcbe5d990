/*
 * Declares the credit payment RPC calls: opening credit payment, issuing and reading bills,
 * repaying, and reading auto-repay, card and limit information. It also covers the instalment flow
 * (listing plans, trial calculation, reading instalment bills and amounts, and saving single or
 * fixed instalments) and sending a bill verification code. Each of the fifteen methods is bound by
 * OperationType to a remote operation, carries SignCheck and returns the shared CommonResponse. A
 * trial calculation and an instalment save are separate calls, and each carries its own request
 * object.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AutosignPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CreditcardoutPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CreditrepayPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetautorepayPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetcreditcardinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetcreditcardlmtPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetinstlbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetinstlbillamtPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetinstlplanPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetoutbillPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.InstltrialPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SavebillinstlPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SavefiexbillinstlPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendbillPostReq;

/**
 * Every response has the same CommonResponse type, so the compiler cannot tell a bill result from
 * an instalment result. Callers must know which operation they invoked to read the payload. The
 * OperationType strings are the remote identifiers and must stay exactly as written.
 */
public interface CreditClient {

    /**
     * 开通信用支付接口
     */
    @OperationType("autoSign")
    @SignCheck
    public CommonResponse autosignPost(AutosignPostReq req) ;

    /**
     * 出单接口
     */
    @OperationType("creditCardOut")
    @SignCheck
    public CommonResponse creditcardoutPost(CreditcardoutPostReq req) ;

    /**
     * 账单还款接口
     */
    @OperationType("creditRepay")
    @SignCheck
    public CommonResponse creditrepayPost(CreditrepayPostReq req) ;

    /**
     * 获取信用支付自动还款信息接口
     */
    @OperationType("getAutoRepay")
    @SignCheck
    public CommonResponse getautorepayPost(GetautorepayPostReq req) ;

    /**
     * 获取账单信息接口
     */
    @OperationType("getBill")
    @SignCheck
    public CommonResponse getbillPost(GetbillPostReq req) ;

    /**
     * 获取短期信用卡信息接口
     */
    @OperationType("getCreditCardInfo")
    @SignCheck
    public CommonResponse getcreditcardinfoPost(GetcreditcardinfoPostReq req) ;

    /**
     * 获取信用支付领用额度接口
     */
    @OperationType("getCreditCardLmt")
    @SignCheck
    public CommonResponse getcreditcardlmtPost(GetcreditcardlmtPostReq req) ;

    /**
     * 获取分期账单信息接口
     */
    @OperationType("getInstlBill")
    @SignCheck
    public CommonResponse getinstlbillPost(GetinstlbillPostReq req) ;

    /**
     * 获取分期还款额接口
     */
    @OperationType("getInstlBillAmt")
    @SignCheck
    public CommonResponse getinstlbillamtPost(GetinstlbillamtPostReq req) ;

    /**
     * 查询分期族列表接口
     */
    @OperationType("getInstlPlan")
    @SignCheck
    public CommonResponse getinstlplanPost(GetinstlplanPostReq req) ;

    /**
     * 获取出单信息接口
     */
    @OperationType("getOutBill")
    @SignCheck
    public CommonResponse getoutbillPost(GetoutbillPostReq req) ;

    /**
     * 获取某笔订单的分期试算信息接口
     */
    @OperationType("instlTrial")
    @SignCheck
    public CommonResponse instltrialPost(InstltrialPostReq req) ;

    /**
     * 单笔交易分期接口
     */
    @OperationType("saveBillInstl")
    @SignCheck
    public CommonResponse savebillinstlPost(SavebillinstlPostReq req) ;

    /**
     * 固定分期处理接口
     */
    @OperationType("saveFiexBillInstl")
    @SignCheck
    public CommonResponse savefiexbillinstlPost(SavefiexbillinstlPostReq req) ;

    /**
     * 发送账单验证码接口
     */
    @OperationType("sendBill")
    @SignCheck
    public CommonResponse sendbillPost(SendbillPostReq req) ;

}
