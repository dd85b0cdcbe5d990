/*
 * Declares five signed remote operations, each routed by its @OperationType string and answered
 * with a CommonResponse. Three of them, socialCirclesUserLogin, queryUserInfoForPublicLogin and
 * publicLogin, take the same SocialcirclesuserloginPostReq. Adding or changing a field in that
 * class therefore changes what all three send.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SocialcirclesuserloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SocialcirclesuserregisterPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SyqCheckFraudulenceReq;

/**
 * The registration method's parameter is named socialcirclesuserloginPostReq but is typed
 * SocialcirclesuserregisterPostReq; the type, not the name, decides what goes out. The routed
 * names mix socialCircle and socialCircles, and each must stay exactly as written.
 */
public interface SocialCirclesRegisterClient {
    /**
     * 社会圈用户注册
     *
     * @param socialcirclesuserloginPostReq
     * @return
     */
    @OperationType("socialCircleUserRegister")
    @SignCheck
    CommonResponse socialcirclesuserregisterPost(SocialcirclesuserregisterPostReq socialcirclesuserloginPostReq);

    /**
     * 社会圈用户登录
     *
     * @param socialcirclesuserloginPostReq
     * @return
     */
    @OperationType("socialCirclesUserLogin")
    @SignCheck
    CommonResponse socialcirclesuserloginPost(SocialcirclesuserloginPostReq socialcirclesuserloginPostReq);

    /**
     * 其他渠道用户登录时查询相关信息
     *
     * @param socialcirclesuserloginPostReq
     * @return
     */
    @OperationType("queryUserInfoForPublicLogin")
    @SignCheck
    CommonResponse queryUserInfoPost(SocialcirclesuserloginPostReq socialcirclesuserloginPostReq);

    /**
     * 公共登录接口(社会圈用户登录)
     *
     * @param socialcirclesuserloginPostReq
     * @return
     */
    @OperationType("publicLogin")
    @SignCheck
    CommonResponse publicLoginPost(SocialcirclesuserloginPostReq socialcirclesuserloginPostReq);

    /**
     * 社会圈欺诈拦截
     *
     * @param syqCheckFraudulenceReq
     * @return
     */
    @OperationType("syqCheckFraudulence")
    @SignCheck
    CommonResponse syqCheckFraudulencePost(SyqCheckFraudulenceReq syqCheckFraudulenceReq);
}
