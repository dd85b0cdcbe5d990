/*
 * Shows the details of one deposit account and lets the user unbind it, rename it, move it to an
 * H5 page, redeem it or share it. The account arrives as a serialized BankCardModel extra.
 * initView lays out either the certificate-of-deposit section or the ordinary deposit section.
 * onResume re-queries the account detail service each time and fills in the display fields.
 * Unbinding first tries a SIM token check through AuthnHelper and SysClient, falls back to an SMS
 * code dialog, and then calls the delete-account service. Every click action first passes through
 * the login gate in UserUtils, using the client sequence number captured in initView.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AccountdetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DeleteaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SimCheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.share.ShareImageToWechat;
import com.bravaza.mobilehub.launcher.ui.custom.SimCheckDialog;
import com.bravaza.mobilehub.launcher.ui.fragment.SmsCodeFragment;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Screen for one deposit account. It implements the click listener itself, so onClick switches on
 * the clicked view's id for the alias, unbind, account-number toggle, dingTohuo and redeem views.
 */
public class TZFixedDepositDetailActivity extends TzbBaseActivity implements View.OnClickListener {

    /**
     * Account passed in by the caller. It drives layout choice, request parameters and sharing;
     * only acctAlias is changed later, in onActivityResult.
     */
    private BankCardModel mBankCardModel;
    private TextView mTvCardName;
    private TextView mTvCardType;
    private TextView mTvCardNum;
    private TextView mTvAcctName;
    private TextView mTvDepositDate;
    private TextView mTvDeadline;
    private TextView mTvBalance;
    private TextView mTvCurrentBalance;
    private TextView mTvRate;
    private TextView mTvCurrentIncome;
    private TextView mTvFinalIncome;
    private TextView mTvAcctStatus;
    private TextView mTvCardAlias;
    private TextView mTvDingTohuo;
    private TextView mTvCardUnbind;
    private ImageView mImgAcctNoShow;
    private TextView mTvRedeem;
    /**
     * Divider hidden together with the redeem button when a certificate of deposit cannot be
     * redeemed.
     */
    private View line;
    private PwdBoardUtils pwdBoardUtils;

    /**
     * True while mTvCardNum shows the full account number, false while it shows the masked form;
     * the toggle in onClick flips it and queryCardDetails resets it from the login state.
     */
    private boolean isShowAcctNo = false;
    private LinearLayout mLayoutFinalIncome;
    private LinearLayout mLayoutDeadline;
    private LinearLayout mLayoutRate;
    private LinearLayout mLayoutOperateBtn;
    private LinearLayout mLayoutDeposit;
    private LinearLayout mLayoutCertificateDeposits;
    private TextView mTvProductName;
    private TextView mTvProductNum;
    private TextView mTvPurchaseDate;
    private TextView mTvDueDate;
    private TextView mTvDepositBalance;
    private TextView mTvTimeDeposit;
    private TextView mTvAnnualIncome;
    private TextView mTvInterestAccrual;
    private LinearLayout mLayoutCardInfo;
    private LinearLayout mLayoutCardDetail;

    /**
     * Session sequence number captured once in initView; onResume compares it with the live user's
     * value to detect a changed session, and onClick passes it to the login gate.
     */
    private String oldClientSeqNo;

    /**
     * Binds every view, applies theme backgrounds, registers click handlers and then chooses which
     * sections to show based on the account kind; it must run before onResume because
     * queryCardDetails reads mBankCardModel.
     */
    private void initView() {
        mTvCardName = findViewById(R.id.tv_card_name);
        mTvCardType = findViewById(R.id.tv_card_type);
        mTvCardNum = findViewById(R.id.tv_card_num);
        mTvAcctName = findViewById(R.id.tv_acctName);
        mTvDepositDate = findViewById(R.id.tv_depositDate);
        mTvDeadline = findViewById(R.id.tv_deadline);
        mTvBalance = findViewById(R.id.tv_balance);
        mTvCurrentBalance = findViewById(R.id.tv_current_balance);
        mTvRate = findViewById(R.id.tv_rate);
        mTvCurrentIncome = findViewById(R.id.tv_currentIncome);
        mTvFinalIncome = findViewById(R.id.tv_finalIncome);
        mTvAcctStatus = findViewById(R.id.tv_acctStatus);
        mTvCardAlias = findViewById(R.id.tv_cardAlias);
        mTvDingTohuo = findViewById(R.id.tv_dingTohuo);
        mTvCardUnbind = findViewById(R.id.tv_cardUnbind);
        line = findViewById(R.id.line);
        mTvRedeem = findViewById(R.id.tv_redeem);
        mLayoutCardInfo = findViewById(R.id.layout_cardInfo);
        // The card header and detail panels take their background drawables from the current theme
        // rather than from the layout.
        mLayoutCardInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
        mLayoutCardDetail = findViewById(R.id.layout_cardDetail);
        mLayoutCardDetail.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mImgAcctNoShow = findViewById(R.id.img_acctNoShow);
        mLayoutFinalIncome = findViewById(R.id.layout_finalIncome);
        mLayoutDeadline = findViewById(R.id.layout_deadline);
        mLayoutRate = findViewById(R.id.layout_rate);
        mLayoutDeposit = findViewById(R.id.layout_deposit);
        mLayoutOperateBtn = findViewById(R.id.layout_card_operation);
        mLayoutCertificateDeposits = findViewById(R.id.layout_certificateDeposits);
        mTvProductName = findViewById(R.id.tv_productName);
        mTvProductNum = findViewById(R.id.tv_productNum);
        mTvPurchaseDate = findViewById(R.id.tv_purchaseDate);
        mTvDueDate = findViewById(R.id.tv_dueDate);
        mTvDepositBalance = findViewById(R.id.tv_depositBalance);
        mTvTimeDeposit = findViewById(R.id.tv_timeDeposit);
        mTvAnnualIncome = findViewById(R.id.tv_annualIncome);
        mTvInterestAccrual = findViewById(R.id.tv_interestAccrual);
        // Only the black theme gets a 10 dp top margin on the card header; the new LayoutParams
        // copy the existing width and height before the margin is set.
        if (ThemeUtils.isBlack()) {
            int topMargin = (int) Utils.dip2px(10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutCardInfo.getLayoutParams());
            layoutParams.setMargins(0, topMargin, 0, 0);
            mLayoutCardInfo.setLayoutParams(layoutParams);
        }

        mTvDingTohuo.setOnClickListener(this);
        mTvCardUnbind.setOnClickListener(this);
        mTvCardAlias.setOnClickListener(this);
        mImgAcctNoShow.setOnClickListener(this);
        mTvRedeem.setOnClickListener(this);

        // The launching Intent must carry a BankCardModel under this key, because the next line
        // dereferences it without a null check.
        mBankCardModel = (BankCardModel) getIntent().getSerializableExtra("BankCardModel");

        mTvCardAlias.setText(mBankCardModel.acctAlias);

        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
        // Prefer the live user's clientSeqNo; when it is null or empty, fall back to the last one
        // stored with the saved login model.
        if (UserUtils.getInstance().getUser().clientSeqNo != null && !UserUtils.getInstance().getUser().clientSeqNo.equals("")) {
            oldClientSeqNo = UserUtils.getInstance().getUser().clientSeqNo;
        } else {
            oldClientSeqNo = userLoginModel.getLastClientSeqNo();
        }

        // A certificate of deposit hides the operation buttons and the ordinary deposit block,
        // shows its own block and the redeem button, and fills that block from the passed-in model
        // rather than from the server response.
        if (mBankCardModel.isCertificateOfDeposit()) {
            mLayoutOperateBtn.setVisibility(View.GONE);
            mLayoutDeposit.setVisibility(View.GONE);
            mLayoutCertificateDeposits.setVisibility(View.VISIBLE);
            mTvRedeem.setVisibility(View.VISIBLE);

            //大额存单显示项
            mTvProductName.setText(mBankCardModel.modelName);
            mTvProductNum.setText(mBankCardModel.issueNumber);
            mTvPurchaseDate.setText(mBankCardModel.valueDate);
            mTvDueDate.setText(mBankCardModel.matureDate);
            // Balance is shown through the model's comma-formatted getter; the rate gets a
            // trailing percent sign, so an intRate of 1.75 reads "1.75%".
            mTvDepositBalance.setText(mBankCardModel.getActualBalComma());
            mTvTimeDeposit.setText(mBankCardModel.depTermName);
            mTvAnnualIncome.setText(mBankCardModel.intRate + "%");
            mTvInterestAccrual.setText(mBankCardModel.interestModeName);
        } else {

            //显示部分
            mLayoutDeposit.setVisibility(View.VISIBLE);
            // For ordinary deposits the operation row is visible and redeem is hidden;
            // queryCardDetails later fills these fields from the server response.
            mLayoutCertificateDeposits.setVisibility(View.GONE);
            mLayoutOperateBtn.setVisibility(View.VISIBLE);
            mTvRedeem.setVisibility(View.GONE);

            //活期产品显示处理
            if (mBankCardModel.isShowFinalIncome()) {
                mLayoutFinalIncome.setVisibility(View.VISIBLE);
            } else {
                if (!mBankCardModel.isShowDepTermAndIntRate()) {
                    mLayoutDeadline.setVisibility(View.GONE);
                    mLayoutRate.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts the account number plus base info to the account-detail service with a loading dialog.
     * On success it parses the "data" string into a separate BankCardModel that is used only for
     * display; mBankCardModel is not replaced.
     */
    private void queryCardDetails() {
        RPCHelper.getInstance().initClientClass(AccountManageClient.class)
                .addDialogLoading(this).loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
            @Override
            public CommonResponse getCommonResponse(AccountManageClient client) {
                JSONObject jsonObject = new JSONObject();
                // Only acctNo identifies the account; the rest of the request is the shared
                // baseInfo JSON wrapped in CommonRequest.params.
                jsonObject.put("acctNo", mBankCardModel.acctNo);
                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jsonObject.toJSONString();
                AccountdetailPostReq accountdetailPostReq = new AccountdetailPostReq();
                accountdetailPostReq._requestBody = commonRequest;
                return client.accountdetailPost(accountdetailPostReq);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                String dataStr = result.getString("data");
                BankCardModel data = JSON.parseObject(dataStr, BankCardModel.class);
                // Deposit-only fields are filled only for ordinary deposits, because the
                // certificate block was already filled in initView from the passed-in model.
                if (!mBankCardModel.isCertificateOfDeposit()) {
                    mTvDepositDate.setText(data.valueDate);
                    mTvDeadline.setText(data.depTermName);

                    mTvBalance.setText(data.getActualBalComma());
                    mTvCurrentBalance.setText(data.getBalanceComma());
                    mTvRate.setText(data.intRate + "%");

                    mTvCurrentIncome.setText(data.currentIncome);
                    mTvFinalIncome.setText(data.finalIncome);
                }
                // Holder name and status always come from the fresh response, while the card
                // number always comes from the passed-in model.
                mTvAcctName.setText(data.acctName);
                mTvAcctStatus.setText(data.getAcctStatusName());
                mTvCardName.setText("示例金融");
                mTvCardNum.setText(mBankCardModel.acctNo);
                // A logged-on user sees the full number with the matching eye icon; otherwise the
                // number is masked through Utils.getAcctNoEncryptCommon. The toggle state resets
                // on every resume.
                if (UserUtils.getInstance().isLogon()) {
                    isShowAcctNo = true;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                    mTvCardNum.setText(mBankCardModel.acctNo);
                } else {
                    isShowAcctNo = false;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mBankCardModel.acctNo));
                }

                // The redeem button and its divider disappear only for a certificate of deposit
                // whose model says redemption is not offered.
                if (mBankCardModel.isCertificateOfDeposit() && !mBankCardModel.isShowRedempte()) {
                    mTvRedeem.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                // Errors only show the server's "msg" as a short toast, and the fields already on
                // screen are left unchanged.
                Toast.makeText(TZFixedDepositDetailActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }).start();
    }

    /**
     * 短信并验证证并解绑
     */
    private void smsCodeVerify() {
        // The phone number for the SMS fallback comes from the stored login model; each null level
        // leaves it as an empty string.
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
        String mobile = "";
        if (userLoginModel != null) {
            if (userLoginModel.getUserInfo() != null) {
                mobile = userLoginModel.getUserInfo().mobile;
            }
        }
        // With no stored mobile number the method does nothing: no dialog, no verification and no
        // unbind.
        if (!TextUtils.isEmpty(mobile)) {
            String finalMobile = mobile;
            // The SimCheckDialog asks whether to verify by SIM. Cancel only hides the loading
            // dialog; check(true) starts the SIM token flow; check(false) goes straight to the SMS
            // code dialog.
            new SimCheckDialog.Builder(this, new SimCheckDialog.SimCheckListener() {
                @Override
                public void cancel() {
                    hideDialogLoading();
                }

                @Override
                public void check(boolean isCheck) {
                    if (isCheck) {
                        showDialogLoading();
                        // AuthnHelper gets a token for the device's SIM and reports back through
                        // tokenLisenter; the listener is built before delScrip and mobileAuth
                        // start the request.
                        AuthnHelper instance = AuthnHelper.getInstance(TZFixedDepositDetailActivity.this);
                        TokenListener tokenLisenter = new TokenListener() {
                            @Override
                            public void onGetTokenComplete(int type, org.json.JSONObject jsonObject) {
                                try {
                                    String resultCode = jsonObject.getString("resultCode");
                                    // The server SIM check runs only when resultCode equals
                                    // "103000" and a non-empty token is present. An empty token
                                    // ends the flow here, with no server call and no SMS dialog.
                                    if (!TextUtils.isEmpty(resultCode) && "103000".equals(resultCode)) {
                                        String token = jsonObject.getString("token");
                                        if (!TextUtils.isEmpty(token)) {
                                            RPCHelper.getInstance().initClientClass(SysClient.class)
                                                    .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                                                        @Override
                                                        public CommonResponse getCommonResponse(SysClient mClient) {
                                                            JSONObject params = new JSONObject();
                                                            params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                                            // The token is sent with fixed checktype and
                                                            // usechannel codes plus base info in the usual
                                                            // CommonRequest wrapper; this call does not add its
                                                            // own loading dialog, because showDialogLoading was
                                                            // already called.
                                                            params.put("checktype", "11");
                                                            params.put("usechannel", "00");
                                                            params.put("simtoken", token);

                                                            CommonRequest mRequest = new CommonRequest();
                                                            mRequest.params = params.toJSONString();

                                                            SimCheckPostReq mCheckReq = new SimCheckPostReq();
                                                            mCheckReq._requestBody = mRequest;
                                                            return mClient.simCheckPost(mCheckReq);
                                                        }
                                                    }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                                @Override
                                                public void callBack(JSONObject result) {
                                                    hideDialogLoading();
                                                    // Only a response whose "code" is the string "200"
                                                    // unbinds directly. A missing key or any other code
                                                    // falls back to the SMS dialog, keyed by the
                                                    // "unbindcard" scene and the stored mobile.
                                                    if (!result.containsKey("code") || !"200".equals(result.getString("code"))) {
                                                        //显示验证码弹框
                                                        SmsCodeFragment.newInstance("unbindcard", finalMobile).setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                                            @Override
                                                            public void verifySuccess(JSONObject suc) {
                                                                // The SMS fragment's result unbinds only when its
                                                                // integer "code" is 200. Every SMS path in this
                                                                // method passes an empty transaction password to
                                                                // unBindBankCard.
                                                                if (suc.getIntValue("code") == 200) {
                                                                    unBindBankCard("");
                                                                }
                                                            }

                                                            @Override
                                                            public void verifyFinally() {

                                                            }
                                                        }).show(getFragmentManager(), "smsCode");
                                                    } else {
                                                        //解绑银行卡
                                                        unBindBankCard("");
                                                    }
                                                }
                                            }).addISyncError(new RPCHelper.ISyncError() {
                                                @Override
                                                public void callBack(JSONObject error) {
                                                    hideDialogLoading();
                                                    //显示验证码弹框
                                                    SmsCodeFragment.newInstance("unbindcard", finalMobile).setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                                        @Override
                                                        public void verifySuccess(JSONObject suc) {
                                                            if (suc.getIntValue("code") == 200) {
                                                                unBindBankCard("");
                                                            }
                                                        }

                                                        @Override
                                                        public void verifyFinally() {

                                                        }
                                                    }).show(getFragmentManager(), "smsCode");
                                                }
                                            }).start();
                                        }
                                    } else {
                                        // Any resultCode other than the accepted one, including a
                                        // missing or empty code, drops to SMS verification after
                                        // hiding the loading dialog.
                                        hideDialogLoading();
                                        //显示验证码弹框
                                        SmsCodeFragment.newInstance("unbindcard", finalMobile).setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                            @Override
                                            public void verifySuccess(JSONObject suc) {
                                                if (suc.getIntValue("code") == 200) {
                                                    unBindBankCard("");
                                                }
                                            }

                                            @Override
                                            public void verifyFinally() {

                                            }
                                        }).show(getFragmentManager(), "smsCode");
                                    }
                                } catch (JSONException e) {
                                    // A JSONException while reading resultCode or token from the
                                    // SDK response takes the same SMS fallback path.
                                    hideDialogLoading();
                                    //显示验证码弹框
                                    SmsCodeFragment.newInstance("unbindcard", finalMobile).setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                        @Override
                                        public void verifySuccess(JSONObject suc) {
                                            if (suc.getIntValue("code") == 200) {
                                                unBindBankCard("");
                                            }
                                        }

                                        @Override
                                        public void verifyFinally() {

                                        }
                                    }).show(getFragmentManager(), "smsCode");
                                }
                            }
                        };
                        //先删除本地缓存的scrip
                        instance.delScrip();
                        //进行取号请求
                        instance.mobileAuth(AppConstants.simAppId, AppConstants.simAppKey, tokenLisenter, 5000);
                    } else {
                        // The user declined SIM verification, so the SMS code dialog is the only
                        // route left to unbind.
                        hideDialogLoading();
                        //显示验证码弹框
                        SmsCodeFragment.newInstance("unbindcard", finalMobile).setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                            @Override
                            public void verifySuccess(JSONObject suc) {
                                if (suc.getIntValue("code") == 200) {
                                    unBindBankCard("");
                                }
                            }

                            @Override
                            public void verifyFinally() {

                            }
                        }).show(getFragmentManager(), "smsCode");
                    }
                }
            }).create().show();
        }
    }

    /**
     * Sends acctNo, acctType, the given tranPassword and base info to the delete-account service.
     * On success it toasts, returns result code 1001 to the caller and closes; on failure it
     * toasts the server's "msg" and stays open.
     */
    private void unBindBankCard(String payPwd) {
        RPCHelper.getInstance().addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("acctNo", mBankCardModel.acctNo);
                        jsonObject.put("acctType", mBankCardModel.acctType);
                        jsonObject.put("tranPassword", payPwd);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = jsonObject.toJSONString();
                        DeleteaccountPostReq deleteaccountPostReq = new DeleteaccountPostReq();
                        deleteaccountPostReq._requestBody = commonRequest;
                        return client.deleteaccountPost(deleteaccountPostReq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(TZFixedDepositDetailActivity.this, "解绑成功", Toast.LENGTH_LONG).show();

                Intent intent = new Intent();
                // Result code 1001 is also what onResume returns when the session changes, so the
                // caller cannot tell these two cases apart by the code alone.
                setResult(1001, intent);
                finish();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(TZFixedDepositDetailActivity.this, (String) result.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Handles the return from AliasEditActivity. Result code 101 means a BankCardModel extra is
     * present; only its alias is copied into mBankCardModel and shown, and every other field is
     * left as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            BankCardModel result = (BankCardModel) data.getSerializableExtra("BankCardModel");
            mBankCardModel.acctAlias = result.acctAlias;
            mTvCardAlias.setText(mBankCardModel.acctAlias);
        }
    }

    /**
     * Every click builds a LoginAndJumpPageInfo carrying oldClientSeqNo. Whenever
     * isToLoginActAndJumpPage returns true, the login flow takes over and the click does nothing
     * further here.
     */
    @Override
    public void onClick(View v) {
        LoginAndJumpPageInfo loginAndJumpPageInfo = new LoginAndJumpPageInfo();
        loginAndJumpPageInfo.isNeedClientSeqNo = true;
        loginAndJumpPageInfo.oldClientSeqNo = oldClientSeqNo;
        switch (v.getId()) {
            //显示卡号
            case R.id.img_acctNoShow:
                // Local toggle only: switches between the masked and full account number and swaps
                // the eye icon, with no login check and no server call.
                if (isShowAcctNo) {
                    isShowAcctNo = false;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mBankCardModel.acctNo));
                } else {
                    isShowAcctNo = true;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                    mTvCardNum.setText(mBankCardModel.acctNo);
                }
                break;
            //定期存单
            case R.id.tv_dingTohuo:
                // The H5 router gets an account list with a single entry; for acctNo 6222 the
                // argument is "accountList=[{acctNo:6222}]".
                String accountListDin = "accountList=[{acctNo:" + mBankCardModel.acctNo + "}]";
                loginAndJumpPageInfo.router = RouterUtils.getInstance().getFixedHome(accountListDin);
                loginAndJumpPageInfo.isJumpToH5 = true;
                loginAndJumpPageInfo.className = "";
                if (UserUtils.getInstance().isToLoginActAndJumpPage(this, loginAndJumpPageInfo))
                    return;
                Intent intent2H5 = new Intent(this, TransferActivity.class);
                // The H5 page opens only when the model reports the account as normal; otherwise a
                // toast is shown and nothing opens.
                if (mBankCardModel.isAcctNormal()) {
                    intent2H5.putExtra("RouterModel", loginAndJumpPageInfo.router);
                    startActivity(intent2H5);
                } else {
                    showToast("交易金额必须大于0！");
                    return;
                }
                break;
            // Unbinding needs a logged-in session first; after that, smsCodeVerify drives the SIM
            // or SMS verification that ends in unBindBankCard.
            case R.id.tv_cardUnbind: //银行卡解绑
                loginAndJumpPageInfo.isJumpToH5 = false;
                loginAndJumpPageInfo.className = "";
                if (UserUtils.getInstance().isToLoginActAndJumpPage(this, loginAndJumpPageInfo)) {
                    return;
                }

                smsCodeVerify();
                break;
            // className and the model map let the login flow open AliasEditActivity with this card
            // after login; when already logged in, the editor is opened for a result, which
            // onActivityResult handles.
            case R.id.tv_cardAlias: //别名编辑
                loginAndJumpPageInfo.isJumpToH5 = false;
                loginAndJumpPageInfo.className = AliasEditActivity.class.getName();
                Map<String, BankCardModel> bankObject = new HashMap<String, BankCardModel>();
                bankObject.put("BankCardModel", mBankCardModel);
                loginAndJumpPageInfo.bankCardInfoParams = bankObject;
                if (UserUtils.getInstance().isToLoginActAndJumpPage(this, loginAndJumpPageInfo)) {
                    return;
                }
                AliasEditActivity.startActForResult(TZFixedDepositDetailActivity.this, mBankCardModel);
                break;
            case R.id.tv_redeem:
                // The redeem page gets the account number as depositReceiptNo; for acctNo 6222 the
                // argument is "depositReceiptNo=6222". Unlike the dingTohuo path, there is no
                // account-status check before TransferActivity opens.
                String accountListDue = "depositReceiptNo=" + mBankCardModel.acctNo;
                loginAndJumpPageInfo.router = RouterUtils.getInstance().getLargeDepositCertficateRedempiton(accountListDue);
                loginAndJumpPageInfo.isJumpToH5 = true;
                loginAndJumpPageInfo.className = "";
                if (UserUtils.getInstance().isToLoginActAndJumpPage(this, loginAndJumpPageInfo))
                    return;
                Intent intent2H52 = new Intent(this, TransferActivity.class);
                intent2H52.putExtra("RouterModel", loginAndJumpPageInfo.router);
                startActivity(intent2H52);
                break;
        }
    }

    /**
     * Sets the layout and a title bar with a right-hand share label, then runs initView, which
     * must come before onResume because the detail query reads mBankCardModel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tzfixed_deposit_detail);
        setHaveRightTitle("卡片详情", "分享");
        initView();
    }

    /**
     * On each resume, if the live user's sequence number is non-null and differs from the one
     * captured in initView, the screen returns 1001 and finishes. finish() does not stop this
     * method, so queryCardDetails still runs. Every return to this screen, such as from the alias
     * editor or an H5 page, refreshes the details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (oldClientSeqNo != null && UserUtils.getInstance().getUser().clientSeqNo != null && !oldClientSeqNo.equals(UserUtils.getInstance().getUser().clientSeqNo)) {
            Intent intent = new Intent();
            setResult(1001, intent);
            finish();
        }
        queryCardDetails();
    }

    /**
     * Shares the account number, the holder's acctName and the branch name (an empty string when
     * null) through ShareImageToWechat.shareCard; the first text argument is always empty.
     */
    public void rightSet(View view) {
        String cardNumStr = mBankCardModel.acctNo;//需要分享的卡号
        String cardAliasStr = mBankCardModel.acctName;//户名
        String cardNameStr = mBankCardModel.branchName==null?"":mBankCardModel.branchName;//支行名
        ShareImageToWechat.shareCard(TZFixedDepositDetailActivity.this,"", "示例金融", cardNumStr, cardAliasStr, cardNameStr);
    }
}
