/*
 * Runs an enterprise settings screen with four switches (face login, fingerprint login, fast
 * query, message push) and three rows that open other screens (reserved info, login password,
 * Bluetooth key password). On each switch click the switch is first put back to its pre-click
 * state. The click then either sends an RPCHelper request or starts an enrollment flow, and the
 * switch changes later from a success callback or from setDataView. Face and fingerprint enabling
 * open an H5 agreement page. Its outcome arrives as an EventMessage on the EventBus and is routed
 * by mLoginType, which jumpToH5 stores. Settings are cached in an EnterpriseSettingModel held by
 * PreferencesService, and success paths re-read, update and save it.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanySysClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.EventMessage;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanysavesettingPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanysetquicklyqueryPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.QuerycompanysettingPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.SavecompanydevicepushPostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.FingerUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.NoMoreClickListener;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.RouterUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters: onCreate binds views and registers on the EventBus, onResume refreshes
 * switch states, and onDestroy unregisters.
 */
public class EnterpriseSetActivity extends TzbBaseActivity {

    /**
     * LoginType=2 指纹登录
     * LoginType=3 人脸登录
     */
    private int mLoginType;

    // 指纹工具类
    private FingerUtils fingerUtils;

    // 布局
    private LinearLayout mLayoutSetup1;
    private LinearLayout mLayoutSetup2;
    private LinearLayout mLayoutReservedInfo;
    private LinearLayout mLayoutModifyPwd;
    private LinearLayout mLayoutMsgPush;
    private LinearLayout mLauoutModifyBluetooth;

    // 按钮
    private ImageView mImgReservedInfo;
    private ImageView mImgModifyPwd;
    private ImageView mImgFingerLogin;
    private ImageView mImgFaceLogin;
    private ImageView mImgFastQuery;
    private ImageView mImgMsgPush;
    private ToggleButton mSwitchFingerLogin;
    private ToggleButton mSwitchFaceLogin;
    // 快速查询
    private ToggleButton mSwitchFastQuery;
    // 消息推送
    private ToggleButton mSwitchMsgPush;
    private ImageView mImgModifyBluetooth;

    // 设置
    private EnterpriseSettingModel mSettingModel;
    private String TAG = EnterpriseSetActivity.class.getSimpleName();

    /**
     * Shared by the fast-query click handler, setQuicklyQuery and setQuicklyQueryView. It holds
     * the requested state while the request is in flight, then the state the server returned.
     */
    private boolean isFastQueryOpen; // 快速查询是否开启

    private final int ActionTypeOpen = 1; // 开启
    private final int ActionTypeClose = 0;// 关闭

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_set);
        setTitleStyle("设置", R.ViewIds.include_title);
        fingerUtils = new FingerUtils(this);

        // Loaded once here. The success paths below call getSetting again before changing a field,
        // so each save starts from the stored settings rather than from this early copy.
        mSettingModel = PreferencesService.getSetting(this);
        //注册事件监听
        EventBus.getDefault().register(this);

        // Must run after setContentView, because initView looks up every view with findViewById
        // and attaches all the listeners.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消事件监听
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so switch states refresh after returning from the H5 page, the
        // login screen or a sub-screen.
        setDataView();
    }

    /**
     * When logged out, all four switches are shown off without any request. When logged in, face
     * and fingerprint are first filled from the local cache, then querycompanysetting asks the
     * server. Its reply overwrites push, face and fast query, so the fast-query switch keeps its
     * previous state until that reply arrives.
     */
    private void setDataView() {

        boolean isLogon = EnterpriseUserUtil.getInstance().isLogon();
        if (!isLogon) {
            mSwitchFaceLogin.setChecked(false);
            mSwitchFingerLogin.setChecked(false);
            mSwitchFastQuery.setChecked(false);
            mSwitchMsgPush.setChecked(false);
        } else {
            // 获取人脸是否开启
            mSwitchFaceLogin.setChecked(mSettingModel.isFaceLogin());

            // 获取指纹是否开启
            mSwitchFingerLogin.setChecked(fingerUtils.checkToken() && mSettingModel.isFingerLogin());

            // Server values win over the cached face flag that was set just above.
            querycompanysetting();
        }
    }

    /**
     * 跳转H5协议页面，指纹和人脸使用biometrics类型
     */
    private void jumpToH5(int LoginType) {
        // Remembered so Event can tell whether the agreement result belongs to face (3) or
        // fingerprint (2).
        mLoginType = LoginType;
        String type = "";
        // Codes 2 and 3 both produce "biometrics". Any other code leaves type empty and builds
        // "nativeBtn=true&type=".
        if (LoginType == 2) {
            type = "biometrics";
        }
        if (LoginType == 3) {
            type = "biometrics";
        }
        Intent intent = new Intent(this, WebH5Activity.class);
        // For code 2 or 3 the agreement query becomes "nativeBtn=true&type=biometrics".
        intent.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent(
                "nativeBtn=true&type=" + type));
        startActivity(intent);
    }

    /**
     * 人脸设置,指纹设置
     */
    private void initOperate() {
        //人脸
        mSwitchFaceLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton has already flipped when onClick runs, so this reads the state
                // the user asked for.
                boolean isCheckedFaceLogin = mSwitchFaceLogin.isChecked();
                // Undoes the flip. The switch turns on only after the H5 flow and
                // saveFaceLoginSetting succeed, or turns off after the close request succeeds.
                mSwitchFaceLogin.setChecked(!mSwitchFaceLogin.isChecked());
                // When isToLoginAct returns true, the handler stops and the switch stays in its
                // reverted state.
                if (EnterpriseUserUtil.getInstance().isToLoginAct(EnterpriseSetActivity.this)) {
                    return;
                }
                // Enabling needs the agreement page first. Disabling goes straight to the server
                // with loginType 3 and actionType 0.
                if (isCheckedFaceLogin) {
                    //人脸开启
                    jumpToH5(3);//跳转到人脸
                } else {
                    //接口关闭
                    saveFaceLoginSetting(3, 0);
                }
            }
        });

        //指纹
        mSwitchFingerLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as face: read the requested state, revert the switch, then check
                // login.
                boolean isCheckedFingerLogin = mSwitchFingerLogin.isChecked();
                mSwitchFingerLogin.setChecked(!mSwitchFingerLogin.isChecked());
                if (EnterpriseUserUtil.getInstance().isToLoginAct(EnterpriseSetActivity.this)) {
                    return;
                }
                if (isCheckedFingerLogin) {
                    // 开启
                    if (fingerUtils.hasFingerError()) {
                        mSwitchFingerLogin.setChecked(false);
                        Toast.makeText(EnterpriseSetActivity.this, "请先开启设备指纹", Toast.LENGTH_SHORT).show();
                    } else {
                        // The loading dialog stays up through the H5 page. It is hidden by the
                        // finger callback, or by Event when the agreement result is not "true".
                        showDialogLoading();
                        jumpToH5(2);//跳转到指纹
                    }
                } else {
                    // Disabling fingerprint sends no server request here. Only the local setting
                    // changes, through the onSuccess callback.
                    fingerUtils.initFingerDel();
                }
            }
        });

        // Results of fingerprint enroll or delete come back here and are mapped to a local save.
        fingerUtils.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {
            @Override
            public void onSuccess(int fingerType) {
                hideDialogLoading();
                //设备成功
                if (fingerType == 1) {
                    //开启
                    saveFingerLoginSetting(1);
                } else if (fingerType == 3) {
                    //关闭
                    saveFingerLoginSetting(0);
                }
            }

            @Override
            public void onFail(String msg) {
                hideDialogLoading();
                // A failure that isCancel recognises is dropped quietly. Other failure messages
                // are shown as a toast.
                boolean cancel = fingerUtils.isCancel(msg);
                if (!cancel) {
                    Toast.makeText(EnterpriseSetActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {

            }
        });

        //快速查询
        mSwitchFastQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip is undone even when the user is sent to log in, so the switch matches
                // the real state.
                if (EnterpriseUserUtil.getInstance().isToLoginAct(EnterpriseSetActivity.this)) {
                    mSwitchFastQuery.setChecked(!mSwitchFastQuery.isChecked());
                    return;
                }
                // Captures the requested state before reverting the switch. setQuicklyQuery reads
                // this field when it builds the status value.
                isFastQueryOpen = mSwitchFastQuery.isChecked();
                mSwitchFastQuery.setChecked(!mSwitchFastQuery.isChecked());
                setQuicklyQuery();
            }
        });

        //消息推送
        mSwitchMsgPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未登陆跳转去登陆
                if (EnterpriseUserUtil.getInstance().isToLoginAct(EnterpriseSetActivity.this)) {
                    mSwitchMsgPush.setChecked(!mSwitchMsgPush.isChecked());
                    return;
                }

                // After this revert the switch shows the old state again, so negating it gives the
                // requested one. For example, a click from off to on reverts to off, and true is
                // sent.
                mSwitchMsgPush.setChecked(!mSwitchMsgPush.isChecked());
                savecompanydevicepushPost(!mSwitchMsgPush.isChecked());
            }
        });
    }

    /**
     * Binds layouts, icons and switches, applies theme resources, then wires clicks. initOperate
     * comes last because its listeners use the switch fields bound above.
     */
    private void initView() {

        mLayoutSetup1 = findViewById(R.ViewIds.layout_setup1);
        mLayoutSetup2 = findViewById(R.ViewIds.layout_setup2);
        mLayoutReservedInfo = findViewById(R.ViewIds.layout_reserved_info);
        mLayoutModifyPwd = findViewById(R.ViewIds.layout_modify_pwd);
        mLayoutMsgPush = findViewById(R.ViewIds.layout_msgPush);
        mLauoutModifyBluetooth = findViewById(R.ViewIds.layout_modify_bluetooth_pwd);

        mImgReservedInfo = findViewById(R.ViewIds.img_reservedInfo);
        mImgModifyPwd = findViewById(R.ViewIds.img_modifyPwd);
        mImgFingerLogin = findViewById(R.ViewIds.img_fingerLogin);
        mImgFaceLogin = findViewById(R.ViewIds.img_faceLogin);
        mImgFastQuery = findViewById(R.ViewIds.img_fastQuery);
        mImgMsgPush = findViewById(R.ViewIds.img_msgPush);

        mSwitchFingerLogin = findViewById(R.ViewIds.switch_fingerLogin);
        mSwitchFaceLogin = findViewById(R.ViewIds.switch_faceLogin);
        mSwitchFastQuery = findViewById(R.ViewIds.switch_fastQuery);
        mSwitchMsgPush = findViewById(R.ViewIds.switch_msgPush);

        mImgModifyBluetooth = findViewById(R.ViewIds.img_modifyBluetoothPwd);

        // 主题适配
        mLayoutSetup1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutSetup2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        ThemeUtils.getInstance().setImageIcon(mImgReservedInfo, R.drawable.icon_shezhi_yulixinxi, R.drawable.icon_shezhi_yulixinxi_2);
        ThemeUtils.getInstance().setImageIcon(mImgModifyPwd, R.drawable.icon_shezhi_xiugaimima, R.drawable.icon_shezhi_xiugaimima_2);
        ThemeUtils.getInstance().setImageIcon(mImgFastQuery, R.drawable.icon_shezhi_fastquery, R.drawable.icon_shezhi_fastquery_2);
        ThemeUtils.getInstance().setImageIcon(mImgFingerLogin, R.drawable.icon_shezhi_finger, R.drawable.icon_shezhi_finger_2);
        ThemeUtils.getInstance().setImageIcon(mImgFaceLogin, R.drawable.icon_shezhi_face, R.drawable.icon_shezhi_face_2);
        ThemeUtils.getInstance().setImageIcon(mImgMsgPush, R.drawable.icon_xiaoxituisong, R.drawable.icon_xiaoxituisong_2);
        ThemeUtils.getInstance().setImageIcon(mImgModifyBluetooth, R.drawable.icon_shezhi_ukey, R.drawable.icon_shezhi_ukey_2);

        // All three rows share one listener, which branches on the clicked view id.
        mLayoutReservedInfo.setOnClickListener(mNoDoubleClick);
        mLayoutModifyPwd.setOnClickListener(mNoDoubleClick);
        mLauoutModifyBluetooth.setOnClickListener(mNoDoubleClick);

        initOperate();
    }

    /**
     * Row clicks go through NoMoreClickListener, whose onNoDoubleClick receives them and
     * dispatches by id.
     */
    private NoMoreClickListener mNoDoubleClick = new NoMoreClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.ViewIds.layout_modify_bluetooth_pwd:
                    //修改蓝牙密码

                    // 未登陆则去登陆
                    if (EnterpriseUserUtil.getInstance().isToLoginAct(EnterpriseSetActivity.this)) {
                        return;
                    }

                    // Only Bluetooth certificate holders may continue. This is decided by the
                    // eighth character of usbKeyCode.
                    String usbKeyCode = EnterpriseUserUtil.getInstance().getEntUserInfo().usbKeyCode;
                    // A code shorter than 8 characters ends the click with no message and no
                    // navigation.
                    if (usbKeyCode.isEmpty() || usbKeyCode.length() < 8) {
                        break;
                    }
                    // Index 7 is the eighth character. For example, "ABCDEFG8" passes and
                    // "ABCDEFG1" gets the one-button notice instead.
                    char code = usbKeyCode.charAt(7);
                    if (code != '8' && code != '9') {
                        //显示提示信息
                        CommonDialogFragment.build(EnterpriseSetActivity.this)
                                .setType(1)
                                .setTitle("提示")
                                .setConent("仅允许蓝牙证书用户修改密码")
                                .setFirstBtnString("确定")
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onFirstClick(View view) {

                                    }

                                    @Override
                                    public void onSecondClick(View view) {

                                    }
                                });
                        break;
                    }


                    //显示跳转
                    startActivity(new Intent(EnterpriseSetActivity.this, EnterpriseEditBlueToothActivity.class));
                    break;
                case R.ViewIds.layout_modify_pwd:
                    //修改密码

                    // 未登陆则去登陆
                    if (EnterpriseUserUtil.getInstance().isToLoginAct(EnterpriseSetActivity.this)) {
                        return;
                    }

                    startActivity(new Intent(EnterpriseSetActivity.this, ModifyLoginPwdActivity.class));

                    break;
                case R.ViewIds.layout_reserved_info:
                    //预留信息

                    if (EnterpriseUserUtil.getInstance().getProductInfoArray().size() > 0) {
                        boolean antiFake = EnterpriseUserUtil.getInstance().getProductSecondLimit("companySetting", "EAntiFake");
                        if (!antiFake) {
                            Toast.makeText(EnterpriseSetActivity.this, "权限未开放", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }


                    // 未登陆则去登陆
                    if (EnterpriseUserUtil.getInstance().isToLoginAct(EnterpriseSetActivity.this)) {
                        return;
                    }

                    //显示跳转
                    startActivity(new Intent(EnterpriseSetActivity.this, ReservedInfoActivity.class));
                    break;
            }
        }
    };

    /**
     * 请求 查询是否开启人脸等设置
     */
    private void querycompanysetting() {
        // Every request here follows the same RPCHelper chain. It adds a loading dialog and builds
        // a JSON body with baseInfo. That body is serialised into CommonRequest.params and wrapped
        // as _requestBody of the typed request. Then start() runs the call.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient iNetClient) {
                        JSONObject temJson = new JSONObject();
                        temJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest comRequest = new CommonRequest();
                        comRequest.params = temJson.toJSONString();
                        QuerycompanysettingPostReq queRequest = new QuerycompanysettingPostReq();
                        queRequest._requestBody = comRequest;
                        return iNetClient.querycompanysettingPost(queRequest);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // The reply carries "0" or "1" strings under data. "1".equals treats a
                        // missing field as off.
                        jsonObject = jsonObject.getJSONObject("data");
                        String signType = jsonObject.getString("signType");// 0关闭推送，1打开推送
                        String faceLogin = jsonObject.getString("faceLogin"); // 0关闭人脸，1打开人脸
                        String quicklyQueryStatus = jsonObject.getString("quicklyQueryStatus"); // 0关闭快速查询，1打开快速查询

                        //信息推送
                        mSwitchMsgPush.setChecked("1".equals(signType));

                        //人脸登录
                        mSettingModel = PreferencesService.getSetting(EnterpriseSetActivity.this);
                        mSettingModel.setFaceLogin("1".equals(faceLogin));
                        mSwitchFaceLogin.setChecked(mSettingModel.isFaceLogin());
                        PreferencesService.saveSetting(EnterpriseSetActivity.this, mSettingModel);
                        //快速查询
                        setQuicklyQueryView(quicklyQueryStatus);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {
                        // On failure nothing is changed; only the server's msg is shown.
                        Toast.makeText(EnterpriseSetActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * 保存人脸、指纹等设置
     * login_type = 3  人脸
     * login_type = 2  指纹
     */
    private void saveFaceLoginSetting(int login_type, int action_type) {
        // login_type is passed through unchanged. The success branch always updates the face flag,
        // so it fits only face (3), which is how it is called.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient iNetClient) {
                        JSONObject temJson = new JSONObject();
                        // The server receives both codes as numbers, for example loginType 3 with
                        // actionType 1 to enable face.
                        temJson.put("loginType", login_type);
                        temJson.put("actionType", action_type);
                        temJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest comRequest = new CommonRequest();
                        comRequest.params = temJson.toJSONString();
                        CompanysavesettingPostReq queRequest = new CompanysavesettingPostReq();
                        queRequest._requestBody = comRequest;
                        return iNetClient.companysavesettingPost(queRequest);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonResp) {
                        mSettingModel = PreferencesService.getSetting(EnterpriseSetActivity.this);
                        // Only action_type 1 enables. Any other value, including 0, saves face
                        // login as off.
                        if (action_type == 1) {
                            mSettingModel.setFaceLogin(true);
                            mSwitchFaceLogin.setChecked(true);
                        } else {
                            mSettingModel.setFaceLogin(false);
                            mSwitchFaceLogin.setChecked(false);
                        }
                        PreferencesService.saveSetting(EnterpriseSetActivity.this, mSettingModel);
                        // The server's msg is shown after the local cache and switch are updated.
                        Toast.makeText(EnterpriseSetActivity.this, (String) jsonResp.get("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonResp) {
                        Toast.makeText(EnterpriseSetActivity.this, (String) jsonResp.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    // 更新指纹状态
    private void saveFingerLoginSetting(int fingerStatus) {
        // A local change only: no RPC is sent. fingerStatus 1 means on, and every other value
        // means off.
        mSettingModel = PreferencesService.getSetting(this);
        if (fingerStatus == 1) {
            mSettingModel.setFingerLogin(true);
            mSwitchFingerLogin.setChecked(true);
        } else {
            mSettingModel.setFingerLogin(false);
            mSwitchFingerLogin.setChecked(false);
        }
        PreferencesService.saveSetting(this, mSettingModel);
        // The success toast text is fixed here, unlike the RPC paths, which show the server's msg.
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 企业消息设置
     *
     * @param isCheck true 开启  false  关闭
     */
    private void savecompanydevicepushPost(boolean isCheck) {
        // The switch follows the server's echoed signType, not the value sent. If the server keeps
        // push off, the switch stays off.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient iNetClient) {
                        JSONObject temJson = new JSONObject();
                        temJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // isCheck true becomes "1" and false becomes "0".
                        temJson.put("signType", isCheck ? "1" : "0"); // 0表示关闭，1表示开启
                        CommonRequest comRequest = new CommonRequest();
                        comRequest.params = temJson.toJSONString();
                        SavecompanydevicepushPostReq queRequest = new SavecompanydevicepushPostReq();
                        queRequest._requestBody = comRequest;
                        return iNetClient.savecompanydevicepushPost(queRequest);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonResp) {
                        JSONObject jsonObject = jsonResp.getJSONObject("data");
                        String signType = jsonObject.getString("signType");// 0关闭推送，1打开推送

                        // Because the click handler reverted the switch, this line is what moves
                        // it to the confirmed state.
                        mSwitchMsgPush.setChecked("1".equals(signType));
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject response) {
                        Toast.makeText(EnterpriseSetActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * 调整企业客户快速查询
     */
    private void setQuicklyQuery() {
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient iNetClient) {
                        JSONObject temJson = new JSONObject();
                        // isFastQueryOpen was set by the click handler just before this request
                        // was built.
                        temJson.put("status", isFastQueryOpen ? "1" : "0"); // 0表示关闭，1表示开启
                        temJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest comRequest = new CommonRequest();
                        comRequest.params = temJson.toJSONString();
                        CompanysetquicklyqueryPostReq req = new CompanysetquicklyqueryPostReq();
                        req._requestBody = comRequest;
                        return iNetClient.companysetquicklyqueryPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonResp) {
                        JSONObject jsonObject = jsonResp.getJSONObject("data");
                        String status = jsonObject.getString("status");// 0关闭快速查询，1打开快速查询
                        // The server's status drives the switch and the cache the same way
                        // querycompanysetting does.
                        setQuicklyQueryView(status);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonResp) {
                        Toast.makeText(EnterpriseSetActivity.this, (String) jsonResp.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 更新快速查询状态
     */
    private void setQuicklyQueryView(String status) {
        // "1" sets true and "0" sets false. Null or any other value keeps the current flag. For
        // example, after a click that asked for on, a null status still shows on.
        if (status != null && status.equals("1"))
            isFastQueryOpen = true;
        else if (status != null && status.equals("0"))
            isFastQueryOpen = false;
        mSwitchFastQuery.setChecked(isFastQueryOpen);

        // The fast-query flag is persisted on every call, even when the status was unrecognised
        // and the flag is unchanged.
        mSettingModel = PreferencesService.getSetting(this);
        mSettingModel.setFastQuery(isFastQueryOpen);
        PreferencesService.saveSetting(this, mSettingModel);
    }

    /**
     * 事件总线用于处理人脸、指纹设置流程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage message) {
        // Only event code 10001 is handled; it carries the agreement page outcome as the string
        // rpcResponse.
        if (message.eventCode == 10001) {
            // Only the exact string "true" counts as success. With mLoginType 3 that means face,
            // and any other value is treated as fingerprint.
            if ("true".equals(message.rpcResponse)) {
                if (mLoginType == 3) {
                    // 人脸成功
                    saveFaceLoginSetting(3, 1);
                } else {
                    // 指纹成功
                    // 已有token时先清空
                    if (fingerUtils.checkToken()) {
                        // An existing token is cleared first, so initFinger enrolls from scratch
                        // and the result reaches onSuccess.
                        fingerUtils.token = "";
                    }
                    fingerUtils.initFinger();
                }
            } else {
                // On failure the loading dialog from the fingerprint click is dismissed. Only the
                // switch named by mLoginType (2 or 3) is unchecked.
                hideDialogLoading();
                if (mLoginType == 3) {
                    //人脸失败
                    mSwitchFaceLogin.setChecked(false);
                } else if (mLoginType == 2) {
                    //指纹失败
                    mSwitchFingerLogin.setChecked(false);
                }
            }
        }
    }
}
