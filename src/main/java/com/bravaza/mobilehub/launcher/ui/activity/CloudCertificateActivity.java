/*
 * Manages the user's cloud certificate on one screen. It first asks the server whether the user is
 * strongly verified, and only then authenticates with the certificate SDK and shows the
 * certificate state with matching buttons. Every action records its pending step in the shared
 * faceType field (1 download, 2 set PIN, 3 change PIN, 4 delete), which carries it across the
 * asynchronous steps. A download runs a SIM check, a server SIM-token check and face verification
 * before toAction applies for the certificate. A delete goes through a confirmation dialog and
 * face verification, and the PIN actions open separate screens whose result triggers a fresh
 * authentication.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;
import cn.com.lorvatix.sdk.hke.data.CFCACertificate;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.rpc.CloudCertificateClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.CertificationPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SimCheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.SimCheckDialog;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CloudUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

import java.text.SimpleDateFormat;

import org.json.JSONException;

/**
 * Serves as the click listener for all six action buttons, and each button's id selects its branch
 * in onClick.
 */
public class CloudCertificateActivity extends TzbBaseActivity implements View.OnClickListener {
    private Button btnDownload;
    private Button btnReDownload;
    private Button btnDelete;
    private Button btnUpdate;
    private Button btnSetPwd;
    private Button btnModifyPwd;
    private LogonData logonData;
    private ZIMFacadeUtils zimFacadeUtils;
    private CloudUtils cloudUtils;
    /**
     * Pending action code read by toAction and by the face-verification callback: 0 none, 1
     * download/update/re-download, 2 set PIN, 3 change PIN, 4 delete. A face-verification failure
     * resets it to 0, so a later success callback does nothing.
     */
    private int faceType = 0;
    private TextView tvReason;
    private TextView tvCTime;
    private TextView tvCStatus;
    private TextView tvCId;
    /**
     * Result of the latest SDK authentication. It stays null until authenticateSuccess runs, and
     * the click handlers use that null check to refuse actions before the helpers exist and the
     * certificate state is known.
     */
    private AuthenticateInfo mAuthenticateInfo;
    private LinearLayout layoutYes;
    private LinearLayout layoutNo;
    private ImageView ivLogo;
    /**
     * Both stay null until initSimUtils runs after a strong-verification result, and checkSim
     * skips its dialog while either is null.
     */
    private AuthnHelper authnHelper = null;
    private TokenListener listener = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuncertificate);
        // The identity fields of this user are passed unchanged to every authenticate and cancel
        // call below.
        logonData = UserUtils.getInstance().getUser();
        setTitleStyle("云证书管理", true);
        layoutYes = findViewById(R.id.layout_certificate_yes);
        layoutNo = findViewById(R.id.layout_certificate_no);
        btnDownload = findViewById(R.id.btn_download_yun);
        btnReDownload = findViewById(R.id.btn_re_download_yun);
        btnDelete = findViewById(R.id.btn_delete_yun);
        btnUpdate = findViewById(R.id.btn_update_yun);
        btnSetPwd = findViewById(R.id.btn_set_pwd_yun);
        btnModifyPwd = findViewById(R.id.btn_modify_pwd_yun);
        tvReason = findViewById(R.id.title_reason);
        tvCTime = findViewById(R.id.tv_c_time);
        tvCStatus = findViewById(R.id.tv_c_status);
        tvCId = findViewById(R.id.tv_c_id);
        ivLogo = findViewById(R.id.iv_logo_cloud);
        ThemeUtils.getInstance().setImageIcon(ivLogo, R.drawable.icon_cloud, R.drawable.icon_cloud_b);
        // Only the four primary buttons get the dark-theme background; the two PIN buttons keep
        // their layout styling.
        if (ThemeUtils.isBlack()) {
            btnDownload.setBackgroundResource(R.drawable.bg_login_bt_black);
            btnReDownload.setBackgroundResource(R.drawable.bg_login_bt_black);
            btnDelete.setBackgroundResource(R.drawable.bg_login_bt_black);
            btnUpdate.setBackgroundResource(R.drawable.bg_login_bt_black);
        }
        btnDownload.setOnClickListener(this);
        btnReDownload.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnSetPwd.setOnClickListener(this);
        btnModifyPwd.setOnClickListener(this);
        // Loads the verification status first. No SDK helper exists until this call succeeds, so
        // the action buttons cannot do anything before then.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(CloudCertificateClient.class).loadRPC(new RPCHelper.ICommonResponse<CloudCertificateClient>() {
            @Override
            public CommonResponse getCommonResponse(CloudCertificateClient client) {
                JSONObject jsonObject = new JSONObject();
                // The request params are a JSON string holding the client number and base info,
                // wrapped in CommonRequest as the request body.
                jsonObject.put("client_No", UserUtils.getInstance().getUser().clientNo);
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfo());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                CertificationPostReq req = new CertificationPostReq();
                req._requestBody = commonRequest;
                return client.queryCertification(req);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                try {
                    // data arrives as a JSON string nested in the result, so it is parsed a second
                    // time to read verifyFlag.
                    String verifyFlag = JSON.parseObject(result.getString("data")).getString("verifyFlag");
                    // Only the value S counts as strong verification. A missing or other flag
                    // shows a notice whose confirm button closes the screen.
                    if (!TextUtils.isEmpty(verifyFlag) && verifyFlag.equals("S")) {
                        // The three helpers must exist before authenticate is called, because its
                        // callbacks and the buttons it reveals lead straight into them.
                        initFaceUtils();
                        initCloudUtils();
                        initSimUtils();
                        // The loading dialog stays up until one of the authenticate callbacks
                        // hides it.
                        showDialogLoading();
                        cloudUtils.authenticate(logonData.clientSeqNo, logonData.clientName, logonData.globalType, logonData.globalId, logonData.mobile);
                    } else {
                        CommonDialogFragment.build(CloudCertificateActivity.this).setTitle("提示").setType(1).setConent("您当前为弱认证用户，请您先至柜面实名认证后再申请办理此业务").setFirstBtnString("确认").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onFirstClick(View view) {
                                finish();
                            }

                            @Override
                            public void onSecondClick(View view) {
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        }).addISyncRpcException(new RPCHelper.ISyncRpcException() {
            @Override
            public void callBack(String result) {
                Toast.makeText(CloudCertificateActivity.this, result, Toast.LENGTH_LONG).show();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                // Error results carry their text in msg.
                Toast.makeText(CloudCertificateActivity.this, (String) result.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download_yun://下载
            case R.id.btn_update_yun://更新
            case R.id.btn_re_download_yun://重新下载
                // Each action proceeds only when isFastClick returns true. Download, update and
                // re-download all take the same SIM-check path and end in the same certificate
                // application.
                if (NoMoreClickUtils.isFastClick()) {
                    checkSim();
                }
                break;
            case R.id.btn_set_pwd_yun://设置密码
            case R.id.btn_modify_pwd_yun://修改密码
                // The PIN actions skip the SIM and face checks and go straight to toAction; the
                // button id picks code 2 for setting the PIN and 3 for changing it.
                if (NoMoreClickUtils.isFastClick() && mAuthenticateInfo != null) {
                    faceType = v.getId() == R.id.btn_set_pwd_yun ? 2 : 3;
                    toAction();
                }
                break;
            case R.id.btn_delete_yun://删除
                if (NoMoreClickUtils.isFastClick()) {
                    if (mAuthenticateInfo != null) {
                        // Delete only opens the confirmation in toAction; face verification and
                        // the cancel call follow from there.
                        faceType = 4;
                        toAction();
                    }
                }
                break;
        }
    }

    /**
     * Setting faceType to 1 before the dialog lets the later face-verification success route into
     * the certificate application.
     */
    private void checkSim() {
        if (mAuthenticateInfo != null) {
            faceType = 1;
            if (authnHelper != null && listener != null) {
                new SimCheckDialog.Builder(this, new SimCheckDialog.SimCheckListener() {
                    @Override
                    public void check(boolean sim) {
                        showDialogLoading();
                        authnHelper.delScrip();
                        // delScrip is called before mobileAuth on every check, with 5000 passed as
                        // the last argument. The result arrives in the listener built by
                        // initSimUtils.
                        authnHelper.mobileAuth(AppConstants.simAppId, AppConstants.simAppKey, listener
                                , 5000);
                    }

                    @Override
                    public void cancel() {

                    }
                }).create(true).show();
            }
        }
    }

    /**
     * Registers the three result interfaces on one CloudUtils: authentication drives the screen
     * state, a download re-authenticates, and a cancel closes the screen.
     */
    private void initCloudUtils() {
        cloudUtils = new CloudUtils(this);
        cloudUtils.setCloudAuthenticateInterface(new CloudUtils.CloudAuthenticateInterface() {
            @Override
            public void authenticateSuccess(final AuthenticateInfo authenticateInfo) {
                // Every action button and the certificate panel are hidden first, so each branch
                // below only reveals what applies; running authenticate again after a change
                // therefore rebuilds the screen.
                layoutYes.setVisibility(View.GONE);
                btnDownload.setVisibility(View.GONE);
                btnReDownload.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnSetPwd.setVisibility(View.GONE);
                btnModifyPwd.setVisibility(View.GONE);
                hideDialogLoading();
                mAuthenticateInfo = authenticateInfo;
                //无证书原因（2证书已过期，3证书已吊销，4证书密钥非法，其它证书异常）
                if (authenticateInfo.getNoCertificateReasonCode() == 0) {
                    if (!authenticateInfo.getCertificates().isEmpty() && authenticateInfo.getCertificate() != null) {
                        final CFCACertificate cfcaCertificate = authenticateInfo.
                                getCertificate();
                        tvCId.setText(cfcaCertificate.getSerialNumber());
                        tvCStatus.setText("已开通");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // The validity period shows as two yyyy-MM-dd dates, taken from notBefore
                        // and notAfter and joined by 至.
                        tvCTime.setText(sdf.format(cfcaCertificate.getNotBefore()) + "至" + sdf.format(cfcaCertificate.getNotAfter()));
                        // Without a PIN (state 1) the PIN can be set, else changed. The state is
                        // checked again when a delete is confirmed.
                        if (authenticateInfo.getPinState() == 1) {
                            layoutNo.setVisibility(View.GONE);
                            layoutYes.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.VISIBLE);
                            btnSetPwd.setVisibility(View.VISIBLE);
                        } else {
                            layoutNo.setVisibility(View.GONE);
                            layoutYes.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.VISIBLE);
                            btnModifyPwd.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layoutNo.setVisibility(View.VISIBLE);
                        tvReason.setText("未安装云证书");
                        layoutYes.setVisibility(View.GONE);
                        btnDownload.setVisibility(View.VISIBLE);
                    }

                } else if (authenticateInfo.getNoCertificateReasonCode() == 1) {
                    // This branch leaves tvReason unchanged, so it shows whatever text the view
                    // already held.
                    layoutNo.setVisibility(View.VISIBLE);
                    layoutYes.setVisibility(View.GONE);
                    btnDownload.setVisibility(View.VISIBLE);
                } else if (authenticateInfo.getNoCertificateReasonCode() == 2) {
                    tvReason.setText("证书已过期");
                    layoutNo.setVisibility(View.VISIBLE);
                    layoutYes.setVisibility(View.GONE);
                    btnUpdate.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);
                } else if (authenticateInfo.getNoCertificateReasonCode() == 3) {
                    tvReason.setText("证书已吊销");
                    layoutNo.setVisibility(View.VISIBLE);
                    layoutYes.setVisibility(View.GONE);
                    btnReDownload.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);
                } else if (authenticateInfo.getNoCertificateReasonCode() == 4) {
                    tvReason.setText("证书密钥非法");
                    layoutNo.setVisibility(View.VISIBLE);
                    layoutYes.setVisibility(View.GONE);
                    btnReDownload.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);
                } else {
                    tvReason.setText("证书异常");
                    layoutNo.setVisibility(View.VISIBLE);
                    layoutYes.setVisibility(View.GONE);
                    btnReDownload.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void HKEError(HKEException e) {
                hideDialogLoading();
                Toast.makeText(CloudCertificateActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void authenticateFial(JSONObject jsonObject) {
                hideDialogLoading();
                Toast.makeText(CloudCertificateActivity.this, "认证失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        cloudUtils.setCloudDownInterface(new CloudUtils.CloudDownInterface() {
            @Override
            public void downloadCertificateSuccess(JSONObject jsonObject) {
                // After a download, authenticate runs again so the screen shows the new
                // certificate when the user comes back; its callback hides the loading dialog that
                // toAction showed.
                cloudUtils.authenticate(logonData.clientSeqNo, logonData.clientName, logonData.globalType, logonData.globalId, logonData.mobile);
                Intent intent = new Intent(CloudCertificateActivity.this, OpenCerSuccessActivity.class);
                startActivity(intent);
            }

            @Override
            public void HKEError(HKEException e) {
                hideDialogLoading();
                Toast.makeText(CloudCertificateActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void downloadCertificateFial(JSONObject jsonObject) {
                hideDialogLoading();
                Toast.makeText(CloudCertificateActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        });
        cloudUtils.setCloudCancelInterface(new CloudUtils.CloudCancelInterface() {
            @Override
            public void cancelSuccess(JSONObject jsonObject) {
                // The screen closes on success without hiding the loading dialog.
                Toast.makeText(CloudCertificateActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void cancelFail(JSONObject jsonObject) {
                hideDialogLoading();
                Toast.makeText(CloudCertificateActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Face verification is the shared gate for download and delete; its callbacks dispatch on
     * faceType rather than on which button started it.
     */
    private void initFaceUtils() {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String access_token) {
                // faceType 0 means no action is pending, or the last verification failed, so a
                // success is ignored.
                if (faceType == 0) {
                    return;
                }
                if (faceType == 4) {
                    showDialogLoading();
                    // PIN state 1 means no PIN is set (the state authenticateSuccess uses to offer
                    // setting one), so the plain cancel runs; otherwise the PIN cancel variant
                    // runs with the extra argument "1".
                    if (mAuthenticateInfo.getPinState() == 1) {
                        cloudUtils.cancelCloudCertificate(logonData.clientName, logonData.globalType, logonData.globalId, logonData.mobile);
                    } else {
                        cloudUtils.cancelPinCertificate(logonData.clientName, logonData.globalType, logonData.globalId, logonData.mobile, "1");
                    }
                } else {
                    // Download (code 1) reaches toAction this way, after the SIM check has started
                    // face verification.
                    toAction();
                }
            }

            @Override
            public void onFail(String code, String message) {
                // Resetting to 0 cancels the pending action; a failure with code 505 shows no
                // toast.
                faceType = 0;
                if (!"505".equals(code)) {
                    Toast.makeText(CloudCertificateActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErr(int code, String message) {
                faceType = 0;
                Toast.makeText(CloudCertificateActivity.this, message, Toast.LENGTH_LONG).show();
            }

        });
    }

    private void initSimUtils() {
        // Builds the SIM token listener, which runs only when checkSim calls mobileAuth.
        authnHelper = AuthnHelper.getInstance(this);
        listener = new TokenListener() {
            @Override
            public void onGetTokenComplete(int i, final org.json.JSONObject jsonObject) {
                try {
                    // Only resultCode 103000 counts as success; any other value, including an
                    // empty code, hides the loading dialog and reports the code in a dialog. A
                    // missing resultCode key throws JSONException, which the catch below handles.
                    String resultCode = jsonObject.getString("resultCode");
                    if (TextUtils.isEmpty(resultCode) || !"103000".equals(resultCode)) {
                        hideDialogLoading();
                        String result = TextUtils.isEmpty(resultCode) ? "" : resultCode;
                        CommonDialogFragment.build(CloudCertificateActivity.this).setTitle("提示").setType(1).setConent(result + "SIM卡认证出错，请检查网络状态").setFirstBtnString("确认");
                        return;
                    }
                    final String token = jsonObject.getString("token");
                    // An empty token stops the chain here.
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }
                    RPCHelper client = RPCHelper.getInstance();
                    rpcHelperList.add(client);
                    // The token is sent to the server with check type 03 and channel 00, and only
                    // a successful server check starts face verification.
                    client.initClientClass(SysClient.class)
                            .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                                @Override
                                public CommonResponse getCommonResponse(SysClient client) {
                                    JSONObject jsonLogin = new JSONObject();
                                    jsonLogin.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                    jsonLogin.put("checktype", "03");
                                    jsonLogin.put("usechannel", "00");
                                    jsonLogin.put("simtoken", token);
                                    CommonRequest request = new CommonRequest();
                                    request.params = jsonLogin.toJSONString();
                                    SimCheckPostReq req = new SimCheckPostReq();
                                    req._requestBody = request;
                                    return client.simCheckPost(req);
                                }
                            })
                            .addISyncSuccessData(new RPCHelper.ISyncSuccessData() {
                                @Override
                                public void callBack(String result) {
                                    hideDialogLoading();
                                    ZIMModel model = new ZIMModel();
                                    // Face verification success lands in onSuccess in
                                    // initFaceUtils, which reads faceType (1 on this path) to
                                    // continue with the download.
                                    zimFacadeUtils.start(CloudCertificateActivity.this, model, "ABP_10000001");
                                }
                            }).addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject result) {
                            hideDialogLoading();
                            Toast.makeText(CloudCertificateActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    })
                            .start();
                } catch (JSONException e) {
                    hideDialogLoading();
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Acts on faceType. Codes 2 to 4 need mAuthenticateInfo, which the callers check before
     * setting those codes, and any other value does nothing.
     */
    public void toAction() {
        if (faceType == 1) {//下载
            showDialogLoading();
            // Applies with the client sequence number and the token from the last authentication;
            // downloadCertificateSuccess or a failure callback ends the loading dialog.
            cloudUtils.applyForCertificate(BaseInfoUtils.getClientSeqNo(), mAuthenticateInfo.getToken());

        } else if (faceType == 2) {//设置密码
            Intent intent = new Intent(CloudCertificateActivity.this, CloudSetPwdActivity.class);
            intent.putExtra("token", mAuthenticateInfo.getToken().toString());
            intent.putExtra("userIdentity", BaseInfoUtils.getClientSeqNo());
            intent.putExtra("pinServerRandom", mAuthenticateInfo.getPinServerRandom());
            // Request codes 1 and 2 are not checked on return, because onActivityResult looks only
            // at resultCode.
            startActivityForResult(intent, 1);
        } else if (faceType == 3) {//修改密码
            Intent intent1 = new Intent(CloudCertificateActivity.this, CloudChangePwdActivity.class);
            intent1.putExtra("token", mAuthenticateInfo.getToken().toString());
            intent1.putExtra("userIdentity", BaseInfoUtils.getClientSeqNo());
            intent1.putExtra("pinServerRandom", mAuthenticateInfo.getPinServerRandom());
            startActivityForResult(intent1, 2);
        } else if (faceType == 4) {//注销
            // The first button only dismisses the dialog. The second starts face verification,
            // whose success performs the cancel because faceType is still 4.
            CommonDialogFragment.build(CloudCertificateActivity.this).setType(2).setConent("关闭后您将无法使用云证书安全工具，您是否确认删除云证书").setTitle("温馨提示").setFirstBtnString("取消").setSecondBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                @Override
                public void onFirstClick(View view) {
                }

                @Override
                public void onSecondClick(View view) {
                    ZIMModel model = new ZIMModel();
                    zimFacadeUtils.start(CloudCertificateActivity.this, model, "ABP_10000001");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from either PIN screen re-authenticates, which rebuilds the buttons
        // for the new PIN state.
        if (resultCode == 1) {//刷新证书状态
            showDialogLoading();
            cloudUtils.authenticate(logonData.clientSeqNo, logonData.clientName, logonData.globalType, logonData.globalId, logonData.mobile);
        }

    }
}
