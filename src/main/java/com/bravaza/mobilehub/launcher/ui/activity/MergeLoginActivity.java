/*
 * Drives the sign-in screen for personal accounts (mLoginAccountType 4) and enterprise accounts
 * (5), with password, fingerprint and face as login modes. A typed password or a biometric success
 * leads to personalLogin or enterpriseLogin. The RPC reply then passes through a risk check,
 * checkFraudulence or checkFraudulenceForCompany, which may ask for a face check or an SMS code
 * screen before saveLoginInfo or saveEnterpriseLoginInfo stores the session and navigates on.
 * Shared fields carry the flow between asynchronous callbacks: loginData and entUserLoginData hold
 * the server reply, mLastSerialId ties the pre-login risk check to the later result report, and
 * the flags isFraudulence, isCheckFace and changeDevice tell the single face callback which step
 * is finishing. onCreate must create fingerUtils, the retry handler and the face and finger
 * callbacks before initLoginType, because that call can start fingerprint auth at once.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.alipay.pushsdk.rpc.BIND;
import com.altevan.fhcommon.FHBusiCallBack;
import com.google.gson.Gson;
import com.ifaa.sdk.api.AuthenticatorManager;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.RecvMsgIntentService;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.altevan.FHLiveHelper;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.h5.manager.BiometricsStatusManager;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.BottomModel;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.EntUserModel;
import com.bravaza.mobilehub.launcher.model.EquityInfo;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.SocialCircleLoginModel;
import com.bravaza.mobilehub.launcher.model.UserBioModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.CompanyUserClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.ReceiveQueryMessageClient;
import com.bravaza.mobilehub.launcher.rpc.SocialCirclesRegisterClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.CheckfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CollectfraudulencePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.CompanyloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerymsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SocialcirclesuserloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.task.GetUserSetTask;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.ui.custom.LineVerticalLightView;
import com.bravaza.mobilehub.launcher.ui.fragment.BottomDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;
import com.bravaza.mobilehub.launcher.utils.EquityUtil;
import com.bravaza.mobilehub.launcher.utils.FingerUtils;
import com.bravaza.mobilehub.launcher.utils.ISharedPreferences;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.launcher.utils.VideoUtils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 登陆界面，包括企业登陆和个人登陆
 */
public class MergeLoginActivity extends TzbBaseActivity implements View.OnClickListener {

    /**
     * Log tag for the APLogUtil calls in login, jumpToAnotherPage and BindUserId; it holds the
     * simple class name.
     */
    private String TAG = MergeLoginActivity.class.getSimpleName();
    //所属登陆界面，1：企业登陆，其他：个人登陆
    private int lType;
    //密码登陆布局
    private LinearLayout mLayoutBusinessLogin;
    //人脸、指纹登陆布局及登陆方式布局
    private LinearLayout mLayoutBusinessLoginFace, mLayoutBusinessLoginFinger, mLayoutBusinessLoginType;
    //企业客户号布局
    private LinearLayout mLayoutEnterpriseNo;
    //企业客户号文本编辑框
    private EditText mEtEnterpriseNo;
    //登陆用户名输入框
    private EditText usrEditText;
    //记住用户名复选框
    private CheckBox rememberCheckBox;
    //登陆密码输入框
    private CEditTextView pswCEditText;
    //登陆按钮
    private Button loginButton;
    /**
     * Static label that initView only recolours to match the black or white theme.
     */
    private TextView tv1;
    //注册账户
    private TextView mTvRegisterByFace;
    /**
     * Icon beside the register link; showPersonLoginView shows it and showEnterpriseLoginView
     * hides it, together with the link text and its clickable layout.
     */
    private ImageView im_registerByFace;
    //忘记密码
    private TextView mTvPwdForget;
    //联系客服
    private TextView mTvContactService;
    //底部-忘记密码
    private LinearLayout mLayoutPwdForgetArea;
    //底部-联系客服
    private LinearLayout mLayoutContactServiceArea;
    //底部-注册账户
    private LinearLayout mLayoutRegisterByFace;
    /**
     * Logo image: initView swaps in the black-theme drawable, and both show...LoginView methods
     * set it again through ThemeUtils after every account switch.
     */
    private ImageView mImgLoginLogo;
    //个人登陆头像
    private CircleImageView imageUser, imageUserFinger;
    /**
     * Small badge whose text initView and rightSet set to 企业 or 个人, so it follows
     * mLoginAccountType.
     */
    private TextView mLoginLogo;
    /**
     * textUser and textUserFinger label the face and fingerprint layouts with the remembered
     * account: masked for personal accounts by initLoginType, the plain user name for enterprise
     * accounts.
     */
    private TextView textUser, textUserFinger;
    /**
     * Password-mode icon in the mode switch row; only its black-theme drawable is set in this
     * class.
     */
    private ImageView imagePwd;
    //登陆方式切换
    private ImageView imageFingerLogin, imageFaceLogin, imageFinger, imageFace;
    //登陆方式切换文本
    private TextView textFingerLogin, textFaceLogin, tvRight;
    //登陆方式切换布局
    private LinearLayout layoutPwdType, layoutFingerType, layoutFaceType;
    //同意隐私政策布局
    private LinearLayout layoutAgree;
    /**
     * Privacy policy link; onClick opens the agreement router page through TransferActivity.
     */
    private TextView tvPolicy;
    /**
     * Agreement checkbox. personalLogin and enterpriseLogin refuse a password login (type 1) while
     * it is unchecked, but fingerprint and face logins skip this test. Its state is kept in
     * ISharedPreferences under a separate key for each account type.
     */
    private CheckBox checkboxAgree;
    //分隔线
    private View mSplit, mSplit2;

    //注册方式
    private String registerType = "";
    //指纹验证工具
    private FingerUtils fingerUtils;

    /**
     * Current login mode: 1 password, 2 fingerprint, 3 face. withFinger and withFace set 4 and 5
     * only so that changeLoginType turns them back into 1 with a needToSet marker. The final value
     * is stored in the user or enterprise model on success, so initLoginType restores the same
     * mode on the next visit.
     */
    private int loginType = 1;
    //密码键盘名称
    private String keyBoradName = "login_keyborad";

    /**
     * Sent as impSeqNo in both login requests; every login type except 3 (face) resets it to empty
     * before the request is built.
     */
    private String mFaceSeqNo = "";
    /**
     * Account kind that almost every branch tests: 4 personal, 5 enterprise. initView derives it
     * from the intent, and rightSet and the onClick switch cases flip it later.
     */
    private int mLoginAccountType = 4;
    /**
     * Last non-empty personal login id. personalLogin keeps the previous value when called with an
     * empty code, so a biometric retry can still send an id.
     */
    private String mLoginId;
    /**
     * Serial id shared by the pre-login risk check and the later result report. checkFraudulence
     * and checkFraudulenceForCompany with flag 0 set it; checkFraudulenceAfterLogin with a
     * non-empty operStatus and checkFraudulenceForCompany with flag 1 send it back unchanged.
     */
    private String mLastSerialId = "";
    /**
     * These three codes are compared only inside enterpriseLogin's error callback, each choosing
     * its own handling path.
     */
    private String verifyLoginCode = "16001";//跳转到短信验证
    private String firstLoginCode = "16002";//跳转到首次登录修改密码
    private String lockPwdCode = "16005";//账号密码连续错误六次锁定账号
    //登录成功后是否需要跳转设置页面
    private int needToSet = 0;
    //登陆时是否是第一次点击输入框
    private Boolean isFirstOnFocus = true;
    /**
     * Set by checkFace for a returning user. The plain branch of the face onSuccess callback
     * consumes it and continues with changeDeviceMsg instead of starting a new face login.
     */
    private boolean changeDevice = false;
    /**
     * Marks a face check requested by the risk service. It is set before the face SDK starts. The
     * face callbacks clear it first and then submit the matching outcome: personal success through
     * saveLoginInfo(true), enterprise through saveEnterpriseLoginInfo or
     * checkFraudulenceForCompany.
     */
    private boolean isFraudulence = false;
    /**
     * Marks a face check started by checkFace or changeDeviceMsg. onSuccess tests it after
     * isFraudulence and, when it is set, routes by sameFlag and openFlag to saving the session or
     * to an SMS code screen.
     */
    private boolean isCheckFace = false;
    //企业登陆来源动作
    private String companyAction = null;
    //查询用户信息失败后的重试次数
    private int index = 0;
    /**
     * While true, a personal face failure is reported with oper_status 111111 instead of an empty
     * value; onFail resets it.
     */
    private boolean isStrongVerify = false;

    /**
     * Main-thread handler created in onCreate. Message 0 queries the business user info.
     * saveLoginInfo and saveSocialCircleLoginInfo post it 2000 ms after login, and a non-200 reply
     * posts it again while index is below 3.
     */
    private Handler handler;

    /**
     * Face verification helper built in initFace. Its single callback serves every face check on
     * this screen, and cleanup runs in onDestroy.
     */
    private ZIMFacadeUtils zimFacadeUtils;
    /**
     * Enterprise login reply. It is filled by enterpriseLogin's success callback or by the
     * LoginData extra on request 1000; checkFraudulenceForCompany does nothing while it is null.
     */
    private EntUserModel entUserLoginData;


    //其它参数处理（中间带页面或中间带窗口）
    private LoginAndJumpPageInfo mJumpPageInfo;

    /**
     * Personal login reply, parsed with Gson in personalLogin's success path and in dealLogin
     * cases 1 and 2. Its flags (firstLogonFlag, sameFlag, openFlag, faceStatus) drive every
     * post-login decision, and its mobile and clientSeqNo feed the SMS code screens.
     */
    private LogonData loginData;
    /**
     * Parsed from the same personal login reply. The social-circle branch of personalLogin works
     * only with this model. On the normal branch saveLoginInfo stores it when it has a
     * socialToken, and the handler falls back to its globalId and mobile when loginData is null.
     */
    private SocialCircleLoginModel socialCircleLoginModel;

    /**
     * Picks the second factor for a device change. Only a first logon (flag Y) with globalType P00
     * and a faceStatus other than 1 goes to face verification. Every other case opens
     * VerifyCodeActivity with type 0 and request code 100, and onActivityResult turns a RESULT_OK
     * from it into saveLoginInfo. Example: firstLogonFlag N reaches the last else and goes
     * straight to the SMS screen.
     */
    private void changeDeviceMsg() {
        if (!TextUtils.isEmpty(loginData.firstLogonFlag) && loginData.firstLogonFlag.equals("Y")) {
            if (!TextUtils.isEmpty(loginData.globalType) && "P00".equals(loginData.globalType)) {
                if (!TextUtils.isEmpty(loginData.faceStatus) && "1".equals(loginData.faceStatus)) {
                    startActivityForResult(new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                            .putExtra("type", 0).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo), 100);
                } else {
                    // Set before starting the face SDK, so the shared onSuccess callback takes the
                    // sameFlag/openFlag route rather than starting a fresh face login.
                    isCheckFace = true;
                    ZIMModel zimModel = new ZIMModel();
                    zimModel.setName(loginData.clientName);
                    zimModel.setIdCard(loginData.globalId);
                    zimFacadeUtils.startForPersonalLogin(this, loginData.globalId, loginData.globalType, loginData.clientName, loginData.selfUserBranch, zimModel, "ABP_10000001", "login");
                }
            } else {
                startActivityForResult(new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                        .putExtra("type", 0).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo), 100);
            }
        } else {
            startActivityForResult(new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                    .putExtra("type", 0).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo), 100);
        }
    }

    /**
     * Falls back to password mode: loginType 1 makes changeLoginType show the password layout and
     * clear needToSet. Used wherever a biometric mode cannot be used.
     */
    private void changeToPwdLogin() {
        loginType = 1;
        changeLoginType();
    }

    /**
     * Second-factor step used when sameFlag is 1. A first logon is handed to changeDeviceMsg.
     * Otherwise changeDevice is set; faceStatus 1 selects the SMS code screen (type 0, request
     * 100), and any other faceStatus starts personal face verification with isCheckFace set.
     * Nothing happens while loginData is null.
     */
    private void checkFace() {
        if (loginData != null) {
            if (loginData.firstLogonFlag.equals("Y")) {
                changeDeviceMsg();
            } else {
                changeDevice = true;
                if (!TextUtils.isEmpty(loginData.faceStatus) && "1".equals(loginData.faceStatus)) {
                    startActivityForResult(new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                            .putExtra("type", 0).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo), 100);
                } else {
                    isCheckFace = true;
                    ZIMModel zimModel = new ZIMModel();
                    zimModel.setName(loginData.clientName);
                    zimModel.setIdCard(loginData.globalId);
                    zimFacadeUtils.startForPersonalLogin(this, loginData.globalId, loginData.globalType, loginData.clientName, loginData.selfUserBranch, zimModel, "ABP_10000001", "login");
                }
            }
        }
    }

    /**
     * 开启反诈骗验证
     *
     * @param check true：需要验证是否反诈骗识别结果
     *              false：不需要验证是否反诈骗识别结果
     */
    private void checkFraudulence(final boolean check) {
        // Pre-login risk check for personal logins. Nothing is sent while loginData is null, so a
        // parsed login reply must exist first.
        if (loginData != null) {
            RPCHelper instance = RPCHelper.getInstance();
            rpcHelperList.add(instance);
            instance.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                @Override
                public CommonResponse getCommonResponse(WisdomCommonClient client) {
                    // checkType 01 marks the check made before the session is saved;
                    // checkFraudulenceAfterLogin sends the same bussType with checkType 02.
                    // bussData is itself a JSON string nested inside params.
                    JSONObject params = new JSONObject();
                    params.put("bussType", "03");
                    params.put("checkType", "01");
                    params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                    JSONObject customParams = new JSONObject();
                    customParams.put("frms_biz_channel", "PMBBS");
                    customParams.put("frms_biz_code", "03");
                    // The serial id is the client number plus the current milliseconds; for
                    // example, clientNo C01 at 1234 ms gives C01_1234. It is kept in mLastSerialId
                    // so the later report for this login carries the same id.
                    mLastSerialId = loginData.clientNo + "_" + System.currentTimeMillis();
                    customParams.put("frms_serial_id", mLastSerialId);
                    customParams.put("frms_oper_time", System.currentTimeMillis());
                    customParams.put("frms_user_id", loginData.clientNo);
                    customParams.put("frms_oper_ip", DeviceUtils.get().getIP(false));
                    customParams.put("frms_oper_dfp", DeviceFingerprintUtil.getInstance().getFingerPrint());
                    customParams.put("frms_latitude", BaseInfoUtils.getLoc().getLat());
                    customParams.put("frms_longitude", BaseInfoUtils.getLoc().getLon());
                    params.put("bussData", customParams.toJSONString());
                    params.put("phone", loginData != null ? loginData.mobile : "");
                    params.put("MAC", DeviceUtils.get().getMacAddress(false));
                    params.put("auth_status", "");
                    CommonRequest request = new CommonRequest();
                    request.params = params.toJSONString();
                    CheckfraudulencePostReq checkfraudulencePostReq = new CheckfraudulencePostReq();
                    checkfraudulencePostReq._requestBody = request;
                    return client.checkfraudulencePost(checkfraudulencePostReq);
                }
            });

            // With check false the request is still sent, but no callback is attached and its
            // answer is ignored; dealLogin case 1 uses this form before the password-change
            // dialog.
            if (check) {
                instance.addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // verifyPolicy selects the route: empty proceeds, VERIFY asks for a face
                        // check, BLOCK refuses, and any other value proceeds with a slightly
                        // different face path.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String verifyPolicy = data.getString("verifyPolicy");
                        if (TextUtils.isEmpty(verifyPolicy)) {
                            // Proceed rule shared by several callbacks. sameFlag 0 with openFlag
                            // absent or not 2 saves the session; sameFlag 1 needs checkFace;
                            // otherwise openFlag 2 opens the SMS screen with type 1. Example:
                            // sameFlag 0 with openFlag 2 fails the first two tests and reaches the
                            // SMS screen, while sameFlag 2 with openFlag 1 matches nothing and the
                            // login goes no further.
                            if (loginData.sameFlag == 0 && (loginData.openFlag == null || !loginData.openFlag.equals("2"))) {
                                saveLoginInfo();
                            } else if (loginData.sameFlag == 1) {
                                checkFace();
                            } else {
                                if (loginData.openFlag.equals("2")) {
                                    startActivityForResult(new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                                            .putExtra("type", 1).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo), 100);
                                }
                            }
                        } else if (verifyPolicy.equals("VERIFY")) {
                            // The cancel button has an empty handler, so the user stays on the
                            // login screen with no saved session. Confirm starts face verification
                            // with isFraudulence set.
                            CommonDialogFragment.build(MergeLoginActivity.this).setType(2).setTitle("提示")
                                    .setConent("为保障您的资金安全，此次登录需要进行人脸识别来加强认证，您是否继续登录。")
                                    .setFirstBtnString("取消").setSecondBtnString("确认")
                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                                        @Override
                                        public void onFirstClick(View view) {

                                        }

                                        @Override
                                        public void onSecondClick(View view) {
                                            // Set before the face SDK starts, so a success is
                                            // saved through saveLoginInfo(true), which reports
                                            // auth status 1.
                                            isFraudulence = true;
                                            ZIMModel zimModel = new ZIMModel();
                                            zimModel.setName(loginData.clientName);
                                            zimModel.setIdCard(loginData.globalId);
                                            zimFacadeUtils.startForPersonalLogin(MergeLoginActivity.this, loginData.globalId, loginData.globalType
                                                    , loginData.clientName, loginData.selfUserBranch, zimModel, "ABP_10000001", "login");
                                        }
                                    });
                        } else if (!verifyPolicy.equals("BLOCK")) {
                            if (loginData.sameFlag == 0 && (loginData.openFlag == null || !loginData.openFlag.equals("2"))) {
                                saveLoginInfo();
                            } else if (loginData.sameFlag == 1) {
                                isFraudulence = true;
                                checkFace();
                            } else {
                                if (loginData.openFlag.equals("2")) {
                                    startActivityForResult(new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                                            .putExtra("type", 1).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo), 100);
                                }
                            }
                        } else {
                            // BLOCK ends the flow with a long toast; no session is saved and no
                            // result report is sent from here.
                            Toast.makeText(MergeLoginActivity.this, "您当前登录存在风险，为保障您的资金安全，系统已拒绝此次登录，如有疑问详询我行客服热线400-000-0000。", Toast.LENGTH_LONG).show();
                        }
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // A failed risk call falls back to the same proceed rule as an empty
                        // policy, so a check that cannot be reached does not stop the login.
                        if (loginData.sameFlag == 0 && (loginData.openFlag == null || !loginData.openFlag.equals("2"))) {
                            saveLoginInfo();
                        } else if (loginData.sameFlag == 1) {
                            checkFace();
                        } else {
                            if (loginData.openFlag.equals("2")) {
                                startActivityForResult(new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                                        .putExtra("type", 1).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo), 100);
                            }
                        }
                    }
                });
            }

            // Runs the request only after the callbacks above are attached.
            instance.start();
        }
    }

    /**
     * Reports a login outcome to the risk service with checkType 02; loginStatus goes into
     * oper_status and operStatus into auth_status. It is skipped entirely while loginData is null,
     * so failures that dealLogin reports before any successful reply send nothing.
     */
    private void checkFraudulenceAfterLogin(final String loginStatus, final String operStatus) {
        if (loginData != null) {
            RPCHelper instance = RPCHelper.getInstance();
            rpcHelperList.add(instance);
            instance.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                @Override
                public CommonResponse getCommonResponse(WisdomCommonClient client) {
                    JSONObject params = new JSONObject();
                    params.put("bussType", "03");
                    params.put("checkType", "02");
                    params.put("baseInfo", BaseInfoUtils.getBaseInfo());

                    JSONObject customParams = new JSONObject();
                    customParams.put("biz_channel", "PMBBS");
                    customParams.put("biz_code", "03");
                    customParams.put("oper_status", loginStatus);
                    // An empty operStatus means no face step belongs to this report: a fresh
                    // serial id is built from a random UUID plus milliseconds, and user_id is
                    // empty. A non-empty value (0 or 1 from face results) reuses mLastSerialId and
                    // the client number from the pre-login check. Example: saveLoginInfo(false)
                    // passes 000000 and an empty status, so even a successful login gets a fresh
                    // serial id.
                    if (TextUtils.isEmpty(operStatus)) {
                        customParams.put("serial_id", UUID.randomUUID().toString() + "_" + System.currentTimeMillis());
                        customParams.put("user_id", "");
                    } else {
                        customParams.put("serial_id", mLastSerialId);
                        customParams.put("user_id", loginData.clientNo);
                    }
                    customParams.put("oper_time", System.currentTimeMillis());
                    customParams.put("oper_ip", DeviceUtils.get().getIP(false));
                    customParams.put("oper_dfp", DeviceFingerprintUtil.getInstance().getFingerPrint());
                    customParams.put("latitude", BaseInfoUtils.getLoc().getLat());
                    customParams.put("longitude", BaseInfoUtils.getLoc().getLon());
                    customParams.put("auth_status", operStatus);
                    params.put("bussData", customParams.toJSONString());
                    params.put("phone", loginData != null ? loginData.mobile : "");
                    params.put("MAC", DeviceUtils.get().getMacAddress(false));

                    CommonRequest request = new CommonRequest();
                    request.params = params.toJSONString();
                    CheckfraudulencePostReq checkfraudulencePostReq = new CheckfraudulencePostReq();
                    checkfraudulencePostReq._requestBody = request;
                    return client.checkfraudulencePost(checkfraudulencePostReq);
                }
            });
            instance.start();
        }
    }

    /**
     * Shortcut for the enterprise pre-login check: flag 0 with empty statuses.
     */
    private void checkFraudulenceForCompany() {
        checkFraudulenceForCompany(0, "", "");
    }

    /**
     * 请求API-收集反诈骗数据
     *
     * @param finger 设备指纹
     */
    private void collectFraudulence(final String finger) {
        // Sends the device fingerprint with operationType login. The success callback is empty, so
        // the reply has no effect on the flow.
        RPCHelper instance = RPCHelper.getInstance();
        instance.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
            @Override
            public CommonResponse getCommonResponse(WisdomCommonClient client) {
                JSONObject params = new JSONObject();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                params.put("operationType", "login");
                params.put("finger", finger);
                CommonRequest request = new CommonRequest();
                request.params = params.toJSONString();
                CollectfraudulencePostReq collectfraudulencePostReq = new CollectfraudulencePostReq();
                collectfraudulencePostReq._requestBody = request;
                return client.collectfraudulencePost(collectfraudulencePostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {

            }
        }).start();
    }

    /**
     * 登录验证执行方法
     *
     * @param jsonObject 登录返回参数
     */
    private void dealLogin(final JSONObject jsonObject) {
        // Handles the error reply of the personal login RPC; code, msg and data are read as
        // strings from the reply JSON.
        final String code = jsonObject.getString("code");
        String msg = jsonObject.getString("msg");
        String data = jsonObject.getString("data");

        // Maps the server code to a local command, and codes not listed stay -1 and reach the
        // default branch. Example: code 101 gives command 4, the repeated-wrong-password dialog,
        // while code 555 gives -1.
        int command = -1;
        switch (code) {
            case "10007":
                command = 1;
                break;
            case "101":
                command = 4;
                break;
            case "987":
                command = 2;
                break;
            case "321":
                command = 5;
                break;
            case "10004":
                command = 0;
                break;
            case "10009":
                command = 3;
                break;
        }
        switch (command) {
            case 0:
                // Reports the failure with the server code as oper_status and no auth status.
                checkFraudulenceAfterLogin(code, "");
                CommonDialogFragment.build(MergeLoginActivity.this).setType(1).setConent(msg)
                        .setFirstBtnString("确定");
                break;
            case 1:
                // Codes 10007 and 987 carry a login reply in data, so loginData is filled here for
                // the follow-up screens.
                loginData = new Gson().fromJson(data, LogonData.class);
                // The unchecked form only records the risk check; the user continues through
                // PasswordLoginModifyActivity, which receives loginData.
                checkFraudulence(false);
                CommonDialogFragment.build(MergeLoginActivity.this).setConent("首次登录,请修改密码").setType(1).setFirstBtnString("修改密码").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        Intent intent = new Intent(MergeLoginActivity.this, PasswordLoginModifyActivity.class);
                        intent.putExtra("logonData", loginData);
                        startActivity(intent);
                    }

                    @Override
                    public void onSecondClick(View view) {

                    }
                });
                break;
            case 2:
                loginData = new Gson().fromJson(data, LogonData.class);
                // Skipping setup calls finishLogin, which runs the full checked risk flow;
                // choosing setup opens ModifyPersonalInfoActivity with loginData instead.
                CommonDialogFragment.build(MergeLoginActivity.this).setConent("点击设置,完善个人信息").setType(2).setFirstBtnString("不设置").setSecondBtnString("设置").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        finishLogin();
                    }

                    @Override
                    public void onSecondClick(View view) {
                        Intent intent = new Intent(MergeLoginActivity.this, ModifyPersonalInfoActivity.class);
                        intent.putExtra("logonData", loginData);
                        startActivity(intent);
                    }
                });
                break;
            case 3:
                checkFraudulenceAfterLogin(code, "");
                CommonDialogFragment.build(MergeLoginActivity.this).setType(1).setConent(msg)
                        .setFirstBtnString("修改密码").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        //跳转到修改密码
                        startActivity(new Intent(MergeLoginActivity.this, PasswordForgetActivity.class));
                    }

                    @Override
                    public void onSecondClick(View view) {

                    }
                });
                break;
            case 4:
                checkFraudulenceAfterLogin(code, "");
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                    }
                });
                // Like case 3, this dialog leads to PasswordForgetActivity; the loading dialog is
                // also hidden through a post to the main looper.
                CommonDialogFragment.build(MergeLoginActivity.this).setType(1).setConent("你的登录密码连续错误六次\\n点击重置密码").setFirstBtnString("修改密码").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        //跳转到修改密码
                        startActivity(new Intent(MergeLoginActivity.this, PasswordForgetActivity.class));
                    }

                    @Override
                    public void onSecondClick(View view) {

                    }
                });
                break;
            case 5:
                CommonDialogFragment.build(MergeLoginActivity.this).setType(1).setConent(msg)
                        .setFirstBtnString("确定");
                // Code 321 also runs a version check, whose callbacks open an upgrade dialog when
                // a newer version is found.
                initVersionCheckVersion();
                break;
            default:
                // Every unlisted code hides the loading dialog, reports the failure and shows the
                // server message.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                    }
                });
                checkFraudulenceAfterLogin(code, "");
                CommonDialogFragment.build(MergeLoginActivity.this).setType(1).setConent(msg)
                        .setFirstBtnString("确定");
                break;
        }
    }

    /**
     * 点击人脸登录执行方法
     */
    private void faceLogin() {
        // Face login entry for the face button. It reads the personal settings, the stored login
        // model, the stored biometric identity and the enterprise settings; when the enterprise
        // service is missing, a default EnterpriseSettingModel is used.
        SettingModel setting = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        UserBioModel userBioModel = PreferencesService.getUserBioModel(MergeLoginActivity.this);
        EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(EnterpriseService.class.getName());
        EnterpriseSettingModel enterpriseSetting = new EnterpriseSettingModel();
        if (service != null) {
            enterpriseSetting = service.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        if (mLoginAccountType == 4) {
            if (setting != null && setting.isFaceLogin()) {
                ZIMModel zimModel = new ZIMModel();
                zimModel.setUserId("1");
                // A stored biometric identity with a clientSeqNo lets the face check run against
                // that person's id data; without it the generic start is used. In both cases the
                // result arrives in the initFace callback, whose plain branch logs in with type 3.
                if (userBioModel != null && !TextUtils.isEmpty(userBioModel.clientSeqNo)) {
                    zimFacadeUtils.startForPersonalLogin(MergeLoginActivity.this, userBioModel.globalId,
                            userBioModel.globalType, userBioModel.clientName, userBioModel.selfUserBranch,
                            zimModel, "ABP_10000001", "login");
                } else {
                    zimFacadeUtils.start(MergeLoginActivity.this, zimModel, "ABP_10000001", "login");
                }
            } else {
                // Storing loginType 1 makes initLoginType open in password mode next time, because
                // face login is not enabled.
                if (userLoginModel != null) {
                    userLoginModel.setLoginType(1);
                    PreferencesService.saveUserLoginModel(MergeLoginActivity.this, userLoginModel);
                }
                Toast.makeText(MergeLoginActivity.this, "人脸未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
                changeToPwdLogin();
            }
        } else if (mLoginAccountType == 5) {
            // Enterprise face login uses startLoginBusiness; on success the callback calls
            // enterpriseLogin with the remembered client number and user name.
            if (enterpriseSetting != null && enterpriseSetting.isFaceLogin()) {
                ZIMModel zimModel = new ZIMModel();
                zimModel.setUserId("1");
                zimFacadeUtils.startLoginBusiness(MergeLoginActivity.this, zimModel, "ABP_10000001");
            } else {
                // The enterprise fallback writes loginType 1 back through the service only when
                // both the service and the model exist.
                if (service != null && enterpriseSetting != null) {
                    enterpriseSetting.setLoginType(1);
                    service.setEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext(), enterpriseSetting);
                }
                Toast.makeText(MergeLoginActivity.this, "人脸未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
                changeToPwdLogin();
            }
        }
    }

    /**
     * 点击指纹登录执行方法
     */
    private void fingerLogin() {
        // Fingerprint login entry, called from the finger button and from changeLoginType when
        // loginType is 2.
        SettingModel setting = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
        EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(EnterpriseService.class.getName());
        EnterpriseSettingModel enterpriseSetting = new EnterpriseSettingModel();
        if (service != null) {
            enterpriseSetting = service.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        if (mLoginAccountType == 4) {
            // Five or more failed fingerprint attempts lock this mode until a password login,
            // because the save methods reset the fail counts to 0. Example: a stored count of 5
            // shows the toast and switches to password without prompting.
            if (setting.getFingerFailCount() >= 5) {
                Toast.makeText(this, "指纹登录失败超过5次，请账号密码登录后解锁", Toast.LENGTH_SHORT).show();
                changeToPwdLogin();
            } else {
                // Both the settings flag and a present token from fingerUtils are required.
                // initFingerAuth then reports through the callbacks registered in initFinger.
                if (setting.isFingerLogin() && fingerUtils.checkToken()) {
                    fingerUtils.initFingerAuth();
                } else {
                    Toast.makeText(this, "指纹未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
                    changeToPwdLogin();
                }
            }
        } else if (mLoginAccountType == 5) {
            if (enterpriseSetting.getFingerFailCount() >= 5) {
                Toast.makeText(this, "指纹登录失败超过5次，请账号密码登录后解锁", Toast.LENGTH_SHORT).show();
                changeToPwdLogin();
            } else {
                if (enterpriseSetting.isFingerLogin() && fingerUtils.checkToken()) {
                    fingerUtils.initFingerAuth();
                } else {
                    Toast.makeText(this, "指纹未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
                    changeToPwdLogin();
                }
            }
        }
    }

    /**
     * 登录成功，根据情况判断要执行的方法
     */
    private void finishLogin() {
        // Runs the checked personal risk flow; the session is saved only from its callbacks or
        // from the face and SMS steps that follow.
        checkFraudulence(true);
    }

    /**
     * 初始化密码输入键盘
     */
    private CEditTextAttrSet getKeyAttrs() {
        // Builds the attribute set for the PIN keyboard of pswCEditText, named by keyBoradName.
        // The 6 to 20 length range matches the 6-character minimum that login and ShowLoginBtn
        // also test.
        CEditTextAttrSet tmpAttrs = new CEditTextAttrSet();
        tmpAttrs.name = keyBoradName;
        // In the black theme the entered text is drawn white; other themes keep the keyboard's
        // default colour.
        if (ThemeUtils.isBlack()) {
            tmpAttrs.textColor = Color.WHITE;
        }
        tmpAttrs.softkbdView = 0;
        tmpAttrs.softkbdStype = 0;
        tmpAttrs.softkbdMode = 0;
        tmpAttrs.switchMode = 1;
        //是否随机
        tmpAttrs.kbdRandom = false;
        //是否打开键盘后自动清除
        tmpAttrs.clearWhenOpenKbd = false;
        //是否允许震动
        tmpAttrs.kbdVibrator = true;
        //输入内容类型
        tmpAttrs.contentType = 3;
        //最小长度
        tmpAttrs.minLength = 6;
        //最大长度
        tmpAttrs.maxLength = 20;
        //掩码字符
        tmpAttrs.maskChar = '*';
        // The pattern [!-~]+ allows printable ASCII from ! to ~, which leaves out the space.
        // Example: abc123! fits the pattern, abc 123 does not.
        tmpAttrs.accepts = "[!-~]+";
        tmpAttrs.name = keyBoradName;
        //是否显示确定按钮
        tmpAttrs.confirmStyle = 0;

        return tmpAttrs;
    }

    /**
     * 人脸登录初始化
     */
    private void initFace() {
        // Creates the face helper and registers one callback for every face check on the screen;
        // the flags isFraudulence, isCheckFace and changeDevice tell it which step is finishing.
        // It must run before faceLogin, checkFace or a risk dialog can start a face check.
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {

            // onErr returns the screen to password mode. For an enterprise risk-requested check it
            // also reports auth status 0 under the stored serial id.
            @Override
            public void onErr(int errCode, String errMsg) {
                Toast.makeText(MergeLoginActivity.this, errMsg, Toast.LENGTH_LONG).show();
                loginType = 1;
                changeLoginType();
                if (mLoginAccountType == 5 && isFraudulence) {
                    isFraudulence = false;
                    //人脸验证不通过
                    checkFraudulenceForCompany(1, "0", "");
                }
            }

            @Override
            public void onFail(String code, String errMsg) {
                // Code 505 suppresses the toast, but the failure is still reported below.
                if (!"505".equals(code)) {
                    Toast.makeText(MergeLoginActivity.this, errMsg, Toast.LENGTH_LONG).show();
                }
                // Personal failures always report auth status 0, with oper_status 111111 only
                // while isStrongVerify is set; enterprise failures are reported only for a
                // risk-requested check.
                if (mLoginAccountType == 4) {
                    if (isStrongVerify) {
                        isStrongVerify = false;
                        //人脸验证不通过
                        checkFraudulenceAfterLogin("111111", "0");
                    } else {
                        //人脸验证不通过
                        checkFraudulenceAfterLogin("", "0");
                    }
                } else {
                    if (isFraudulence) {
                        isFraudulence = false;
                        //人脸验证不通过
                        checkFraudulenceForCompany(1, "0", "");
                    }
                }
            }

            @Override
            public void onSuccess(String detectData) {
                // Order matters: a risk-requested check is tested first, then a checkFace step,
                // and only otherwise is the success treated as a face login. Each flag is cleared
                // before acting, so a later result is not routed the same way.
                if (isFraudulence) {
                    isFraudulence = false;
                    if (mLoginAccountType == 4) {
                        // Personal risk-requested check: under the proceed rule the session is
                        // saved with saveLoginInfo(true), which reports auth status 1. sameFlag 1
                        // still requires checkFace, and openFlag 2 opens the SMS screen with type
                        // 0.
                        if (loginData.sameFlag == 0 && (loginData.openFlag == null || !loginData.openFlag.equals("2"))) {
                            saveLoginInfo(true);
                        } else if (loginData.sameFlag == 1) {
                            checkFace();
                        } else {
                            if (loginData.openFlag.equals("2")) {
                                startActivityForResult(new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                                        .putExtra("type", 0).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo), 100);
                            }
                        }
                    } else {
                        // An enterprise risk-requested check saves directly with the flag set, so
                        // its report carries authStatus 1.
                        saveEnterpriseLoginInfo(entUserLoginData, true);
                    }
                } else if (isCheckFace) {
                    isCheckFace = false;
                    // After a checkFace step, sameFlag 1 goes to the SMS screen (type 0) instead
                    // of calling checkFace again.
                    if (loginData.sameFlag == 0 && (loginData.openFlag == null || !loginData.openFlag.equals("2"))) {
                        saveLoginInfo();
                    } else if (loginData.sameFlag == 1) {
                        Intent intent = new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                                .putExtra("type", 0).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo);
                        startActivityForResult(intent, 100);
                    } else {
                        if (loginData.openFlag.equals("2")) {
                            Intent intent = new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                                    .putExtra("type", 1).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo);
                            startActivityForResult(intent, 100);
                        }
                    }
                } else {
                    if (mLoginAccountType == 4) {
                        // A pending device change continues with changeDeviceMsg. Otherwise the
                        // face success itself is the credential: personalLogin type 3 with the
                        // remembered user and no password.
                        if (changeDevice) {
                            changeDevice = false;
                            changeDeviceMsg();
                        } else {
                            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                            personalLogin(3, userLoginModel.getRememberUser(), "");
                        }
                    } else if (mLoginAccountType == 5) {
                        //企业人脸登录成功后调用登录接口
                        EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                findServiceByInterface(EnterpriseService.class.getName());
                        EnterpriseSettingModel enterpriseSetting = new EnterpriseSettingModel();
                        if (service != null) {
                            enterpriseSetting = service.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                        }
                        // Enterprise face login sends the remembered client number and user name
                        // with type 3.
                        enterpriseLogin(3, enterpriseSetting.getRememberClientNo(), enterpriseSetting.getRememberUserName(), "");
                    }
                }
            }
        });
    }

    /**
     * 指纹登录初始化
     */
    private void initFinger() {
        // Registers the fingerprint callbacks. This must run before initLoginType, which can start
        // fingerprint auth at once.
        fingerUtils.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {

            @Override
            public void onFail(String errMsg) {
                // Any fingerprint failure drops to password mode.
                Toast.makeText(MergeLoginActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                loginType = 1;
                changeLoginType();
            }

            @Override
            public void onSuccess(int bizType) {
                // Success logs in with type 2, the remembered account and an empty password; the
                // request itself sends an empty password field for every type other than 1.
                if (mLoginAccountType == 4) {
                    UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                    //指纹验证成功后调用登录接口
                    personalLogin(2, userLoginModel.getRememberUser(), "");
                } else if (mLoginAccountType == 5) {
                    //企业指纹验证成功后调用登录接口
                    EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                            findServiceByInterface(EnterpriseService.class.getName());
                    EnterpriseSettingModel enterpriseSetting = new EnterpriseSettingModel();
                    if (service != null) {
                        enterpriseSetting = service.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                    }
                    enterpriseLogin(2, enterpriseSetting.getRememberClientNo(), enterpriseSetting.getRememberUserName(), "");
                }
            }

            // Cancel keeps the fingerprint layout, so the user can tap the finger button again.
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 初始化密码输入键盘输入框
     */
    private void initKeyboard() {
        // The keyboard's finish key submits only when the user name has more than 3 characters and
        // the PIN more than 5, the same thresholds ShowLoginBtn uses; it returns true in every
        // case.
        pswCEditText.initialize(getKeyAttrs(), new CKeyBoardFinishCallBack() {

            @Override
            public boolean onFinish() {
                if (usrEditText.getText().toString().trim().length() > 3 && pswCEditText.getLength() > 5) {
                    login();
                }
                return true;
            }
        });
        // Every PIN change re-evaluates the login button.
        pswCEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ShowLoginBtn();
            }
        });
    }

    /**
     * FHlive登录
     */
    private void initLive(String clientNo) {
        // Logs into the live helper on the main looper. The local lType picks the user or
        // enterprise live type from mLoginAccountType and hides the field of the same name. The
        // callbacks are empty, and any exception is swallowed.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    int lType = VideoUtils.LIVE_TYPE_USER;
                    if (mLoginAccountType == 5) {
                        lType = VideoUtils.LIVE_TYPE_ENTERPRISE_USER;
                    }
                    FHLiveHelper.getHelper().login(clientNo, lType, "token", new FHBusiCallBack() {
                        @Override
                        public void onSuccess(String data) {

                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 初始化登录方式选择页面
     */
    private void initLoginType() {
        // Rebuilds the screen for the current mLoginAccountType; called from onCreate and after
        // every account switch. The agreement checkbox is loaded from, and saved back to, the key
        // of that account type, and the stored login mode is restored.
        if (mLoginAccountType == 4) {
            layoutAgree.setOnClickListener(null);
            checkboxAgree.setChecked(ISharedPreferences.get().getBoolean("loginAgree"));
            layoutAgree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkboxAgree.setChecked(!checkboxAgree.isChecked());
                    ISharedPreferences.get().putBoolean("loginAgree", checkboxAgree.isChecked());

                }
            });

            SettingModel setting = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
            // The stored mode is used only when non-zero, and it is downgraded to password when
            // that biometric is no longer enabled. Example: stored 3 with face login off gives
            // loginType 1.
            if (userLoginModel.getLoginType() != 0) {
                loginType = userLoginModel.getLoginType();
                if (loginType == 3 && !setting.isFaceLogin()) {
                    loginType = 1;
                }
                if (loginType == 2 && !setting.isFingerLogin()) {
                    loginType = 1;
                }
            }
            // The field is cleared first; setUsrText then fills the masked remembered name only
            // when remembering is on.
            usrEditText.setText("");
            usrEditText.setHint(R.string.login_hint_username);
            setUsrText();
            // The display labels mask the remembered user whether or not remembering is on.
            if (userLoginModel != null && !TextUtils.isEmpty(userLoginModel.getRememberUser())) {
                StringBuilder userID = new StringBuilder(userLoginModel.getRememberUser());
                int length = userID.length();
                if (length <= 0) {
                    textUser.setText("");
                    textUserFinger.setText("");
                } else {
                    // Masking keeps two characters at each end for names longer than 6, otherwise
                    // one at each end. Example: 13812345678 (11 characters) becomes 13****78, and
                    // abcdef (6) becomes a****f. A single a becomes a****, because Math.max keeps
                    // the range from being reversed.
                    if (length <= 6) {
                        userID.replace(1, Math.max(1, length - 1), "****");
                        textUser.setText(userID);
                        textUserFinger.setText(userID);
                    } else {
                        userID.replace(2, length - 2, "****");
                        textUser.setText(userID);
                        textUserFinger.setText(userID);
                    }
                }
            } else {
                textUser.setText("");
                textUserFinger.setText("");
            }
            // A stored base64 picture becomes the avatar on both layouts; otherwise the theme's
            // default head icon is used.
            if (setting != null && setting.getmPersonalPic() != null && !setting.getmPersonalPic().equals("")) {
                Bitmap bitmap = Utils.base64ToBitmap(setting.getmPersonalPic());
                imageUser.setImageBitmap(bitmap);
                imageUserFinger.setImageBitmap(bitmap);
            } else {
                ThemeUtils.getInstance().setImageIcon(imageUser, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
                ThemeUtils.getInstance().setImageIcon(imageUserFinger, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
            }
            showPersonLoginView();
        } else if (mLoginAccountType == 5) {
            layoutAgree.setOnClickListener(null);
            checkboxAgree.setChecked(ISharedPreferences.get().getBoolean("enterpriseLoginAgree"));
            layoutAgree.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkboxAgree.setChecked(!checkboxAgree.isChecked());
                    ISharedPreferences.get().putBoolean("enterpriseLoginAgree", checkboxAgree.isChecked());

                }
            });

            // Without the enterprise service a default EnterpriseSettingModel is used, so the
            // reads of the stored mode and remembered names still have an object.
            EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    findServiceByInterface(EnterpriseService.class.getName());
            EnterpriseSettingModel enterpriseSetting = new EnterpriseSettingModel();
            if (service != null) {
                enterpriseSetting = service.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
            }
            if (enterpriseSetting.getLoginType() != 0) {
                loginType = enterpriseSetting.getLoginType();
                if (loginType == 3 && !enterpriseSetting.isFaceLogin()) {
                    loginType = 1;
                }
                if (loginType == 2 && !enterpriseSetting.isFingerLogin()) {
                    loginType = 1;
                }
            }
            usrEditText.setText("");
            usrEditText.setHint("请输入用户名");
            // Remembered enterprise values fill the input fields only when remembering is on; the
            // display labels always show the stored user name.
            if (enterpriseSetting != null && enterpriseSetting.isRemember()) {
                usrEditText.setText(enterpriseSetting.getRememberUserName());
                mEtEnterpriseNo.setText(enterpriseSetting.getRememberClientNo());
            }
            textUser.setText(enterpriseSetting != null ? enterpriseSetting.getRememberUserName() : "");
            textUserFinger.setText(enterpriseSetting != null ? enterpriseSetting.getRememberUserName() : "");
            ThemeUtils.getInstance().setImageIcon(imageUser, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
            ThemeUtils.getInstance().setImageIcon(imageUserFinger, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);

            showEnterpriseLoginView();
        }
        // Applies the chosen mode: loginType 2 calls fingerLogin and prompts straight away, while
        // 3 only shows the face layout and waits for the face button.
        changeLoginType();
    }

    /**
     * 注册账号弹出框展示
     */
    private void initPicker() {
        // Both choices share the id 1010; only the tapped position matters.
        ArrayList<BottomModel> dtoits = new ArrayList<>();
        BottomModel dto_2 = new BottomModel(1010, "用户注册（有会员卡）");
        BottomModel dto_3 = new BottomModel(1010, "游客注册（无会员卡）");
        dtoits.add(dto_2);
        dtoits.add(dto_3);
        BottomDialogFragment.build(this).seOthertData(dtoits).setTitle("请选择注册方式").setLeftText("取消").setCancel(false).setHeight(true)
                .setOnItemClickBtnListener(new BottomDialogFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, BottomModel bottomModel) {
                        // The position becomes the register type string, so the first row sends 0
                        // and the second sends 1 to RegisterAccountActivity.
                        registerType = position + "";
                        Intent intent = new Intent(MergeLoginActivity.this, RegisterAccountActivity.class);
                        intent.putExtra("type", registerType);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Version check run for login error code 321. Both the already-downloaded and the
     * upgrade-dialog callbacks open MessageDialogActivity with isForce true, whatever forced says.
     * needForceExit returns false, so the forced-exit path is not taken from here.
     */
    private void initVersionCheckVersion() {
        MPUpgrade mtb = new MPUpgrade();
        mtb.setUpgradeCallback(new MPaaSCheckVersionService.MPaaSCheckCallBack() {
            @Override
            public void alreadyDownloaded(Activity activity, ClientUpgradeRes res, boolean forced) {
                Intent intent = new Intent(activity, MessageDialogActivity.class);
                intent.putExtra("type", "showUpgradeDialog");
                intent.putExtra("ClientUpgradeRes", res);
                intent.putExtra("isForce", true);
                activity.startActivity(intent);
            }

            @Override
            public void dealDataInValid(Activity activity, ClientUpgradeRes clientUpgradeRes) {

            }

            @Override
            public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes res) {
            }

            @Override
            public void startCheck() {

            }

            @Override
            public void onException(Throwable throwable) {

            }

            @Override
            public void onLimit(Activity activity, ClientUpgradeRes res, String desc) {

            }

            @Override
            public void isUpdating() {
            }

            @Override
            public void showUpgradeDialog(Activity activity, ClientUpgradeRes res, boolean forced) {
                Intent intent = new Intent(activity, MessageDialogActivity.class);
                intent.putExtra("type", "showUpgradeDialog");
                intent.putExtra("ClientUpgradeRes", res);
                intent.putExtra("isForce", true);
                activity.startActivity(intent);
            }

        });
        mtb.setForceExitCallback(new UpgradeForceExitCallback() {

            @Override
            public void doForceExit(boolean isForceDoDownloadTask, MicroApplicationContext context) {

            }

            @Override
            public boolean needForceExit(boolean isForceDoDownloadTask, MicroApplicationContext context) {
                return false;
            }

        });
        mtb.setIntervalTime(1000L);
        mtb.checkNewVersion(this);
    }

    /**
     * 登录注册界面初始化
     */
    private void initView() {
        // Looks up every view, reads the entry intent and applies the theme colours. It calls
        // fingerUtils.setIsPerson, so onCreate must create fingerUtils first.
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.mergeLoginLayout);
        if (ThemeUtils.isWhite()) {
            relativeLayout.setBackgroundColor(Color.WHITE);
        }
        mLoginLogo = (TextView) findViewById(R.id.loginLogo);
        tvRight = findViewById(R.id.tv_rightSet);
        // Intent extra loginType 1 opens the enterprise form; any other value, including a missing
        // extra, opens the personal form. lType keeps this entry choice for later navigation
        // decisions, while mLoginAccountType follows the switches.
        lType = getIntent().getIntExtra("loginType", 0);
        ImageView imgBack = findViewById(R.id.img_back);
        // The back arrow posts the same EventBus code 9000020 as onBackPressed before finishing.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.eventCode = 9000020;
                EventBus.getDefault().post(eventMessage);
                finish();
            }
        });
        // When present, companyAction changes the enterprise success event and suppresses the home
        // navigation in saveEnterpriseLoginInfo.
        companyAction = getIntent().getStringExtra("companyAction");
        if (lType == 1) { //企业登录
            mLoginAccountType = 5;
            setHaveRightTitle("企业登录", "个人登录");
            mLoginLogo.setText("企业");
            // The link that switches to personal login is hidden when a user is already logged on.
            // In personal mode the link is hidden while an enterprise login is active, and left as
            // it is when the enterprise service is missing.
            if (UserUtils.getInstance().isLogon()) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
            }
            fingerUtils.setIsPerson(false);
        } else {  //个人登录
            mLoginAccountType = 4;
            setHaveRightTitle("个人登录", "企业登录");
            mLoginLogo.setText("个人");
            EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    findServiceByInterface(EnterpriseService.class.getName());
            if (service != null) {
                if (service.isEnterpriseLogin()) {
                    tvRight.setVisibility(View.GONE);
                } else {
                    tvRight.setVisibility(View.VISIBLE);
                }
            }
            fingerUtils.setIsPerson(true);
        }
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(mLoginLogo, R.drawable.bg_login_type_white, R.drawable.bg_login_type_black);
        if (ThemeUtils.isWhite()) {
            mLoginLogo.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            mLoginLogo.setTextColor(getResources().getColor(R.color.colorBlackYellow));
        }
        mLayoutBusinessLogin = (LinearLayout) findViewById(R.id.layoutBusinessLoginPwd);
        mLayoutBusinessLoginFace = (LinearLayout) findViewById(R.id.layoutBusinessLoginFace);
        mLayoutBusinessLoginFinger = (LinearLayout) findViewById(R.id.layoutBusinessLoginFinger);
        mLayoutBusinessLoginType = (LinearLayout) findViewById(R.id.layoutBusinessLoginType);
        mLayoutEnterpriseNo = (LinearLayout) findViewById(R.id.layout_enterpriseNo);
        mEtEnterpriseNo = (EditText) findViewById(R.id.et_enterpriseNo);
        usrEditText = (EditText) findViewById(R.id.login_usr_et);
        rememberCheckBox = (CheckBox) findViewById(R.id.login_remember_cb);
        tv1 = (TextView) findViewById(R.id.tv1);
        pswCEditText = (CEditTextView) findViewById(R.id.login_psw_et);
        // The keyboard is set up as soon as the PIN view is found; its watcher touches loginButton
        // only on later text changes.
        initKeyboard();

        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        mTvRegisterByFace = (TextView) findViewById(R.id.tv_registerByFace);
        im_registerByFace = (ImageView) findViewById(R.id.im_registerByFace);
        mLayoutRegisterByFace = (LinearLayout) findViewById(R.id.ll_registerByFace);
        mLayoutPwdForgetArea = (LinearLayout) findViewById(R.id.pwdForget_area);
        mLayoutContactServiceArea = (LinearLayout) findViewById(R.id.contactService_area);
        mTvContactService = (TextView) findViewById(R.id.contactService);
        mTvPwdForget = (TextView) findViewById(R.id.tv_personalPwdForget);
        mSplit = findViewById(R.id.split);
        mSplit2 = findViewById(R.id.split2);
        mLayoutPwdForgetArea.setOnClickListener(this);
        mLayoutRegisterByFace.setOnClickListener(this);
        mLayoutContactServiceArea.setOnClickListener(this);
        mImgLoginLogo = (ImageView) findViewById(R.id.img_loginLogo);

        imageUser = (CircleImageView) findViewById(R.id.img_personal);//头像
        imageUserFinger = (CircleImageView) findViewById(R.id.img_personal_finger);//指纹登录页面个人头像
        textUser = (TextView) findViewById(R.id.login_type_acc_tv);//用户名
        textUserFinger = (TextView) findViewById(R.id.login_type_acc_tv_finger);//指纹登录页面用户名

        imageFaceLogin = (ImageView) findViewById(R.id.imageLoginFace);//人脸登录
        textFaceLogin = (TextView) findViewById(R.id.textLoginFace);//人脸登录
        imageFingerLogin = (ImageView) findViewById(R.id.imageLoginFinger);//指纹登录
        textFingerLogin = (TextView) findViewById(R.id.textLoginFinger);//指纹登录
        imageFaceLogin.setOnClickListener(this);
        imageFingerLogin.setOnClickListener(this);

        imageFinger = (ImageView) findViewById(R.id.imageFinger);//切换登录方式-指纹登录图标
        imageFace = (ImageView) findViewById(R.id.imageFace);//切换登录方式-人脸登录图标
        imagePwd = (ImageView) findViewById(R.id.buttonPassword);//切换登录方式-密码登录图标

        layoutPwdType = (LinearLayout) findViewById(R.id.layoutPassword);//切换登录方式-密码登录
        layoutFingerType = (LinearLayout) findViewById(R.id.layoutFinger);//切换登录方式-指纹登录
        layoutFaceType = (LinearLayout) findViewById(R.id.layoutFace);//切换登录方式-人脸登录
        layoutFingerType.setOnClickListener(this);
        layoutFaceType.setOnClickListener(this);
        layoutPwdType.setOnClickListener(this);
        tvPolicy = (TextView) findViewById(R.id.tv_policy);
        tvPolicy.setOnClickListener(this);
        checkboxAgree = (CheckBox) findViewById(R.id.checkbox_agree);
        layoutAgree = (LinearLayout) findViewById(R.id.layoutAgree);

        // All three inputs re-evaluate the login button on every change.
        mEtEnterpriseNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ShowLoginBtn();
            }
        });

        usrEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ShowLoginBtn();
            }
        });


        // Personal mode only. The first focus fills the masked remembered name; on later focus a
        // masked value is cleared so another account can be typed; leaving the field empty on blur
        // restores the mask. isFirstOnFocus turns false on the first blur, and changeLoginType
        // resets it for the fingerprint and face modes.
        usrEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mLoginAccountType == 4) {
                    String usrName = usrEditText.getText().toString();
                    if (hasFocus) {
                        if (isFirstOnFocus) {
                            setUsrText();
                        } else {
                            if (!TextUtils.isEmpty(usrName) && usrName.contains("****")) {
                                usrEditText.setText("");
                            }
                        }
                    } else {
                        isFirstOnFocus = false;
                        if (TextUtils.isEmpty(usrName)) {
                            setUsrText();
                        }
                    }
                }
            }
        });

        LineVerticalLightView splitLine1 = (LineVerticalLightView) findViewById(R.id.split_line1);
        splitLine1.setBackgroundColor(Color.parseColor("#F2F2F2"));
        LineVerticalLightView splitLine2 = (LineVerticalLightView) findViewById(R.id.split_line2);
        splitLine2.setBackgroundColor(Color.parseColor("#F2F2F2"));

        TextView loginPassword = findViewById(R.id.login_password);
        TextView loginFinger = findViewById(R.id.login_finger_tv);
        TextView loginFace = findViewById(R.id.login_face_tv);
        TextView loginType = findViewById(R.id.tv_type);

        // The black theme sets dark dividers and lighter texts and icons; the white theme sets
        // grey texts and white button text. Other themes keep the layout's colours.
        if (ThemeUtils.isBlack()) {
            splitLine1.setBackgroundColor(Color.parseColor("#27262C"));
            splitLine2.setBackgroundColor(Color.parseColor("#27262C"));
            mImgLoginLogo.setImageResource(R.drawable.black_login_logo);
            rememberCheckBox.setTextColor(getResources().getColor(R.color.black_check_remember_user_text));
            rememberCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.black_check_remember_usr));
            tvPolicy.setTextColor(getResources().getColor(R.color.black_color_B59452));
            loginButton.setBackgroundResource(R.drawable.btn_solid_b59452);
            textUser.setTextColor(getResources().getColor(R.color.color_b3));
            imageFaceLogin.setImageResource(R.drawable.black_face);
            textFaceLogin.setTextColor(getResources().getColor(R.color.color_b3));
            imageFingerLogin.setImageResource(R.drawable.black_icon_finger_print);
            textFingerLogin.setTextColor(getResources().getColor(R.color.color_b3));
            imageFinger.setImageResource(R.drawable.login_icon_fp);
            imageFace.setImageResource(R.drawable.login_icon_fr);
            imagePwd.setImageResource(R.drawable.password_login_black);
            mSplit.setBackgroundColor(Color.parseColor("#27262C"));
            mSplit2.setBackgroundColor(Color.parseColor("#27262C"));
            mTvRegisterByFace.setTextColor(getResources().getColor(R.color.white_color_999));
            mTvContactService.setTextColor(getResources().getColor(R.color.white_color_999));
            tv1.setTextColor(getResources().getColor(R.color.white_color_999));
            mTvPwdForget.setTextColor(getResources().getColor(R.color.white_color_999));
            loginPassword.setTextColor(getResources().getColor(R.color.white_color_999));
            loginFinger.setTextColor(getResources().getColor(R.color.white_color_999));
            loginFace.setTextColor(getResources().getColor(R.color.white_color_999));
            loginType.setTextColor(getResources().getColor(R.color.white_color_999));
            loginButton.setTextColor(getResources().getColor(R.color.white_color_999));
        } else if (ThemeUtils.isWhite()) {
            tv1.setTextColor(getResources().getColor(R.color.color_66));
            mTvRegisterByFace.setTextColor(getResources().getColor(R.color.white_color_666666));
            mTvContactService.setTextColor(getResources().getColor(R.color.white_color_666666));
            mTvPwdForget.setTextColor(getResources().getColor(R.color.white_color_666666));
            loginPassword.setTextColor(getResources().getColor(R.color.white_color_666666));
            loginFinger.setTextColor(getResources().getColor(R.color.white_color_666666));
            loginFace.setTextColor(getResources().getColor(R.color.white_color_666666));
            loginType.setTextColor(getResources().getColor(R.color.white_color_666666));
            loginButton.setTextColor(getResources().getColor(R.color.white_color_ffffff));
        }
    }

    /**
     * 登录成功后跳转到其它页面（h5、原生），具体页面可以在外面指定。
     */
    private void jumpToAnotherPage() {
        // Post-login jump described by mJumpPageInfo. An H5 target goes through TransferActivity
        // with its router, after payerAccount is handed to PageAnalyticalCenter. Otherwise the
        // native class named in className is started with the string and bank card extras.
        if (mJumpPageInfo.isJumpToH5) {
            if (mJumpPageInfo.payerAccount != null) {
                PageAnalyticalCenter.payerAccount = mJumpPageInfo.payerAccount;
            }
            toH5Service(mJumpPageInfo.router);
        } else if (mJumpPageInfo.className != null && !mJumpPageInfo.className.equals("")) {
            try {
                // The target class is loaded by name; an unknown name is only logged, and the
                // screen still finishes below.
                Intent intent = new Intent(this, Class.forName(mJumpPageInfo.className));
                //添加string参数
                if (mJumpPageInfo.stringParams != null && !mJumpPageInfo.stringParams.isEmpty()) {
                    for (Map.Entry<String, String> entry : mJumpPageInfo.stringParams.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
                //设置银行卡信息
                if (mJumpPageInfo.bankCardInfoParams != null && !mJumpPageInfo.bankCardInfoParams.isEmpty()) {
                    for (Map.Entry<String, BankCardModel> entry : mJumpPageInfo.bankCardInfoParams.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
                startActivityForResult(intent, 1000);
            } catch (ClassNotFoundException e) {
                APLogUtil.e(TAG, e.toString());
            }
        }
        // The result, the optional setup page and finish run for both kinds of target.
        setResult(RESULT_OK);
        // A non-zero needToSet, left by choosing a biometric mode that was not enabled, opens the
        // security setup page, or the enterprise setup page for enterprise accounts.
        if (needToSet != 0) {
            if (mLoginAccountType == 4) {
                startActivity(new Intent(MergeLoginActivity.this, SecuritySetupActivity.class));
            } else {
                EnterpriseService enterpriseService =
                        (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                findServiceByInterface(EnterpriseService.class.getName());
                enterpriseService.startEnterpriseSetActivity(this);
            }
        }
        finish();
    }

    /**
     * 密码登录验证
     */
    private void login() {
        // Password login checks, in order, the user name, a PIN of at least 6 characters and, for
        // enterprise, the client number; the first check that fails shows a toast and stops.
        String usrName = usrEditText.getText().toString();
        if (usrName.isEmpty()) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (pswCEditText.getLength() < 6) {
            Toast.makeText(this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mLoginAccountType == 5) {
            if (mEtEnterpriseNo.getText().toString().isEmpty()) {
                Toast.makeText(this, "企业客户号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Any exception while reading the PIN or starting the request is only logged.
        try {
            if (mLoginAccountType == 5) {
                // The public keys are set on the PIN view before getPinValue is read, with
                // separate moduli for enterprise and personal accounts; the current time in
                // milliseconds is passed as its argument.
                pswCEditText.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
                pswCEditText.publicKeyAppModulus(AppConstants.MODULUS_APP_COMPANY);
                long time = System.currentTimeMillis();
                String pinCode = pswCEditText.getPinValue(String.valueOf(time));
                enterpriseLogin(1, mEtEnterpriseNo.getText().toString(), usrEditText.getText().toString(), pinCode);
            }//个人密码登录验证
            else if (mLoginAccountType == 4) {
                String usrText = usrName;
                String loginId;
                // A masked value came from setUsrText and is for display only, so the real id is
                // taken from the stored login model. Example: 13****78 sends the remembered
                // 13812345678.
                if (usrText.contains("****")) {
                    UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(MergeLoginActivity.this);
                    loginId = userLoginModel.getRememberUser();
                } else {
                    loginId = usrText;
                }
                pswCEditText.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
                pswCEditText.publicKeyAppModulus(AppConstants.MODULUS_APP);
                long time = System.currentTimeMillis();
                String pinCode = pswCEditText.getPinValue(String.valueOf(time));
                personalLogin(1, loginId, pinCode);
            }
        } catch (Exception e) {
            APLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 个人用户登录
     *
     * @param type      登录方式 1：密码 2：指纹 3：人脸
     * @param loginCode 登录账号
     * @param pwd       加密后的密码
     */
    private void personalLogin(int type, String loginCode, String pwd) {
        // Clears the biometrics status before each login attempt.
        BiometricsStatusManager.get().clear();
        // An empty loginCode keeps the earlier mLoginId; if there is none yet, the user is told to
        // log in with account and password.
        if (!TextUtils.isEmpty(loginCode)) {
            mLoginId = loginCode;
        }
        if (TextUtils.isEmpty(mLoginId)) {
            showToast("请使用账号密码登录");
            return;
        }
        // Identity-number forms (15 or 18 digits, or 17 digits followed by x in either case) are
        // normalised so a lowercase x becomes X. Example: 17 digits plus x end with X; an
        // uppercase X or an all-digit id is left as it is.
        if (mLoginId.matches("[0-9]{17}(?i)x") || mLoginId.matches("[0-9]{15}") || mLoginId.matches("[0-9]{18}")) {
            if (mLoginId.endsWith("x")) {
                mLoginId = mLoginId.substring(0, mLoginId.length() - 1);
                mLoginId += "X";
            }
        }
        // The type decides the stored loginType; face (3) is the only type that keeps mFaceSeqNo.
        switch (type) {
            case 1:
                mFaceSeqNo = "";
                loginType = 1;
                break;
            case 2:
                mFaceSeqNo = "";
                loginType = 2;
                break;
            case 3:
                loginType = 3;
                break;
            default:
                mFaceSeqNo = "";
                break;
        }
        // Only password logins need the agreement checkbox.
        if (1 == type && !checkboxAgree.isChecked()) {
            Toast.makeText(MergeLoginActivity.this, "请阅读并同意隐私政策", Toast.LENGTH_LONG).show();
            return;
        }
        showDialogLoading("正在加载...", false);
        RPCHelper instance = RPCHelper.getInstance();
        instance.initClientClass(SocialCirclesRegisterClient.class).loadRPC(new RPCHelper.ICommonResponse<SocialCirclesRegisterClient>() {
            @Override
            public CommonResponse getCommonResponse(SocialCirclesRegisterClient client) {
                JSONObject params = new JSONObject();
                params.put("loginType", type);
                params.put("impSeqNo", mFaceSeqNo);
                params.put("logonId", mLoginId);
                // Only type 1 sends the encrypted PIN; fingerprint and face send an empty
                // password.
                params.put("password", String.valueOf(type).endsWith("1") ? pwd : "");
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson(true, true));
                params.put("loginSource", "ABP");
                params.put("appEdition", "APP3.0");
                CommonRequest request = new CommonRequest();
                request.params = params.toJSONString();
                SocialcirclesuserloginPostReq socialcirclesuserloginPostReq = new SocialcirclesuserloginPostReq();
                socialcirclesuserloginPostReq._requestBody = request;
                return client.publicLoginPost(socialcirclesuserloginPostReq);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                hideDialogLoading();

                // A reply with socialCircle 1 follows the social-circle flow: firstLogin 1 opens
                // the SMS screen with type 2, socialSameFlag 1 opens it with type 4, both on
                // request 101010, and otherwise the social session is saved at once.
                Map map = JSON.parseObject(data, Map.class);
                if (map != null && map.containsKey("socialCircle") && map.get("socialCircle").equals("1")) {
                    socialCircleLoginModel = JSON.parseObject(data, SocialCircleLoginModel.class);
                    if (socialCircleLoginModel != null && socialCircleLoginModel.firstLogin != null && "1".equals(socialCircleLoginModel.firstLogin)) {
                        //短信校验 type 2 验证码
                        Intent intent = new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                                .putExtra("type", 2).putExtra("mobile", socialCircleLoginModel.mobile).putExtra("socialCircle", socialCircleLoginModel.socialCircle);
                        startActivityForResult(intent, 101010);
                    } else if (socialCircleLoginModel != null && socialCircleLoginModel.socialSameFlag != null && "1".equals(socialCircleLoginModel.socialSameFlag)) {
                        //短信校验 type 4
                        Intent intent = new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                                .putExtra("type", 4).putExtra("mobile", socialCircleLoginModel.mobile).putExtra("socialCircle", socialCircleLoginModel.socialCircle);
                        startActivityForResult(intent, 101010);
                    } else {
                        saveSocialCircleLoginInfo();
                    }
                } else {
                    // A normal reply fills loginData and socialCircleLoginModel from the same JSON
                    // and continues with the checked risk flow.
                    Gson gson = new Gson();
                    loginData = gson.fromJson(data, LogonData.class);
                    socialCircleLoginModel = JSON.parseObject(data, SocialCircleLoginModel.class);
                    finishLogin();
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Error replies go to dealLogin after the loading dialog is hidden; the finally
                // callback hides it as well.
                hideDialogLoading();
                dealLogin(jsonObject);
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
                hideDialogLoading();
            }
        }).start();
    }


    /**
     * 保存企业客户登录信息
     */
    private void saveEnterpriseLoginInfo(EntUserModel data, boolean isFraudulence) {
        // Stores an enterprise session, and does nothing when data is null. The remember choice,
        // user name, client number, reply, login mode and zeroed fail counts go into the
        // enterprise settings, which are saved through the service when it exists.
        final EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(EnterpriseService.class.getName());
        EnterpriseSettingModel enterpriseSetting = new EnterpriseSettingModel();
        if (service != null) {
            enterpriseSetting = service.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        if (data != null) {
            enterpriseSetting.setRemember(rememberCheckBox.isChecked());
            enterpriseSetting.setRememberUserName(usrEditText.getText().toString().trim());
            enterpriseSetting.setRememberClientNo(mEtEnterpriseNo.getText().toString().trim());
            enterpriseSetting.setEntUserInfo(data);
            enterpriseSetting.setLoginType(loginType);
            enterpriseSetting.setFingerFailCount(0);
            enterpriseSetting.setFaceFailCount(0);
            // Only a password login sets the login history marker.
            if (loginType == 1) {
                enterpriseSetting.setLoginHistory(1);
            }
            if (service != null) {
                service.saveEnterpriseLoginInfo(LauncherApplicationAgent.getInstance().getApplicationContext(), enterpriseSetting);
            }
            // Queries messages, marks data for refresh and tells the home page to refresh; a
            // non-empty companyAction adds companyLogin to the event.
            queryMsg();
            DataCenter.getInstance().setRefresh(true);
            if (TextUtils.isEmpty(companyAction)) {
                EventMessage eventMessage = new EventMessage();
                eventMessage.eventCode = 2; //主页刷新刷新面板
                EventBus.getDefault().post(eventMessage);
            } else {
                EventMessage eventMessage = new EventMessage();
                eventMessage.eventCode = 2; //主页刷新刷新面板
                eventMessage.rpcResponse = "companyLogin";
                EventBus.getDefault().post(eventMessage);
            }
            Toast.makeText(MergeLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            //企业登录成功，登录fhlive
            if (ActivityCollector.getActivity(LiveActivity.class) != null) {
                // The live login runs only when ActivityCollector holds a LiveActivity; every | in
                // the company client number becomes -, so A|B is sent as A-B.
                initLive(data.companyClientNo.replace("|", "-"));
            }
            setResult(RESULT_OK);
            if (needToSet != 0 && mLoginAccountType == 4) {
                startActivity(new Intent(MergeLoginActivity.this, SecuritySetupActivity.class));
            }
            // The result report (flag 1) sends authStatus 1 after a risk-requested face check and
            // an empty value otherwise, with operStatus OK and the stored serial id.
            if (isFraudulence) {
                //提交反诈骗验证结果
                checkFraudulenceForCompany(1, "1", "OK");
            } else {
                //提交反诈骗验证结果
                checkFraudulenceForCompany(1, "", "OK");
            }

            // When the screen was opened for a personal login and then switched, and no
            // companyAction is given, the other non-home activities are closed and the module with
            // onclickUrl 1201 is opened natively.
            if (lType != 1 && TextUtils.isEmpty(companyAction)) {
                ActivityCollector.removeAllNotHomeActivity();
                HomeModel.ModuleBean moduleBean = new HomeModel.ModuleBean();
                moduleBean.actionType = "native";
                moduleBean.onclickUrl = "1201";
                moduleBean.loginPermission = "0";
                NavigationUtils.navigationProcessing(this, moduleBean);
            }

            //登录成功后，代码调用企业设置页面
            if (needToSet != 0) {
                // A non-zero needToSet opens the enterprise setup page through the service fetched
                // at the start of this method.
                service.startEnterpriseSetActivity(this);
            }
            finish();
        }
    }

    /**
     * 保存个人客户登录信息
     */
    private void saveLoginInfo() {
        // Saves without a risk-requested face check, so the result report has an empty auth
        // status.
        saveLoginInfo(false);
    }

    /**
     * Stores a personal session and leaves the screen; nothing happens when loginData is null.
     * After storing the models it resets the retry counter, schedules the business user query and
     * marks the user as logged in. It then starts the side tasks (live login, user settings, push
     * binding, fingerprint collection, result report), picks the skin and navigates.
     */
    private void saveLoginInfo(final boolean isFraudulence) {
        if (loginData != null) {
            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
            SettingModel setting = PreferencesService.getSetting(this);
            userLoginModel.setRemember(rememberCheckBox.isChecked());
            userLoginModel.setUserInfo(loginData);
            userLoginModel.setLoginType(loginType);
            userLoginModel.setLastLogonTime(loginData.lastLogonTime);
            setting.setFingerFailCount(0);
            setting.setFaceFailCount(0);
            // Only a password login updates the remembered user, and only when the field holds a
            // typed value; a masked value would overwrite the real id with the mask.
            if (loginType == 1) {
                userLoginModel.setLoginHistory(1);
                String usrText = usrEditText.getText().toString().trim();
                if (!usrText.contains("****")) {
                    userLoginModel.setRememberUser(usrText);
                }
            }
            userLoginModel.setLastClientNo(loginData.clientNo);
            userLoginModel.setLastBranchNo(loginData.branchNo);
            PreferencesService.saveSetting(this, setting);
            PreferencesService.saveUserLoginModel(this, userLoginModel);
            if (socialCircleLoginModel != null && !TextUtils.isEmpty(socialCircleLoginModel.socialToken)) {
                PreferencesService.saveSocialCircleUserData(this, socialCircleLoginModel);
            }
            // An empty business login model replaces any stored one and isBusinessLogout is set,
            // before the delayed query stores business data again.
            PreferencesService.saveBussLoginModel(this, new BussLoginModel());
            AppConstants.isBusinessLogout = true;
            // index restarts at 0 so the handler gets its full three retries.
            index = 0;
            handler.sendEmptyMessageDelayed(0, 2 * 1000);
            UserUtils.getInstance().setLogin(true);
            UserUtils.getInstance().setSocialCircleLogin(true);

            //个人登录，登录fhlive
            if (ActivityCollector.getActivity(LiveActivity.class) != null) {
                initLive(loginData.clientNo);
            }
            //登录成功，获取个人用户设置
            new GetUserSetTask(this).execute();
            //登录成功，绑定用户ID
            BindUserId(loginData.clientNo);
            //收集反诈骗指纹数据
            collectFraudulence(DeviceFingerprintUtil.getInstance().getFingerPrint());
            //提交反诈骗验证结果  全通过 000000，人脸加强认证通过时为1
            checkFraudulenceAfterLogin("000000", isFraudulence ? "1" : "");
            //选择皮肤
            if (!TextUtils.isEmpty(loginData.skinCode) && (loginData.skinCode.equals("02") || loginData.skinCode.equals("2"))) {
                // Skin codes 02 and 2 both select skin 2; anything else, including an empty code,
                // selects skin 1.
                SkinManager.get().saveSkin("2");
            } else {
                SkinManager.get().saveSkin("1");
            }
            //每次登陆之后刷新各种数据
            queryMsg();
            DataCenter.getInstance().setRefresh(true);
            DataCenter.getInstance().setNeedRefreshPayment(true);
            EventMessage eventMessage = new EventMessage();
            eventMessage.eventCode = 2; //主页刷新刷新面板
            EventBus.getDefault().post(eventMessage);

            // Navigation target from the intent: a ModuleBean is opened after the usual checks,
            // while a HOME_MODEL_KEY bean first downloads equity data and navigates from its
            // callbacks.
            HomeModel.ModuleBean moduleBean = (HomeModel.ModuleBean) getIntent().getSerializableExtra("ModuleBean");
            if (moduleBean == null) {
                moduleBean = (HomeModel.ModuleBean) getIntent().getSerializableExtra("HOME_MODEL_KEY");
                // This path returns early: the result is set now, but navigation and finish happen
                // in the equity callbacks, on error as well as on success.
                if (moduleBean != null) {
                    showDialogLoading();
                    final HomeModel.ModuleBean finalBean = moduleBean;
                    EquityUtil.get().downloadEquity(new EquityUtil.OnDownloadEquityListener() {
                        @Override
                        public void onError() {
                            hideDialogLoading();
                            NavigationUtils.navigation(MergeLoginActivity.this, finalBean);
                            finish();
                        }

                        @Override
                        public void onSuccess() {
                            //查询登录成功之后的权益信息
                            EquityInfo equityInfo = EquityUtil.get().findEquityByPageCode(EquityUtil.LOGIN_EQUITY_CODE);
                            if (equityInfo != null) {
                                EquityUtil.get().queryEquityData(MergeLoginActivity.this, equityInfo, new EquityUtil.OnLoadEquityListener() {
                                    @Override
                                    public void onLoadDone() {
                                        hideDialogLoading();
                                        NavigationUtils.navigation(MergeLoginActivity.this, finalBean);
                                        finish();
                                    }
                                });
                            } else {
                                hideDialogLoading();
                                NavigationUtils.navigation(MergeLoginActivity.this, finalBean);
                                finish();
                            }

                        }
                    });
                    Toast.makeText(MergeLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    return;
                }
            }
            Toast.makeText(MergeLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);

            // Other screens are notified with the login equity code under event 300007.
            EventMessage eventMessage1 = new EventMessage();
            eventMessage1.eventCode = 300007;
            eventMessage1.rpcResponse = EquityUtil.LOGIN_EQUITY_CODE;
            EventBus.getDefault().post(eventMessage1);

            //是否是首次登录
            if (loginData.firstLogonFlag.equals("Y")) {
                startActivity(new Intent(MergeLoginActivity.this, GuideActivity.class));
            } else {
                //是否要跳转到指定页面
                if (mJumpPageInfo != null) {
                    //是否需要clientSeqNo
                    if (mJumpPageInfo.isNeedClientSeqNo) {
                        //判断注入的clientSeqNo是否跟登录之后返回的一致
                        //如果一致，直接跳转
                        if (mJumpPageInfo.oldClientSeqNo != null && mJumpPageInfo.oldClientSeqNo.equals(loginData.clientSeqNo)) {
                            // The jump happens only when the injected clientSeqNo matches the one
                            // this login returned; a different account ends the screen with result
                            // 1001.
                            jumpToAnotherPage();
                        } else {
                            //如果不一样，则返回
                            setResult(1001, new Intent());
                            finish();
                        }
                    } else {
                        jumpToAnotherPage();
                    }
                } else {
                    // Without jump info a ModuleBean target is opened, and in either case
                    // needToSet decides whether a setup page follows.
                    if (moduleBean != null) {
                        NavigationUtils.navigation(MergeLoginActivity.this, moduleBean);
                        if (needToSet != 0) {
                            if (mLoginAccountType == 4) {
                                startActivity(new Intent(MergeLoginActivity.this, SecuritySetupActivity.class));
                            } else {
                                EnterpriseService enterpriseService =
                                        (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                                findServiceByInterface(EnterpriseService.class.getName());
                                enterpriseService.startEnterpriseSetActivity(MergeLoginActivity.this);
                            }
                        }
                    } else {
                        if (needToSet != 0) {
                            if (mLoginAccountType == 4) {
                                startActivity(new Intent(MergeLoginActivity.this, SecuritySetupActivity.class));
                            } else {
                                EnterpriseService enterpriseService =
                                        (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                                                findServiceByInterface(EnterpriseService.class.getName());
                                enterpriseService.startEnterpriseSetActivity(MergeLoginActivity.this);
                            }
                        }
                    }
                }
            }

            // An enterprise entry (lType 1) closes the enterprise activities and the non-home
            // activities before finishing.
            if (lType == 1) { //根据跳转页面入口区别回退
                EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                        findServiceByInterface(EnterpriseService.class.getName());
                if (enterpriseService != null) {
                    enterpriseService.removeAllActivity();
                }
                ActivityCollector.removeAllNotHomeActivity();
            }
            finish();
        }
    }

    /**
     * Stores a social-circle-only session. It logs the current user out first, stores a LogonData
     * carrying only the user name, and saves the social model and an empty business model. It then
     * schedules the business query and, on the main looper, posts the refresh event, sets
     * RESULT_OK and finishes.
     */
    private void saveSocialCircleLoginInfo() {
        if (socialCircleLoginModel != null) {
            UserUtils.getInstance().loggedOut(true);
            UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(MergeLoginActivity.this);
            LogonData logonData = new LogonData();
            logonData.userName = socialCircleLoginModel.userName;
            userLoginModel.setUserInfo(logonData);
            userLoginModel.setRemember(rememberCheckBox.isChecked());
            userLoginModel.setLoginType(loginType);
            if (loginType == 1) {
                userLoginModel.setLoginHistory(1);
                String usrText = usrEditText.getText().toString().trim();
                if (!usrText.contains("****")) {
                    userLoginModel.setRememberUser(usrText);
                }
            }
            PreferencesService.saveUserLoginModel(MergeLoginActivity.this, userLoginModel);
            PreferencesService.saveSocialCircleUserData(MergeLoginActivity.this, socialCircleLoginModel);
            UserUtils.getInstance().setSocialCircleLogin(true);
            PreferencesService.saveBussLoginModel(MergeLoginActivity.this, new BussLoginModel());
            AppConstants.isBusinessLogout = true;
            handler.sendEmptyMessageDelayed(0, 2 * 1000);
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventMessage eventMessage = new EventMessage();
                    eventMessage.eventCode = 2; //主页刷新刷新面板
                    EventBus.getDefault().post(eventMessage);
                    Toast.makeText(MergeLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * 记住用户名方法
     */
    private void setUsrText() {
        // Fills the user field with the masked remembered name when remembering is on, with the
        // same masking as initLoginType; for example, 13812345678 becomes 13****78.
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (userLoginModel.isRemember()) {
            String rememberUser = userLoginModel.getRememberUser();
            if (!TextUtils.isEmpty(rememberUser)) {
                StringBuilder userID = new StringBuilder(rememberUser);
                int length = rememberUser.length();
                if (length > 6) {
                    userID.replace(2, length - 2, "****");
                } else {
                    userID.replace(1, Math.max(1, length - 1), "****");
                }
                usrEditText.setText(userID);
            }
        }
    }

    /**
     * 企业登录页面显示，包括页面布局设置
     */
    private void showEnterpriseLoginView() {
        // Enterprise form: the client number row is shown, while the register link, its dividers
        // and the forgot-password area are hidden; showPersonLoginView is its exact mirror.
        ThemeUtils.getInstance().setImageIcon(mImgLoginLogo, R.drawable.tzb_login_logon, R.drawable.black_login_logo);
        mLayoutEnterpriseNo.setVisibility(View.VISIBLE);
        mTvRegisterByFace.setVisibility(View.GONE);
        im_registerByFace.setVisibility(View.GONE);
        mLayoutRegisterByFace.setVisibility(View.GONE);
        mSplit.setVisibility(View.GONE);
        mSplit2.setVisibility(View.GONE);
        mLayoutPwdForgetArea.setVisibility(View.GONE);
    }

    /**
     * 个人登录页面显示，包括页面布局设置
     */
    private void showPersonLoginView() {
        ThemeUtils.getInstance().setImageIcon(mImgLoginLogo, R.drawable.tzb_login_logon, R.drawable.black_login_logo);
        mLayoutEnterpriseNo.setVisibility(View.GONE);
        mTvRegisterByFace.setVisibility(View.VISIBLE);
        im_registerByFace.setVisibility(View.VISIBLE);
        mLayoutRegisterByFace.setVisibility(View.VISIBLE);
        mSplit.setVisibility(View.VISIBLE);
        mSplit2.setVisibility(View.VISIBLE);
        mLayoutPwdForgetArea.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the given H5 router through TransferActivity.
     */
    private void toH5Service(RouterModel router) {
        Intent intent = new Intent(MergeLoginActivity.this, TransferActivity.class);
        intent.putExtra("RouterModel", router);
        startActivity(intent);
    }

    /**
     * 指纹是否开通验证
     */
    private void withFinger() {
        // Handler for the fingerprint mode link. When both the token and the settings flag are
        // present it only shows the fingerprint layout, with no prompt until the finger button is
        // tapped. Otherwise changeLoginType turns loginType 4 into 1 with needToSet 1, so a
        // successful login ends on the setup page; the visible layout is not changed.
        SettingModel setting = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
        EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(EnterpriseService.class.getName());
        EnterpriseSettingModel enterpriseSetting = new EnterpriseSettingModel();
        if (service != null) {
            enterpriseSetting = service.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        boolean isOpen = fingerUtils.checkToken();
        boolean isFprint = false;
        if (mLoginAccountType == 4) {
            isFprint = setting.isFingerLogin();
        } else if (mLoginAccountType == 5) {
            isFprint = enterpriseSetting.isFingerLogin();
        }
        if (isOpen && isFprint) {
            loginType = 2;
            changeShowType(2);
        } else {
            Toast.makeText(this, "指纹未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
            loginType = 4;
            changeLoginType();
        }
    }

    /**
     * 推送消息绑定用户ID
     */
    public void BindUserId(final String userId) {
        // Binds the push service to the user id on a background thread named bindThread. Nothing
        // is done without a network, and binding errors are only logged.
        if (!NetworkUtils.isNetworkAvailable(LauncherApplicationAgent.getInstance().getApplicationContext())) return;
        (new Thread("bindThread") {
            public void run() {
                try {
                    BIND bind = new BIND();
                    bind.bind(MergeLoginActivity.this.getApplicationContext(), userId, RecvMsgIntentService.adToken);
                } catch (Exception e) {
                    APLogUtil.e(TAG, "bindThread", e);
                }
            }
        }).start();
    }

    /**
     * Enables the login button. A personal login needs a trimmed user name longer than 3
     * characters and a PIN of at least 6. An enterprise login needs a non-empty client number and
     * user name and the same PIN length. Only the black theme changes the text colour with the
     * state.
     */
    public void ShowLoginBtn() {
        if (mLoginAccountType == 4) {
            if (usrEditText.getText().toString().trim().length() > 3 && pswCEditText.getLength() >= 6) {
                loginButton.setEnabled(true);
                if (ThemeUtils.isBlack()) {
                    loginButton.setTextColor(getResources().getColor(R.color.white_color_ffffff));
                }
            } else {
                loginButton.setEnabled(false);
                if (ThemeUtils.isBlack()) {
                    loginButton.setTextColor(getResources().getColor(R.color.white_color_999));
                }
            }
        } else if (mLoginAccountType == 5) {
            if (mEtEnterpriseNo.getText().toString().trim().length() > 0 && usrEditText.getText().toString().trim().length() > 0 && pswCEditText.getLength() >= 6) {
                loginButton.setEnabled(true);
                if (ThemeUtils.isBlack()) {
                    loginButton.setTextColor(getResources().getColor(R.color.white_color_ffffff));
                }
            } else {
                loginButton.setEnabled(false);
                if (ThemeUtils.isBlack()) {
                    loginButton.setTextColor(getResources().getColor(R.color.white_color_999));
                }
            }
        }
    }

    /**
     * Applies loginType. Values 4 and 5 change no layout: they set loginType to 1 and mark
     * needToSet 1 or 2, which callers only test for non-zero. 2 shows the fingerprint layout and
     * prompts at once, 3 shows the face layout and 1 the password layout, and these three clear
     * needToSet.
     */
    public void changeLoginType() {
        switch (loginType) {
            case 4:
                loginType = 1;
                needToSet = 1;
                break;
            case 2:
                needToSet = 0;
                isFirstOnFocus = true;
                changeShowType(2);
                fingerLogin();
                break;
            case 3:
                needToSet = 0;
                isFirstOnFocus = true;
                changeShowType(3);
                break;
            case 1:
                needToSet = 0;
                changeShowType(1);
                break;
            case 5:
                loginType = 1;
                needToSet = 2;
                break;
        }
    }

    /**
     * 登录方式切换变换界面
     *
     * @param type 1：密码 2：指纹 3：人脸
     */
    public void changeShowType(int type) {
        // Shows the layout of the chosen mode and hides the switch link for that same mode.
        // Example: type 2 shows the fingerprint layout, hides the password and face layouts, and
        // leaves the password and face links visible.
        mLayoutBusinessLogin.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mLayoutBusinessLoginFace.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        mLayoutBusinessLoginFinger.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        layoutPwdType.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        layoutFingerType.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
        layoutFaceType.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
    }

    /**
     * Enterprise login request. type sets loginType as in personalLogin, and the request then
     * reads loginType, so the password field is filled only when loginType is 1. The helper shows
     * its own loading dialog.
     */
    public void enterpriseLogin(int type, String clientNo, final String loginId, String pwd) {
        final EnterpriseService enterpriseService = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(EnterpriseService.class.getName());
        switch (type) {
            case 1:
                mFaceSeqNo = "";
                loginType = 1;
                break;
            case 2:
                mFaceSeqNo = "";
                loginType = 2;
                break;
            case 3:
                loginType = 3;
                break;
            default:
                mFaceSeqNo = "";
                break;
        }
        // A password login needs the agreement checkbox, as for personal accounts.
        if (1 == type && !checkboxAgree.isChecked()) {
            Toast.makeText(MergeLoginActivity.this, "请阅读并同意隐私政策", Toast.LENGTH_LONG).show();
            return;
        }
        RPCHelper instance = RPCHelper.getInstance();
        instance.initClientClass(CompanyUserClient.class).addDialogLoading(this).loadRPC(new RPCHelper.ICommonResponse<CompanyUserClient>() {
            @Override
            public CommonResponse getCommonResponse(CompanyUserClient client) {
                JSONObject params = new JSONObject();
                params.put("loginType", loginType);
                params.put("impSeqNo", mFaceSeqNo);
                params.put("logonId", loginId);
                params.put("clientNo", clientNo);

                params.put("password", String.valueOf(loginType).endsWith("1") ? pwd : "");
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson(true, true));

                CommonRequest request = new CommonRequest();
                request.params = params.toJSONString();
                CompanyloginPostReq companyloginPostReq = new CompanyloginPostReq();
                companyloginPostReq._requestBody = request;
                return client.companyloginPost(companyloginPostReq);
            }
        }).addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
            @Override
            public void callBack(String data) {
                Gson gson = new Gson();
                // The reply is stored before the pre-login risk check, which only runs when it is
                // present.
                entUserLoginData = gson.fromJson(data, EntUserModel.class);
                checkFraudulenceForCompany();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                String code = jsonObject.getString("code");
                String msg = jsonObject.getString("msg");
                // The codes held in verifyLoginCode and firstLoginCode are handed to the
                // enterprise service; for the first, the mobile number is read from data.
                // lockPwdCode shows the message in a dialog, and any other code shows it as a
                // toast.
                if (code != null && verifyLoginCode.equals(code)) {
                    String data = jsonObject.getString("data");
                    JSONObject dataJson = JSON.parseObject(data);
                    String mobile = dataJson.getString("mobileNo");
                    if (enterpriseService != null) {

                        enterpriseService.verifyCodeLogin(MergeLoginActivity.this, loginId, clientNo, mobile, pwd);
                    }

                } else if (code != null && firstLoginCode.equals(code)) {
                    if (enterpriseService != null) {
                        enterpriseService.setLoginPwd(MergeLoginActivity.this, loginId, clientNo, pwd);
                    }

                } else if (code != null && lockPwdCode.equals(code)) {
                    CommonDialogFragment.build(MergeLoginActivity.this).setType(1).setTitle("提示").setConent(msg)
                            .setFirstBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View view) {
                        }

                        @Override
                        public void onSecondClick(View view) {
                        }
                    });

                } else {
                    Toast.makeText(MergeLoginActivity.this, msg, Toast.LENGTH_LONG).show();
                }

            }
        }).start();

    }

    //跳转到验证码页面
    public void goVerifyCodeByType(int type) {
        // Opens the SMS code screen with the given type on request 100, so a RESULT_OK saves the
        // personal session; loginData must be set.
        Intent intent = new Intent(MergeLoginActivity.this, VerifyCodeActivity.class)
                .putExtra("type", type).putExtra("mobile", loginData.mobile).putExtra("clientSeqNo", loginData.clientSeqNo);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 (the personal SMS screens) saves the session. Request 1000 takes an
        // enterprise reply from the LoginData extra and runs the enterprise pre-login check.
        // Request 101010 (the social-circle SMS screens) saves the social session. Any other
        // result, including a cancelled screen, changes nothing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //短信验证码验证通过后
            saveLoginInfo();
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            entUserLoginData = (EntUserModel) data.getSerializableExtra("LoginData");
            checkFraudulenceForCompany();
        } else if (requestCode == 101010 && resultCode == RESULT_OK) {
            saveSocialCircleLoginInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the same event 9000020 as the back arrow is posted.
        super.onBackPressed();
        EventMessage eventMessage = new EventMessage();
        eventMessage.eventCode = 9000020;
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the listeners set in initView and for the two account switch
        // views.
        switch (v.getId()) {
            case R.id.tv_policy://隐私政策页面跳转
                Intent intentServiceAgreement = new Intent(MergeLoginActivity.this, TransferActivity.class);
                intentServiceAgreement.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("type=privacyPolicy"));
                startActivity(intentServiceAgreement);
                break;
            case R.id.layoutFinger: //指纹登录界面切换
                withFinger();
                break;
            case R.id.layoutFace: //人脸登录界面切换
                withFace();
                break;
            // The password link only changes the layout; personalLogin or enterpriseLogin set
            // loginType to 1 when the request is made.
            case R.id.layoutPassword: //密码登录界面切换
                changeShowType(1);
                break;
            case R.id.imageLoginFinger: //切换登录方式指纹登录
                fingerLogin();
                break;
            case R.id.imageLoginFace: //切换登录方式人脸登录
                faceLogin();
                break;
            case R.id.login_btn:  //点击登录方式密码登录
                login();
                break;
            case R.id.ll_registerByFace: //注册账户
                initPicker();
                break;
            case R.id.pwdForget_area: //忘记密码（onclick）
                startActivity(new Intent(MergeLoginActivity.this, MergePasswordForgetActivity.class));
                break;
            case R.id.contactService_area: //联系客服（onclick）
                AIVoiceActivity.startAct(this);
                break;
            // The account switch cases reset the mode to password, clear the PIN, move focus to
            // the user field and rebuild the form through initLoginType.
            case R.id.layout_personalLogin: //点击个人登录变换显示页面
                loginType = 1;
                mLoginAccountType = 4;
                pswCEditText.clear();
                pswCEditText.clearFocus();
                usrEditText.setFocusable(true);
                usrEditText.setFocusableInTouchMode(true);
                usrEditText.requestFocus();
                fingerUtils.setIsPerson(true);
                initLoginType();
                break;
            case R.id.layout_enterpriseLogin: //点击企业登录变换显示页面
                loginType = 1;
                mLoginAccountType = 5;
                pswCEditText.clear();
                pswCEditText.clearFocus();
                usrEditText.setFocusable(true);
                usrEditText.setFocusableInTouchMode(true);
                usrEditText.requestFocus();
                fingerUtils.setIsPerson(false);
                initLoginType();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set-up order matters: fingerUtils must exist before initView uses it, and initFace and
        // initFinger must register their callbacks before initLoginType may start fingerprint
        // auth.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_login);
        AppConstants.authenticator = AuthenticatorManager.create(LauncherApplicationAgent.getInstance().getApplicationContext(), 1, "IFAA-appname");
        fingerUtils = new FingerUtils(this);
        // Message 0 asks for the business user info with the globalId and mobile of loginData, or
        // of socialCircleLoginModel when loginData is null. Code 200 stores the business user and
        // posts event 900001. Any other code retries after 2000 ms while index is below 3, so
        // after saveLoginInfo resets index at most four requests follow; error replies end the
        // retries.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    String globalId = "";
                    String mobile = "";
                    if (loginData != null) {
                        globalId = loginData.globalId;
                        mobile = loginData.mobile;
                    } else {
                        if (socialCircleLoginModel != null) {
                            globalId = socialCircleLoginModel.globalId;
                            mobile = socialCircleLoginModel.mobile;
                        }
                    }
                    String finalGlobleId = globalId;
                    String finalMobile = mobile;
                    RPCHelper instance = RPCHelper.getInstance();
                    instance.initClientClass(SocialCirclesRegisterClient.class).loadRPC(new RPCHelper.ICommonResponse<SocialCirclesRegisterClient>() {
                        @Override
                        public CommonResponse getCommonResponse(SocialCirclesRegisterClient client) {
                            JSONObject params = new JSONObject();
                            params.put("loginType", "1");
                            params.put("deviceId", DeviceUtils.get().getDeviceId());
                            params.put("logonId", "");
                            params.put("bankSystemType", AppConstants.BANK_NO);
                            params.put("loginSource", "SYQ_APP");
                            params.put("globalId", finalGlobleId);
                            params.put("phone", finalMobile);
                            params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            params.put("appEdition", "APP3.0");
                            CommonRequest request = new CommonRequest();
                            request.params = params.toJSONString();
                            SocialcirclesuserloginPostReq socialcirclesuserloginPostReq = new SocialcirclesuserloginPostReq();
                            socialcirclesuserloginPostReq._requestBody = request;
                            return client.queryUserInfoPost(socialcirclesuserloginPostReq);
                        }
                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject jsonObject) {

                            if ("200".equals(jsonObject.getString("code"))) {
                                PreferencesService.saveBussSetting(MergeLoginActivity.this, "loginType", "pwd");
                                PreferencesService.saveBussSetting(MergeLoginActivity.this, "bussUserName", finalMobile);
                                BussLoginModel bussLoginModel = JSON.parseObject(jsonObject.getString("data"), BussLoginModel.class);
                                BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                                AppConstants.isBusinessLogout = false;
                                //连接刷新
                                EventMessage eventMessage = new EventMessage();
                                eventMessage.eventCode = 900001;
                                eventMessage.rpcResponse = "publicLogin";
                                EventBus.getDefault().post(eventMessage);
                            } else {
                                if (index < 3) {
                                    index++;
                                    handler.sendEmptyMessageDelayed(0, 2 * 1000);
                                }
                            }
                        }
                    }).addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject jsonObject) {

                        }
                    }).start();

                }
                // Returning false lets the Handler also run its own handleMessage.
                return false;
            }
        });
        initView();
        initFace();
        initFinger();
        initLoginType();
    }

    @Override
    public void onDestroy() {
        // Clears the PIN and releases the keyboard, cleans up the face helper and dismisses the
        // inherited loading dialog before the base class tears down.
        pswCEditText.clear();
        pswCEditText.onDestroy();
        if (zimFacadeUtils != null) {
            zimFacadeUtils.cleanup();
        }
        if (null != mDialogLoading) {
            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The PIN is cleared each time the screen resumes, so entered characters do not survive a
        // trip to another screen.
        pswCEditText.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The jump info is read from the intent on every start; it is used after a successful
        // personal login.
        mJumpPageInfo = (LoginAndJumpPageInfo) getIntent().getSerializableExtra("LoginAndJumpPageInfo");
    }

    public void queryMsg() {
        // Fires the message query after a login; the reply is not used in this class.
        RPCHelper instance = RPCHelper.getInstance();
        instance.initClientClass(ReceiveQueryMessageClient.class).loadRPC(new RPCHelper.ICommonResponse<ReceiveQueryMessageClient>() {
            @Override
            public CommonResponse getCommonResponse(ReceiveQueryMessageClient client) {
                JSONObject params = new JSONObject();
                params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest request = new CommonRequest();
                request.params = params.toJSONString();
                QuerymsgPostReq querymsgPostReq = new QuerymsgPostReq();
                querymsgPostReq._requestBody = request;
                return client.querymsgPost(querymsgPostReq);
            }
        }).start();
    }

    public void rightSet(View v) {
        // Switches between the personal and enterprise forms. It resets to password mode, clears
        // the PIN, focuses the user field, updates the titles, the finger helper and the badge,
        // ticks remember, then rebuilds with initLoginType.
        loginType = 1;
        pswCEditText.clear();
        pswCEditText.clearFocus();
        usrEditText.setFocusable(true);
        usrEditText.setFocusableInTouchMode(true);
        usrEditText.requestFocus();
        if (mLoginAccountType == 4) {
            mLoginAccountType = 5;
            setHaveRightTitle("企业登录", "个人登录");
            fingerUtils.setIsPerson(false);
            mLoginLogo.setText("企业");
            rememberCheckBox.setChecked(true);
        } else {
            mLoginAccountType = 4;
            setHaveRightTitle("个人登录", "企业登录");
            fingerUtils.setIsPerson(true);
            mLoginLogo.setText("个人");
            rememberCheckBox.setChecked(true);
        }
        initLoginType();
    }

    public void withFace() {
        // Handler for the face mode link. When face login is enabled for the account type it shows
        // the face layout and waits for the face button. Otherwise loginType 5 becomes 1 with
        // needToSet 2, so a successful login ends on a setup page.
        SettingModel setting = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
        EnterpriseService service = (EnterpriseService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(EnterpriseService.class.getName());
        EnterpriseSettingModel enterpriseSetting = new EnterpriseSettingModel();
        if (service != null) {
            enterpriseSetting = service.getEnterpriseSettingModel(LauncherApplicationAgent.getInstance().getApplicationContext());
        }
        boolean isOpen = false;
        if (mLoginAccountType == 4) {
            isOpen = setting.isFaceLogin();
        } else if (mLoginAccountType == 5) {
            isOpen = enterpriseSetting.isFaceLogin();
        }
        if (isOpen) {
            loginType = 3;
            changeShowType(3);
        } else {
            Toast.makeText(MergeLoginActivity.this, "人脸未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_LONG).show();
            loginType = 5;
            changeLoginType();
        }
    }

    /**
     * 企业客户登录反诈骗验证
     *
     * @param flag       0：登录前校验 1：登录后提交结果
     * @param authStatus 人脸验证的结果 1：人脸认证通过 0：人脸认证未通过
     */
    private void checkFraudulenceForCompany(final int flag, final String authStatus, final String operStatus) {
        // Enterprise risk check; nothing happens while entUserLoginData is null. Flag 0 is the
        // pre-login check (checkType 01) and creates a new serial id from the client number and
        // milliseconds. Flag 1 reports the outcome (checkType 02) with authStatus and operStatus
        // under the same stored id.
        if (entUserLoginData != null) {
            RPCHelper instance = RPCHelper.getInstance();
            instance.initClientClass(WisdomCommonClient.class).loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                @Override
                public CommonResponse getCommonResponse(WisdomCommonClient client) {
                    JSONObject params = new JSONObject();
                    params.put("baseInfo", BaseInfoUtils.getBaseInfo());
                    params.put("checkType", flag == 0 ? "01" : "02");
                    params.put("userId", entUserLoginData.companyClientNo);
                    params.put("operDfp", DeviceFingerprintUtil.getInstance().getFingerPrint());
                    params.put("phone", entUserLoginData.mobileNo);
                    if (flag == 0) {
                        mLastSerialId = entUserLoginData.clientNo + "_" + System.currentTimeMillis();
                    } else {
                        params.put("authStatus", authStatus);
                        params.put("operStatus", operStatus);
                    }
                    params.put("serialId", mLastSerialId);
                    params.put("MAC", DeviceUtils.get().getMacAddress(false));
                    CommonRequest request = new CommonRequest();
                    request.params = params.toJSONString();
                    CollectfraudulencePostReq collectfraudulencePostReq = new CollectfraudulencePostReq();
                    collectfraudulencePostReq._requestBody = request;
                    return client.checkFraudulenceForCompanyLogin(collectfraudulencePostReq);
                }
            });
            instance.addISyncSuccess(new RPCHelper.ISyncSuccess() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    // Only the pre-login check reads the reply: an empty or unlisted non-BLOCK
                    // policy saves the session, VERIFY asks for a face check, and BLOCK refuses
                    // with a toast. A report (flag 1) ignores the reply.
                    if (flag == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String verifyPolicy = data.getString("verifyPolicy");
                        if (TextUtils.isEmpty(verifyPolicy)) {
                            saveEnterpriseLoginInfo(entUserLoginData, false);
                        } else if (verifyPolicy.equals("VERIFY")) {
                            CommonDialogFragment.build(MergeLoginActivity.this).setType(2).setTitle("提示")
                                    .setConent("为保障您的资金安全，此次登录需要进行人脸识别来加强认证，您是否继续登录。")
                                    .setFirstBtnString("取消").setSecondBtnString("确认")
                                    .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {

                                        @Override
                                        public void onFirstClick(View view) {

                                        }

                                        @Override
                                        public void onSecondClick(View view) {
                                            // isFraudulence makes a face success save with the
                                            // flag set and a face failure report authStatus 0.
                                            isFraudulence = true;
                                            ZIMModel zimModel = new ZIMModel();
                                            zimModel.setName(entUserLoginData.appUserName);
                                            zimModel.setIdCard(entUserLoginData.globalId);
                                            zimFacadeUtils.startLoginBusiness(MergeLoginActivity.this, zimModel, "ABP_10000001");
                                        }
                                    });
                        } else if (!verifyPolicy.equals("BLOCK")) {
                            saveEnterpriseLoginInfo(entUserLoginData, false);
                        } else {
                            Toast.makeText(MergeLoginActivity.this, "您当前登录存在风险，为保障您的资金安全，系统已拒绝此次登录，如有疑问详询我行客服热线400-000-0000。", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }).addISyncError(new RPCHelper.ISyncError() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    // Any error saves the session and marks data for refresh, so a check that
                    // cannot be reached does not stop an enterprise login.
                    saveEnterpriseLoginInfo(entUserLoginData, false);
                    DataCenter.getInstance().setRefresh(true);
                }
            });
            instance.start();
        }

    }
}
