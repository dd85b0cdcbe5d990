/*
 * Gathers twenty-five signed remote operations behind one interface. Each method takes one request
 * object, is routed by its @OperationType string, and returns a CommonResponse whose payload the
 * caller must read per operation. Setting and querying are separate calls with separate request
 * types, as with devicePushSetting and devicePushSettingQuery, or setSafetyLock and
 * querySafetyLock. Reading a value back after changing it therefore takes a second call. The
 * interface holds no state and enforces no order.
 */
package com.bravaza.mobilehub.launcher.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.DevicepushsettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DevicepushsettingqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetlimitPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetpersonalinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetprofessionPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GetwcbsignqrcodePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.MicrofinancesettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryavailableaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymicrofinancesettingPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerynoticePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerypersonalpicPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysafetylockPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysigninginfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuicklyqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SaveloginnamePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SetsafetylockPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SigninginfomanagePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SimCheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SysnoticePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatelimitPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatepersonalinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UpdatepersonalpicPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.UploadidentityPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.WechatmsgpushqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.WechatmsgpushsettingPostReq;

public interface SysClient {

    /**
     * The routed name getWCBSignQRCode keeps its capital letters while the method name is all
     * lower case; only the annotation string reaches the server.
     */
    @OperationType("getWCBSignQRCode")
    @SignCheck
    CommonResponse getwcbsignqrcodePost(GetwcbsignqrcodePostReq getwcbsignqrcodePostReq);

    /**
     * queryMicrofinanceSetting and microfinanceSetting, declared below, pair by name but are
     * independent operations. This interface does not order them, so a caller wanting current
     * values issues the query after the setting call has returned.
     */
    @OperationType("queryMicrofinanceSetting")
    @SignCheck
    CommonResponse querymicrofinancesettingPost(QuerymicrofinancesettingPostReq querymicrofinancesettingPostReq);

    @OperationType("devicePushSetting")
    @SignCheck
    CommonResponse devicepushsettingPost(DevicepushsettingPostReq devicepushsettingPostReq);

    @OperationType("queryAvailableAccount")
    @SignCheck
    CommonResponse queryavailableaccountPost(QueryavailableaccountPostReq queryavailableaccountPostReq);

    @OperationType("microfinanceSetting")
    @SignCheck
    CommonResponse microfinancesettingPost(MicrofinancesettingPostReq microfinancesettingPostReq);

    @OperationType("devicePushSettingQuery")
    @SignCheck
    CommonResponse devicepushsettingqueryPost(DevicepushsettingqueryPostReq devicepushsettingqueryPostReq);

    /**
     * updateLimit here, getLimit below and queryUpdateLimit in QrcodeClient are three distinct
     * operation names with their own request types.
     */
    @OperationType("updateLimit")
    @SignCheck
    CommonResponse updatelimitPost(UpdatelimitPostReq updatelimitPostReq);

    /**
     * The routed names weChatMsgPushQuery and weChatMsgPushSetting keep the capital C, unlike the
     * lower-case method names.
     */
    @OperationType("weChatMsgPushQuery")
    @SignCheck
    CommonResponse wechatmsgpushqueryPost(WechatmsgpushqueryPostReq wechatmsgpushqueryPostReq);

    @OperationType("weChatMsgPushSetting")
    @SignCheck
    CommonResponse wechatmsgpushsettingPost(WechatmsgpushsettingPostReq wechatmsgpushsettingPostReq);

    @OperationType("signingInfoManage")
    @SignCheck
    CommonResponse signinginfomanagePost(SigninginfomanagePostReq signinginfomanagePostReq);

    @OperationType("uploadIdentity")
    @SignCheck
    CommonResponse uploadidentityPost(UploadidentityPostReq uploadidentityPostReq);

    @OperationType("getLimit")
    @SignCheck
    CommonResponse getlimitPost(GetlimitPostReq getlimitPostReq);

    @OperationType("quicklyQuery")
    @SignCheck
    CommonResponse quicklyqueryPost(QuicklyqueryPostReq quicklyqueryPostReq);

    @OperationType("setSafetyLock")
    @SignCheck
    CommonResponse setsafetylockPost(SetsafetylockPostReq setsafetylockPostReq);

    /**
     * updatePersonalInfo with getPersonalInfo and updatePersonalPic with queryPersonalPic pair by
     * name, yet one read uses get and the other query. The annotation strings, not any naming
     * pattern, decide the operation.
     */
    @OperationType("updatePersonalInfo")
    @SignCheck
    CommonResponse updatepersonalinfoPost(UpdatepersonalinfoPostReq updatepersonalinfoPostReq);

    @OperationType("getPersonalInfo")
    @SignCheck
    CommonResponse getpersonalinfoPost(GetpersonalinfoPostReq getpersonalinfoPostReq);

    @OperationType("updatePersonalPic")
    @SignCheck
    CommonResponse updatepersonalpicPost(UpdatepersonalpicPostReq updatepersonalpicPostReq);

    @OperationType("simCheck")
    @SignCheck
    CommonResponse simCheckPost(SimCheckPostReq simCheckPostReq);

    @OperationType("querySigningInfo")
    @SignCheck
    CommonResponse querysigninginfoPost(QuerysigninginfoPostReq querysigninginfoPostReq);

    @OperationType("querySafetyLock")
    @SignCheck
    CommonResponse querysafetylockPost(QuerysafetylockPostReq querysafetylockPostReq);

    @OperationType("queryPersonalPic")
    @SignCheck
    CommonResponse querypersonalpicPost(QuerypersonalpicPostReq querypersonalpicPostReq);

    /**
     * sysNotice and queryNotice are distinct operation names with different request types, so code
     * handling one reply should not assume the other's shape.
     */
    @OperationType("sysNotice")
    @SignCheck
    CommonResponse sysnoticePost(SysnoticePostReq sysnoticePostReq);

    @OperationType("getProfession")
    @SignCheck
    CommonResponse getprofessionPost(GetprofessionPostReq getprofessionPostReq);

    @OperationType("queryNotice")
    @SignCheck
    CommonResponse querynoticePost(QuerynoticePostReq querynoticePostReq);

    /**
     * Like every call here, saveLoginName returns a CommonResponse, so any result data is read
     * from that object rather than from a typed return value.
     */
    @OperationType("saveLoginName")
    @SignCheck
    CommonResponse saveloginnamePost(SaveloginnamePostReq saveloginnamePostReq);

}
