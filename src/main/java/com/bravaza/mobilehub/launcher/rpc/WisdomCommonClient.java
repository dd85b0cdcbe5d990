/*
 * Declares common security and session operations: fraud checks and collection, device user info,
 * transaction, credit and OTP password checks, token refresh and OTP token sync, sending and
 * verifying codes, two theme lookups, tzbMobileCheck, checkBlueKey and checkCreditCard. Each of
 * the sixteen methods is marked with SignCheck, returns CommonResponse and is bound to a remote
 * operation by its OperationType. Two request types are shared between operations, so changing
 * either one changes what two operations send.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CheckbluekeyPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckcreditcardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CollectfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetdeviceuserinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RefreshtokenPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SyncotptokenPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ThemePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TzbmobilecheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifyotppasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;

/**
 * @description 用户服务Service
 */
public interface WisdomCommonClient {

    @OperationType("checkFraudulence")
    @SignCheck
    CommonResponse checkfraudulencePost(CheckfraudulencePostReq req);
    
    
    /**
     * CollectfraudulencePostReq is also the argument of checkFraudulenceForCompanyLogin, so both
     * operations send the same request shape.
     */
    @OperationType("collectFraudulence")
    @SignCheck
    CommonResponse collectfraudulencePost(CollectfraudulencePostReq req);
    
    
    @OperationType("getDeviceUserInfo")
    @SignCheck
    CommonResponse getdeviceuserinfoPost(GetdeviceuserinfoPostReq req);
    
    
    /**
     * verifyTransPassword and verifyCreditTransPassword are separate operations, and each takes
     * its own request type.
     */
    @OperationType("verifyTransPassword")
    @SignCheck
    CommonResponse verifytranspasswordPost(VerifytranspasswordPostReq req);
    
    
    @OperationType("refreshToken")
    @SignCheck
    CommonResponse refreshtokenPost(RefreshtokenPostReq req);
    
    
    /**
     * sendCodeMsg and verifyCode use operation strings that differ from getCode and checkCode in
     * UserClient, so the two pairs reach different remote operations.
     */
    @OperationType("sendCodeMsg")
    @SignCheck
    CommonResponse sendcodemsgPost(SendcodemsgPostReq req);
    
    @OperationType("verifyCode")
    @SignCheck
    CommonResponse verifycodePost(VerifycodePostReq req);
    
    
    @OperationType("tzbMobileCheck")
    @SignCheck
    CommonResponse tzbmobilecheckPost(TzbmobilecheckPostReq req);
    
    
    /**
     * themeForQuickPayment and theme both take ThemePostReq; only the operation string decides
     * which remote operation receives the call.
     */
    @OperationType("themeForQuickPayment")
    @SignCheck
    CommonResponse themeForQuickPaymentPost(ThemePostReq req);
    
    
    @OperationType("verifyOtpPassword")
    @SignCheck
    CommonResponse verifyotppasswordPost(VerifyotppasswordPostReq req);
    
    
    @OperationType("theme")
    @SignCheck
    CommonResponse themePost(ThemePostReq req);
    
    
    @OperationType("verifyCreditTransPassword")
    @SignCheck
    CommonResponse verifycredittranspasswordPost(VerifycredittranspasswordPostReq req);
    
    
    @OperationType("syncOtpToken")
    @SignCheck
    CommonResponse syncotptokenPost(SyncotptokenPostReq req);
    
    
    @OperationType("checkBlueKey")
    @SignCheck
    CommonResponse checkbluekeyPost(CheckbluekeyPostReq req);
    
    
    /**
     * 
     * description 对公网银登录风控采集
     * @param req
     * @Out CommonResponse
     */
    @OperationType("checkFraudulenceForCompanyLogin")
    @SignCheck
    CommonResponse checkFraudulenceForCompanyLogin(CollectfraudulencePostReq req);
    
    
    /**
     * Like most methods here, the Java name is lower case with a Post suffix while the operation
     * string is camel case, and the string is what names the remote operation.
     */
    @OperationType("checkCreditCard")
    @SignCheck
    CommonResponse checkcreditcardPost(CheckcreditcardPostReq req);

}
