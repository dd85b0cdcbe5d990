/*
 * Lets the user add an account in one of two modes, chosen by the "BankType" intent extra. In mode
 * "2" the user types or scans a card number, and one RPC through addOtherBankCard adds it. In any
 * other mode the screen first queries hanging accounts. The user picks one from a picker, which
 * sets mBankCardModel and reshapes the form. Submitting then opens a password keyboard whose
 * callback verifies the password and, on success, calls addHangingAccount. Both add paths set
 * result 1001, post the same EventBus event and finish.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.rpc.AccountManageClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.MyCardClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.AddhangingaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.GoaddothermycardPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.QueryhangingaccountPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.CardInputEditText;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.PwdBoardUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for adding an account; rpcHelperList and setTitleStyle are not declared here and come
 * from TzbBaseActivity, and every RPC helper created below is added to that list before it starts.
 */
public class TzBankAccountAddActivity extends TzbBaseActivity implements View.OnClickListener {

    private Button mBtnSubmit, mBtnOtherSubmit;
    private CheckBox mCbAgree;
    private LinearLayout mLayoutAcctAlias, mLayoutBankCardNum, mLayoutOtherBankCardNum;
    private LinearLayout mLayoutCreditCard, mLayoutAddBankCard, mLayoutAgreement;
    private CardInputEditText mEtOtherCardNum;

    /**
     * Raw "BankType" extra: "2" selects other-card mode, "01" and "02" select hanging mode with
     * different query types; null or any other value also takes the hanging branch but runs no
     * query, so the account list stays empty.
     */
    private String mBankType;
    /**
     * Filled from the form in onClick, except mTranPassword, which the keyboard callback sets; the
     * RPC builders read these fields when getCommonResponse builds each request, so they must be
     * set before the matching call starts.
     */
    private String mAcctNo, mAcctAlias, mCVNCode, mExpiryDate, mTranPassword;

    private EditText mEtAcctAlias, mEtCVNCode, mEtExpiryDate;
    private TextView mTvBankNum, mTvCardType;
    private ImageView mImgGetOtherCardNum;

    private CardScanUtils cardScanUtils;
    private int RequestScanCard = 201;

    private PwdBoardUtils pwdBoardUtils;
    /**
     * mAccountInfoList holds the parsed account models and mAccountList holds only their acctNo
     * strings in the same order; the picker shows mAccountList and maps a choice back to a model
     * by matching acctNo.
     */
    private List<BankCardModel> mAccountInfoList;
    private List<String> mAccountList;
    private ArrayList<String> mCardTypeList;
    private OptionsPickerView pvUsableAccountOptions;
    private OptionsPickerView pvCardTypeOptions;

    /**
     * Assigned only in the picker's select callback, so it stays null until the user picks an
     * account; submit, the keyboard callback and addHangingAccount all read it to decide between
     * the credit-card and other paths.
     */
    private BankCardModel mBankCardModel;

    /**
     * Sent as "isOpen" in addHangingAccount; it is recomputed on submit only when mBankType is
     * "01", so every other mode sends the initial "0".
     */
    private String isOpenQRCode = "0";  //是否开通二维码支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tzbank_account_add);
        setTitleStyle("添加账户信息", true);

        // Read first because the visibility branch below depends on it.
        mBankType = getIntent().getStringExtra("BankType");
        mLayoutAcctAlias = (LinearLayout) findViewById(R.id.layout_acctAlias);
        mLayoutBankCardNum = (LinearLayout) findViewById(R.id.layout_bankCardNum);
        mLayoutOtherBankCardNum = (LinearLayout) findViewById(R.id.layout_otherBankCardNum);
        mLayoutAgreement = (LinearLayout) findViewById(R.id.layout_agreement);
        mTvBankNum = (TextView) findViewById(R.id.tv_bankNum);
        mEtOtherCardNum = (CardInputEditText) findViewById(R.id.et_otherCardNum);
        mEtAcctAlias = (EditText) findViewById(R.id.et_acctAlias);
        mImgGetOtherCardNum = (ImageView) findViewById(R.id.img_getOtherCardNum);
        mTvCardType = (TextView) findViewById(R.id.tv_cardType);
        mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnOtherSubmit = (Button) findViewById(R.id.btn_other_submit);
        mLayoutCreditCard = (LinearLayout) findViewById(R.id.layout_creditCard);
        mEtExpiryDate = (EditText) findViewById(R.id.et_expiryDate);
        mEtCVNCode = (EditText) findViewById(R.id.et_cvnCode);

        mLayoutAddBankCard = (LinearLayout) findViewById(R.id.layout_add_bank_card);
        mLayoutAddBankCard.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        ThemeUtils.getInstance().setImageIcon(mImgGetOtherCardNum, R.drawable.zhuce_photo, R.drawable.zhuce_photo_2);

        //注册事件
        mImgGetOtherCardNum.setOnClickListener(this);
        mTvCardType.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mBtnOtherSubmit.setOnClickListener(this);
        mTvBankNum.setOnClickListener(this);

        // Other-card mode: shows the free-text card number with scan icon and its own submit
        // button, hides the alias and QR agreement, and fixes the card type label.
        if (mBankType != null && mBankType.equals("2")) {   //添加其他账户
            mLayoutOtherBankCardNum.setVisibility(View.VISIBLE);
            mLayoutBankCardNum.setVisibility(View.GONE);
            mLayoutAgreement.setVisibility(View.GONE);  //是否开通二维码协议
            mLayoutAcctAlias.setVisibility(View.GONE);  //添加他行卡账户时不要求账户别名
            mTvCardType.setText("银行卡");
            mBtnSubmit.setVisibility(View.GONE);
            mBtnOtherSubmit.setVisibility(View.VISIBLE);
        } else {    //挂账账账户
            mLayoutBankCardNum.setVisibility(View.VISIBLE);
            mLayoutOtherBankCardNum.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.VISIBLE);
            mBtnOtherSubmit.setVisibility(View.GONE);
            // Hanging mode: the card number is chosen from a list loaded by queryHangingAccount;
            // "01" passes query type "2" and shows the QR agreement, "02" passes "3" and hides it.
            if (mBankType != null && mBankType.equals("01")) {  //储蓄卡挂账
                mLayoutAgreement.setVisibility(View.VISIBLE);   //是否开通二维码协议
                mTvCardType.setText("储蓄卡");
                queryHangingAccount("2");
            } else if(mBankType != null && mBankType.equals("02")) { //定期账户挂账
                mLayoutAgreement.setVisibility(View.GONE);
                mTvCardType.setText("定期账户");
                queryHangingAccount("3");
            }
        }

        // The query's success callback and the picker both use these lists; the callback later
        // replaces mAccountInfoList with a new parsed list but clears and refills mAccountList in
        // place, which is the same instance handed to the picker.
        mAccountInfoList = new ArrayList<>();
        mAccountList = new ArrayList<>();
        mCardTypeList = new ArrayList<>();
        cardScanUtils = new CardScanUtils();

        // Built after the lists exist so setPicker receives the live mAccountList.
        initUsableAccountPicker();

        //创建密码键盘
        initViewPwdBoard();
    }

    /**
     * Builds the account picker. On a choice it writes the number to mTvBankNum, finds the
     * matching model, then reshapes the form by account type. For PCRC it shows the expiry and CVN
     * fields and the agreement. For PSAV it hides the credit fields, and certificateType "0" or
     * "1" hides the agreement while any other value shows it. For PTIM it shows productType as the
     * card type. A model matching none of these leaves the layout as it was.
     */
    private void initUsableAccountPicker() {
        //银联可用账户控件
        pvUsableAccountOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mTvBankNum.setText(mAccountList.get(options1));

                // Linear search by account number; with duplicate numbers the first model wins,
                // and if nothing matches mBankCardModel keeps its previous value.
                for (int i = 0; i < mAccountInfoList.size(); i++) {
                    if (mAccountInfoList.get(i).acctNo.equals(mAccountList.get(options1))) {
                        mBankCardModel = mAccountInfoList.get(i);
                        break;
                    }
                }
                if (mBankCardModel.isAcctTypePCRC()) { //信用卡
                    mLayoutCreditCard.setVisibility(View.VISIBLE);
                    mTvCardType.setText("信用卡");
                    // This visibility feeds submit: in mode "01" the agree checkbox only counts
                    // while this layout is visible.
                    mLayoutAgreement.setVisibility(View.VISIBLE);
                } else if (mBankCardModel.isAcctTypePSAV()) {   //储蓄卡
                    mLayoutCreditCard.setVisibility(View.GONE);
                    if (mBankCardModel.certificateType != null
                            && mBankCardModel.certificateType.equals("0")) {    //支票户
                        mTvCardType.setText("支票户");
                        mLayoutAgreement.setVisibility(View.GONE);
                    } else if (mBankCardModel.certificateType != null
                            && mBankCardModel.certificateType.equals("1")) {    //存折
                        mTvCardType.setText("存折");
                        mLayoutAgreement.setVisibility(View.GONE);
                    } else {    //储蓄卡
                        mTvCardType.setText("储蓄卡");
                        mLayoutAgreement.setVisibility(View.VISIBLE);
                    }
                } else if(mBankCardModel.isAcctTypePTIM()){ //定期账户
                    mLayoutCreditCard.setVisibility(View.GONE);
                    // For PTIM the label comes from the server's productType and the agreement's
                    // visibility is left unchanged.
                    mTvCardType.setText(mBankCardModel.productType);
                }
            }
        }).setLayoutRes(R.layout.pickerview_content, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_submit);
                tvTitle.setText("选择卡号");
                // The custom layout replaces the library's confirm button, so returnData must be
                // called to deliver the current selection to the select listener before the dialog
                // is dismissed.
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvUsableAccountOptions.returnData();
                        pvUsableAccountOptions.dismiss();
                    }
                });
            }
        })
                .build();
        // Starts with the empty list; queryHangingAccount calls setPicker again once results
        // arrive.
        pvUsableAccountOptions.setPicker(mAccountList);
    }

    /**
     * 创建密码键盘
     */
    private void initViewPwdBoard() {
        pwdBoardUtils = PwdBoardUtils.newInstance(this);
        pwdBoardUtils
                .initViewPwdBoard()
                .setPwdBoardCallback(new PwdBoardUtils.PwdBoardCallback() {
                    @Override
                    public void callBack(String password) {
                        mTranPassword = password;
                        if (mBankCardModel.isAcctTypePCRC()){
                            verifyCreditTransPassword();
                        }else {
                            verifyTransPassword();
                        }
                    }
                });
    }

    /**
     * The card number is shown on the keyboard, so onClick sets mAcctNo before calling this.
     */
    private void openPayKeyboard() {
        pwdBoardUtils.setPswMsgCardNo(mAcctNo);
        pwdBoardUtils.openPayKeyboard();
    }

    //查询挂账账户
    private void queryHangingAccount(final String mQueryType) {
        RPCHelper addHangingAccountHelper = RPCHelper.getInstance();
        rpcHelperList.add(addHangingAccountHelper);
        addHangingAccountHelper
                .addDialogLoading(this)
                .initClientClass(AccountManageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AccountManageClient accountManageClient) {
                        JSONObject params = new JSONObject();
                        params.put("queryType", mQueryType);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        QueryhangingaccountPostReq setCC = new QueryhangingaccountPostReq();
                        setCC._requestBody = request;

                        return accountManageClient.queryhangingaccountPost(setCC);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Cleared first so a repeated query does not append duplicates to the list
                        // the picker shows.
                        mAccountList.clear();
                        JSONObject data = result.getJSONObject("data");
                        JSONArray queryResultArray = data.getJSONArray("queryResultArray");
                        // The array is re-serialized and parsed as BankCardModel so each entry
                        // becomes a typed model with acctNo and the type helpers used elsewhere.
                        mAccountInfoList = JSON.parseArray(queryResultArray.toJSONString(), BankCardModel.class);
                        for (int x = 0; x < mAccountInfoList.size(); x++) {
                            mAccountList.add(mAccountInfoList.get(x).acctNo);
                        }
                        pvUsableAccountOptions.setPicker(mAccountList);
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        Toast.makeText(TzBankAccountAddActivity.this, error.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    //添加其他银行卡账户
    private void addOtherBankCard() {
        RPCHelper addHangingAccountHelper = RPCHelper.getInstance();
        rpcHelperList.add(addHangingAccountHelper);
        addHangingAccountHelper
                .addDialogLoading(this)
                .initClientClass(MyCardClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<MyCardClient>() {
                    @Override
                    public CommonResponse getCommonResponse(MyCardClient myCardClient) {
                        JSONObject params = new JSONObject();
                        params.put("acctNo", mAcctNo);
                        params.put("tranType", "0");
                        params.put("acctAlias", mAcctAlias);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        GoaddothermycardPostReq setCC = new GoaddothermycardPostReq();
                        setCC._requestBody = request;

                        return myCardClient.goaddothermycardPost(setCC);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Fixed success text here, whereas addHangingAccount shows the server's
                        // own message.
                        Toast.makeText(TzBankAccountAddActivity.this, "添加成功", Toast.LENGTH_LONG).show();

                        Intent intent = new Intent();
                        // Result code 1001 with an empty intent, so the caller sees the same code
                        // as from the hanging path.
                        setResult(1001, intent);

                        // Posts event code 9000015 with isPay "1", the same payload
                        // addHangingAccount posts, so subscribers receive identical data from both
                        // add paths.
                        EventMessage event = new EventMessage();
                        event.eventCode = 9000015;
                        JSONObject data = new JSONObject();
                        data.put("isPay", "1");
                        event.rpcResponse = data;
                        EventBus.getDefault().post(event);

                        // setResult is called before finish so the result reaches the caller.
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        Toast.makeText(TzBankAccountAddActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    //添加银联挂账账户
    private void addHangingAccount() {
        RPCHelper addHangingAccountHelper = RPCHelper.getInstance();
        rpcHelperList.add(addHangingAccountHelper);
        addHangingAccountHelper
                .addDialogLoading(this)
                .initClientClass(AccountManageClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<AccountManageClient>() {
                    @Override
                    public CommonResponse getCommonResponse(AccountManageClient accountManageClient) {
                        JSONObject params = new JSONObject();
                        params.put("acctName", mBankCardModel.acctName);
                        params.put("acctType", mBankCardModel.acctType);
                        params.put("acctNo", mAcctNo);
                        if (mBankCardModel.isAcctTypePCRC()){
                            params.put("cvnCode", mCVNCode);
                            params.put("validDate", mExpiryDate);
                        }
                        params.put("acctAlias", mAcctAlias);
                        params.put("tranPassword", mTranPassword);
                        // "1" only when mode "01" was submitted with the visible agreement
                        // checked, otherwise "0".
                        params.put("isOpen", isOpenQRCode);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        AddhangingaccountPostReq setCC = new AddhangingaccountPostReq();
                        setCC._requestBody = request;

                        return accountManageClient.addhangingaccountPost(setCC);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        Toast.makeText(TzBankAccountAddActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();

                        setResult(1001);
                        EventMessage event = new EventMessage();
                        event.eventCode = 9000015;
                        JSONObject data = new JSONObject();
                        data.put("isPay", "1");
                        event.rpcResponse = data;
                        EventBus.getDefault().post(event);

                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        Toast.makeText(TzBankAccountAddActivity.this, error.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    //验证密码
    private void verifyTransPassword() {
        RPCHelper verifyTranPasswordHelper = RPCHelper.getInstance();
        rpcHelperList.add(verifyTranPasswordHelper);
        verifyTranPasswordHelper
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {
                        JSONObject params = new JSONObject();
                        params.put("acctNo", mAcctNo);
                        params.put("password", mTranPassword);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        VerifytranspasswordPostReq setCC = new VerifytranspasswordPostReq();
                        setCC._requestBody = request;

                        return wisdomCommonClient.verifytranspasswordPost(setCC);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        addHangingAccount();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        Toast.makeText(TzBankAccountAddActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();

                    }
                })
                .start();
    }

    //验证信用卡密码
    private void verifyCreditTransPassword() {
        RPCHelper verifyTranPasswordHelper = RPCHelper.getInstance();
        rpcHelperList.add(verifyTranPasswordHelper);
        verifyTranPasswordHelper
                .initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {
                        JSONObject params = new JSONObject();
                        params.put("acctNo", mAcctNo);
                        params.put("password", mTranPassword);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        VerifycredittranspasswordPostReq setCC = new VerifycredittranspasswordPostReq();
                        setCC._requestBody = request;

                        return wisdomCommonClient.verifycredittranspasswordPost(setCC);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        addHangingAccount();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        Toast.makeText(TzBankAccountAddActivity.this, (String) error.get("msg"), Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    //语音助手按钮响应
    public void rightSet(View view) {
        AIVoiceActivity.startAct(this);
    }

    //返回按钮响应
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //页面点击事件响应
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_getOtherCardNum:
                cardScanUtils.startScanBank(this);
                break;
            case R.id.btn_submit:
                // Only mode "01" recomputes the QR flag; the checkbox counts only while the
                // agreement layout is visible.
                if (mBankType != null && mBankType.equals("01")) {  //储蓄卡才需要开通二维码支付
                    if (mLayoutAgreement.getVisibility() == View.VISIBLE && mCbAgree.isChecked()) {
                        isOpenQRCode = "1";
                    } else {
                        isOpenQRCode = "0";
                    }
                }

                // Spaces are removed from the displayed number, e.g. "1234 5678" becomes
                // "12345678".
                mAcctNo = mTvBankNum.getText().toString().replace(" ", "");
                mAcctAlias = mEtAcctAlias.getText().toString().trim();
                mExpiryDate = mEtExpiryDate.getText().toString().trim();
                mCVNCode = mEtCVNCode.getText().toString().trim();
                // An empty number means no account has been picked from the list yet.
                if (mAcctNo == null || mAcctNo.equals("")) {
                    Toast.makeText(TzBankAccountAddActivity.this, "请选择卡号", Toast.LENGTH_LONG).show();
                } else {
                    // Credit cards need the expiry date and CVN before the keyboard opens; every
                    // other type goes straight to the password step.
                    if (mBankCardModel.isAcctTypePCRC()) { //信用卡
                        if (mExpiryDate == null || mExpiryDate.equals("")) {
                            Toast.makeText(TzBankAccountAddActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
                        } else if (mCVNCode == null || mCVNCode.equals("")) {
                            Toast.makeText(TzBankAccountAddActivity.this, "请填写完整信息", Toast.LENGTH_LONG).show();
                        } else {
                            // Only lengths are checked, after trimming: "1226" passes as an expiry
                            // while "12/26" (five characters) is rejected, and a CVN must be
                            // exactly three characters.
                            if (mExpiryDate.length() != 4) {
                                Toast.makeText(TzBankAccountAddActivity.this, "请输入正确位数的有效期", Toast.LENGTH_LONG).show();
                            } else if (mCVNCode.length() != 3) {
                                Toast.makeText(TzBankAccountAddActivity.this, "请输入正确位数的CVN码", Toast.LENGTH_LONG).show();
                            } else {
                                openPayKeyboard();
                            }
                        }
                    }else {
                        openPayKeyboard();
                    }
                }
                break;
            case R.id.btn_other_submit:
                // The card input field may contain spaces, so they are removed before the empty
                // check and the request.
                mAcctNo = mEtOtherCardNum.getText().toString().replace(" ", "");
                if (mAcctNo == null || mAcctNo.equals("")) {
                    Toast.makeText(TzBankAccountAddActivity.this, "请选择卡号", Toast.LENGTH_LONG).show();
                } else {
                    addOtherBankCard();
                }
                break;
            case R.id.tv_bankNum:
                // The list is empty when no query ran for this mode or the query returned no
                // accounts.
                if (mAccountList != null && mAccountList.size() > 0) {
                    pvUsableAccountOptions.show();
                } else {
                    Toast.makeText(this, "无可添加列表", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    //二维码支付协议
    public void agreementContent(View view) {
        Intent intent = new Intent(this, TransferActivity.class);
        intent.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("type=qrCodePay&" + "showBtn=false&title=银联二维码支付协议"));
        startActivity(intent);
    }

    //识别银行卡信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getCardInfo is called once here for the null check and again below with the same
        // arguments to use the result.
        if (cardScanUtils != null && cardScanUtils.getCardInfo(requestCode, resultCode, data) != null) {
            CardScanInfo cardinfo = cardScanUtils.getCardInfo(requestCode, resultCode, data);
            if (cardinfo.isSuccess()) {
                if (cardinfo.getBankCard() != null) {
                    CardScanInfo.BankCard bankCard = cardinfo.getBankCard();
                    if (bankCard.getNumber() != null) {
                        mEtOtherCardNum.setText(bankCard.getNumber());
                    }
                }
            }
        }
    }

}
