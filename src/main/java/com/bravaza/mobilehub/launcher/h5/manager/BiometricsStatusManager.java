/*
 * Caches and queries whether the current user has authorized biometric identification, and puts a
 * consent dialog in front of flows when they have not. A lazily created singleton holds a
 * tri-state status plus the auth sequence number and date. Remote queries go through RPCHelper
 * against LotteryDeployClient and report back through the callback interfaces. Identity comes from
 * the stored UserBioModel when it has a clientSeqNo, otherwise from the logged-in LogonData. The
 * status cache is written only after setSaveState(true), as reloadBioState does, and once per
 * arming; the requiredBioConfirm overloads check status and then hand off to requiredProcess.
 */
package com.bravaza.mobilehub.launcher.h5.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.model.BankDictInfo;
import com.bravaza.mobilehub.launcher.model.UserBioModel;
import com.bravaza.mobilehub.launcher.rpc.LotteryDeployClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.BasePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

public class BiometricsStatusManager {
    /**
     * Tri-state: -1 means not yet known and forces a remote query, 0 means not authorized, 1 means
     * authorized. Only setBiometricsStatus writes 0 or 1, and clear() restores -1.
     */
    private int biometricsStatus = -1;

    /**
     * Loaded lazily by getUserBioModel and reused until clear(), so later changes in preferences
     * are not picked up before then.
     */
    private UserBioModel userBioModel;
    /**
     * This field and the four after it hold the context of the current confirmation. The
     * requiredBioConfirm overloads set them, and the dialog click handlers read them when they
     * build agreement page parameters; an empty globalId selects the short parameter form.
     */
    private String globalId;
    private String globalType;
    private String clientSeqNo;
    private String appUserId;
    private String appBranchNo;
    private String clientName;
    /**
     * Auth sequence number and date from the last stored positive response; null after a stored
     * negative result or after clear().
     */
    private String authSeqNo;
    private String authDate;
    /**
     * One-shot flag: while true, the next setBiometricsStatus call stores its result and resets
     * the flag to false; while false, results are dropped.
     */
    private boolean isSaveState = false;

    /**
     * Marked volatile so the double-checked locking in get() publishes a fully constructed
     * instance to other threads.
     */
    private static volatile BiometricsStatusManager biometricsStatusManager;
    /**
     * Application context from MockLauncherApplicationAgent, used only to read the stored
     * UserBioModel.
     */
    private Context context;

    /**
     * Returns the shared instance, taking the class lock only while the instance is still absent.
     */
    public static BiometricsStatusManager get() {
        if (biometricsStatusManager == null) {
            synchronized (BiometricsStatusManager.class) {
                if (biometricsStatusManager == null) {
                    biometricsStatusManager = new BiometricsStatusManager();
                }
            }
        }
        // Checked on every call, not only at creation, so a null context from an earlier call is
        // retried on later calls.
        if (biometricsStatusManager.context == null)
            biometricsStatusManager.context = MockLauncherApplicationAgent.getContext();
        return biometricsStatusManager;
    }

    /**
     * Maps the cache to a boolean where only 1 gives true, so both unknown (-1) and not authorized
     * (0) read as false; public callers test for -1 before using it.
     */
    private boolean getBiometricsStatus() {
        return biometricsStatus == 1;
    }

    /**
     * Form without a global identity: passes null for both globalId and globalType.
     */
    private void queryBioIdentificationAuth(String clientSeqNo, String appUserId, String appBranchNo,
                                            OnBioStatusCallback onBioStatusCallback) {
        queryBioIdentificationAuth(null, null, clientSeqNo, appUserId, appBranchNo, onBioStatusCallback);
    }

    /**
     * Sends the authorization query and translates the reply: only a data object whose status
     * equals "1" counts as authorized, and it carries authSeqNo and authDate. The result is
     * offered to setBiometricsStatus, which keeps it only when isSaveState is armed, and is then
     * reported to the callback.
     */
    private void queryBioIdentificationAuth(String globalId, String globalType, String clientSeqNo, String appUserId,
                                            String appBranchNo, OnBioStatusCallback onBioStatusCallback) {
        RPCHelper.getInstance().initClientClass(LotteryDeployClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LotteryDeployClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("appUserId", appUserId);
                        jsonObject.put("appBranchNo", appBranchNo);
                        jsonObject.put("clientSeqNo", clientSeqNo);
                        jsonObject.put("globalId", globalId);
                        jsonObject.put("globalType", globalType);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        // All fields travel as one JSON string in CommonRequest.params, wrapped as
                        // the BasePostReq body.
                        commonRequest.params = jsonObject.toJSONString();
                        BasePostReq basePostReq = new BasePostReq();
                        basePostReq._requestBody = commonRequest;
                        return client.queryBioIdentificationAuth(basePostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject object) {
                // A missing data object is handled the same way as a negative status.
                JSONObject jsonObject = object.getJSONObject("data");
                if (jsonObject != null) {
                    String status = jsonObject.getString("status");
                    // isEmpty guards against null and "", so a missing status, "0" or any other
                    // value falls to the not-authorized branch.
                    if (!TextUtils.isEmpty(status) && status.equals("1")) {
                        String authSeqNo = jsonObject.getString("authSeqNo");
                        String authDate = jsonObject.getString("authDate");
                        setBiometricsStatus(true, authSeqNo, authDate);
                        onBioStatusCallback.callback(true);
                    } else {
                        setBiometricsStatus(false, null, null);
                        onBioStatusCallback.callback(false);
                    }
                } else {
                    setBiometricsStatus(false, null, null);
                    onBioStatusCallback.callback(false);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            // Unlike the success path, this leaves the cached status and the auth fields as they
            // were.
            @Override
            public void callBack(JSONObject object) {
                // A failed query is reported as not authorized
                onBioStatusCallback.callback(false);
            }
        }).start();
    }

    /**
     * Security-center variant of the authorization query. It never reads or writes
     * biometricsStatus or isSaveState; it sets authSeqNo and authDate directly and clears them on
     * a negative result. A request error goes to onError with the response msg instead of being
     * reported as false.
     */
    private void queryBioIdentificationAuthFromSecurityCenter(String clientSeqNo, String appUserId, String appBranchNo,
                                                              OnBioStatusFromSecurityCenterCallback onBioStatusFromSecurityCenterCallback) {
        RPCHelper.getInstance().initClientClass(LotteryDeployClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LotteryDeployClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("appUserId", appUserId);
                        jsonObject.put("appBranchNo", appBranchNo);
                        jsonObject.put("clientSeqNo", clientSeqNo);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        BasePostReq basePostReq = new BasePostReq();
                        basePostReq._requestBody = commonRequest;
                        return client.queryBioIdentificationAuthFromSecurityCenter(basePostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject object) {
                JSONObject jsonObject = object.getJSONObject("data");
                if (jsonObject != null) {
                    String status = jsonObject.getString("status");
                    // Same rule as the main query: only a non-empty status equal to "1" counts as
                    // authorized.
                    if (!TextUtils.isEmpty(status) && status.equals("1")) {
                        // The callback runs before the auth fields are stored, so code inside it
                        // that calls getAuthSeqNo or getAuthDate still sees the previous values.
                        onBioStatusFromSecurityCenterCallback.callback(true);
                        String authSeqNo = jsonObject.getString("authSeqNo");
                        String authDate = jsonObject.getString("authDate");
                        setBiometricsAuthDate(authSeqNo, authDate);
                    } else {
                        onBioStatusFromSecurityCenterCallback.callback(false);
                        setBiometricsAuthDate(null, null);
                    }
                } else {
                    onBioStatusFromSecurityCenterCallback.callback(false);
                    setBiometricsAuthDate(null, null);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                onBioStatusFromSecurityCenterCallback.onError(object.getString("msg"));
            }
        }).start();
    }

    /**
     * Shared by the requiredBioConfirm overloads. An authorized user goes straight to onNext.
     * Otherwise the method builds a consent message with two clickable agreement titles and a
     * two-button CommonDialogFragment.
     */
    private void requiredProcess(boolean biometricsStatus, final String appBranchNo,
                                 final OnBioConfirmListener onBioConfirmListener, final Activity activity) {
        if (biometricsStatus) {
            onBioConfirmListener.onNext();
        } else {
            // The message is built in order: lead text, first agreement link, a joining word,
            // second agreement link, closing text. Each link title embeds the bank name looked up
            // from appBranchNo.
            SpannableStringBuilder msgBuild = new SpannableStringBuilder("为了给您提供更好的服务，并保障您的信息安全，请您认真阅读");

            // 个人金融信息处理保护告知书
            SpannableString personInfoSpan = new SpannableString(String.format("《%s个人金融信息处理保护告知书》",
                    BankDictInfo.getBankDictInfo(appBranchNo).getBankName()));
            // 设置点击事件
            personInfoSpan.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(activity, TransferActivity.class);
                            // globalId is read from the field when the link is clicked, not when
                            // the dialog is built. appBranchNo comes from the parameter, but
                            // appUserId is the field. With no globalId the route is, for example,
                            // type=InfoProt&appBranchNo=B1&appUserId=U1; otherwise globalId,
                            // globalType, clientSeqNo and clientName are appended.
                            if (TextUtils.isEmpty(globalId)) {
                                String param = String.format("&appBranchNo=%s&appUserId=%s", appBranchNo, appUserId);
                                intent.putExtra("RouterModel", RouterUtils.getInstance()
                                        .getAgreementComponent("type=InfoProt" + param));
                            } else {
                                String param = String.format("&appBranchNo=%s&appUserId=%s" +
                                                "&globalId=%s&globalType=%s&clientSeqNo=%s&clientName=%s",
                                        appBranchNo, appUserId, globalId, globalType, clientSeqNo, clientName);
                                intent.putExtra("RouterModel", RouterUtils.getInstance()
                                        .getAgreementComponent("type=InfoProt" + param));
                            }
                            activity.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // 设置字体颜色
                            ds.setColor(ThemeUtils.getInstance().getColorPrimaryToColorBlackYellow());
                            // 去除链接下划线
                            ds.setUnderlineText(false);
                        }
                    }, 0, personInfoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the click span from extending over the text appended
            // right after it.
            msgBuild.append(personInfoSpan);

            msgBuild.append("和");

            // 生物识别服务用户授权书
            SpannableString fingerprint = new SpannableString(String.format("《%s生物识别服务用户授权书》",
                    BankDictInfo.getBankDictInfo(appBranchNo).getBankName()));
            // 设置点击事件
            fingerprint.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(activity, TransferActivity.class);
                            // Same parameter rules as the first link, but the agreement type is
                            // Biometrice.
                            if (TextUtils.isEmpty(globalId)) {
                                String param = String.format("&appBranchNo=%s&appUserId=%s", appBranchNo, appUserId);
                                intent.putExtra("RouterModel", RouterUtils.getInstance()
                                        .getAgreementComponent("type=Biometrice" + param));
                            } else {
                                String param = String.format("&appBranchNo=%s&appUserId=%s" +
                                                "&globalId=%s&globalType=%s&clientSeqNo=%s&clientName=%s",
                                        appBranchNo, appUserId, globalId, globalType, clientSeqNo, clientName);
                                intent.putExtra("RouterModel", RouterUtils.getInstance()
                                        .getAgreementComponent("type=Biometrice" + param));
                            }
                            activity.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // 设置字体颜色
                            ds.setColor(ThemeUtils.getInstance().getColorPrimaryToColorBlackYellow());
                            // 去除链接下划线
                            ds.setUnderlineText(false);
                        }
                    }, 0, fingerprint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgBuild.append(fingerprint);

            // The closing text comes last, so both links sit between the lead sentence and the
            // request to agree.
            msgBuild.append("，并确认是否同意。如您已认真阅读并同意，请点击“同意”，并接受我行服务。");
            // Type 2 with two button labels: the first button declines and the second accepts.
            final CommonDialogFragment dialogFragment = CommonDialogFragment.build(activity)
                    .setPowerDialog(true);
            dialogFragment.setTitle("温馨提示");
            dialogFragment.setType(2);
            dialogFragment.setContentSeq(msgBuild);
            dialogFragment.setFirstBtnString("不同意");
            dialogFragment.setSecondBtnString("同意");
            dialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                @Override
                public void onFirstClick(View view) {
                    // Declining only notifies the listener; the status cache is not changed.
                    onBioConfirmListener.onCancel();
                }

                @Override
                public void onSecondClick(View view) {
                    // Accepting opens the HybridSign page using the same parameter rules as the
                    // links. It then calls onWait with the listener itself as the argument; the
                    // status cache is not updated here.
                    Intent intent = new Intent(activity, TransferActivity.class);
                    if (TextUtils.isEmpty(globalId)) {
                        String param = String.format("&appBranchNo=%s&appUserId=%s", appBranchNo, appUserId);
                        intent.putExtra("RouterModel", RouterUtils.getInstance()
                                .getAgreementComponent("type=HybridSign" + param));
                    } else {
                        String param = String.format("&appBranchNo=%s&appUserId=%s" +
                                        "&globalId=%s&globalType=%s&clientSeqNo=%s&clientName=%s",
                                appBranchNo, appUserId, globalId, globalType, clientSeqNo, clientName);
                        intent.putExtra("RouterModel", RouterUtils.getInstance()
                                .getAgreementComponent("type=HybridSign" + param));
                    }
                    activity.startActivity(intent);
                    onBioConfirmListener.onWait(onBioConfirmListener);

                }
            });
        }
    }

    /**
     * Loads the stored model on first use. A null result is not kept, so each call reads
     * preferences again until a model exists.
     */
    public UserBioModel getUserBioModel() {
        if (userBioModel == null) {
            userBioModel = PreferencesService.getUserBioModel(context);
        }
        return userBioModel;
    }

    /**
     * Arms isSaveState, then re-queries authorization with the stored model's full identity,
     * including globalId and globalType, when that model has a clientSeqNo. Without such a model
     * nothing is sent and the flag stays armed, so the next result from any query gets stored. For
     * example, if a later queryBioIdentificationAuth reply has status "0", biometricsStatus
     * becomes 0.
     */
    public void reloadBioState() {
        setSaveState(true);
        final UserBioModel userBioModel = getUserBioModel();
        if (userBioModel != null && !TextUtils.isEmpty(userBioModel.clientSeqNo)) {
            RPCHelper.getInstance().initClientClass(LotteryDeployClient.class)
                    .loadRPC(new RPCHelper.ICommonResponse<LotteryDeployClient>() {
                        @Override
                        public CommonResponse getCommonResponse(LotteryDeployClient client) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("appUserId", userBioModel.selfUserId);
                            jsonObject.put("appBranchNo", userBioModel.selfUserBranch);
                            jsonObject.put("clientSeqNo", userBioModel.clientSeqNo);
                            jsonObject.put("globalId", userBioModel.globalId);
                            jsonObject.put("globalType", userBioModel.globalType);
                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = jsonObject.toJSONString();
                            BasePostReq basePostReq = new BasePostReq();
                            basePostReq._requestBody = commonRequest;
                            return client.queryBioIdentificationAuth(basePostReq);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject object) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject != null) {
                        String status = jsonObject.getString("status");
                        // Stored through setBiometricsStatus, which uses up the flag armed above.
                        // There is no error handler here, so a failed request leaves the flag
                        // armed and the status unchanged.
                        if (!TextUtils.isEmpty(status) && status.equals("1")) {
                            String authSeqNo = jsonObject.getString("authSeqNo");
                            String authDate = jsonObject.getString("authDate");
                            setBiometricsStatus(true, authSeqNo, authDate);
                        } else {
                            setBiometricsStatus(false, null, null);
                        }
                    } else {
                        setBiometricsStatus(false, null, null);
                    }
                }
            }).start();
        }
    }

    /**
     * Chooses the identity: the stored model when it has a clientSeqNo, otherwise the logged-in
     * user. With neither, no check runs and the listener is not called.
     */
    public void requiredBioConfirm(Activity activity, OnBioConfirmListener onBioConfirmListener) {
        final UserBioModel userBioModel = getUserBioModel();
        if (userBioModel != null && !TextUtils.isEmpty(userBioModel.clientSeqNo)) {
            requiredBioConfirm(activity, userBioModel.selfUserId, userBioModel.selfUserBranch,
                    onBioConfirmListener);
        } else {
            LogonData logonData = UserUtils.getInstance().getUser();
            if (logonData != null)
                requiredBioConfirm(activity, logonData.selfUserId, logonData.selfUserBranch,
                        onBioConfirmListener);
        }
    }

    /**
     * Writes the auth fields directly, bypassing the isSaveState gate and leaving biometricsStatus
     * unchanged.
     */
    public void setBiometricsAuthDate(String authSeqNo, String authDate) {
        this.authSeqNo = authSeqNo;
        this.authDate = authDate;
    }

    /**
     * Stores a result only while isSaveState is armed, then disarms it, so only the first result
     * after arming is kept. For example, reloadBioState arms the flag, and its reply with status
     * "1" sets biometricsStatus to 1 with the auth fields. A later reply with status "0" is
     * ignored and the cache stays 1.
     */
    public void setBiometricsStatus(boolean biometricsStatus, String authSeqNo, String authDate) {
        synchronized (this) {
            if (isSaveState) {
                if (biometricsStatus) {
                    this.biometricsStatus = 1;
                } else {
                    this.biometricsStatus = 0;
                }
                this.authSeqNo = authSeqNo;
                this.authDate = authDate;
                isSaveState = false;
            }
        }
    }

    /**
     * Arming with true lets one following setBiometricsStatus call store its result; false drops
     * results until the flag is armed again.
     */
    public void setSaveState(boolean saveState) {
        isSaveState = saveState;
    }

    /**
     * Returns the cached status when known. Otherwise it queries with the clientSeqNo, user id and
     * branch of the stored model or, failing that, of the logged-in user. The reply reaches the
     * cache only if isSaveState is armed, so repeated calls can each send a request.
     */
    public void getBiometricsStatus(OnBioStatusCallback onBioStatusCallback) {
        if (biometricsStatus == -1) {
            final UserBioModel userBioModel = getUserBioModel();
            if (userBioModel != null && !TextUtils.isEmpty(userBioModel.clientSeqNo)) {
                queryBioIdentificationAuth(userBioModel.clientSeqNo, userBioModel.selfUserId,
                        userBioModel.selfUserBranch, onBioStatusCallback);
            } else {
                LogonData logonData = UserUtils.getInstance().getUser();
                if (logonData != null)
                    queryBioIdentificationAuth(logonData.clientSeqNo, logonData.selfUserId,
                            logonData.selfUserBranch, onBioStatusCallback);
            }
        } else {
            // 不为-1的情况下返回状态
            onBioStatusCallback.callback(getBiometricsStatus());
        }
    }

    /**
     * Same cache rule with caller-supplied identity: any known status is returned, whichever user
     * or branch the arguments name.
     */
    public void getBiometricsStatus(String globalId, String globalType, String clientSeqNo, String appUserId,
                                    String appBranchNo, OnBioStatusCallback onBioStatusCallback) {
        if (biometricsStatus == -1) {
            queryBioIdentificationAuth(globalId, globalType, clientSeqNo, appUserId,
                    appBranchNo, onBioStatusCallback);
        } else {
            // 不为-1的情况下返回状态
            onBioStatusCallback.callback(getBiometricsStatus());
        }
    }

    /**
     * Disarming first means a reload reply still in flight is dropped instead of refilling the
     * cleared state.
     */
    public void clear() {
        setSaveState(false);
        userBioModel = null;
        biometricsStatus = -1;
        globalId = null;
        globalType = null;
        clientSeqNo = null;
        appUserId = null;
        appBranchNo = null;
        clientName = null;
        authSeqNo = null;
        authDate = null;
    }

    /**
     * Branch-level confirmation. It nulls globalId and globalType so the dialog links and the sign
     * page use the short parameter form, and records the user and branch for them. It then checks
     * status before calling requiredProcess.
     */
    public void requiredBioConfirm(final Activity activity, String appUserId, final String appBranchNo,
                                   final OnBioConfirmListener onBioConfirmListener) {
        this.globalId = null;
        this.globalType = null;
        this.appUserId = appUserId;
        this.appBranchNo = appBranchNo;
        // Resolves to the three-argument getBiometricsStatus, which bypasses the cache when the
        // branch differs from the stored model's.
        getBiometricsStatus(this.appUserId, this.appBranchNo, new OnBioStatusCallback() {
            @Override
            public void callback(boolean biometricsStatus) {
                requiredProcess(biometricsStatus, appBranchNo, onBioConfirmListener, activity);
            }
        });
    }

    /**
     * Queries remotely on every call, with no cache lookup. Identity comes from the stored model
     * or the logged-in user; with neither, no request is sent and no callback runs.
     */
    public void getBiometricsStatusFromSecurityCenter(OnBioStatusFromSecurityCenterCallback onBioStatusFromSecurityCenterCallback) {
        final UserBioModel userBioModel = getUserBioModel();
        if (userBioModel != null && !TextUtils.isEmpty(userBioModel.clientSeqNo)) {
            queryBioIdentificationAuthFromSecurityCenter(userBioModel.clientSeqNo, userBioModel.selfUserId, userBioModel.selfUserBranch, onBioStatusFromSecurityCenterCallback);
        } else {
            LogonData logonData = UserUtils.getInstance().getUser();
            if (logonData != null)
                queryBioIdentificationAuthFromSecurityCenter(logonData.clientSeqNo, logonData.selfUserId, logonData.selfUserBranch, onBioStatusFromSecurityCenterCallback);
        }
    }

    public String getAuthDate() {
        return authDate;
    }

    public String getAuthSeqNo() {
        return authSeqNo;
    }

    /**
     * Uses the cache only when the status is known and the stored model's branch equals
     * appBranchNo. Otherwise it queries with the clientSeqNo of the model or logged-in user, but
     * with the caller's user id and branch. For example, with cache 1 and model branch B1,
     * appBranchNo B1 returns true at once, while B2 sends a query.
     */
    public void getBiometricsStatus(String appUserId, String appBranchNo, OnBioStatusCallback onBioStatusCallback) {
        final UserBioModel userBioModel = getUserBioModel();
        if (biometricsStatus == -1 || !(userBioModel != null
                && !TextUtils.isEmpty(userBioModel.selfUserBranch)
                && userBioModel.selfUserBranch.equals(appBranchNo))) {
            if (userBioModel != null && !TextUtils.isEmpty(userBioModel.clientSeqNo)) {
                queryBioIdentificationAuth(userBioModel.clientSeqNo, appUserId,
                        appBranchNo, onBioStatusCallback);
            } else {
                LogonData logonData = UserUtils.getInstance().getUser();
                if (logonData != null)
                    queryBioIdentificationAuth(logonData.clientSeqNo, appUserId,
                            appBranchNo, onBioStatusCallback);
            }
        } else {
            // 状态已知且机构号一致时直接返回缓存状态
            onBioStatusCallback.callback(getBiometricsStatus());
        }
    }

    /**
     * Confirmation for a global identity. It records every given identifier so the dialog sends
     * the long parameter form when globalId is non-empty. It then checks status through the
     * six-argument lookup, which returns any known cached status without comparing branches.
     */
    public void requiredBioConfirm(final Activity activity, String globalId, String globalType,
                                   final String clientName, String clientSeqNo, String appUserId,
                                   final String appBranchNo, final OnBioConfirmListener onBioConfirmListener) {
        this.globalId = globalId;
        this.globalType = globalType;
        this.clientSeqNo = clientSeqNo;
        this.appUserId = appUserId;
        this.appBranchNo = appBranchNo;
        this.clientName = clientName;
        getBiometricsStatus(this.globalId, this.globalType, this.clientSeqNo, this.appUserId,
                this.appBranchNo, new OnBioStatusCallback() {
                    @Override
                    public void callback(boolean biometricsStatus) {
                        requiredProcess(biometricsStatus, appBranchNo, onBioConfirmListener, activity);
                    }
                });
    }

    /**
     * Receives true only for a server status of "1" or a cached value of 1; request errors arrive
     * as false.
     */
    public interface OnBioStatusCallback {
        void callback(boolean isOpen);
    }

    /**
     * Unlike OnBioStatusCallback, a request error goes to onError with the response msg rather
     * than to callback(false).
     */
    public interface OnBioStatusFromSecurityCenterCallback {
        void callback(boolean isOpen);

        void onError(String msg);
    }

    /**
     * onNext means the user is already authorized and onCancel means they declined in the dialog.
     * onWait means they accepted and the sign page was opened, and it receives this same listener.
     */
    public interface OnBioConfirmListener {
        void onNext();

        void onCancel();

        void onWait(OnBioConfirmListener onBioConfirmListener);
    }
}
