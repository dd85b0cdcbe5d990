/*
 * Declares the registration-related remote operations as annotated Java methods. Each takes one
 * request object, is routed by its @OperationType string, and is flagged @SignCheck for signature
 * checking. Most return CommonResponse, while getotherregisterinfoPost and getregisterinfoPost
 * return the dedicated models getOtherRegisterInfoResp and getRegisterInfoResp, whose fields the
 * caller reads directly. The interface holds no state and sets no order among the calls; any
 * sequence between them is the caller's to keep.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.getOtherRegisterInfoResp;
import com.bravaza.mobilehub.launcher.rpc.model.getRegisterInfoResp;
import com.bravaza.mobilehub.launcher.rpc.request.CardvalidatePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckUserFiveElementsReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetcuprelabankPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetotherregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetregistercodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.OthercheckregisterPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SaveotheruserregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SaveuserregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SavevideootheruserregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TzbcheckregisterPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UserValidateReq;

/**
 * Remote names come from the annotation strings, not the Java names: checkUserFiveElementsPost
 * sends checkUserFiveElement, and userValidatePost sends userValidates. Renaming a method
 * therefore leaves routing as it is, while editing an annotation value changes which server
 * operation is called. Parameter names carry no meaning for the call; only the declared request
 * type decides what is sent. For example, tzbcheckregisterPost sends a TzbcheckregisterPostReq
 * whatever its parameter is called.
 */
public interface RegisterClient {
    /**
     *h5关闭开户进度查询业务
     *
     * @param getOtherRegisterInfoPostReq
     * @return
     */
    @OperationType("getOtherRegisterInfo")
    @SignCheck
    getOtherRegisterInfoResp getotherregisterinfoPost(GetotherregisterinfoPostReq getOtherRegisterInfoPostReq);
    /**
     *校验客户号和身份证业务
     *
     * @param checkUserFiveElementPostReq
     * @return
     */
    @OperationType("checkUserFiveElement")
    @SignCheck
    CommonResponse checkUserFiveElementsPost(CheckUserFiveElementsReq checkUserFiveElementPostReq);

    /**
     *发送注册短信业务
     *
     * @param postReq
     * @return
     */
    @OperationType("getRegisterCode")
    @SignCheck
    CommonRequest getregistercodePost(GetregistercodePostReq postReq);

    /**
     * 手机银行查询进度业务
     *
     * @param getconsumereceiptcodePostReq
     * @return
     */
    @OperationType("getRegisterInfo")
    @SignCheck
    getRegisterInfoResp getregisterinfoPost(GetregisterinfoPostReq getconsumereceiptcodePostReq);

    /**
     *其他渠道校验入口业务
     *
     * @param othercheckregisterPostReq
     * @return
     */
    @OperationType("otherCheckRegister")
    @SignCheck
    CommonResponse othercheckregisterPost(OthercheckregisterPostReq othercheckregisterPostReq);

    /**
     * tzb开户校验业务
     *
     * @param receiptCodePostReq
     * @return
     */
    @OperationType("tzbCheckRegister")
    @SignCheck
    CommonResponse tzbcheckregisterPost(TzbcheckregisterPostReq receiptCodePostReq);

    /**
     * saveOtherUserRegisterInfo
     *
     * @param getConsumePersonalInfoPostReq
     * @return
     */
    @OperationType("saveOtherUserRegisterInfo")
    @SignCheck
    CommonResponse saveotheruserregisterinfoPost(SaveotheruserregisterinfoPostReq getConsumePersonalInfoPostReq);

    /**
     * saveUserRegisterInfo
     *
     * @param getConsumePayQueryPostReq
     * @return
     */
    @OperationType("saveUserRegisterInfo")
    @SignCheck
    CommonResponse saveuserregisterinfoPost(SaveuserregisterinfoPostReq getConsumePayQueryPostReq);

    /**
     * saveVideoOtherUserRegisterInfo
     *
     * @param saveVideoOtherUserInfoReq
     * @return
     */
    @OperationType("saveVideoOtherUserRegisterInfo")
    @SignCheck
    CommonResponse savevideootheruserregisterinfoPost(SavevideootheruserregisterinfoPostReq saveVideoOtherUserInfoReq);

    /**
     * 查询开户进度
     *
     * @param userValidateReq
     * @return
     */
    @OperationType("userValidates")
    @SignCheck
    CommonResponse userValidatePost(UserValidateReq userValidateReq);

    /**
     * 根据银行卡号查询是否即将要关闭
     *
     * @param cardValidateReq
     * @return
     */
    @OperationType("cardValidate")
    @SignCheck
    CommonResponse cardvalidatePost(CardvalidatePostReq cardValidateReq);

    /**
     * 获取银联直联银行列表
     *
     * @param getCuprelaBankReq
     * @return
     */
    @OperationType("getCuprelaBank")
    @SignCheck
    CommonResponse getcuprelabankPost(GetcuprelabankPostReq getCuprelaBankReq);
}
