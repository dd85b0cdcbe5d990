/*
 * Runs face verification with the ZIMFacade SDK and reports the outcome to an OnZIMCallBack. The
 * public entry points may first run a biometric-authorization check through
 * BiometricsStatusManager. They then request camera permission and continue either in
 * StartFaceVerifyCallback or, for startLoginBusiness, inline. The inline path asks the server for
 * a certify number, runs the SDK verify on it, and then attestation posts the result to a
 * checkface endpoint. The scene id, model, loading dialog, activity reference, live session,
 * callback and failReported flag are instance fields shared by these asynchronous steps, so a
 * second run on the same instance overwrites the first run's values.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.transport.utils.StringUtils;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.CommonPlugin;
import com.bravaza.mobilehub.launcher.h5.manager.BiometricsStatusManager;
import com.bravaza.mobilehub.launcher.model.LiveTranModel;
import com.bravaza.mobilehub.launcher.model.UserBioModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.CompanyUserClient;
import com.bravaza.mobilehub.launcher.rpc.FaceClient;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.FaceReq;
import com.bravaza.mobilehub.launcher.rpc.request.CheckfacePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CompanyintofacePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerresultPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;

import java.lang.ref.WeakReference;

/**
 * Typical use is to set the callback, optionally call setLiveTranModel, call one start method, and
 * call cleanup once the caller no longer wants results.
 */
public class ZIMFacadeUtils {

    // 新开户类型
    public final static String ABP_REGISTER = "ABP_00000001";
    // 电子签署场景下的类型
    public final static String ABP_ELECTORNIC_SIGN = "ABP_00000002";
    // 直销银行类型
    public final static String ABP_DIRECT_SELLING = "ABP_00000003";
    // 激活银行卡类型
    public final static String ABP_ACTIVATE_CARD = "ABP_00000004";
    // 其他类型
    public final static String ABP_OTHER = "ABP_10000001";
    /**
     * Sent as sceneId in attestation. startLoginBusiness replaces it with the given scene id, or
     * with ABP_OTHER when that id is null.
     */
    String mSceneId = "";
    /**
     * Device metadata from ZIMFacade.getMetaInfos, sent as metainfo in the companyintoface
     * request; it is read only after ZIMFacade.install has run.
     */
    String metaInfos;
    /**
     * Supplies the optional checkface fields in attestation. The startLoginBusiness request
     * builder calls getName() on it without a null check, so that path needs a non-null model.
     */
    ZIMModel mZimModel;
    /**
     * Built lazily with the first live activity and reused by later runs, so it stays bound to
     * that activity until cleanup sets it back to null.
     */
    DialogLoading dialogLoading;
    /**
     * When set, its session id and trade number go into the checkface and teller requests, and its
     * presence stops attestation's finally step from resetting the face flags.
     */
    LiveTranModel liveTranModel;
    /**
     * Every use is null-checked, so after cleanup the remaining RPC and SDK callbacks finish
     * without reporting anything.
     */
    OnZIMCallBack onZIMCallBack;
    /**
     * Assigned by the start paths before any RPC runs; attestation calls get() on it directly, so
     * calling attestation before a start path has assigned it fails.
     */
    WeakReference<Activity> activityWeakReference;
    /**
     * Set when the caller has already been given onFail for the current verify result, so the
     * following attestation only reports to the server and gives the caller no second result.
     */
    boolean failReported;

    /**
     * Posts the verify result for certifyId to the server and, unless the caller already got
     * onFail for this result, reports onSuccess with the response data or onErr with path 4.
     */
    public void attestation(String certifyId, String certName, String certNo, int attemptType, String businessScene) {

        // The flag is read and then cleared so that the next verification starts unreported.
        // Example: SDK code 1003 sets it and calls onFail; this call then gets reportResult false,
        // so neither onSuccess nor onErr fires, and the field is back to false.
        final boolean reportResult = !failReported;
        failReported = false;

        // If the activity has been collected, nothing is shown, posted or reported for this
        // result.
        if (activityWeakReference.get() != null) {

            // Created here as well as in startLoginBusiness, because the StartFaceVerifyCallback
            // path may reach attestation without building the dialog.
            if (dialogLoading == null) {
                dialogLoading = new DialogLoading(activityWeakReference.get());
                dialogLoading.setMessageText("正在加载中...");
                dialogLoading.setCancelable(false);
            }

            // Skips showing a window for an activity that is already closing; the RPC below still
            // runs.
            if (!activityWeakReference.get().isFinishing()) {
                dialogLoading.show();
            }

            // loadRPC builds the request, the success and error steps report to the caller, and
            // the finally step runs after either of them; nothing is sent until start() is called.
            RPCHelper.getInstance().initClientClass(FaceClient.class).loadRPC(new RPCHelper.ICommonResponse<FaceClient>() {
                @Override
                public CommonResponse getCommonResponse(FaceClient rpcClient) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());

                    jsonObject.put("certName", certName);
                    jsonObject.put("certNo", certNo);
                    jsonObject.put("sceneId", mSceneId);
                    jsonObject.put("certifyNo", certifyId);

                    // Chooses both the endpoint and whether businessScene is sent: true means the
                    // payment endpoint without businessScene.
                    boolean flag = false;

                    // Each model field is added only when non-empty, so a model with all fields
                    // empty adds nothing and leaves flag false.
                    if (mZimModel != null) {

                        if (!StringUtils.isEmpty(mZimModel.getTransactionSerialNo())) {
                            jsonObject.put("transactionSerialNo", mZimModel.getTransactionSerialNo());
                        }

                        if (!StringUtils.isEmpty(mZimModel.getThemeId())) {
                            jsonObject.put("themeId",mZimModel.getThemeId());
                        }

                        if (!StringUtils.isEmpty(mZimModel.getFlowNode())) {
                            jsonObject.put("flowNode",mZimModel.getFlowNode());
                        }

                        // A non-empty quickPayment switches the request to
                        // checkfaceForPaymentPost.
                        if (!StringUtils.isEmpty(mZimModel.getQuickPayment())) {
                            jsonObject.put("quickPayment",mZimModel.getQuickPayment());
                            flag = true;
                        }
                    }

                    // Ties the verify to an ongoing live session so the server can link it to that
                    // session's trade.
                    if (liveTranModel != null) {
                        jsonObject.put("sessionId", liveTranModel.sessionid);
                        jsonObject.put("seqNo", liveTranModel.tradeNo);
                    }

                    // Example: with quickPayment "Y" (any non-empty value) the request has no
                    // businessScene; with no model, or an empty quickPayment, businessScene is
                    // sent even when it is "".
                    if (!flag) {
                        jsonObject.put("businessScene",businessScene);
                    }

                    CommonRequest commonRequest = new CommonRequest();
                    commonRequest.params = jsonObject.toJSONString();
                    CheckfacePostReq req = new CheckfacePostReq();
                    req._requestBody = commonRequest;
                    if (flag) {
                        return rpcClient.checkfaceForPaymentPost(req);
                    }
                    return rpcClient.checkfacePost(req);
                }
            }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    // The data field of the response is passed to onSuccess as-is; its content is
                    // defined by the server.
                    String data = jsonObject.getString("data");
                    if (onZIMCallBack != null && reportResult) {
                        onZIMCallBack.onSuccess(data);
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject jsonObject) {

                    String msg = jsonObject.getString("msg");
                    // Path 4 is the value this class uses for every server-side RPC error.
                    if (onZIMCallBack != null && reportResult) {
                        onZIMCallBack.onErr(4, msg);
                    }

                }
            }).addISyncFinally(new RPCHelper.ISyncFinally() {
                @Override
                public void callBack() {
                    // Dismisses the dialog whether the request succeeded or failed.
                    if (dialogLoading != null && dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                    }

                    // Example: LiveActivity is open, faceFlag is false, faceACFlag is true and
                    // there is no live session, so both flags become true. With a liveTranModel
                    // set, the flags are left unchanged.
                    if (ActivityCollector.isActivityExist(LiveActivity.class) && (!AppConstants.faceFlag || !AppConstants.faceACFlag) && liveTranModel == null) {
                        AppConstants.faceFlag = true;
                        AppConstants.faceACFlag = true;
                    }
                }
            }).start();
        }
    }

    /**
     * After this, pending RPC and SDK steps skip their callbacks, and the next run builds a new
     * loading dialog.
     */
    public final void cleanup() {
        onZIMCallBack = null;
        dialogLoading = null;
    }

    /**
     * Must be called before the verify's RPCs build their requests for the session fields to be
     * included.
     */
    public void setLiveTranModel(LiveTranModel liveTranModel) {
        this.liveTranModel = liveTranModel;
    }

    /**
     * Posts a teller result with a fixed handleResult code and msg as the notice, adding the live
     * session ids when one is set.
     */
    private void sendTellerResult(final String msg) {
        RPCHelper.getInstance().initClientClass(TellerClient.class).loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
            @Override
            public CommonResponse getCommonResponse(TellerClient rpcClient) {
                JSONObject params = new JSONObject();

                // Uses getBaseInfoJson, unlike the checkface request, which uses getBaseInfo.
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                params.put("handleResult", "500");
                params.put("notice", msg);

                if (liveTranModel != null) {
                    params.put("sessionId", liveTranModel.sessionid);
                    params.put("seqNo", liveTranModel.tradeNo);
                }

                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = params.toJSONString();

                SendtellerresultPostReq req = new SendtellerresultPostReq();
                req._requestBody = commonRequest;
                return rpcClient.sendtellerresultPost(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                String msg = (String) jsonObject.get("msg");
                // The server's error message is shown to the user directly, on the activity held
                // by the weak reference.
                Toast.makeText(activityWeakReference.get(), msg, Toast.LENGTH_LONG).show();
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {

            }
        }).start();
    }

    /**
     * Goes straight to the permission request and face verify with an empty businessScene, with no
     * biometric-authorization check.
     */
    public void startEnt(final Activity context, ZIMModel model, String sceneId) {
        start(context, model, sceneId, "");
    }

    /**
     * 人脸认证,不经过生物识别
     */
    public void startFaceNoBio(final Activity context, ZIMModel model, String sceneId) {
        // Same path as startEnt: camera permission, then verify, with no biometric-authorization
        // check.
        start(context, model, sceneId, "");
    }

    /**
     * 登录前的生物识别确认与人脸认证
     */
    public void startForPersonalLogin(final Activity context,
                                      String globalId,
                                      String globalType,
                                      String clientNm,
                                      String selfUserBranch,
                                      ZIMModel model,
                                      String sceneId,
                                      String businessScene) {
        // Public form of the login flow; it passes null for certNo and userId to the private
        // overload.
        startForPersonalLogin(
                context,
                globalId,
                globalType,
                clientNm,
                null,
                null,
                selfUserBranch,
                model,
                sceneId, businessScene);
    }

    /**
     * 登录前的生物识别确认与人脸认证
     */
    private void startForPersonalLogin(final Activity context,
                                       String globalId,
                                       String globalType,
                                       String clientNm,
                                       String certNo,
                                       String userId,
                                       String selfUserBranch,
                                       ZIMModel model,
                                       String sceneId,
                                       String businessScene) {
        // Clears any earlier biometric state before asking again; unlike startForRegister, this
        // path also turns on saving of the confirmed state.
        BiometricsStatusManager.get().clear();
        BiometricsStatusManager.get().setSaveState(true);
        // The verify runs only from onNext. onCancel only builds a notice, and onWait hands the
        // flow to CommonPlugin.
        BiometricsStatusManager.get().requiredBioConfirm(context, globalId, globalType, clientNm, certNo, userId, selfUserBranch, new BiometricsStatusManager.OnBioConfirmListener() {

            @Override
            public void onNext() {
                start(context, model, sceneId, businessScene);
            }

            @Override
            public void onCancel() {


                // One-button notice asking the user to read and accept the biometric authorization
                // before continuing; its buttons do nothing.
                CommonDialogFragment dialog = CommonDialogFragment.build(context).setPowerDialog(true);
                dialog.setTitle("温馨提示");
                dialog.setType(1);
                dialog.setConent("请阅读并同意生物识别授权后，继续使用该功能。");
                dialog.setFirstBtnString("确定");
                dialog.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                    @Override
                    public void onFirstClick(View view) {

                    }

                    @Override
                    public void onSecondClick(View view) {

                    }
                });

            }

            @Override
            public void onWait(BiometricsStatusManager.OnBioConfirmListener listener) {
                // Passes the pending listener to CommonPlugin instead of finishing here, so the
                // verify starts only when that listener's onNext is called.
                CommonPlugin.get().setOnLocBioConfirmListener(listener);

            }
        });

    }

    /**
     * 开户时的认证
     */
    public void startForRegister(final Activity context,
                                 String globalId,
                                 String globalType,
                                 String clientNm,
                                 String selfUserBranch,
                                 ZIMModel model,
                                 String sceneId,
                                 String businessScene) {
        // Same flow as the login overload, but without setSaveState and with certNo and userId
        // always null.
        BiometricsStatusManager.get().clear();
        BiometricsStatusManager.get().requiredBioConfirm(context, globalId, globalType, clientNm, null, null, selfUserBranch, new BiometricsStatusManager.OnBioConfirmListener() {

            @Override
            public void onNext() {
                start(context, model, sceneId, businessScene);
            }

            @Override
            public void onCancel() {


                CommonDialogFragment dialog = CommonDialogFragment.build(context).setPowerDialog(true);
                dialog.setTitle("温馨提示");
                dialog.setType(1);
                dialog.setConent("请阅读并同意生物识别授权后，继续使用该功能。");
                dialog.setFirstBtnString("确定");
                dialog.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                    @Override
                    public void onFirstClick(View view) {

                    }

                    @Override
                    public void onSecondClick(View view) {

                    }
                });

            }

            @Override
            public void onWait(BiometricsStatusManager.OnBioConfirmListener listener) {
                // As in the login flow, the verify waits until the listener handed to CommonPlugin
                // gets onNext.
                CommonPlugin.get().setOnLocBioConfirmListener(listener);

            }
        });

    }

    /**
     * 登录后的认证
     */
    public void startLoginBusiness(Activity context, ZIMModel model, final String sceneId) {
        // Verification after login. With camera permission it fetches a certify number from the
        // server, runs the SDK verify, and finishes through attestation. A refusal only offers the
        // system settings.
        AppPermissionUtils.requestFaceCameraPermission(context, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {

                // Uploads the biometric behavior record under the calling activity's class name
                // before verification starts.
                new BehavorUtils().biometricBehavior(context.getClass().getSimpleName()).uploadAll();

                // Only null maps to ABP_OTHER; an empty string is kept and sent as the scene id.
                if (sceneId == null) {
                    mSceneId = ABP_OTHER;
                } else {
                    mSceneId = sceneId;
                }

                mZimModel = model;

                // Replaces any earlier activity reference, so attestation and the SDK callbacks
                // use this activity.
                activityWeakReference = new WeakReference<>(context);

                // Install runs before getMetaInfos so that the metadata comes from an installed
                // SDK.
                ZIMFacade.install(activityWeakReference.get());

                if (dialogLoading == null) {
                    dialogLoading = new DialogLoading(activityWeakReference.get());
                    dialogLoading.setMessageText("正在加载中...");
                    dialogLoading.setCancelable(false);
                }
                metaInfos = ZIMFacade.getMetaInfos(activityWeakReference.get());

                // The reference was just built from a live context, so this check passes here. The
                // check after the RPC handles a collected activity.
                if (activityWeakReference.get() != null) {
                    dialogLoading.show();

                    RPCHelper.getInstance().initClientClass(CompanyUserClient.class).loadRPC(new RPCHelper.ICommonResponse<CompanyUserClient>() {
                        @Override
                        public CommonResponse getCommonResponse(CompanyUserClient rpcClient) {

                            FaceReq faceReq = new FaceReq();
                            faceReq.metainfo = metaInfos;
                            faceReq.baseInfo = BaseInfoUtils.getBaseInfo();
                            faceReq.sceneId = mSceneId;

                            // Name and ID card number are used only when both are present;
                            // otherwise userId is sent when present, and with neither the request
                            // carries only the scene, metadata and base info.
                            if (mZimModel.getName() != null && mZimModel.getIdCard() != null) {
                                faceReq.certName = mZimModel.getName();
                                faceReq.certNo = mZimModel.getIdCard();
                            } else if (mZimModel.getUserId() != null) {
                                faceReq.userId = mZimModel.getUserId();
                            }

                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = JSON.toJSONString(faceReq);

                            CompanyintofacePostReq req = new CompanyintofacePostReq();
                            req._requestBody = commonRequest;
                            return rpcClient.companyintofacePost(req);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject jsonObject) {
                            // The server returns the certify number plus the name and ID number,
                            // which are passed on unchanged to attestation.
                            final String certifyId = jsonObject.getJSONObject("data").getString("certifyNo");
                            final String certName = jsonObject.getJSONObject("data").getString("certName");
                            final String certNo = jsonObject.getJSONObject("data").getString("certNo");

                            // If the activity was collected during the RPC, the SDK is never
                            // started and no callback fires; the finally step still dismisses the
                            // dialog.
                            if (activityWeakReference.get() == null) {
                                return;
                            }
                            // The SDK reports through response(); each branch below ends by
                            // posting the result through attestation.
                            ZIMFacadeBuilder.create(activityWeakReference.get()).verify(certifyId, true, new ZIMCallback() {
                                @Override
                                public boolean response(ZIMResponse response) {
                                    // Code 1000 is the only success case: it goes to attestation
                                    // with type 1, and the caller hears the result from that
                                    // request.
                                    if (response != null && response.code == 1000) {
                                        int type = 1;
                                        attestation(certifyId, certName, certNo, type, "");
                                        return true;
                                    } else if (response != null && 1001 == response.code) {
                                        failReported = true;
                                        if (onZIMCallBack != null) {
                                            onZIMCallBack.onFail(response.code + "", "您的身份核验信息解析异常");
                                        }
                                    } else if (response != null && 1003 == response.code) {
                                        failReported = true;
                                        if (onZIMCallBack != null) {
                                            onZIMCallBack.onFail(response.code + "", "您的认证已经取消或者超时");
                                        }
                                    } else if (response != null && 2002 == response.code) {
                                        failReported = true;
                                        if (onZIMCallBack != null) {
                                            onZIMCallBack.onFail(response.code + "", "网络异常");
                                        }
                                    }
                                    // Every non-1000 outcome reaches here, including a null
                                    // response. Example: code 1005 matches no branch, so
                                    // failReported stays false and the caller gets attestation's
                                    // onSuccess or onErr instead of onFail.
                                    int type = 2;
                                    attestation(certifyId, certName, certNo, type, "");
                                    return false;
                                }
                            });
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject jsonObject) {

                            // Failure to get a certify number is reported as path 4, the same
                            // value attestation uses.
                            String msg = jsonObject.getString("msg");
                            if (onZIMCallBack != null) {
                                onZIMCallBack.onErr(4, msg);
                            }

                        }
                    }).addISyncFinally(new RPCHelper.ISyncFinally() {
                        @Override
                        public void callBack() {
                            // Only dismisses the dialog; the face-flag reset happens in
                            // attestation's finally step.
                            if (dialogLoading != null && dialogLoading.isShowing()) {
                                dialogLoading.dismiss();
                            }
                        }
                    }).start();

                }
            }
        }, new AppPermissionUtils.PermissionRefuseCallback() {
            @Override
            public void onRefuse() {

                // Two-button notice saying the camera permission is off: the first button does
                // nothing, the second opens the app's system settings page.
                CommonDialogFragment dialog = CommonDialogFragment.build(context);
                dialog.setTitle("提示");
                dialog.setType(2);
                dialog.setConent("手机摄像头权限未开启，请开启后重试。");
                dialog.setFirstBtnString("取消");
                dialog.setSecondBtnString("立即开启");
                dialog.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                    @Override
                    public void onFirstClick(View view) {

                    }

                    @Override
                    public void onSecondClick(View view) {
                        //跳转系统设置界面
                        context.startActivity(AppPermissionUtils.getAppDetailSettingIntent(context));
                    }
                });

            }
        });
    }

    /**
     * 根据登录状态先做生物识别确认，再进行人脸认证
     */
    public void start(Activity context, ZIMModel model, String sceneId) {
        // Logged-in users always go through the biometric confirmation first. Logged-out users go
        // through the login flow only when a saved biometric profile exists.
        if (UserUtils.getInstance().isAppLogon()) {
            BiometricsStatusManager.get().requiredBioConfirm(context, new BiometricsStatusManager.OnBioConfirmListener() {

                @Override
                public void onNext() {
                    start(context, model, sceneId, "");
                }

                @Override
                public void onCancel() {

                    CommonDialogFragment dialog = CommonDialogFragment.build(context).setPowerDialog(true);
                    dialog.setTitle("温馨提示");
                    dialog.setType(1);
                    dialog.setConent("请阅读并同意生物识别授权后，继续使用该功能。");
                    dialog.setFirstBtnString("确定");
                    dialog.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                        @Override
                        public void onFirstClick(View view) {

                        }

                        @Override
                        public void onSecondClick(View view) {

                        }
                    });

                }

                @Override
                public void onWait(BiometricsStatusManager.OnBioConfirmListener listener) {
                    // Hands the listener to CommonPlugin; the verify waits for that listener's
                    // onNext.
                    CommonPlugin.get().setOnLocBioConfirmListener(listener);

                }
            });
        } else {
            // The profile is read from preferences. A missing profile, or one with an empty
            // clientSeqNo, goes straight to the verify with no biometric check.
            UserBioModel userBioModel = PreferencesService.getUserBioModel(context);
            if (userBioModel != null && !TextUtils.isEmpty(userBioModel.clientSeqNo)) {
                // Uses the saved identity fields and an empty businessScene for the login flow.
                startForPersonalLogin(context, userBioModel.globalId, userBioModel.globalType, userBioModel.clientName,
                        userBioModel.selfUserBranch, model, sceneId, "");
            } else {
                start(context, model, sceneId, "");
            }
        }
    }

    /**
     * 人脸认证（先申请摄像头权限）
     */
    public void start(Activity context, ZIMModel model, String sceneId, String businessScene) {

        // The permission-granted path is StartFaceVerifyCallback, which receives this instance and
        // writes into its fields the way startLoginBusiness does.
        AppPermissionUtils.requestFaceCameraPermission(context, new StartFaceVerifyCallback(this, context, sceneId, model, businessScene), new AppPermissionUtils.PermissionRefuseCallback() {
            // Same settings prompt as in startLoginBusiness; the verify is not retried after the
            // user returns from settings.
            @Override
            public void onRefuse() {

                CommonDialogFragment dialog = CommonDialogFragment.build(context);
                dialog.setTitle("提示");
                dialog.setType(2);
                dialog.setConent("手机摄像头权限未开启，请开启后重试。");
                dialog.setFirstBtnString("取消");
                dialog.setSecondBtnString("立即开启");
                dialog.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                    @Override
                    public void onFirstClick(View view) {

                    }

                    @Override
                    public void onSecondClick(View view) {
                        //跳转系统设置界面
                        context.startActivity(AppPermissionUtils.getAppDetailSettingIntent(context));
                    }
                });

            }
        });

    }

    /**
     * Replaces any earlier callback; later steps of a run already in progress report to the new
     * one.
     */
    public void setOnZIMCallBack(OnZIMCallBack onZIMCallBack) {
        this.onZIMCallBack = onZIMCallBack;
    }

    /**
     * onSuccess receives the checkface response's data string. onFail receives the SDK code as a
     * decimal string with a message. onErr receives 4 for the RPC errors raised in this class.
     */
    public interface OnZIMCallBack {
        void onSuccess(String empAccount);

        void onFail(String code, String msg);

        void onErr(int pathErr, String msg);
    }


}
