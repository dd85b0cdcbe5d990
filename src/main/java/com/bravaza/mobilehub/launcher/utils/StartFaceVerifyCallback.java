/*
 * Starts a face verification once its permission callback fires. onNext writes the scene id,
 * identity model, activity reference, SDK meta info and a loading dialog into the shared
 * ZIMFacadeUtils, then sends a beginface RPC through RPCHelper. The success handler takes the
 * certify number, name and number from the response's "data" object and passes the certify number
 * to the face SDK's verify call. The SDK result is reported through ZIMFacadeUtils.attestation
 * with status 1 for code 1000 and 2 otherwise. Failures with the three listed codes also reach
 * onZIMCallBack.onFail, and RPC errors and cleanup go to StartFaceVerifyError and
 * StartFaceVerifyFinally.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.FaceClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BeginfacePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;

import java.lang.ref.WeakReference;

/**
 * The class implements AppPermissionUtils.PermissionCallback, so onNext is the only entry point
 * once a caller invokes it.
 */
class StartFaceVerifyCallback
        implements AppPermissionUtils.PermissionCallback {


     /**
      * The constructor only stores its arguments, and nothing touches facadeUtils until onNext
      * runs.
      */
     StartFaceVerifyCallback(final ZIMFacadeUtils facadeUtils,  Activity activity ,final String sceneId,final ZIMModel zimModel,final String businessScene ) {
        this.activity=activity;
        this.facadeUtils=facadeUtils;
        this.sceneId=sceneId;
        this.zimModel=zimModel;
        this.businessScene=businessScene;
    }

    /**
     * facadeUtils is shared state: onNext writes its fields, and the anonymous RPC and SDK
     * callbacks read them back later, so concurrent runs on one instance would overwrite each
     * other.
     */
    ZIMFacadeUtils facadeUtils;
    Activity activity;
    String sceneId;
    ZIMModel zimModel;
    String businessScene;

    @Override
    public void onNext() {
        new BehavorUtils().biometricBehavior(activity.getClass().getSimpleName()).uploadAll();
        // Only a null sceneId is replaced by the fixed default, so an empty string is passed
        // through unchanged.
        if(null==sceneId){
            facadeUtils.mSceneId ="ABP_10000001" ;
        }else {
            facadeUtils.mSceneId =sceneId;
        }
        facadeUtils.mZimModel=zimModel;
        // The activity is held weakly, and the success handler checks get() for null before
        // starting the SDK.
        facadeUtils.activityWeakReference = new WeakReference<>(activity);
        // The SDK is installed on the activity before its meta info is read, and that meta info is
        // sent as "metainfo" in the request below.
        ZIMFacade.install(facadeUtils.activityWeakReference.get());
        facadeUtils.metaInfos = ZIMFacade.getMetaInfos(facadeUtils.activityWeakReference.get());
        //弹框加载中···
        if (null == facadeUtils.dialogLoading) {
            // The dialog is created once and kept on facadeUtils, so later runs reuse it and
            // setCancelable(false) persists.
            facadeUtils.dialogLoading = new DialogLoading(facadeUtils.activityWeakReference.get());
            facadeUtils.dialogLoading.setMessageText("正在加载中...");
            facadeUtils.dialogLoading.setCancelable(false);
        }
        facadeUtils.dialogLoading.show();

        // The chain builds the beginface request, handles the parsed JSON on success, attaches
        // error and finally handlers that receive this callback, and only start() actually
        // launches it.
        RPCHelper.getInstance().initClientClass(FaceClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<FaceClient>() {
                    @Override
                    public CommonResponse getCommonResponse(FaceClient apiClient) {
                        JSONObject params = new JSONObject();
                        params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                        params.put("metainfo", facadeUtils.metaInfos);
                        // Name plus id card takes precedence when both are non-null, userId is the
                        // fallback, and if neither is set no identity field is sent.
                        if (facadeUtils.mZimModel.getName() != null && facadeUtils.mZimModel.getIdCard() != null) {
                            params.put("certName", facadeUtils.mZimModel.getName());
                            params.put("certNo", facadeUtils.mZimModel.getIdCard());
                        } else if (facadeUtils.mZimModel.getUserId() != null) {
                            params.put("userId", facadeUtils.mZimModel.getUserId());
                        }
                        params.put("sceneId", facadeUtils.mSceneId);
                        // Session and sequence numbers are added only when a live transaction
                        // model is present.
                        if (facadeUtils.liveTranModel != null) {
                            params.put("sessionId", facadeUtils.liveTranModel.sessionid);
                            params.put("seqNo", facadeUtils.liveTranModel.tradeNo);
                        }
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        BeginfacePostReq beginfacePostReq = new BeginfacePostReq();
                        beginfacePostReq._requestBody = commonRequest;
                        return apiClient.beginfacePost(beginfacePostReq);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {

                    @Override
                    public void callBack(JSONObject jsonObject) {
                        //开始验证，使用返回的 certifyNo
                        final String certifyId = jsonObject.getJSONObject("data").getString("certifyNo");
                        final String certName = jsonObject.getJSONObject("data").getString("certName");
                        final String certNo = jsonObject.getJSONObject("data").getString("certNo");
                        // If the activity has been collected by the time the RPC succeeds,
                        // verification is skipped without calling attestation or onFail.
                        if (facadeUtils.activityWeakReference.get() == null)
                            return;
                        ZIMFacadeBuilder.create(facadeUtils.activityWeakReference.get()).verify(certifyId, true, new ZIMCallback() {
                            @Override
                            public boolean response(ZIMResponse response) {
                                // A null response skips every branch and falls through to the
                                // status-2 attestation at the end.
                                if (response != null && response.code == 1000) {
                                    //认证通过
                                    //调用attestation（）服务端进行认证刷新
                                    facadeUtils.attestation(certifyId, certName, certNo, 1, businessScene);
                                    // Returning here keeps the trailing status-2 attestation from
                                    // also running for a passed check.
                                    return true;
                                } else if (response != null && 1001 == response.code) {
                                    //认证失败，解析异常
                                    facadeUtils.failReported = true;
                                    // failReported is set even when no onZIMCallBack listener is
                                    // registered to be told.
                                    if (facadeUtils.onZIMCallBack != null)
                                        facadeUtils.onZIMCallBack.onFail("" + response.code, "您的身份核验信息解析异常");
                                } else if (response != null && 1003 == response.code) {
                                    //认证失败，认证已经取消或者超时
                                    facadeUtils.failReported = true;
                                    if (facadeUtils.onZIMCallBack != null)
                                        facadeUtils.onZIMCallBack.onFail("" + response.code, "您的认证已经取消或者超时");
                                } else if (response != null && 2002 == response.code) {
                                    //认证失败，网络异常
                                    facadeUtils.failReported = true;
                                    if (facadeUtils.onZIMCallBack != null)
                                        facadeUtils.onZIMCallBack.onFail("" + response.code, "网络异常");
                                }
                                //调用attestation（）服务端进行认证刷新
                                facadeUtils.attestation(certifyId, certName, certNo,2, businessScene);
                                return false;
                            }
                        });
                    }
                })
                .addISyncError(new StartFaceVerifyError(this))
                .addISyncFinally(new StartFaceVerifyFinally(this))
                .start();
    }


}
