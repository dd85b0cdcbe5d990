/*
 * Shows the details of one account, taken from the "CardInfo" intent extra, and handles the
 * actions its buttons offer. onCreate binds the views, reads BankType and the card model, then
 * calls initView, which fills the text through setCardInfo when BankType is "01", and
 * initViewPwdBoard. onResume refreshes the balance for "01" cards and reloads the signing list
 * into mListData, which the message-notice button checks. Each network call uses one RPCHelper
 * chain: loadRPC builds a request whose params are a JSON string that carries baseInfo, and
 * ISyncSuccess or ISyncError handles the reply. Unbinding first tries a SIM check and falls back
 * to an SMS code, then unBindBankCard sends the delete request and closes the screen with
 * RESULT_OK.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.h5.center.PageAnalyticalCenter;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.LoginAndJumpPageInfo;
import com.bravaza.mobilehub.launcher.model.ProfitInfo;
import com.bravaza.mobilehub.launcher.model.SigningInfo;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AccountdetailPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.DeleteaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QuerysigninginfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SimCheckPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 卡片详情
 */
public class CardInfoActivity extends TzbBaseActivity implements View.OnClickListener {

    /**
     * The card views bound in onCreate. setCardInfo, queryCardDetails and the click handlers write
     * to them later, so none of those may run before onCreate has assigned them.
     */
    private TextView mTvCardName;
    private TextView mTvCardType;
    private TextView mTvCardNum;
    private TextView mTvAcctName;
    private TextView mTvBranchName;
    private TextView mTvCardAlias;
    private TextView mTvBalance;
    private TextView mTvCurBalance;
    private ImageView mImgCard;
    private ImageView mImgAcctNoShow;
    private ImageView mImgShowArrow;
    private ImageView mImgHideArrow;
    private LinearLayout mLayoutShowArrow;
    private LinearLayout mLayoutCardOperation;
    private LinearLayout mLayoutOtherCardOperation;
    private LinearLayout mLayoutCardMenuTwo;
    private LinearLayout mLayoutCardDetail;
    private LinearLayout mLayoutCardInfo;

    /**
     * True while mTvCardNum shows the full account number and false while it shows the masked
     * form. setCardInfo sets it from the login state and the img_acctNoShow click flips it, and
     * the eye icon is always changed in the same step so the next tap reverses the current state.
     */
    private boolean isShowAcctNo = false;

    /**
     * The card model passed in the "CardInfo" extra. Every request and label reads its acctNo.
     * onActivityResult changes its acctAlias in place, and queryCardDetails leaves it unchanged.
     */
    private BankCardModel mCardInfo;
    /**
     * Created in initViewPwdBoard. The password its board collects goes to verifyTransPassword,
     * and unBindBankCard follows if the server accepts it.
     */
    private PwdBoardUtils pwdBoardUtils;
    /**
     * Read from the "BankType" extra in onCreate. "01" selects the full setCardInfo display and
     * the balance refresh in onResume. "2" selects the bank-logo image path in rightSet.
     */
    private String mBankType;
    /**
     * Holds the text that the tv_copy click last placed on the clipboard.
     */
    private String mCopyContent;
    /**
     * The clientSeqNo captured in onCreate. onResume compares it with the user's current value,
     * and onClick passes it to the login check through LoginAndJumpPageInfo.
     */
    private String oldClientSeqNo;
    private LinearLayout layoutProfit;
    private TextView tvBeforeProfit, tvBeforeProfitRadio, tvCurrentProfit, tvCurrentProfitRadio;
    /**
     * Account numbers from the latest signing-info reply. It is cleared and refilled on each
     * successful reply, so it stays empty until the first reply arrives.
     */
    private ArrayList<String> mListData = new ArrayList<>();

    /**
     * Asks SysClient for signing info, sending only baseInfo, and hands the returned list to
     * loadMenuAcctData. It runs on every onResume. This helper instance, unlike the others in this
     * class, is also added to rpcHelperList.
     */
    private void getAvailableAccountList() {
        RPCHelper instance = RPCHelper.getInstance();
        rpcHelperList.add(instance);
        instance
                .addDialogLoading(this)
                .initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient client) {
                        // The request body is {"baseInfo": ...} serialized to a string and set as
                        // CommonRequest.params, which is then wrapped in the typed request as
                        // _requestBody. Every request builder in this class repeats this pattern
                        // with its own keys.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        QuerysigninginfoPostReq req = new QuerysigninginfoPostReq();
                        req._requestBody = request;
                        return client.querysigninginfoPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        JSONObject result;
                        JSONArray listArray;
                        // Expects the reply shape data.listArray. The array is serialized back to
                        // text so that JSON.parseArray can bind it to SigningInfo objects.
                        result = data.getJSONObject("data");
                        listArray = result.getJSONArray("listArray");
                        List<SigningInfo> signingInfos = JSON.parseArray(listArray.toJSONString(), SigningInfo.class);
                        loadMenuAcctData(signingInfos);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        // The "msg" field of the error reply is shown as a long toast. The same
                        // pattern is used in unBindBankCard and verifyTransPassword.
                        Toast.makeText(CardInfoActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Both branches show the operation and detail layouts and hide the other-card operation
     * layout. They differ in the logo, and only the "01" branch may hide the transfer rows and
     * fill the labels through setCardInfo. For other bank types the labels keep what the layout
     * gives them.
     */
    private void initView() {
        if (mBankType != null && mBankType.equals("01")) {
            mLayoutCardOperation.setVisibility(View.VISIBLE);
            mLayoutOtherCardOperation.setVisibility(View.GONE);
            mLayoutCardDetail.setVisibility(View.VISIBLE);
            mImgCard.setImageResource(R.mipmap.icon_tzb_logo);
            // The transfer and huo2ding rows are hidden when the model disallows them. Nothing in
            // this class shows them again.
            if (!mCardInfo.isShowTransferHuo2Ding()) {
                findViewById(R.id.ll_transfer).setVisibility(View.GONE);
                findViewById(R.id.ll_huo2ding).setVisibility(View.GONE);
            }
            setCardInfo();
        } else {
            mLayoutCardOperation.setVisibility(View.VISIBLE);
            mLayoutOtherCardOperation.setVisibility(View.GONE);
            mLayoutCardDetail.setVisibility(View.VISIBLE);
            mImgCard.setImageResource(R.mipmap.icon_other_logo);
        }
    }

    /**
     * Builds the password board and registers its callback. The callback passes the entered
     * password to verifyTransPassword. openPayKeyboard is the call that shows the board.
     */
    private void initViewPwdBoard() {
        pwdBoardUtils = PwdBoardUtils.newInstance(this);
        pwdBoardUtils.initViewPwdBoard()
                .setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
                    @Override
                    public void callBack(String payPwd) {
                        verifyTransPassword(payPwd);
                    }
                });
    }

    /**
     * Replaces the list with the acctNo of each SigningInfo, in reply order and keeping
     * duplicates. An empty reply leaves mListData empty, which sends the message-notice button to
     * AddMsgNoticeActivity.
     */
    private void loadMenuAcctData(List<SigningInfo> signingInfos) {
        mListData.clear();
        for (SigningInfo s : signingInfos) {
            mListData.add(s.acctNo);
        }

    }

    /**
     * Needs initViewPwdBoard to have run first, otherwise pwdBoardUtils is null. It opens the
     * keyboard and then labels it with the card number.
     */
    private void openPayKeyboard() {
        pwdBoardUtils.openPayKeyboard();
        pwdBoardUtils.setPswMsgCardNo(mCardInfo.acctNo);
    }

    private void setCardInfo() {
        // A null or empty bankName falls back to "示例银行". A null or empty alias clears the alias
        // label.
        if (mCardInfo.bankName != null && !mCardInfo.bankName.equals("")) {
            mTvCardName.setText(mCardInfo.bankName);
        } else {
            mTvCardName.setText("示例银行");
        }
        if (mCardInfo.acctAlias != null && !mCardInfo.acctAlias.equals("")) {
            mTvCardAlias.setText(mCardInfo.acctAlias);
        } else {
            mTvCardAlias.setText("");
        }
        // Card type label: PCRC gives "信用卡". PSAV gives "支票户" for certType "0", "存折" for "1" and
        // "借记卡" otherwise. Any other account type leaves the label as the layout set it.
        if (mCardInfo.isAcctTypePCRC()) {
            mTvCardType.setText("信用卡");
        } else if (mCardInfo.isAcctTypePSAV()) {
            if (mCardInfo.certType != null && "0".equals(mCardInfo.certType)) {
                mTvCardType.setText("支票户");
            } else if (mCardInfo.certType != null && "1".equals(mCardInfo.certType)) {
                mTvCardType.setText("存折");
            } else {
                mTvCardType.setText("借记卡");
            }
        }
        // A logged-in user sees the full number, and anyone else sees Utils.getAcctNoEncryptCommon
        // output. isShowAcctNo and the icon are set to match, so the first tap on img_acctNoShow
        // flips the view correctly.
        if (UserUtils.getInstance().isLogon()) {
            isShowAcctNo = true;
            mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
            mTvCardNum.setText(mCardInfo.acctNo);
        } else {
            isShowAcctNo = false;
            mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
            mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mCardInfo.acctNo));
        }
        mTvAcctName.setText(mCardInfo.acctName);
        mTvBranchName.setText(mCardInfo.openBranchName);
        // mTvBalance takes the actual balance and mTvCurBalance takes the balance, both already
        // comma-formatted by the model. queryCardDetails later overwrites mTvBalance with a
        // freshly fetched value.
        mTvBalance.setText(mCardInfo.getActualBalComma());
        mTvCurBalance.setText(mCardInfo.getBalanceComma());
        // The profit block appears only when getHhzhData returns non-null. In that case the type
        // label gains a suffix, for example "借记卡" becomes "借记卡(共富通)". setCardInfo runs only once,
        // from onCreate through initView, so the suffix is added once.
        ProfitInfo hhzhData = mCardInfo.getHhzhData();
        if (hhzhData != null) {
            layoutProfit.setVisibility(View.VISIBLE);
            tvCurrentProfit.setText(hhzhData.getCurEarnings());
            tvCurrentProfitRadio.setText(hhzhData.getCurYield());
            tvBeforeProfit.setText(hhzhData.getLastEarnings());
            tvBeforeProfitRadio.setText(hhzhData.getLastYield());
            mTvCardType.setText(mTvCardType.getText().toString() + "(共富通)");
        } else {
            layoutProfit.setVisibility(View.GONE);
        }

    }

    /**
     * Runs the verification before unbinding. The mobile comes from the saved login model. If the
     * mobile is empty, no dialog opens and nothing happens. Otherwise SimCheckDialog reports
     * isAlive, which selects either the SIM token path or the SMS code fallback. Every successful
     * path ends in unBindBankCard("") with no transaction password.
     */
    private void smsCodeVerify() {
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(CardInfoActivity.this);
        String mobile = "";
        if (userLoginModel != null && userLoginModel.getUserInfo() != null) {
            mobile = userLoginModel.getUserInfo().mobile;
        }
        if (!TextUtils.isEmpty(mobile)) {
            final String finalMobile = mobile;
            // Cancelling the dialog only hides the loading indicator.
            new SimCheckDialog.Builder(this, new SimCheckDialog.SimCheckListener() {
                @Override
                public void cancel() {
                    hideDialogLoading();
                }

                @Override
                public void check(boolean isAlive) {
                    // When isAlive is true, loading is shown and AuthnHelper requests a token for
                    // the configured app id and key, with 5000 passed as the timeout argument.
                    // delScrip is called before each mobileAuth. The listener below receives the
                    // result.
                    if (isAlive) {
                        AuthnHelper mAuthnHelper;
                        showDialogLoading();
                        mAuthnHelper = AuthnHelper.getInstance(CardInfoActivity.this);
                        TokenListener mListener = new TokenListener() {

                            @Override
                            public void onGetTokenComplete(int i, org.json.JSONObject jsonObject) {
                                try {
                                    String resultCode = jsonObject.getString("resultCode");
                                    // Only resultCode "103000" together with a non-empty token
                                    // goes on to the server SIM check. Any other code, or a
                                    // JSONException, opens the SMS code fragment instead.
                                    if (!TextUtils.isEmpty(resultCode) && "103000".equals(resultCode)) {
                                        String token = jsonObject.getString("token");
                                        if (!TextUtils.isEmpty(token)) {
                                            RPCHelper.getInstance()
                                                    .initClientClass(SysClient.class)
                                                    .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                                                        @Override
                                                        public CommonResponse getCommonResponse(SysClient client) {
                                                            // The SIM check request carries baseInfo, checktype
                                                            // "11", usechannel "00" and the token as simtoken.
                                                            // This local jsonObject shadows the listener's
                                                            // parameter of the same name.
                                                            JSONObject jsonObject = new JSONObject();
                                                            jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                                                            jsonObject.put("checktype", "11");
                                                            jsonObject.put("usechannel", "00");
                                                            jsonObject.put("simtoken", token);
                                                            CommonRequest request = new CommonRequest();
                                                            request.params = jsonObject.toJSONString();
                                                            SimCheckPostReq req = new SimCheckPostReq();
                                                            req._requestBody = request;
                                                            return client.simCheckPost(req);
                                                        }
                                                    })
                                                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                                        @Override
                                                        public void callBack(JSONObject data) {
                                                            hideDialogLoading();
                                                            // The reply passes only if it has a "code" key whose
                                                            // string value is "200". A pass unbinds at once, and
                                                            // anything else falls back to the SMS code.
                                                            if (data.containsKey("code")
                                                                    && "200".equals(data.getString("code"))) {
                                                                unBindBankCard("");
                                                            } else {
                                                                // The SMS fallback opens SmsCodeFragment with
                                                                // "unbindcard" and the mobile. verifySuccess unbinds
                                                                // only when the integer code is 200, and
                                                                // verifyFinally does nothing. Four more copies of
                                                                // this fallback follow below, one for each failure
                                                                // branch.
                                                                SmsCodeFragment.newInstance("unbindcard", finalMobile)
                                                                        .setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                                                            @Override
                                                                            public void verifySuccess(JSONObject data) {
                                                                                if (data.getIntValue("code") == 200) {
                                                                                    unBindBankCard("");
                                                                                }
                                                                            }

                                                                            @Override
                                                                            public void verifyFinally() {

                                                                            }
                                                                        })
                                                                        .show(getFragmentManager(), "smsCode");
                                                            }
                                                        }
                                                    })
                                                    .addISyncError(new RPCHelper.ISyncError() {
                                                        @Override
                                                        public void callBack(JSONObject error) {
                                                            // A failed SIM check request, whether from the
                                                            // network or an error reply, also falls back to the
                                                            // SMS code.
                                                            hideDialogLoading();
                                                            SmsCodeFragment.newInstance("unbindcard", finalMobile)
                                                                    .setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                                                        @Override
                                                                        public void verifySuccess(JSONObject data) {
                                                                            if (data.getIntValue("code") == 200) {
                                                                                unBindBankCard("");
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void verifyFinally() {

                                                                        }
                                                                    })
                                                                    .show(getFragmentManager(), "smsCode");
                                                        }
                                                    })
                                                    .start();
                                        }
                                    } else {
                                        // Reached when the token result code is anything other
                                        // than "103000".
                                        hideDialogLoading();
                                        SmsCodeFragment.newInstance("unbindcard", finalMobile)
                                                .setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                                    @Override
                                                    public void verifySuccess(JSONObject data) {
                                                        if (data.getIntValue("code") == 200) {
                                                            unBindBankCard("");
                                                        }
                                                    }

                                                    @Override
                                                    public void verifyFinally() {

                                                    }
                                                })
                                                .show(getFragmentManager(), "smsCode");
                                    }
                                } catch (JSONException e) {
                                    // org.json getString throws when "resultCode" or "token" is
                                    // missing. That case hides loading and uses the SMS code as
                                    // well.
                                    hideDialogLoading();
                                    SmsCodeFragment.newInstance("unbindcard", finalMobile)
                                            .setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                                @Override
                                                public void verifySuccess(JSONObject data) {
                                                    if (data.getIntValue("code") == 200) {
                                                        unBindBankCard("");
                                                    }
                                                }

                                                @Override
                                                public void verifyFinally() {

                                                }
                                            })
                                            .show(getFragmentManager(), "smsCode");
                                }
                            }
                        };
                        mAuthnHelper.delScrip();
                        mAuthnHelper.mobileAuth(AppConstants.simAppId, AppConstants.simAppKey, mListener, 5000);
                    } else {
                        // When the dialog reports isAlive as false, the SIM step is skipped and
                        // the SMS code is requested directly.
                        hideDialogLoading();
                        SmsCodeFragment.newInstance("unbindcard", finalMobile)
                                .setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                                    @Override
                                    public void verifySuccess(JSONObject data) {
                                        if (data.getIntValue("code") == 200) {
                                            unBindBankCard("");
                                        }
                                    }

                                    @Override
                                    public void verifyFinally() {

                                    }
                                })
                                .show(getFragmentManager(), "smsCode");
                    }
                }
            }).create().show();
        }
    }

    /**
     * Sends acctNo, acctType, tranPassword and baseInfo to deleteaccountPost. Called from the SIM
     * or SMS paths, payPwd is "". Called from verifyTransPassword, it is the password that passed
     * verification. On success a toast shows, RESULT_OK is set and the screen finishes. On error
     * the message is shown and the screen stays.
     */
    private void unBindBankCard(final String payPwd) {
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("acctNo", mCardInfo.acctNo);
                        jsonObject.put("acctType", mCardInfo.acctType);
                        jsonObject.put("tranPassword", payPwd);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        DeleteaccountPostReq req = new DeleteaccountPostReq();
                        req._requestBody = request;
                        return client.deleteaccountPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        Toast.makeText(CardInfoActivity.this, "解绑成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        CardInfoActivity.this.finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        Toast.makeText(CardInfoActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Checks the entered password against mCardInfo.acctNo. If the server accepts it, the same
     * password is passed on to unBindBankCard. If not, its "msg" is shown and nothing else
     * happens.
     */
    private void verifyTransPassword(final String payPwd) {
        RPCHelper.getInstance()
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("acctNo", mCardInfo.acctNo);
                        jsonObject.put("password", payPwd);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        VerifytranspasswordPostReq req = new VerifytranspasswordPostReq();
                        req._requestBody = request;
                        return client.verifytranspasswordPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        unBindBankCard(payPwd);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        Toast.makeText(CardInfoActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                    }
                }).start();
    }

    /**
     * Switches on resultCode rather than requestCode. For 101 it reads a BankCardModel stored
     * under its simple class name, copies only acctAlias into mCardInfo and refreshes the alias
     * label. Every other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 101:
                BankCardModel cardModel = (BankCardModel) data.getSerializableExtra(BankCardModel.class.getSimpleName());
                mCardInfo.acctAlias = cardModel.acctAlias;
                mTvCardAlias.setText(mCardInfo.acctAlias);
                break;
        }
    }

    /**
     * A new LoginAndJumpPageInfo is built on each click and carries oldClientSeqNo. Each action
     * fills in its target, then calls isToLoginActAndJumpPage. When that returns true the handler
     * returns without acting, and it acts here only when it returns false.
     */
    @Override
    public void onClick(View view) {
        LoginAndJumpPageInfo info = new LoginAndJumpPageInfo();
        info.oldClientSeqNo = oldClientSeqNo;
        switch (view.getId()) {
            case R.id.tv_cardUnbind:
                // Accounts with certType "0" are refused with a toast that sends the user to the
                // counter. These are the accounts setCardInfo labels "支票户" for PSAV cards.
                if (mCardInfo.certType != null && mCardInfo.certType.equals("0")) {
                    //非密码卡
                    Toast.makeText(CardInfoActivity.this, "该账户的支取方式不是凭密码支付，请至柜面解除绑定!", Toast.LENGTH_LONG).show();
                } else {
                    info.isJumpToH5 = false;
                    info.className = "";
                    info.isNeedClientSeqNo = true;
                    if (UserUtils.getInstance().isToLoginActAndJumpPage(this, info)) {
                        return;
                    }
                    // The verification flow starts only after the login check lets the click
                    // through.
                    smsCodeVerify();
                }
                break;
            case R.id.tv_transfer:
                // 转账
                info.payerAccount = mCardInfo.acctNo;
                info.isNeedClientSeqNo = false;
                info.isJumpToH5 = true;
                info.className = "";
                info.router = RouterUtils.getInstance().getTransferRemittanceProcess();
                if (UserUtils.getInstance().isToLoginActAndJumpPage(this, info)) {
                    return;
                }
                // The payer account is set both on info and on the static
                // PageAnalyticalCenter.payerAccount. TransferActivity then receives the router
                // under "RouterModel".
                PageAnalyticalCenter.payerAccount = mCardInfo.acctNo;
                Intent transfer = new Intent(CardInfoActivity.this, TransferActivity.class);
                transfer.putExtra("RouterModel", info.router);
                startActivity(transfer);
                break;
            case R.id.tv_currentToTimeDeposit:
                // 活期转定期
                info.payerAccount = mCardInfo.acctNo;
                info.isNeedClientSeqNo = false;
                info.router = RouterUtils.getInstance().getLiveRotation();
                info.isJumpToH5 = true;
                info.className = "";
                if (UserUtils.getInstance().isToLoginActAndJumpPage(this, info)) {
                    return;
                }
                // The conversion page opens only when isAcctNormal holds. Otherwise the toast in
                // showToast appears and no page starts.
                if (mCardInfo.isAcctNormal()) {
                    Intent intent = new Intent(CardInfoActivity.this, TransferActivity.class);
                    PageAnalyticalCenter.payerAccount = mCardInfo.acctNo;
                    intent.putExtra("RouterModel", info.router);
                    startActivity(intent);
                } else {
                    showToast("交易金额必须大于0！");
                }
                break;
            case R.id.tv_transactionDetails:
                // 查询交易明细
                info.router = RouterUtils.getInstance().getTransactionDetails(mCardInfo.getTransactionDetailsRouter());
                info.isNeedClientSeqNo = false;
                info.isJumpToH5 = true;
                info.className = "";
                if (UserUtils.getInstance().isToLoginActAndJumpPage(this, info)) {
                    return;
                }
                Intent intent = new Intent(CardInfoActivity.this, TransferActivity.class);
                intent.putExtra("RouterModel", info.router);
                startActivity(intent);
                break;
            case R.id.tv_cardAlias:
                info.isJumpToH5 = false;
                info.className = AliasEditActivity.class.getName();
                info.isNeedClientSeqNo = true;
                // The card is passed through info in a map keyed by BankCardModel's simple class
                // name, the same key onActivityResult reads. AliasEditActivity is then started for
                // a result with the card.
                Map<String, BankCardModel> tempBankCardInfoParams = new HashMap<>();
                tempBankCardInfoParams.put(BankCardModel.class.getSimpleName(), mCardInfo);
                info.bankCardInfoParams = tempBankCardInfoParams;
                if (UserUtils.getInstance().isToLoginActAndJumpPage(this, info)) {
                    return;
                }
                AliasEditActivity.startActForResult(CardInfoActivity.this, mCardInfo);
                break;

            case R.id.tv_copy:
                // Drops a suffix when the number splits on "-" into exactly two parts: "6222-01"
                // copies as "6222", and "1-2-3" stays whole. String.split discards trailing empty
                // parts, so "6222-" gives one part and is kept as "6222-".
                String acctNo = mCardInfo.acctNo;
                if (!TextUtils.isEmpty(acctNo) && acctNo.contains("-")) {
                    String[] split = acctNo.split("-");
                    if (split != null && split.length == 2) {
                        acctNo = split[0];
                    }
                }
                mCopyContent = "户名：" + mCardInfo.acctName + "\n账号：" + acctNo + "\n开户行：" + mCardInfo.openBranchName;
                Utils.clipboard(CardInfoActivity.this, mCopyContent);
                break;
            case R.id.img_acctNoShow:
                // Toggles between the full and the masked number and switches the icon with it.
                // The starting state comes from setCardInfo or onCreate.
                if (isShowAcctNo) {
                    isShowAcctNo = false;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    mTvCardNum.setText(Utils.getAcctNoEncryptCommon(mCardInfo.acctNo));
                } else {
                    isShowAcctNo = true;
                    mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                    mTvCardNum.setText(mCardInfo.acctNo);
                }
                break;
            case R.id.img_show_arrow:
                // The two arrows swap visibility: the show arrow reveals the second menu row and
                // hides its own layout, and the hide arrow does the reverse.
                mLayoutCardMenuTwo.setVisibility(View.VISIBLE);
                mLayoutShowArrow.setVisibility(View.GONE);
                break;
            case R.id.img_hide_arrow:
                mLayoutCardMenuTwo.setVisibility(View.GONE);
                mLayoutShowArrow.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_msg_notice:
                Intent msgIntent;
                // An account already in the signing list opens MsgNoticeActivity, and any other
                // opens AddMsgNoticeActivity. Both receive the account number as "ACCTNO". The
                // list fills only after getAvailableAccountList replies, so before that every card
                // goes to AddMsgNoticeActivity.
                if (mListData.contains(mCardInfo.acctNo)) {
                    msgIntent = new Intent(CardInfoActivity.this, MsgNoticeActivity.class);
                } else {
                    msgIntent = new Intent(CardInfoActivity.this, AddMsgNoticeActivity.class);
                }
                msgIntent.putExtra("ACCTNO", mCardInfo.acctNo);
                startActivity(msgIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_info);
        setHaveRightTitle("卡片详情", "分享");
        // BankType must be read before initView and onResume, which both branch on it.
        mBankType = getIntent().getStringExtra("BankType");
        mTvCardName = (TextView) findViewById(R.id.tv_card_name);
        mTvCardType = (TextView) findViewById(R.id.tv_card_type);
        mTvCardNum = (TextView) findViewById(R.id.tv_card_num);
        mTvAcctName = (TextView) findViewById(R.id.tv_acctName);
        mTvBranchName = (TextView) findViewById(R.id.tv_branchName);
        mTvCardAlias = (TextView) findViewById(R.id.tv_cardAlias);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvCurBalance = (TextView) findViewById(R.id.tv_current_balance);
        mImgCard = (ImageView) findViewById(R.id.img_card);
        mImgAcctNoShow = (ImageView) findViewById(R.id.img_acctNoShow);
        mImgShowArrow = (ImageView) findViewById(R.id.img_show_arrow);
        mImgHideArrow = (ImageView) findViewById(R.id.img_hide_arrow);
        mLayoutShowArrow = (LinearLayout) findViewById(R.id.layout_show_arrow);
        mLayoutCardOperation = (LinearLayout) findViewById(R.id.layout_card_operation);
        mLayoutOtherCardOperation = (LinearLayout) findViewById(R.id.layout_otherCard_operation);
        mLayoutCardMenuTwo = (LinearLayout) findViewById(R.id.layout_card_menu_two);
        mLayoutCardDetail = (LinearLayout) findViewById(R.id.layout_cardDetail);
        mLayoutCardInfo = (LinearLayout) findViewById(R.id.layout_cardInfo);
        layoutProfit = (LinearLayout) findViewById(R.id.layoutProfit);
        tvBeforeProfit = (TextView) findViewById(R.id.tv_before_profit);
        tvBeforeProfitRadio = (TextView) findViewById(R.id.tv_before_profit_ratio);
        tvCurrentProfit = (TextView) findViewById(R.id.tv_current_profit);
        tvCurrentProfitRadio = (TextView) findViewById(R.id.tv_current_profit_ratio);

        // Theme colours and backgrounds are applied to the card views. Under the black theme a
        // copy of the card info layout params gets a 10dp top margin.
        mTvCardType.setTextColor(ThemeUtils.getInstance().getColor999To666());
        mLayoutCardDetail.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutCardInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
        if (ThemeUtils.isBlack()) {
            int distance = (int) Utils.dip2px(10);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(mLayoutCardInfo.getLayoutParams());
            linearParams.setMargins(0, distance, 0, 0);
            mLayoutCardInfo.setLayoutParams(linearParams);
        }

        // mCardInfo is read after the views are bound but before initView. initView and
        // setCardInfo dereference it, so a missing extra would fail there.
        mCardInfo = (BankCardModel) getIntent().getSerializableExtra("CardInfo");
        findViewById(R.id.tv_transfer).setOnClickListener(this);
        findViewById(R.id.tv_transactionDetails).setOnClickListener(this);
        findViewById(R.id.tv_currentToTimeDeposit).setOnClickListener(this);
        findViewById(R.id.tv_msg_notice).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv_cardUnbind).setOnClickListener(this);
        findViewById(R.id.tv_other_copy).setOnClickListener(this);
        findViewById(R.id.tv_other_cardUnbind).setOnClickListener(this);
        mTvCardAlias.setOnClickListener(this);
        mImgAcctNoShow.setOnClickListener(this);
        mImgShowArrow.setOnClickListener(this);
        mImgHideArrow.setOnClickListener(this);
        // The icon starts as closed. initView runs after this, so setCardInfo can switch it to
        // open for a logged-in user, and that later setting wins.
        mImgAcctNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
        mImgShowArrow.setImageResource(ThemeUtils.getInstance().getShowArrow());
        mImgHideArrow.setImageResource(ThemeUtils.getInstance().getHideArrow());

        initView();
        initViewPwdBoard();

        // oldClientSeqNo takes the user's current clientSeqNo when it is non-empty, otherwise the
        // saved login model's last one. userLoginModel is dereferenced only in that else branch.
        UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(CardInfoActivity.this);
        if (UserUtils.getInstance().getUser().clientSeqNo != null && !UserUtils.getInstance().getUser().clientSeqNo.equals("")) {
            oldClientSeqNo = UserUtils.getInstance().getUser().clientSeqNo;
        } else {
            oldClientSeqNo = userLoginModel.getLastClientSeqNo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When both the stored and the current clientSeqNo are non-null and differ, the screen
        // sets RESULT_OK and finishes. If either value is null, no comparison is made.
        if (oldClientSeqNo != null && UserUtils.getInstance().getUser().clientSeqNo != null && !oldClientSeqNo.equals(UserUtils.getInstance().getUser().clientSeqNo)) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            CardInfoActivity.this.finish();
        }
        // The balance is refreshed only for BankType "01". The signing list is reloaded on every
        // resume.
        if (mBankType != null && mBankType.equals("01")) {
            queryCardDetails();
        }
        getAvailableAccountList();
    }

    /**
     * The page back action always returns RESULT_OK with an empty intent, the same result that
     * unbinding and a clientSeqNo change return.
     */
    @Override
    public void pageReturn(View view) {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        CardInfoActivity.this.finish();
    }

    /**
     * Fetches the account detail by acctNo and parses the "data" string into a fresh
     * BankCardModel. Only mTvBalance is updated from it, and mCardInfo keeps its old values. Error
     * replies produce no message.
     */
    public void queryCardDetails() {
        RPCHelper.getInstance()
                .initClientClass(AccountManageClient.class)
                .addDialogLoading(this)
                .loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AccountManageClient client) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("acctNo", mCardInfo.acctNo);
                        jsonObject.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = jsonObject.toJSONString();
                        AccountdetailPostReq req = new AccountdetailPostReq();
                        req._requestBody = request;
                        return client.accountdetailPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject data) {
                        BankCardModel cardModel = JSON.parseObject(data.getString("data"), BankCardModel.class);
                        mTvBalance.setText(cardModel.getActualBalComma());
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {

                    }
                }).start();
    }

    /**
     * For BankType "2" the image path is "bankLogo/" plus bankLogo, for example "abc.png" becomes
     * "bankLogo/abc.png", and the raw bankName field is used. Every other type passes an empty
     * path and getBankName(). Account number, name and branch are shared the same way in both
     * cases.
     */
    public void rightSet(View view) {
        if (mBankType != null && mBankType.equals("2")) {
            String imgUrl = "bankLogo/" + mCardInfo.bankLogo;
            ShareImageToWechat.shareCard(CardInfoActivity.this,
                    imgUrl,
                    mCardInfo.bankName,
                    mCardInfo.acctNo,
                    mCardInfo.acctName,
                    mCardInfo.getOpenBranchName());
        } else {
            String imgUrl = "";
            ShareImageToWechat.shareCard(CardInfoActivity.this,
                    imgUrl,
                    mCardInfo.getBankName(),
                    mCardInfo.acctNo,
                    mCardInfo.acctName,
                    mCardInfo.getOpenBranchName());
        }
    }

}
