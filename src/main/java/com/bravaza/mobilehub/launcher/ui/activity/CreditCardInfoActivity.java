/*
 * Shows the details of one bank card, taken first from the "CardInfo" intent extra and reloaded
 * from the server every time the activity resumes. The card is held in mCardInfo, and setCardInfo
 * redraws every field from it. The user can reveal or mask the card number, open web pages for
 * bills, installments, transfers and repayments, share the card, and unbind it. Unbinding takes
 * one of two routes. The first checks login, then a SIM-number dialog, then a SIM token check or
 * an SMS code. The second takes a password from the payment keyboard and verifies it. Both end in
 * unBindBankCard.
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
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.ProfitInfo;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.DeletePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerycarddetailsPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SimCheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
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

import org.json.JSONException;

/**
 * function: 卡详情
 */
public class CreditCardInfoActivity extends TzbBaseActivity {

    /**
     * Card text views, all filled by setCardInfo from mCardInfo. They must be bound in onCreate
     * before the first setCardInfo call, or that call fails on a null view.
     */
    private TextView mTvCardName;
    private TextView mTvCardType;
    private TextView mTvCardNum;
    private TextView mTvAcctName;
    private TextView mTvRepaymentDate;
    private TextView mTvExpectedReturn;
    private TextView mTvCurrenDebt;
    private TextView mTvMinimumToReturn;
    private TextView mTvCdLine;
    private TextView mTvCashLimit;
    private TextView mTvUsableCdLine;
    private TextView mTvUseableCashLimit;
    private TextView mTvDebtKey;

    /**
     * Outer card container and detail container. Their backgrounds are picked by the current theme
     * in onCreate.
     */
    private LinearLayout mLayoutCdCard;
    private LinearLayout mLayoutCdCardDetail;

    // 显示（收起
    private ImageView mImgAcctNoShow;

    // 收益相关
    private TextView tvBeforeProfit;
    private TextView tvBeforeProfitRadio;
    private TextView tvCurrentProfit;
    private TextView tvCurrentProfitRadio;
    /**
     * Container for the profit rows. setCardInfo shows it only when the card carries profit info
     * and hides it otherwise.
     */
    private LinearLayout layoutProfit;

    /**
     * Created in initViewPwdBoard during onCreate. openPayKeyboard uses it without a null check,
     * so it can only be called after onCreate.
     */
    private PwdBoardUtils pwdBoardUtils;     //支付键盘

    /**
     * Current card, first set from the intent extra and then replaced by each successful detail
     * query. Every method reads it without a null check, so the activity must be started with a
     * non-null "CardInfo" extra.
     */
    private BankCardModel mCardInfo;
    /**
     * Last password typed on the payment keyboard. verifyCreditTransPassword sends it as
     * "password", and unBindBankCard sends it as "tranPassword". It stays an empty string until
     * the keyboard callback fires.
     */
    private String mTranPword = "";

    private boolean keyboardFinish = false;     //重置完密码
    /**
     * True while the full card number is shown. showAcctNo sets it from the login state, and
     * ShowAcctNoOperate flips it.
     */
    private boolean isShowAcctNo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_info);
        setHaveRightTitle("卡片详情", "分享");

        mTvCardName = (TextView) findViewById(R.id.tv_card_name);
        mTvCardType = (TextView) findViewById(R.id.tv_card_type);

        mTvCardNum = (TextView) findViewById(R.id.tv_card_num);
        mTvAcctName = (TextView) findViewById(R.id.tv_acctName);
        mTvRepaymentDate = (TextView) findViewById(R.id.tv_repaymentDate);
        mTvExpectedReturn = (TextView) findViewById(R.id.tv_expectedReturn);
        mTvCurrenDebt = (TextView) findViewById(R.id.tv_currenDebt);
        mTvMinimumToReturn = (TextView) findViewById(R.id.tv_minimumToReturn);
        mTvCdLine = (TextView) findViewById(R.id.tv_creditLine);
        mTvUsableCdLine = (TextView) findViewById(R.id.tv_usableCreditLine);
        mTvCashLimit = (TextView) findViewById(R.id.tv_cashLimit);
        mTvUseableCashLimit = (TextView) findViewById(R.id.tv_useableCashLimit);
        mLayoutCdCard = (LinearLayout) findViewById(R.id.layout_creditCard);
        mLayoutCdCardDetail = (LinearLayout) findViewById(R.id.layout_creditCardDetail);
        layoutProfit = (LinearLayout) findViewById(R.id.layoutProfit);
        tvBeforeProfit = (TextView) findViewById(R.id.tv_before_profit);
        tvBeforeProfitRadio = (TextView) findViewById(R.id.tv_before_profit_ratio);
        tvCurrentProfit = (TextView) findViewById(R.id.tv_current_profit);
        tvCurrentProfitRadio = (TextView) findViewById(R.id.tv_current_profit_ratio);

        // Card type color and both container backgrounds come from ThemeUtils, so they follow the
        // active theme.
        mTvCardType.setTextColor(ThemeUtils.getInstance().getColor999To666());
        mLayoutCdCardDetail.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutCdCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());

        mImgAcctNoShow = (ImageView) findViewById(R.id.img_acctNoShow);

        // In the dark theme only, the card container gets a 10dp top margin. The new params copy
        // the existing ones, so width and height are kept and only the margins change.
        if (ThemeUtils.isBlack()) {
            int top = (int) Utils.dip2px(10);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(mLayoutCdCard.getLayoutParams());
            linearParams.setMargins(0, top, 0, 0);
            mLayoutCdCard.setLayoutParams(linearParams);
        }

        mTvDebtKey = (TextView) findViewById(R.id.tv_debtKey);

        // getSerializableExtra returns null when the extra is absent. setCardInfo would then fail
        // on its first field access.
        mCardInfo = (BankCardModel) getIntent().getSerializableExtra("CardInfo");
        // Draws the card from the intent data at once, before the server query in onResume
        // returns.
        setCardInfo();

        initViewPwdBoard();
    }

    @Override
    protected void onResume() {
        // Also runs right after the first onCreate and after returning from any page opened here.
        // The screen therefore always refreshes from the server, overwriting what the intent
        // supplied.
        super.onResume();

        queryCardDetails();
    }

    // 初始化密码键盘
    private void initViewPwdBoard() {
        // Builds the password keyboard and registers a callback. Each completed password starts
        // verification and, on success, the unbind.
        pwdBoardUtils = PwdBoardUtils.newInstance(this);
        pwdBoardUtils.initViewPwdBoard();

        pwdBoardUtils.setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
            @Override
            public void callBack(String pasword) {
                // Stored before the call because the request builder in verifyCreditTransPassword
                // reads the field, not a parameter.
                mTranPword = pasword;
                verifyCreditTransPassword();
            }
        });
    }

    // 支付密码键盘show
    public void openPayKeyboard() {
        // Opens the keyboard, then puts the current card number into its message so the user sees
        // which card the password is for.
        pwdBoardUtils.openPayKeyboard();
        pwdBoardUtils.setPswMsgCardNo(mCardInfo.acctNo);
    }

    /**
     * 查询卡详情
     */
    private void queryCardDetails() {
        RPCHelper.getInstance()
                .initClientClass(MyCardClient.class)
                .loadRPC(
                        new RPCHelper.ICommonResponse<MyCardClient>() {
                            @Override
                            public CommonResponse getCommonResponse(MyCardClient clientClass) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("acctNo", mCardInfo.acctNo);
                                jsonObject.put("acctType", mCardInfo.acctType);
                                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                                CommonRequest request = new CommonRequest();
                                request.params = jsonObject.toJSONString();

                                QuerycarddetailsPostReq postReq = new QuerycarddetailsPostReq();
                                postReq._requestBody = request;

                                return clientClass.querycarddetailsPost(postReq);
                            }
                        }
                )
                .addISyncSuccess(
                        new RPCHelper.ISyncSuccess() {
                            @Override
                            public void callBack(JSONObject object) {
                                String jsonStr = object.getString("data"); //译成json字符串
                                // Replaces the whole model, so any field the server leaves out
                                // becomes its default value on the next redraw.
                                mCardInfo = JSON.parseObject(jsonStr, BankCardModel.class);
                                setCardInfo();
                            }
                        }
                )
                .addISyncError(
                        new RPCHelper.ISyncError() {
                            @Override
                            public void callBack(JSONObject object) {
                                Toast.makeText(CreditCardInfoActivity.this, (String) object.get("msg"), Toast.LENGTH_LONG).show();

                            }
                        }
                )
                .start();
    }

    /**
     * Writes every field of mCardInfo to the views. It runs once from onCreate and again after
     * each successful query, so each step below must give the same result on repeated calls.
     */
    private void setCardInfo() {
        // A null or empty bank name falls back to the fixed name string.
        if (mCardInfo.bankName != null && !mCardInfo.bankName.equals("")) {
            mTvCardName.setText(mCardInfo.bankName);
        } else {
            mTvCardName.setText("银座银行");
        }

        // PTIM and PSAV accounts are labelled as debit cards and PCRC as credit cards. Any other
        // type leaves the label's current text as it is.
        if (mCardInfo.isAcctTypePTIM() || mCardInfo.isAcctTypePSAV()) {
            mTvCardType.setText("借记卡");
        } else if (mCardInfo.isAcctTypePCRC()) {
            mTvCardType.setText("信用卡");
        }

        //卡号
        showAcctNo();
        //持卡人
        mTvAcctName.setText(mCardInfo.acctName);
        //还款日期
        if (mCardInfo.deadline != null && !mCardInfo.deadline.equals("") && mCardInfo.deadline.length() >= 2) {
            // Only the last two characters are shown. For example, a deadline string of length 8
            // ending in "15" displays "15". The length check before this line keeps substring from
            // getting a negative start index.
            String deadline = mCardInfo.deadline;
            mTvRepaymentDate.setText(deadline.substring(deadline.length() - 2));
        }

        //本期应还金额
        mTvExpectedReturn.setText(mCardInfo.getCurRepayAmtComma());
        //本期欠款
        mTvCurrenDebt.setText(mCardInfo.getBalanceComma());
        //最低还款
        mTvMinimumToReturn.setText(mCardInfo.getRepayAmtMinComma());
        //信用额度
        mTvCdLine.setText(mCardInfo.getCreditLmtComma());
        //可用信用额度
        mTvUsableCdLine.setText(mCardInfo.getCurAvlLmtComma());
        //现金额度
        mTvCashLimit.setText(mCardInfo.getCashCreditLmtComma());
        //可用现金额度
        mTvUseableCashLimit.setText(mCardInfo.getCashCurAvlLmtComma());

        //大v卡号
        mTvDebtKey.setText(mCardInfo.getDebtKey());

        //会会赚
        final ProfitInfo profitInfo = mCardInfo.getHhzhData();
        // The profit block is driven only by whether getHhzhData returns a value. When it does,
        // the four profit texts are set and the type label gets a suffix. When it doesn't, the
        // whole block is hidden.
        if(null != profitInfo){
            layoutProfit.setVisibility(View.VISIBLE);
            //昨日收益
            tvCurrentProfit.setText(profitInfo.getCurEarnings());
            //昨日收益率
            tvCurrentProfitRadio.setText(profitInfo.getCurYield());
            //累计收益
            tvBeforeProfit.setText(profitInfo.getLastEarnings());
            //累计收益率
            tvBeforeProfitRadio.setText(profitInfo.getLastYield());

            // Appends to whatever the type label holds now, which the branch above has just set
            // for the three known account types.
            mTvCardType.setText(mTvCardType.getText().toString()+"(共富通)");
        }else{
            layoutProfit.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-in users see the full number and the "show" icon. Otherwise the number is masked by
     * Utils.getAcctNoEncryptCommon and the "close" icon is set. isShowAcctNo is kept in step so
     * ShowAcctNoOperate toggles from the right state.
     */
    private void showAcctNo() {
        if (UserUtils.getInstance().isLogon()) {
            isShowAcctNo = true;
            mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
            mTvCardNum.setText(mCardInfo.acctNo);
        } else {
            isShowAcctNo = false;
            mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
            mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mCardInfo.acctNo));
        }
    }

    //解绑
    public void unbindCreditCard(View view) {
        // When isToLoginAct returns true, the method stops here and no unbind flow starts.
        if (UserUtils.getInstance().isToLoginAct(CreditCardInfoActivity.this))
            return;
        smsCodeVerify();
    }

    /**
     * 短信验证
     */
    private void smsCodeVerify() {
        //获取手机号
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(this);
        // The phone number comes from the stored login model. A missing model or missing user info
        // leaves it empty.
        String mobile = "";
        if (userLoginModel != null && userLoginModel.getUserInfo() != null) {
            mobile = userLoginModel.getUserInfo().mobile;
        }
        // With no phone number the method returns quietly: no dialog, no message.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // Final copy so the anonymous listeners below can pass the number to every SMS fragment
        // they create.
        final String finalMobile = mobile;
        //显示dialog
        SimCheckDialog simCheckDialog = new SimCheckDialog.Builder(this, new SimCheckDialog.SimCheckListener() {

            @Override
            public void check(boolean isSame) {
                // isSame comes from SimCheckDialog. When true, the SIM token route is tried first.
                // When false, the code goes straight to the SMS code fragment.
                if (isSame) {
                    //相同，取token
                    showDialogLoading();
                    AuthnHelper mAuthnHelper = AuthnHelper.getInstance(CreditCardInfoActivity.this);
                    final TokenListener listener = new TokenListener() {

                        @Override
                        public void onGetTokenComplete(int type, org.json.JSONObject result) {
                            try {
                                String resultCode = result.getString("resultCode");
                                // Only this exact result code together with a non-empty token
                                // starts the server SIM check. Any other result code goes to the
                                // SMS fallback in the else branch.
                                if (!TextUtils.isEmpty(resultCode) && "103000".equals(resultCode)) {
                                    String token = result.getString("token");
                                    if (!TextUtils.isEmpty(token)) {
                                        //调用取号接口
                                        RPCHelper.getInstance()
                                                .initClientClass(SysClient.class)
                                                .loadRPC(
                                                        new RPCHelper.ICommonResponse<SysClient>() {
                                                            @Override
                                                            public CommonResponse getCommonResponse(SysClient clientClass) {
                                                                // The SIM check request carries baseInfo, the token
                                                                // from authentication, and fixed checktype and
                                                                // usechannel values.
                                                                JSONObject jsonObject = new JSONObject();
                                                                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                                                jsonObject.put("checktype", "11");
                                                                jsonObject.put("usechannel", "00");
                                                                jsonObject.put("simtoken", token);

                                                                CommonRequest request = new CommonRequest();
                                                                request.params = jsonObject.toJSONString();

                                                                SimCheckPostReq postReq = new SimCheckPostReq();
                                                                postReq._requestBody = request;

                                                                return clientClass.simCheckPost(postReq);
                                                            }
                                                        }
                                                )
                                                .addISyncSuccess(
                                                        new RPCHelper.ISyncSuccess() {
                                                            @Override
                                                            public void callBack(JSONObject json) {
                                                                hideDialogLoading();
                                                                // Only a "code" field equal to the string "200"
                                                                // unbinds directly. Any other or missing code falls
                                                                // back to SMS verification for the stored phone
                                                                // number.
                                                                if (json.containsKey("code") && "200".equals(json.getString("code"))) {
                                                                    unBindBankCard();
                                                                } else {
                                                                    // The "unbindcard" fragment sends and checks an SMS
                                                                    // code. The card is unbound only when its
                                                                    // verifySuccess result has an integer code of 200.
                                                                    SmsCodeFragment smsCodeFragment = SmsCodeFragment.newInstance("unbindcard", finalMobile);
                                                                    smsCodeFragment.setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                                                        @Override
                                                                        public void verifySuccess(JSONObject object) {
                                                                            if (object.getIntValue("code") == 200) {
                                                                                unBindBankCard();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void verifyFinally() {

                                                                        }
                                                                    });
                                                                    smsCodeFragment.show(getFragmentManager(), "smsCode");
                                                                }
                                                            }
                                                        }
                                                )
                                                .addISyncError(
                                                        new RPCHelper.ISyncError() {
                                                            @Override
                                                            public void callBack(JSONObject json) {
                                                                // A failed SIM check RPC gets the same SMS fallback
                                                                // as an unsuccessful check result.
                                                                hideDialogLoading();
                                                                SmsCodeFragment smsCodeFragment = SmsCodeFragment.newInstance("unbindcard", finalMobile);
                                                                smsCodeFragment.setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                                                    @Override
                                                                    public void verifySuccess(JSONObject object) {
                                                                        if (object.getIntValue("code") == 200) {
                                                                            unBindBankCard();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void verifyFinally() {

                                                                    }
                                                                });
                                                                smsCodeFragment.show(getFragmentManager(), "smsCode");
                                                            }
                                                        }
                                                )
                                                .start();
                                    }
                                } else {
                                    // The result code did not match, so the user is sent to SMS
                                    // verification.
                                    hideDialogLoading();
                                    SmsCodeFragment smsCodeFragment = SmsCodeFragment.newInstance("unbindcard", finalMobile);
                                    smsCodeFragment.setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                        @Override
                                        public void verifySuccess(JSONObject object) {
                                            if (object.getIntValue("code") == 200) {
                                                unBindBankCard();
                                            }
                                        }

                                        @Override
                                        public void verifyFinally() {

                                        }
                                    });
                                    smsCodeFragment.show(getFragmentManager(), "smsCode");
                                }
                            } catch (JSONException e) {
                                // org.json's getString throws JSONException when a key is missing.
                                // A result without "resultCode" or "token" therefore also ends in
                                // the SMS fallback.
                                hideDialogLoading();
                                SmsCodeFragment smsCodeFragment = SmsCodeFragment.newInstance("unbindcard", finalMobile);
                                smsCodeFragment.setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                    @Override
                                    public void verifySuccess(JSONObject object) {
                                        if (object.getIntValue("code") == 200) {
                                            unBindBankCard();
                                        }
                                    }

                                    @Override
                                    public void verifyFinally() {

                                    }
                                });
                                smsCodeFragment.show(getFragmentManager(), "smsCode");
                            }
                        }
                    };

                    // The listener is fully built before authentication starts, because mobileAuth
                    // reports back through it with the result JSON.
                    mAuthnHelper.delScrip();
                    mAuthnHelper.mobileAuth(AppConstants.simAppId, AppConstants.simAppKey, listener, 5000);
                } else {
                    // The numbers did not match, so no token is requested and SMS verification is
                    // used directly.
                    hideDialogLoading();
                    SmsCodeFragment smsCodeFragment = SmsCodeFragment.newInstance("unbindcard", finalMobile);
                    smsCodeFragment.setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                        @Override
                        public void verifySuccess(JSONObject object) {
                            if (object.getIntValue("code") == 200) {
                                unBindBankCard();
                            }
                        }

                        @Override
                        public void verifyFinally() {

                        }
                    });
                    smsCodeFragment.show(getFragmentManager(), "smsCode");
                }
            }

            @Override
            public void cancel() {
                // Closing the dialog only hides the loading indicator. The unbind flow simply
                // ends.
                hideDialogLoading();
            }
        }).create();
        simCheckDialog.show();
    }

    /** h5跳页方法
     * @param routerModel */
    private void toH5Service(RouterModel routerModel){
        // All web pages go through this check. When isToLoginAct returns true, nothing opens.
        // Otherwise TransferActivity is started with the RouterModel under the "RouterModel" key.
        if (UserUtils.getInstance().isToLoginAct(CreditCardInfoActivity.this))
            return;
        Intent intent = new Intent(CreditCardInfoActivity.this, TransferActivity.class);
        intent.putExtra("RouterModel", routerModel);
        startActivity(intent);
    }

    /**
     * 跳显示或收起
     *
     * @param view
     */
    public void ShowAcctNoOperate(View view) {
        // Toggles between the full and the masked number. It uses the same icon and masking calls
        // as showAcctNo, so the two stay consistent.
        if (isShowAcctNo) {
            isShowAcctNo = false;
            mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
            mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mCardInfo.acctNo));
        } else {
            isShowAcctNo = true;
            mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
            mTvCardNum.setText(mCardInfo.acctNo);
        }
    }

    // 返回
    @Override
    public void pageReturn(View view) {
        // Returns result code 1001, the same code sent after a successful unbind.
        setResult(1001, new Intent());
        finish();
    }

    //list：分期记录
    public void toInstalment(View view) {
        // PageAnalyticalCenter.payerAccount is static shared state that is set to the current card
        // before opening the page. toTransfer and toRepayment do the same, while showBill clears
        // it.
        PageAnalyticalCenter.payerAccount = mCardInfo;
        toH5Service(RouterUtils.getInstance().getCreditInstallment());
    }

    //全部账单
    public void showBill(View view) {
        // Cleared before the login check, so the shared account is reset even when the user is
        // sent to log in instead.
        PageAnalyticalCenter.payerAccount = null;
        if (UserUtils.getInstance().isToLoginAct(CreditCardInfoActivity.this))
            return;
        // A logged-in user has the stored login model and its user info, so no null check is done
        // here, unlike in smsCodeVerify.
        LogonData logonData = PreferencesService.getUserLoginModel(this).getUserInfo();
        // Card and user fields are joined into one bracketed text with unquoted values. A null
        // field appears as the text "null".
        toH5Service(RouterUtils.getInstance().getCreditBill(
                "cardList=[{creditCardNo:" + mCardInfo.creditCardNo +
                        ",balance:" + mCardInfo.balance +
                        ",repayAmtMin:" + mCardInfo.repayAmtMin +
                        ",curRepayAmt:" + mCardInfo.curRepayAmt +
                        ",globalType:" + logonData.globalType +
                        ",globalId:" + logonData.globalId +
                        ",selfUserBranch:" + logonData.selfUserBranch +
                        ",selfUserId:" + logonData.selfUserId + "}]"));
    }

    //转账记录
    public void toTransfer(View view) {
        PageAnalyticalCenter.payerAccount = mCardInfo;
        toH5Service(RouterUtils.getInstance().getCreditTransferProgress());
    }

    //还款记录
    public void toRepayment(View view) {
        PageAnalyticalCenter.payerAccount = mCardInfo;
        toH5Service(RouterUtils.getInstance().getCreditRepaymentProgress());
    }

    /**
     * 解绑
     */
    private void unBindBankCard() {
        // Sends acctNo, acctType, tranPassword (mTranPword as it stands) and baseInfo, with a
        // loading dialog while the call runs. On success it shows a toast, returns result 1001 and
        // finishes. On error it shows the server's "msg" in a toast and the activity stays open.
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(
                        new RPCHelper.ICommonResponse<MyCardClient>() {
                            @Override
                            public CommonResponse getCommonResponse(MyCardClient clientClass) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("acctNo", mCardInfo.acctNo);
                                jsonObject.put("acctType", mCardInfo.acctType);
                                jsonObject.put("tranPassword", mTranPword);
                                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                                CommonRequest request = new CommonRequest();
                                request.params = jsonObject.toJSONString();

                                DeletePostReq postReq = new DeletePostReq();
                                postReq._requestBody = request;

                                return clientClass.deletePost(postReq);
                            }
                        }
                )
                .addISyncSuccess(
                        new RPCHelper.ISyncSuccess() {
                            @Override
                            public void callBack(JSONObject object) {
                                Toast.makeText(CreditCardInfoActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent();
                                setResult(1001, intent);
                                finish();
                            }
                        }
                )
                .addISyncError(
                        new RPCHelper.ISyncError() {
                            @Override
                            public void callBack(JSONObject object) {
                                Toast.makeText(CreditCardInfoActivity.this, (String) object.get("msg"), Toast.LENGTH_LONG).show();

                            }
                        }
                )
                .start();
    }

    /**
     * 验证信用卡交易密码
     */
    private void verifyCreditTransPassword() {
        // Sends acctNo and the typed password for checking. Only on success does it go on to
        // unBindBankCard, which sends the same stored password again. On error the server's "msg"
        // is shown in a toast and nothing else happens.
        RPCHelper.getInstance()
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(
                        new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                            @Override
                            public CommonResponse getCommonResponse(WisdomCommonClient clientClass) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("acctNo", mCardInfo.acctNo);
                                jsonObject.put("password", mTranPword);
                                jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                                CommonRequest request = new CommonRequest();
                                request.params = jsonObject.toJSONString();

                                VerifycredittranspasswordPostReq postReq = new VerifycredittranspasswordPostReq();
                                postReq._requestBody = request;

                                return clientClass.verifycredittranspasswordPost(postReq);
                            }
                        }
                )
                .addISyncSuccess(
                        new RPCHelper.ISyncSuccess() {
                            @Override
                            public void callBack(JSONObject object) {
                                unBindBankCard();
                            }
                        }
                )
                .addISyncError(
                        new RPCHelper.ISyncError() {
                            @Override
                            public void callBack(JSONObject object) {
                                Toast.makeText(CreditCardInfoActivity.this, (String) object.get("msg"), Toast.LENGTH_LONG).show();
                            }
                        }
                )
                .start();
    }

    /** 分享 */
    public void rightSet(View view){
        // Passes an empty second argument, along with the card's bank name, number, holder name
        // and opening branch from mCardInfo.
        ShareImageToWechat.shareCard(this, "", mCardInfo.getBankName(), mCardInfo.acctNo, mCardInfo.acctName, mCardInfo.getOpenBranchName());
    }
}
