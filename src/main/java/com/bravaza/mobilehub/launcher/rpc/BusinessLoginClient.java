/*
 * Declares the merchant-account RPC operations across the account life cycle. They cover phone
 * check, registration, and setting, recovering and changing the password. They also cover login
 * and logout, completing, approving and looking up personal info, listing the identities
 * registered to a phone number, choosing the default user, the home-page query and cancellation.
 * Each of the fourteen methods carries @SignCheck, has its own request class and returns
 * CommonResponse.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BcanceluserPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BcheckphonePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BoutloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BperfectinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BpersoninfoapprovePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BregetpwdPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BregisterPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.BsettingpwdPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbeforehomepagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectbpersoninfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SelectidentitylistPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SettingdefaultuserPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatepwdPostReq;

/**
 * Method names are the operation name lowercased plus Post. The one exception is bsettingPwd,
 * whose method keeps the capital P as bsettingPwdPost while its request class is
 * BsettingpwdPostReq.
 */
public interface BusinessLoginClient {

    /**
     * 注销用户(bcancelUser）
     */
    @OperationType("bcancelUser")
    @SignCheck
    CommonResponse bcanceluserPost(BcanceluserPostReq req);


    /**
     * 商户手机号验证(bcheckPhone）
     */
    @OperationType("bcheckPhone")
    @SignCheck
    CommonResponse bcheckphonePost(BcheckphonePostReq req);


    /**
     * 商户登录(blogin)
     */
    @OperationType("blogin")
    @SignCheck
    CommonResponse bloginPost(BloginPostReq req);


    /**
     * 登出(boutLogin）
     */
    @OperationType("boutLogin")
    @SignCheck
    CommonResponse boutloginPost(BoutloginPostReq req);


    /**
     * 完善个人信息(bperfectInfo）
     */
    @OperationType("bperfectInfo")
    @SignCheck
    CommonResponse bperfectinfoPost(BperfectinfoPostReq req);


    /**
     * 个人信息审批(bpersonInfoApprove)
     */
    @OperationType("bpersonInfoApprove")
    @SignCheck
    CommonResponse bpersoninfoapprovePost(BpersoninfoapprovePostReq req);


    /**
     * 找回密码(breGetPwd）
     */
    @OperationType("breGetPwd")
    @SignCheck
    CommonResponse bregetpwdPost(BregetpwdPostReq req);


    /**
     * 新用户注册(bregister）
     */
    @OperationType("bregister")
    @SignCheck
    CommonResponse bregisterPost(BregisterPostReq req);

    /**
     * 设置密码(bsettingPwd）
     */
    @OperationType("bsettingPwd")
    @SignCheck
    CommonResponse bsettingPwdPost(BsettingpwdPostReq req);


    /**
     * 查询登录首页(selectBeforeHomePage）
     */
    @OperationType("selectBeforeHomePage")
    @SignCheck
    CommonResponse selectbeforehomepagePost(SelectbeforehomepagePostReq req);



    /**
     * 个人信息查询(selectbpersonInfo)
     */
    @OperationType("selectbpersonInfo")
    @SignCheck
    CommonResponse selectbpersoninfoPost(SelectbpersoninfoPostReq req);

    /**
     * 查询当前手机号已注册身份(selectIdentityList）
     */
    @OperationType("selectIdentityList")
    @SignCheck
    CommonResponse selectidentitylistPost(SelectidentitylistPostReq req);

/**
     * 设置默认用户(settingDefaultUser）
     */
    @OperationType("settingDefaultUser")
    @SignCheck
    CommonResponse settingdefaultuserPost(SettingdefaultuserPostReq req);


    /**
     * 修改密码(updatePwd）
     */
    @OperationType("updatePwd")
    @SignCheck
    CommonResponse updatepwdPost(UpdatepwdPostReq req);

}
