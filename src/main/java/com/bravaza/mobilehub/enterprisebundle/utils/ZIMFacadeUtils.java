/*
 * Runs a face-verification flow in three steps. A start method saves the activity, model and scene
 * id, installs the face SDK and reads its device meta info, then asks the server through RPCHelper
 * to begin a verification; the reply gives a certify number, name and ID number. On code "200" the
 * SDK's verify screen opens with that certify number, and SDK code 1000 leads to attestation,
 * which sends a check request to the server. Results go to OnZIMCallBack, and the certify number
 * goes to OnZIMFaceSeqNoCallBack as well on success. The fields are shared by every stage and are
 * overwritten by each start call, so one instance should run one flow at a time.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.StringUtils;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.bravaza.mobilehub.enterprisebundle.model.ZIMModel;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanyUserClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.FaceClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.BeginfacePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CheckfacePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyintofacePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.FaceReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.TzbBaseActivity;

import java.lang.ref.WeakReference;

public class ZIMFacadeUtils {
    /**
     * Both start methods fall back to this scene id when sceneId is null.
     */
    public static final String ABP_REGISTER = "ABP_10000001";

            //电子签名
    public static final String ABP_ELECTORNIC_SIGN = "ABP_10000002";
    /**
     * Scene ids that callers may pass as sceneId; of these constants only ABP_REGISTER is read
     * inside this class.
     */
    public static final String ABP_DIRECT_SELLING="ABP_00000003";
    public static final String ABP_ACTIVATE_CARD="ABP_00000004";
    public static final String ABP_OTHER = "ABP_10000001";

    /**
     * A weak reference, so this helper does not keep the activity alive while RPCs and the SDK
     * screen are pending; get() may return null later, so it is checked before each stage.
     */
    private WeakReference<Activity> activityWeakReference;
    /**
     * Set by a start method and sent in both the begin request and the check request, so the two
     * requests of one flow carry the same scene.
     */
    private String mSceneId = "";
    /**
     * Device meta info from the face SDK, sent as metainfo in the begin request.
     */
    private String metaInfos;
    /**
     * Gives the identity for the begin request and optional extra fields for the check request;
     * the begin request builders read it without a null check.
     */
    private ZIMModel mZimModel;
    /**
     * Receives every outcome of the flow; while it is null, outcomes are dropped.
     */
    private OnZIMCallBack onZIMCallBack;

    /**
     * Called with the certify number only after a "200" check reply, and only while onZIMCallBack
     * is also set.
     */
    private OnZIMFaceSeqNoCallBack onZIMFaceSeqNoCallBack;


    /**
     * onSuccess follows a "200" check reply; onErr(4, msg) follows a non-200 check reply or any
     * RPC error; onFail follows a non-200 begin reply or an SDK result other than 1000.
     */
    public interface OnZIMCallBack {
        void onSuccess();
        void onErr(int code, String msg);
        void onFail(String msg);
    }
    public void setOnZIMCallBack(OnZIMCallBack mOnZIMCallBack) {
         this.onZIMCallBack = mOnZIMCallBack;
    }
    /**
     * Clears only onZIMCallBack. Callbacks that arrive after this are dropped.
     */
    public final void cleanup(){
        // onZIMFaceSeqNoCallBack stays set, but attestation returns before reaching it once this
        // field is null.
        onZIMCallBack = null;
    }


    public interface OnZIMFaceSeqNoCallBack{
        void onSuccess(String faceSeqNo);
    }
    public void setOnZIMFaceSeqNoCallBack(OnZIMFaceSeqNoCallBack onZIMFaceSeqNoCallBack1){
        onZIMFaceSeqNoCallBack=onZIMFaceSeqNoCallBack1;
    }


    /**
     * Begins verification through CompanyUserClient.companyintofacePost, with the request body
     * built from a typed FaceReq.
     */
    @SuppressWarnings(value = "all")
    public void start(Activity activity, ZIMModel mZimModel, String sceneId) {
        activityWeakReference = new WeakReference<>(activity);
        // The SDK is installed before getMetaInfos is called, and both are passed the activity.
        ZIMFacade.install(activityWeakReference.get());
        this.mZimModel = mZimModel;
        // Only null gets the default; an empty string is kept and sent as the scene id.
        if (sceneId == null) {
            mSceneId = ABP_REGISTER;
        } else {
            mSceneId = sceneId;
        }
        metaInfos = ZIMFacade.getMetaInfos(activityWeakReference.get());

        // If the activity is already gone the flow ends here and no callback fires, so the caller
        // gets no result.
        if (activityWeakReference.get() == null) {
            return;
        }
        // RPCHelper's loading dialog takes a TzbBaseActivity; for any other activity the flow also
        // ends with no callback.
        if (!(activityWeakReference.get() instanceof TzbBaseActivity)) {
            return;
        }
        // The chain sets the client class, the loading dialog, the request builder, then success
        // and error handlers, and start() sends the request; the handlers run once the response
        // arrives.
        RPCHelper.getInstance()
                .initClientClass(CompanyUserClient.class)
                .addDialogLoading((TzbBaseActivity) activityWeakReference.get())
                .loadRPC(new RPCHelper.ICommonResponse<CompanyUserClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanyUserClient mobileHubApiClient) {
                        // Name and ID card are sent only as a pair; otherwise userId is sent. For
                        // example, name "A", ID card null and userId "u1" sends only userId. With
                        // none of them set, the request carries no identity.
                        FaceReq faceReq = new FaceReq();
                        faceReq.metainfo = metaInfos;
                        faceReq.baseInfo= BaseInfoUtils.getBaseInfo();
                        faceReq.sceneId=mSceneId;
                        if (ZIMFacadeUtils.this.mZimModel.getName() != null && ZIMFacadeUtils.this.mZimModel.getIdCard() != null) {
                            faceReq.certName = ZIMFacadeUtils.this.mZimModel.getName();
                            faceReq.certNo = ZIMFacadeUtils.this.mZimModel.getIdCard();
                        } else if (ZIMFacadeUtils.this.mZimModel.getUserId() != null) {
                            faceReq.userId = ZIMFacadeUtils.this.mZimModel.getUserId();
                        }
                        CommonRequest mCommonRequest = new CommonRequest();
                        // The server reads the request fields from the params string, so FaceReq
                        // is serialized to JSON before it is wrapped.
                        mCommonRequest.params = JSONObject.toJSONString(faceReq);

                        CompanyintofacePostReq companyintofacePostReq = new CompanyintofacePostReq();
                        companyintofacePostReq._requestBody = mCommonRequest;

                        return mobileHubApiClient.companyintofacePost(companyintofacePostReq);
                    }

                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                                // Only the exact code string "200" counts as success; any other
                                // code, or a missing one, is passed to onFail with the server
                                // message.
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                if ("200".equals(code)) {
                                    // The data object must carry certifyNo, certName and certNo.
                                    // attestation later sends these server values, not the model's
                                    // name and ID card.
                                    final String certifyId = jsonObject.getJSONObject("data").getString("certifyNo");

                                    final String certName = jsonObject.getJSONObject("data").getString("certName");
                                    final String certNo = jsonObject.getJSONObject("data").getString("certNo");
                                    // The activity may have been collected while the request was
                                    // in flight; the flow then ends with no callback.
                                    if( activityWeakReference.get() == null)
                                        return;

                                    ZIMFacadeBuilder.create(activityWeakReference.get())
                                            .verify(certifyId, true, new ZIMCallback() {
                                                @Override
                                                public boolean response(ZIMResponse response) {
                                                    // 1000: face verification passed, confirm it with the server
                                                    if (response != null && response.code == 1000) {
                                                        attestation(certifyId, certName, certNo);
                                                        return true;
                                                    } else {
                                                        // With no listener, a failed result just returns
                                                        // false.
                                                        if (onZIMCallBack == null)
                                                            return false;
                                                        // Codes 1001, 1003, 2002 and 2006 each map to a
                                                        // fixed Chinese message; a null response or any
                                                        // other code gets the generic unknown-error message.
                                                        if (response != null && 1001 == (response.code)) {
                                                            onZIMCallBack.onFail("您的身份核验信息解析异常");
                                                        } else if (response != null && 1003 == (response.code)) {
                                                            onZIMCallBack.onFail("您的认证已经取消或者超时");
                                                        } else if (response != null && 2002 == response.code) {
                                                            onZIMCallBack.onFail("网络异常");
                                                        } else if (response != null && 2006 == response.code) {
                                                            onZIMCallBack.onFail("人脸对比失败");
                                                        }else{
                                                            onZIMCallBack.onFail("未知错误");
                                                        }
                                                    }
                                                    return false;
                                                }
                                            });
                                } else if (onZIMCallBack != null) {
                                    onZIMCallBack.onFail(msg);
                                }
                            }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // A transport-level failure is reported with the fixed code 4 and the
                        // message from the error JSON.
                        String msg = jsonObject.getString("msg");
                        if (onZIMCallBack != null) {
                            onZIMCallBack.onErr(4, msg);
                        }
                    }
                }).start();

    }

    /**
     * Works like start but calls FaceClient.beginfacePost and builds the body by hand as a
     * JSONObject; its error branch also tells apart codes "401" and "11104".
     */
    @SuppressWarnings(value = "all")
    public void startForPerson(Activity activity, ZIMModel mZimModel, String sceneId) {
        activityWeakReference = new WeakReference<>(activity);
        ZIMFacade.install(activityWeakReference.get());
        this.mZimModel = mZimModel;
        if (sceneId == null) {
            mSceneId = ABP_REGISTER;
        } else {
            mSceneId = sceneId;
        }
        metaInfos = ZIMFacade.getMetaInfos(activityWeakReference.get());

        // A null reference also fails instanceof, so this single check ends the flow when the
        // activity is collected, with no callback.
        if (!(activityWeakReference.get() instanceof TzbBaseActivity)) {
            return;
        }
        RPCHelper.getInstance()
                .initClientClass(FaceClient.class)
                .addDialogLoading((TzbBaseActivity) activityWeakReference.get())
                .loadRPC(new RPCHelper.ICommonResponse<FaceClient>() {
                    @Override
                    public CommonResponse getCommonResponse(FaceClient mobileHubApiClient) {
                        // These are the same keys FaceReq carries, so both begin endpoints get the
                        // same shape of params. The name and ID card are sent only as a pair, and
                        // userId only when that pair is incomplete.
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfo());
                        object.put("metainfo", metaInfos);
                        if (ZIMFacadeUtils.this.mZimModel.getName() != null && ZIMFacadeUtils.this.mZimModel.getIdCard() != null) {
                            object.put("certName", ZIMFacadeUtils.this.mZimModel.getName());
                            object.put("certNo", ZIMFacadeUtils.this.mZimModel.getIdCard());
                        } else if (ZIMFacadeUtils.this.mZimModel.getUserId() != null) {
                            object.put("userId", ZIMFacadeUtils.this.mZimModel.getUserId());
                        }
                        object.put("sceneId", mSceneId);

                        CommonRequest mCommonRequest = new CommonRequest();
                        mCommonRequest.params = object.toJSONString();

                        BeginfacePostReq beginfacePostReq = new BeginfacePostReq();
                        beginfacePostReq._requestBody = mCommonRequest;

                        return mobileHubApiClient.beginfacePost(beginfacePostReq);
                    }

                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                               String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // As in start, only "200" opens the SDK screen, using the
                                // certifyNo, certName and certNo from data.
                                if ("200".equals(code)) {
                                    final String  certifyId = jsonObject.getJSONObject("data").getString("certifyNo");

                                    final String certName = jsonObject.getJSONObject("data").getString("certName");
                                    final String certNo = jsonObject.getJSONObject("data").getString("certNo");
                                    if( activityWeakReference.get() == null)
                                        return;

                                    ZIMFacadeBuilder.create(activityWeakReference.get())
                                            .verify(certifyId, true, new ZIMCallback() {
                                                @Override
                                                public boolean response(ZIMResponse response) {
                                                    // Code 1000 hands off to attestation; here each
                                                    // failure branch checks the listener itself instead
                                                    // of returning early.
                                                    if (response != null && response.code == 1000) {
                                                        attestation(certifyId, certName, certNo);
                                                        return true;
                                                    } else {
                                                        if (response != null && 1001 == (response.code)) {
                                                            if (onZIMCallBack != null) {
                                                                onZIMCallBack.onFail("您的身份核验信息解析异常");
                                                            }
                                                        } else if (response != null && 1003 == (response.code)) {
                                                            if (onZIMCallBack != null) {
                                                                onZIMCallBack.onFail("您的认证已经取消或者超时");
                                                            }
                                                        } else if (response != null && 2002 == response.code) {
                                                            if (onZIMCallBack != null) {
                                                                onZIMCallBack.onFail("网络异常");
                                                            }
                                                        } else if (response != null && 2006 == response.code) {
                                                            if (onZIMCallBack != null) {
                                                                onZIMCallBack.onFail("人脸对比失败");
                                                            }
                                                        }else{
                                                            if (onZIMCallBack != null) {
                                                                onZIMCallBack.onFail("未知错误");
                                                            }
                                                        }
                                                       // Logged after every result other than 1000, whether
                                                       // or not a listener is set.
                                                       APLogUtil.i("ZIMFacadeUtils","初始化成功验证失败"+response.msg);
                                                    }
                                                    return false;
                                                }
                                            });
                                } else {
                                    // Both branches do the same thing, and both guard against a
                                    // cleared callback.
                                    if ("401".equals(code)||"11104".equals(code)){
                                        if (onZIMCallBack!=null){
                                            onZIMCallBack.onFail(msg);
                                        }
                                    }else if (onZIMCallBack != null) {
                                        onZIMCallBack.onFail(msg);
                                    }
                                }
                            }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        String msg = jsonObject.getString("msg");
                        if (onZIMCallBack != null) {
                            onZIMCallBack.onErr(4, msg);
                        }
                        // Logged after the listener, if any, has been told.
                        APLogUtil.i("ZIMFacadeUtils","接口返回失败"+msg);
                    }
                }).start();

    }

    /**
     * Sends the server-side check after the SDK has passed the face, then reports the result. It
     * reads activityWeakReference and mSceneId as set by a start method, so a start call must come
     * first. certifyId is the certify number from the begin reply.
     */
    public void attestation(String certifyId,final String certName,final String certNo) {

        if(activityWeakReference.get() == null)
            return;
        if (!(activityWeakReference.get() instanceof TzbBaseActivity))
            return;
        RPCHelper.getInstance()
                .initClientClass(FaceClient.class)
                .addDialogLoading((TzbBaseActivity) activityWeakReference.get())
                .loadRPC(new RPCHelper.ICommonResponse<FaceClient>() {
                    @Override
                    public CommonResponse getCommonResponse(FaceClient mobileHubApiClient) {
                        JSONObject object = new JSONObject();
                        object.put("baseInfo", BaseInfoUtils.getBaseInfo());

                        // certName and certNo come from the begin reply, so the check confirms the
                        // identity the server returned.
                        object.put("certName", certName);
                        object.put("certNo", certNo);
                        object.put("sceneId", mSceneId);
                        object.put("certifyNo",certifyId);
                        // Each optional model field is added only when StringUtils.isEmpty reports
                        // it non-empty; a null model adds none of them.
                        if(null!=mZimModel){
                            if(!StringUtils.isEmpty(mZimModel.getTransactionSerialNo())){
                                object.put("transactionSerialNo",mZimModel.getTransactionSerialNo());
                            }
                            if(!StringUtils.isEmpty(mZimModel.getThemeId())){
                                object.put("themeId",mZimModel.getThemeId());
                            }
                            if(!StringUtils.isEmpty(mZimModel.getFlowNode())){
                                object.put("flowNode",mZimModel.getFlowNode());
                            }
                        }

                        CommonRequest mCommonRequest = new CommonRequest();
                        mCommonRequest.params = object.toJSONString();
                        CheckfacePostReq checkfacePostReq = new CheckfacePostReq();
                        checkfacePostReq._requestBody = mCommonRequest;
                        return mobileHubApiClient.checkfacePost(checkfacePostReq);
                    }

                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // With no listener the handler ends here, so the face-seq-no
                                // listener is skipped too, even on "200".
                                if (onZIMCallBack == null)
                                    return;
                                if ("200".equals(code)) {
                                    // Reached only while a callback is still set.
                                    onZIMCallBack.onSuccess();
                                    if(onZIMFaceSeqNoCallBack!=null){
                                        // The certify number from the begin reply is what this
                                        // listener gets as faceSeqNo.
                                        onZIMFaceSeqNoCallBack.onSuccess(certifyId);
                                    }
                                } else {
                                    // Unlike the begin stage, which uses onFail, a non-200 check
                                    // reply goes to onErr with the fixed code 4.
                                    onZIMCallBack.onErr(4, msg);
                                }
                            }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // As in the start methods, a transport failure becomes onErr(4, msg).
                        String msg = jsonObject.getString("msg");
                        if (onZIMCallBack != null) {
                            onZIMCallBack.onErr(4, msg);
                        }
                    }
                }).start();
    }

}
