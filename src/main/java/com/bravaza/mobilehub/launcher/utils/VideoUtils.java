/*
 * Starts a video session with a service agent: each entry point asks for the live-video runtime
 * permission, then the overlay (float) permission and confirmation in the personal paths,
 * optionally refreshes the login token, asks the server whether video is open to this customer,
 * logs into the video SDK and opens LiveActivity. Each entry point stores the call's activity,
 * link type, listener and user kind (callUser) in fields from its permission callback, and the
 * asynchronous RPC and login callbacks read those fields later. A second call made before the
 * first finishes overwrites them for both. VideoListener brackets each attempt: preCall is sent
 * once the state is set, and postCall is sent when the attempt ends.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.altevan.FHLiveClient;
import com.altevan.FHLiveSessionParams;
import com.altevan.bank.FHPermission;
import com.altevan.fhcommon.FHBusiCallBack;
import com.google.gson.JsonObject;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.altevan.FHLiveHelper;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.CompanyCommonClient;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.CheckVideoSwitchPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.RefreshtokenPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.VideoDialogFragment;

/**
 * Holds per-call state in instance fields, so one instance runs one call at a time; the static
 * LIVE_TYPE values are both the callUser kinds and the loginType values handed to the video login.
 */
public class VideoUtils {

    /**
     * 游客
     */
    public static int LIVE_TYPE_GUEST = 1;
    /**
     * 用户
     */
    public static int LIVE_TYPE_USER = 0;
    /**
     * 企业用户
     */
    public static int LIVE_TYPE_ENTERPRISE_USER = 2;
    /**
     * 默认非企业用户
     */
    private int callUser = 0;

    /**
     * Link type given by the caller and forwarded unchanged to LiveActivity as the "linkType"
     * extra.
     */
    private String mLinkType;

    /**
     * Activity of the current call; getVideoUtilsModel reads this field, not its context argument,
     * for the enterprise settings lookup.
     */
    private Activity activity;

    /**
     * May be null; every use is null-checked, so a call without a listener still runs.
     */
    private VideoListener mVideoListener;

    /**
     * Identity for the video login: uid and loginType go to FHLiveHelper.login, and uid is also
     * passed to LiveActivity.
     */
    public static class VideoUtilsModel {
        /**
         * Device id or client number, with "|" replaced by "-"; never null once built by
         * getVideoUtilsModel.
         */
        public String uid;
        /**
         * Either LIVE_TYPE_GUEST (1) or LIVE_TYPE_USER (0); getVideoUtilsModel never sets
         * LIVE_TYPE_ENTERPRISE_USER here.
         */
        public int loginType;
    }
    /**
     * 个人视频接待调整服务调用
     */
    public void call(Activity activity, String linkType, VideoListener listener) {
        // The state fields are set inside the permission callback, so a call whose permission is
        // never granted leaves the earlier call's activity, link type and listener in place. Every
        // path ends in postCall once preCall has been sent, except the exception path in
        // onLiveCall.
        AppPermissionUtils.requestLiveVideoPermission(activity, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                // Marks a personal call, which makes refreshToken use the personal endpoint and
                // LiveActivity get isEnterPrise false.
                callUser = LIVE_TYPE_USER;
                VideoUtils.this.activity = activity;
                mLinkType = linkType;
                mVideoListener = listener;
                if (mVideoListener != null) {
                    mVideoListener.preCall();
                }
                // With overlay permission the user must confirm in a dialog first; without it the
                // permission screen is opened and the attempt ends, so the user has to start the
                // call again after granting it.
                if (FHPermission.getInstance().checkFloat(activity)) {
                    VideoDialogFragment.build(activity, true).setType(2)
                            .setTitle("提示")
                            .setConent("欢迎体验我行视频服务，请确保您所在的会话环境安全、安静，移动网络将产生一定的流量，请确定是否继续?")
                            .setFirstBtnString("取消")
                            .setSecondBtnString("继续")
                            .setOnClickBtnListener(new VideoDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {
                                    // Cancelling ends the attempt with no RPC sent, which keeps
                                    // preCall and postCall paired.
                                    if (mVideoListener != null) {
                                        mVideoListener.postCall();
                                    }
                                }

                                @Override
                                public void onSecondClick(View v) {
                                    // A logged-on user gets the token refreshed before the video
                                    // check; a guest goes straight to it. This overload passes no
                                    // scene.
                                    if (UserUtils.getInstance().isLogon()) {
                                        refreshToken(null);
                                    } else {
                                        onLiveCall(activity, null);
                                    }
                                }
                            });
                } else {
                    FHPermission.getInstance().applyFloat(activity);

                    if (mVideoListener != null) {
                        mVideoListener.postCall();
                    }
                }
            }
        });
    }

    /**
     * Callback pair for the caller, typically to show and hide a busy state around the whole
     * asynchronous flow.
     */
    public interface VideoListener {

        /**
         * 联网点击发送前
         */
        void preCall();

        /**
         * 请求发送之后
         */
        void postCall();
    }

    /**
     * Enterprise entry point: unlike the personal ones it shows no confirmation dialog and does
     * not check the overlay permission up front; that check happens only in onLiveCall. The scene
     * becomes the JSON string {"businessType":"enterpriseUser"}.
     */
    public void enterpriseCall(Activity activity, String linkType, VideoListener listener) {
        AppPermissionUtils.requestLiveVideoPermission(activity, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                // Setting this before refreshToken and getVideoUtilsModel run selects the
                // enterprise token endpoint and the enterprise identity rules.
                callUser = LIVE_TYPE_ENTERPRISE_USER;
                VideoUtils.this.activity = activity;
                mLinkType = linkType;
                mVideoListener = listener;
                if (mVideoListener != null) {
                    mVideoListener.preCall();
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("businessType", "enterpriseUser");
                // The enterprise service is looked up from the framework by interface name.
                EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
                // Only a logged-in enterprise user has a token to refresh; otherwise the video
                // check is made directly.
                if (enterpriseService.isEnterpriseLogin()) {
                    refreshToken(jsonObject.toString());
                } else {
                    onLiveCall(activity, jsonObject.toString());
                }
            }
        });
    }


    /**
     * Same flow as the three-argument call, except the caller's scene is carried through
     * refreshToken and onLiveCall into LiveActivity.
     */
    public void call(Activity activity, String linkType, String scene, VideoListener listener) {
        AppPermissionUtils.requestLiveVideoPermission(activity, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                callUser = LIVE_TYPE_USER;
                VideoUtils.this.activity = activity;
                mLinkType = linkType;
                mVideoListener = listener;
                if (mVideoListener != null) {
                    mVideoListener.preCall();
                }
                if (FHPermission.getInstance().checkFloat(activity)) {

                    VideoDialogFragment.build(activity, true).setType(2)
                            .setTitle("提示")
                            .setConent("欢迎体验我行视频服务，请确保您所在的会话环境安全、安静，移动网络将产生一定的流量，请确定是否继续?")
                            .setFirstBtnString("取消")
                            .setSecondBtnString("继续")
                            .setOnClickBtnListener(new VideoDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {
                                    if (mVideoListener != null) {
                                        mVideoListener.postCall();
                                    }
                                }

                                @Override
                                public void onSecondClick(View v) {
                                    if (UserUtils.getInstance().isLogon()) {
                                        // scene reaches LiveActivity as the "scene" extra only
                                        // when it is non-null and non-empty.
                                        refreshToken(scene);
                                    } else {
                                        onLiveCall(activity, scene);
                                    }
                                }
                            });
                } else {
                    FHPermission.getInstance().applyFloat(activity);
                    if (mVideoListener != null) {
                        mVideoListener.postCall();
                    }
                }
            }
        });
    }


    /**
     * 刷新token
     */
    private void refreshToken(String scene) {
        // Picks the token endpoint from callUser, so callUser must already be set by the entry
        // point's permission callback.
        if (callUser == LIVE_TYPE_ENTERPRISE_USER) {
            RPCHelper.getInstance().initClientClass(CompanyCommonClient.class)
                    .loadRPC(new RPCHelper.ICommonResponse<CompanyCommonClient>() {
                        @Override
                        public CommonResponse getCommonResponse(CompanyCommonClient client) {
                            // Every request here carries the same body: a JSON object holding
                            // baseInfo, serialised into CommonRequest.params.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = jsonObject.toJSONString();
                            RefreshtokenPostReq req = new RefreshtokenPostReq();
                            req._requestBody = commonRequest;
                            return client.enterPriseRefreshToken(req);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject result) {
                    // The call goes on whether or not the refresh succeeds; both callbacks go to
                    // onLiveCall with the same scene.
                    onLiveCall(activity, scene);
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject result) {
                    onLiveCall(activity, scene);
                }
            }).start();
        } else {
            // Personal users refresh through the personal endpoint; the request body is built the
            // same way as the enterprise one.
            RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
                    .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                        @Override
                        public CommonResponse getCommonResponse(WisdomCommonClient client) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = jsonObject.toJSONString();
                            RefreshtokenPostReq req = new RefreshtokenPostReq();
                            req._requestBody = commonRequest;
                            return client.refreshtokenPost(req);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject result) {
                    onLiveCall(activity, scene);
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject result) {
                    // As in the enterprise branch, a refresh error does not stop the call.
                    onLiveCall(activity, scene);
                }
            }).start();
        }
    }


    /**
     * Asks the server whether this customer may start video, and on approval logs into the video
     * SDK and opens LiveActivity; a refusal or an RPC error shows the server's msg in a dialog
     * instead.
     */
    private void onLiveCall(Activity activity, String scene) {
        RPCHelper.getInstance().initClientClass(TellerClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TellerClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        CheckVideoSwitchPostReq req = new CheckVideoSwitchPostReq();
                        req._requestBody = commonRequest;
                        return client.checkVideoSwitch(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(final JSONObject result) {
                //判断此客户是否能发起视频
                String code = result.getString("code");
                // The code is compared as a string, so a missing code or any value other than
                // "200" counts as a refusal.
                if (code != null && code.equals("200")) {
                    // Checked again here because the enterprise path reaches this point without an
                    // earlier overlay check.
                    if (FHPermission.getInstance().checkFloat(activity)) {
                        // Built from callUser and the login state at this moment, after any token
                        // refresh has finished.
                        final VideoUtilsModel videoUtilsModel = getVideoUtilsModel(activity);
                        try {
                            // Session parameters are static settings on the SDK and are set before
                            // login so that the session created by login uses them.
                            FHLiveSessionParams.setImChannelType("netease");
                            FHLiveSessionParams.setVideoChannelType("netease");
                            FHLiveSessionParams.setUseSwitchChannel(true);
                            FHLiveSessionParams.setSubStreamAvailable(false);
                            FHLiveSessionParams.setSubStreamResolution(10);
                            FHLiveClient.getInstance().setVideoResolution(5);

                            // The notification shown while the screen is shared uses a fixed title
                            // and text.
                            NotifyObject notifyObject = new NotifyObject();
                            notifyObject.title = "正在投屏";
                            notifyObject.content = "正在投屏";
                            FHLiveSessionParams.setScreenNotification(NotificationUtil.createScreenNotification(activity, notifyObject));

                            // LiveActivity is started only after the video login succeeds. On a
                            // login error a toast is shown instead; postCall is sent on both
                            // paths.
                            FHLiveHelper.getHelper().login(videoUtilsModel.uid, videoUtilsModel.loginType, "token", new FHBusiCallBack() {
                                @Override
                                public void onSuccess(String data) {
                                    if (mVideoListener != null) {
                                        mVideoListener.postCall();
                                    }
                                    Intent intent = new Intent(activity, LiveActivity.class);
                                    intent.putExtra("linkType", mLinkType);
                                    // True only when the call came through enterpriseCall.
                                    intent.putExtra("isEnterPrise", callUser == LIVE_TYPE_ENTERPRISE_USER);
                                    if (scene != null && !scene.isEmpty()) {
                                        intent.putExtra("scene", scene);
                                    }
                                    // Same uid that was used for the video login.
                                    intent.putExtra("uid", videoUtilsModel.uid);
                                    activity.startActivity(intent);
                                }

                                @Override
                                public void onError(String error) {
                                    if (mVideoListener != null) {
                                        mVideoListener.postCall();
                                    }
                                    Toast.makeText(activity, "视频登录失败" + error, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without overlay permission the permission screen is opened and the
                        // attempt ends without logging in.
                        FHPermission.getInstance().applyFloat(activity);
                        if (mVideoListener != null) {
                            mVideoListener.postCall();
                        }
                    }
                } else {
                    // postCall is sent before the dialog is built, so the caller's busy state
                    // clears even while the dialog is open.
                    if (mVideoListener != null) {
                        mVideoListener.postCall();
                    }
                    CommonDialogFragment.build(activity).setLeft(true).setTitle("提示").setType(2)
                            .setFirstBtnString("取消").setSecondBtnString("联系客服").setConent(result.getString("msg"))
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onSecondClick(View v) {
                                    try {
                                        // The second button opens the dialer with a fixed number;
                                        // ACTION_DIAL only fills in the number and does not place
                                        // the call.
                                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + "95000"));
                                        // NEW_TASK allows the start even if the stored activity is
                                        // not in the foreground; a failure to start is ignored and
                                        // the dialog stays the only feedback.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFirstClick(View v) {
                                }
                            });
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                // An RPC error is handled like a refusal: postCall, then the same dialog showing
                // the msg field from the error result.
                if (mVideoListener != null) {
                    mVideoListener.postCall();
                }
                CommonDialogFragment.build(activity).setLeft(true).setTitle("提示").setType(2)
                        .setFirstBtnString("取消").setSecondBtnString("联系客服").setConent(result.getString("msg"))
                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onSecondClick(View v) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_DIAL,
                                            Uri.parse("tel:" + "95000"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFirstClick(View v) {

                            }
                        });
            }
        }).start();
    }


    /**
     * Chooses the video identity in order. Enterprise and logged in: company client number, user
     * type. Enterprise not logged in with a remembered client number: "client-user", guest type.
     * Personal and logged on with a client number: that number, user type. Personal and not logged
     * on with both last branch and last client number stored: last client number, still guest.
     * Otherwise the device id, guest type.
     */
    public VideoUtilsModel getVideoUtilsModel(Context context) {
        EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(EnterpriseService.class.getName());
        String userName = BaseInfoUtils.getCustomDeviceId(context);
        // Guest is the default; only the two logged-in branches raise it to LIVE_TYPE_USER.
        int loginType = LIVE_TYPE_GUEST;
        if (callUser == VideoUtils.LIVE_TYPE_ENTERPRISE_USER) {
            if (enterpriseService.isEnterpriseLogin()) {
                loginType = LIVE_TYPE_USER;
                userName = enterpriseService.getCompanyClientNo(context);
            } else {
                EnterpriseSettingModel enterpriseSettingModel = enterpriseService.getEnterpriseSettingModel(activity);
                // Example: remembered client number "C1" and user name "U1" give "C1-U1"; an empty
                // remembered number keeps the device id.
                if (enterpriseSettingModel != null && enterpriseSettingModel.getRememberClientNo() != null && !TextUtils.isEmpty(enterpriseSettingModel.getRememberClientNo())) {
                    userName = enterpriseService.getEnterpriseSettingModel(activity).getRememberClientNo() + "-" + enterpriseService.getEnterpriseSettingModel(activity).getRememberUserName();
                }
            }
        } else {
            if (UserUtils.getInstance().isLogon()) {
                //个人用户
                if (UserUtils.getInstance().getUser() != null && UserUtils.getInstance().getUser().clientNo != null) {
                    userName = UserUtils.getInstance().getUser().clientNo;
                    loginType = LIVE_TYPE_USER;
                }
            } else {
                // The stored last login is consulted only when getUser returns non-null, even
                // though the user is not logged on.
                if (UserUtils.getInstance().getUser() != null) {
                    UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(context);
                    String lastBranchNo = userLoginModel.getLastBranchNo();
                    String clientNo = userLoginModel.getLastClientNo();
                    // Both values must be non-empty; a branch number alone is not enough, and then
                    // the device id stays.
                    if (lastBranchNo != null && !lastBranchNo.isEmpty() && clientNo != null && !clientNo.isEmpty()) {
                        userName = clientNo;
                    }
                }
            }
        }
        // "|" becomes "-" in every form of the id, e.g. "ab|12" gives "ab-12"; a null id becomes
        // "".
        userName = userName != null ? userName.replace("|", "-") : "";
        VideoUtilsModel model = new VideoUtilsModel();
        model.uid = userName;
        model.loginType = loginType;
        return model;
    }
}
