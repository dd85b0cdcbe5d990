package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.LoginTypeClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BindPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.FingerUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 安全设置：登录后可用，列出各项安全设置，点击进入对应页面（指纹登录在本页开通；刷脸登录打开其协议页）。本页打开时，
 * H5 协议页同意刷脸登录（事件 300004，"true"）由本页绑定刷脸登录（HomeActivity 只在本页未打开时处理）。已开通的
 * 指纹登录、刷脸登录再点即关闭。
 */
public class SecuritySetupActivity extends TzbBaseActivity {

    /**
     * NAMES and SCREENS are parallel arrays: the tapped row's position indexes both, so they must
     * keep the same length and order. Rows 2 and 3 both open BankCardSecurityActivity.
     */
    private static final String[] NAMES = {"修改密码", "交易限额", "银行卡安全锁", "小额免密", "指纹登录",
            "刷脸登录", "登录名", "云证书管理", "修改蓝牙证书密码"};
    private static final Class<?>[] SCREENS = {ModifyPasswordActivity.class, TradeLimitActivity.class,
            BankCardSecurityActivity.class, BankCardSecurityActivity.class, SecurityFingerActivity.class,
            SecurityFaceActivity.class, SetLoginNameActivity.class, CloudCertificateActivity.class,
            ModifyUKEYPwdActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check comes before setContentView and EventBus registration, so a logged-out
        // user goes to MergeLoginActivity and this screen never registers.
        if (!UserUtils.getInstance().isLogon()) {
            startActivity(new Intent(this, MergeLoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_security_setup);
        setTitleStyle("安全设置", true);
        // Registration is what lets this screen take over event 300004 while it is open.
        EventBus.getDefault().register(this);
        ListView listView = (ListView) findViewById(R.id.lv_security_setup);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, NAMES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The setting is read again on every tap, so each row toggles against the latest
                // saved state.
                SettingModel setting = PreferencesService.getSetting(SecuritySetupActivity.this);
                // Four rows are handled here and never reach the generic startActivity below: the
                // certificate password row uses its own starter, and the fingerprint and face rows
                // toggle in place.
                if (SCREENS[position] == ModifyUKEYPwdActivity.class) {
                    ModifyUKEYPwdActivity.startAct(SecuritySetupActivity.this);
                } else if (SCREENS[position] == SecurityFingerActivity.class) {
                    // When fingerprint login is already on, a tap sends loginType "2" OFF with no
                    // fingerprint check.
                    if (setting.isFingerLogin()) {
                        bindLoginType("2", false);
                    } else {
                        openFingerLogin();
                    }
                } else if (SCREENS[position] == SecurityFaceActivity.class) {
                    if (setting.isFaceLogin()) {
                        // When face login is already on, a tap turns it off directly. When it is
                        // off, only the agreement page opens, and binding waits for event 300004.
                        bindLoginType("3", false);
                    } else {
                        // 刷脸登录协议页（同 GuideActivity），同意后由事件 300004 开通
                        Intent intent = new Intent(SecuritySetupActivity.this, TransferActivity.class);
                        intent.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("nativeBtn=true&type=biometrics&isquit=1"));
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(SecuritySetupActivity.this, SCREENS[position]));
                }
            }
        });
    }

    /**
     * MAIN thread mode is needed because bindLoginType shows a loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        // Only the exact string "true" binds face login. Any other response, or any other event
        // code, is ignored.
        if (eventMessage.eventCode == 300004 && "true".equals(eventMessage.rpcResponse)) {
            bindLoginType("3", true);
        }
    }

    /**
     * 开通指纹登录：在本机注册指纹（FingerUtils，登入场景），成功后绑定指纹登录（loginType "2"）。
     */
    private void openFingerLogin() {
        // Only a successful enrolment binds fingerprint login. The type passed to onSuccess is not
        // used.
        final FingerUtils fingerUtils = new FingerUtils(this);
        fingerUtils.setOnFingerCallBack(new FingerUtils.OnFingerCallBack() {
            @Override
            public void onSuccess(int type) {
                bindLoginType("2", true);
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }

            // Cancelling leaves the saved setting unchanged.
            @Override
            public void onCancel() {
            }
        });
        fingerUtils.initFinger();
    }

    /**
     * 绑定（on，actionType ON）或关闭（actionType OFF）刷脸登录（loginType "3"）或指纹登录（loginType "2"），
     * 成功后记入设置。
     */
    private void bindLoginType(final String loginType, final boolean on) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        // Adding the helper to the list lets TzbBaseActivity.onDestroy call cleanup() on it.
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(LoginTypeClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LoginTypeClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LoginTypeClient client) {
                        JSONObject params = new JSONObject();
                        params.put("loginType", loginType);
                        // The on flag maps to actionType "ON" or "OFF". The same method both opens
                        // and closes a login type.
                        params.put("actionType", on ? "ON" : "OFF");
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        BindPostReq req = new BindPostReq();
                        req._requestBody = request;
                        return client.bindPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // The setting is read again here instead of reusing the one from the
                        // click, so the saved copy starts from the latest stored values.
                        SettingModel setting = PreferencesService.getSetting(SecuritySetupActivity.this);
                        if ("2".equals(loginType)) {
                            BeanJson bean = new BeanJson();
                            // The fingerprint flag is stored twice, as the "isFingerLogin" bean
                            // ("1" or "0") and in the setting. Both must change together.
                            bean.jsonString = on ? "1" : "0";
                            PreferencesService.saveBean(SecuritySetupActivity.this, bean, "isFingerLogin");
                            setting.setFingerLogin(on);
                            // 记下开通指纹的用户（同 BindResultRunnable），登录后 GetUserSetTask 据此保留指纹登录
                            UserLoginModel loginModel = PreferencesService.getUserLoginModel(SecuritySetupActivity.this);
                            // The user is remembered only when turning fingerprint login on and
                            // only when user info exists. Turning it off leaves the remembered
                            // name as it is.
                            if (on && loginModel.getUserInfo() != null) {
                                setting.setFingerQrCodePayUserNameRember(loginModel.getUserInfo().globalId);
                            }
                        } else {
                            setting.setFaceLogin(on);
                        }
                        PreferencesService.saveSetting(SecuritySetupActivity.this, setting);
                        showToast(result.getString("msg"));
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        showToast(error.getString("msg"));
                    }
                }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check is needed because the logged-out path in onCreate returns before
        // registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
