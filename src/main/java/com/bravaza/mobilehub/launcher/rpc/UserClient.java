/*
 * Declares the user account operations: sending and checking a verification code, changing the
 * device id, reading and switching the business-circle identity, logon, logout, and updating,
 * resetting or retrieving a password. Each of the ten methods takes its own request type and
 * returns a CommonResponse. The remote operation it reaches is the string in its OperationType,
 * which often differs in case or wording from the Java method name.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.ChangedeviceidfornewappPostReq;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.ChangebusinesscircleidentityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetbusinesscirclecurrentidentityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LogonPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.LogoutPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.ResetPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RetrievePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatepasswordPostReq;

/**
 * @description 用户服务Service
 */
public interface UserClient {

    /**
     * 
     * description 根据用户输入出发服务发送验证码
     * @param req
     * @Out CommonResponse
     */
    @OperationType("getCode")
    @SignCheck
    CommonResponse getcodePost(GetcodePostReq req);
    
    
    /**
     * ChangedeviceidfornewappPostReq is imported from the model package, unlike every other
     * request type in this interface, which comes from the request package.
     */
    @OperationType("changeDeviceIdForNewApp")
    @SignCheck
    CommonResponse changedeviceidfornewappPost(ChangedeviceidfornewappPostReq req);
    
    
    /**
     * 
     * description 校验验证码
     * @param req
     * @Out CommonResponse
     */
    @OperationType("checkCode")
    @SignCheck
    CommonResponse checkcodePost(CheckcodePostReq req);
    
    
    /**
     * This operation reads the current business-circle identity, and changeBusinessCircleIdentity
     * below switches it; the two take different request types.
     */
    @OperationType("getBusinessCircleCurrentIdentity")
    @SignCheck
    CommonResponse getbusinesscirclecurrentidentityPost(GetbusinesscirclecurrentidentityPostReq req);
    
    
    /**
     * 
     * description rpc调用登陆
     * @param req
     * @Out CommonResponse
     */
    @OperationType("logon")
    @SignCheck
    CommonResponse logonPost(LogonPostReq req);
    
    
    @OperationType("logout")
    @SignCheck
    CommonResponse logoutPost(LogoutPostReq req);
    
    @OperationType("changeBusinessCircleIdentity")
    @SignCheck
    CommonResponse changebusinesscircleidentityPost(ChangebusinesscircleidentityPostReq req);
    
    
    @OperationType("updatePassword")
    @SignCheck
    CommonResponse updatepasswordPost(UpdatepasswordPostReq req);
    
    
    /**
     * The method name resetPost drops the word Password that the operation string resetPassword
     * carries, so search by the string when tracing a call to the server.
     */
    @OperationType("resetPassword")
    @SignCheck
    CommonResponse resetPost(ResetPostReq req);
    
    
    /**
     * As with resetPost, the name retrievePost is shorter than its operation string,
     * retrievePassword.
     */
    @OperationType("retrievePassword")
    @SignCheck
    CommonResponse retrievePost(RetrievePostReq req);
    

}
