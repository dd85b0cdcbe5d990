/*
 * Runs a registration screen where the user types or scans a card number, accepts the service
 * agreement and, when needed, sets a six-character transaction password on a secure keyboard
 * panel. Pressing next starts a chain of calls: queryCardPost checks the card's bind status, and
 * tzbCheckRegister checks registration state and stores the returned user info. Depending on that
 * info's pwdResetFlag, the chain then either opens the password panel or hands off to
 * RegisterActivity. When the password is complete, commitPsw reads it and userRegisterInfo submits
 * the stored user info with the password, device fingerprint and base info. Fields carry data
 * between the steps, so userRegisterInfo depends on mBankCardUserInfo having been set by a
 * successful tzbCheckRegister.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BankCardUserInfo;
import com.bravaza.mobilehub.launcher.rpc.CardBinClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.RegisterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.getCardBinRespData;
import com.bravaza.mobilehub.launcher.rpc.request.QuerybininfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SaveuserregisterinfoPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.TzbcheckregisterPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.BankCardListActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.RegisterActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.custom.CardInputEditText;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.CardScanInfo;
import com.bravaza.mobilehub.launcher.utils.CardScanUtils;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册账号页
 */
public class RegisitAccountFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag; commitPsw uses it to log any exception raised while reading the password.
     */
    private String TAG = RegisitAccountFragment.class.getSimpleName();
    private CardScanUtils cardScanUtils;
    private CardInputEditText mEtRegisterCard;   /*卡号*/
    private Button mBtnRegisterNext;             /*下一步*/
    private ImageView mImgRegisterPtoho;         /*拍照扫描*/
    private TextView mTvShowBackCardList;        /*支持银行卡列表*/
    private CheckBox mCbAgree;                   /*同意电子银行客户服务协议*/
    private LinearLayout mLayoutRegister;        /*布局Layout*/
    /**
     * Filled from the "data" of a successful tzbCheckRegister response; userRegisterInfo
     * serialises it as the base of its request, so it must be set before the password is
     * committed.
     */
    private BankCardUserInfo mBankCardUserInfo;
    // 银行卡
    private String mRegisterCardNum;
    /*支付密码*/
    String keyBoradName = "pay_keyborad";
    /**
     * Secure keyboard input for the transaction password; it is configured once in
     * initViewPwdBoard and then shown by openPayKeyboard and hidden by closeKeyboard and
     * commitPsw.
     */
    private CEditTextView passwordEditTextView;
    private LinearLayout payPswLayout;
    private LinearLayout bottomLayout;
    private TextView mask1TextView, mask2TextView, mask3TextView, mask4TextView, mask5TextView, mask6TextView;
    private int width; // 屏幕宽度，用于按比例计算键盘高度
    /**
     * Password value returned by getPinValue in commitPsw; it is sent as tranPassword by
     * userRegisterInfo.
     */
    private String mTransPwd;

    /*扫卡请求码*/
    private int RequestScanCard = 201;
    private LinearLayout maskLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_register_account, null);
        // 获取控件
        mEtRegisterCard = (CardInputEditText) view.findViewById(R.id.et_register_card);
        mBtnRegisterNext = (Button) view.findViewById(R.id.btn_register_next);
        mImgRegisterPtoho = (ImageView) view.findViewById(R.id.img_register_ptoho);
        mTvShowBackCardList = (TextView) view.findViewById(R.id.tv_showBackCardList);
        mCbAgree = (CheckBox) view.findViewById(R.id.cb_agree);
        mLayoutRegister = (LinearLayout) view.findViewById(R.id.layout_register);

        // The panel background and the scan icon both come from ThemeUtils, so they follow the
        // current theme instead of a fixed drawable.
        mLayoutRegister.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        ThemeUtils.getInstance().setImageIcon(mImgRegisterPtoho, R.drawable.zhuce_photo,R.drawable.zhuce_photo_2);

        mask1TextView = (TextView) view.findViewById(R.id.psw_mask_tv1);
        mask2TextView = (TextView) view.findViewById(R.id.psw_mask_tv2);
        mask3TextView = (TextView) view.findViewById(R.id.psw_mask_tv3);
        mask4TextView = (TextView) view.findViewById(R.id.psw_mask_tv4);
        mask5TextView = (TextView) view.findViewById(R.id.psw_mask_tv5);
        mask6TextView = (TextView) view.findViewById(R.id.psw_mask_tv6);
        TextView mTvAgree = (TextView) view.findViewById(R.id.tv_agree);
        // 下划线
        mTvShowBackCardList.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvShowBackCardList.getPaint().setAntiAlias(true);
        // 设置监听
        mBtnRegisterNext.setOnClickListener(this);
        mImgRegisterPtoho.setOnClickListener(this);
        mTvShowBackCardList.setOnClickListener(this);
        mTvAgree.setOnClickListener(this);
        // Created here, so onActivityResult's null check only fails if a result arrives before the
        // view has been built.
        cardScanUtils = new CardScanUtils();
        // Sets up the hidden password panel; it reads the screen width through getActivity(), so
        // it depends on the fragment being attached when onCreateView runs.
        initViewPwdBoard(view);
        return view;
    }

    /**
     * Reads the entered password, hides the panel and keyboard, and starts userRegisterInfo when
     * both the pin value and the measure value are present; any exception is only logged, so a
     * failure here leaves the user on the screen with no request sent.
     */
    private void commitPsw() {
        try {
            // Passes the current time in milliseconds, as a string, to the keyboard's getPinValue;
            // the result is stored for the registration request.
            mTransPwd = passwordEditTextView.getPinValue(String.valueOf(System.currentTimeMillis()));
            payPswLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            payPswLayout.setVisibility(View.GONE);
            passwordEditTextView.hideCKeyBoardView();
            bottomLayout.setVisibility(View.GONE);
            passwordEditTextView.getLength();
            String pwd = passwordEditTextView.getMeasureValue();
            // An empty pin value or a null measure value skips the save request without any
            // message to the user.
            if (!mTransPwd.equals("") && pwd != null) {
                userRegisterInfo();
            }
        } catch (Exception e) {
            APLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Builds the keyboard attributes used by initViewPwdBoard; only name, contentType and
     * maxLength vary with the caller, and every other setting is fixed here.
     */
    private CEditTextAttrSet getKeyAttrs(String name, short contentType, short maxLength) {
        CEditTextAttrSet keyAttrs = new CEditTextAttrSet();
        keyAttrs.name = keyBoradName;
        keyAttrs.softkbdView = 0;
        keyAttrs.softkbdStype = 0;
        keyAttrs.softkbdMode = 0;
        keyAttrs.switchMode = 1;
        keyAttrs.kbdRandom = false;
        keyAttrs.clearWhenOpenKbd = false;
        keyAttrs.kbdVibrator = true;
        keyAttrs.contentType = contentType;
        keyAttrs.softkbdType = 2;
        keyAttrs.maxLength = maxLength;
        keyAttrs.maskChar = '*';
        // Accepts one or more characters in the ASCII range from '!' to '~', which excludes spaces
        // and control characters.
        keyAttrs.accepts = "[!-~]+";
        // This assignment comes last, so the keyboard name is always the name argument and not
        // keyBoradName.
        keyAttrs.name = name;
        return keyAttrs;
    }

    private void initViewPwdBoard(View view) {
        // Screen width in pixels; openPayKeyboard derives the keyboard area's height from it.
        width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        payPswLayout = (LinearLayout) view.findViewById(R.id.pay_psw_ll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.pay_bottom_ll);
        maskLayout = (LinearLayout) view.findViewById(R.id.pay_mask_ll);
        // Tapping either the mask layer or imageView3 dismisses the panel without submitting
        // anything.
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
            }
        });
        view.findViewById(R.id.imageView3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                closeKeyboard();
            }
        });
        passwordEditTextView = (CEditTextView) view.findViewById(R.id.pay_psw_et);
        // Limits input to 6 characters; when the keyboard reports it has finished, commitPsw runs,
        // the same as when the text watcher sees six characters.
        passwordEditTextView.initialize(getKeyAttrs("passwordEditTextView", (short) 0, (short) 6), new CKeyBoardFinishCallBack() {

            @Override
            public boolean onFinish() {
                commitPsw();
                return false;
            }
        });
        // Hands the keyboard the ECC point and app modulus from AppConstants; this happens during
        // setup, before any input can be entered.
        passwordEditTextView.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        passwordEditTextView.publicKeyAppModulus(AppConstants.MODULUS_APP);
        passwordEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the watcher's count argument to setMask; a value above 6 matches no case
                // there and leaves the mask cells unchanged.
                setMask(count);
                // Submitting here and from onFinish means commitPsw can be reached by either path
                // once six characters are entered.
                if (count >= 6) {
                    commitPsw();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 查询卡BIN信息
     */
    private void queryCardPost() {
        // Card BIN lookup: loadRPC builds the request from mRegisterCardNum, and the success or
        // error callback reacts to the parsed JSON response; nothing is sent until start() is
        // called.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(CardBinClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CardBinClient>() {

                    @Override
                    public CommonResponse getCommonResponse(CardBinClient client) {
                        // 请求参数生成
                        JSONObject params = new JSONObject();
                        // mRegisterCardNum is set by the next-button click just before this method
                        // runs, with its spaces already removed.
                        params.put("payeeAcctNo", mRegisterCardNum);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        QuerybininfoPostReq req = new QuerybininfoPostReq();
                        req._requestBody = commonRequest;
                        return client.querybininfoPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Maps the response's "data" string onto getCardBinRespData; a null result falls
                // through to the final else branch.
                getCardBinRespData cardBinRespData = JSON.parseObject(jsonObject.getString("data"), getCardBinRespData.class);
                // A bindStatus of "2" or "4" moves on to the registration check with open-account
                // type "0"; "1" shows a message that other banks' cards are not supported;
                // anything else shows the server's msg.
                if (cardBinRespData != null && cardBinRespData.bindStatus.equals("2") || (cardBinRespData != null && cardBinRespData.bindStatus.equals("4"))) {
                    tzbCheckRegister("0", cardBinRespData.bankCode);
                } else if (cardBinRespData != null && cardBinRespData.bindStatus.equals("1")) {
                    Toast.makeText(getActivity(), "暂不支持他行卡注册", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Error responses only show the server's msg as a toast, so the user stays on this
                // screen.
                Toast.makeText(getActivity(), (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * 设置pswd mask
     *
     * @param count
     */
    private void setMask(int count) {
        // Fills the six mask cells from left to right with "*" for the first count positions and
        // blanks the rest; for example, count 3 stars cells 1 to 3 and clears cells 4 to 6.
        switch (count) {

            case 0:
                mask1TextView.setText("");
                mask2TextView.setText("");
                mask3TextView.setText("");
                mask4TextView.setText("");
                mask5TextView.setText("");
                mask6TextView.setText("");
                break;
            case 1:
                mask1TextView.setText("*");
                mask2TextView.setText("");
                mask3TextView.setText("");
                mask4TextView.setText("");
                mask5TextView.setText("");
                mask6TextView.setText("");
                break;
            case 2:
                mask1TextView.setText("*");
                mask2TextView.setText("*");
                mask3TextView.setText("");
                mask4TextView.setText("");
                mask5TextView.setText("");
                mask6TextView.setText("");
                break;
            case 3:
                mask1TextView.setText("*");
                mask2TextView.setText("*");
                mask3TextView.setText("*");
                mask4TextView.setText("");
                mask5TextView.setText("");
                mask6TextView.setText("");
                break;
            case 4:
                mask1TextView.setText("*");
                mask2TextView.setText("*");
                mask3TextView.setText("*");
                mask4TextView.setText("*");
                mask5TextView.setText("");
                mask6TextView.setText("");
                break;
            case 5:
                mask1TextView.setText("*");
                mask2TextView.setText("*");
                mask3TextView.setText("*");
                mask4TextView.setText("*");
                mask5TextView.setText("*");
                mask6TextView.setText("");
                break;
            case 6:
                mask1TextView.setText("*");
                mask2TextView.setText("*");
                mask3TextView.setText("*");
                mask4TextView.setText("*");
                mask5TextView.setText("*");
                mask6TextView.setText("*");
                break;
        }
    }

    /**
     * 银行账户检查注册
     */
    private void tzbCheckRegister(final String mOpenAcctType, final String but) {
        // Registration check for the card; on success it stores mBankCardUserInfo and branches on
        // pwdResetFlag, and on error it either offers a login dialog or shows a toast.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(RegisterClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<RegisterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(RegisterClient client) {
                        // 请求参数生成
                        JSONObject params = new JSONObject();
                        params.put("cardNo", mRegisterCardNum);
                        params.put("oppenAcctType", mOpenAcctType);
                        params.put("bankNo", AppConstants.BANK_NO);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        TzbcheckregisterPostReq req = new TzbcheckregisterPostReq();
                        req._requestBody = commonRequest;
                        return client.tzbcheckregisterPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // The parsed user info is kept in a field because userRegisterInfo later sends it
                // as its request body.
                mBankCardUserInfo = JSON.parseObject(jsonObject.getString("data"), BankCardUserInfo.class);
                if (mBankCardUserInfo != null && mBankCardUserInfo.pwdResetFlag != null) {
                    // "1" opens the password panel for this screen; "0" sends the card number and
                    // user info to RegisterActivity; any other value, or a null flag, does
                    // nothing.
                    if (mBankCardUserInfo.pwdResetFlag.equals("1")) {
                        openPayKeyboard(); // 设置交易密码
                    } else if (mBankCardUserInfo.pwdResetFlag.equals("0")) {
                        Intent intent = new Intent(getActivity(), RegisterActivity.class);
                        intent.putExtra("CardNo", mRegisterCardNum);
                        intent.putExtra("BankCardUserInfo", mBankCardUserInfo);
                        startActivity(intent);
                    }
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Only error code "10015" gets the dialog with a login button; every other code
                // just shows the server's msg.
                if (jsonObject.getString("code").equals("10015")) {
                    CommonDialogFragment.build(getActivity())
                            .setType(1)
                            .setTitle("提示")
                            .setConent((String) jsonObject.get("msg"))
                            .setFirstBtnString("立即登录")
                            .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                @Override
                                public void onFirstClick(View v) {
                                    // In social-circle login mode, posts an EventBus message with
                                    // eventCode 1 and a code of "200" before moving to the login
                                    // screen.
                                    if (UserUtils.getInstance().isSocialCircleLogin()) {
                                        /* 社交圈登录时发送事件通知*/
                                        JSONObject result = new JSONObject();
                                        result.put("code", "200");
                                        EventMessage eventMessage = new EventMessage();
                                        eventMessage.eventCode = 1;
                                        eventMessage.rpcResponse = result;
                                        EventBus.getDefault().post(eventMessage);
                                    }
                                    // Lists the current activity, and MergeLoginActivity if it
                                    // already exists, and passes them to
                                    // ActivityCollector.removeAllNotHomeActivity.
                                    List<Class> classList = new ArrayList<>();
                                    classList.add(getActivity().getClass());
                                    // 如果当前栈中存在， 则将原来的也传过去
                                    if (ActivityCollector.isActivityExist(MergeLoginActivity.class)) {
                                        classList.add(MergeLoginActivity.class);
                                    }
                                    ActivityCollector.removeAllNotHomeActivity(classList);
                                    Intent intent = new Intent(getActivity(), MergeLoginActivity.class);
                                    // CLEAR_TOP brings an existing MergeLoginActivity forward and
                                    // closes the activities above it instead of stacking a new
                                    // copy.
                                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // Finishes the host activity so that going back from the login
                                    // screen does not return to this registration flow.
                                    getActivity().finish();
                                }

                                @Override
                                public void onSecondClick(View v) {

                                }
                            });

                } else {
                    Toast.makeText(getActivity(), (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();
                }


            }
        }).start();
    }

    /**
     * 用户注册信息保存
     */
    private void userRegisterInfo() {
        // Final save: sends every field of mBankCardUserInfo, plus the password, bank number, base
        // info and device fingerprint; a success response shows a login dialog.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(RegisterClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<RegisterClient>() {
                    @Override
                    public CommonResponse getCommonResponse(RegisterClient client) {
                        // 请求参数生成
                        JSONObject params = (JSONObject) JSON.toJSON(mBankCardUserInfo);
                        // The user info field mobile is copied under the request key mobileNo,
                        // alongside the fields already serialised from mBankCardUserInfo.
                        params.put("mobileNo", mBankCardUserInfo.mobile);
                        params.put("tranPassword", mTransPwd);
                        params.put("bankNo", AppConstants.BANK_NO);
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        // The device fingerprint is read when the request is built, not when the
                        // screen is created.
                        params.put("deviceFinger",DeviceFingerprintUtil.getInstance().getFingerPrint());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = params.toJSONString();
                        SaveuserregisterinfoPostReq req = new SaveuserregisterinfoPostReq();
                        req._requestBody = commonRequest;
                        return client.saveuserregisterinfoPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // Success leads to the same login hand-off as the "10015" case in
                // tzbCheckRegister: an optional EventBus notice, the activity cleanup, then
                // MergeLoginActivity.
                CommonDialogFragment.build(getActivity())
                        .setType(1)
                        .setTitle("提示")
                        .setConent((String) jsonObject.get("msg"))
                        .setFirstBtnString("立即登录")
                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onFirstClick(View v) {
                                if (UserUtils.getInstance().isSocialCircleLogin()) {
                                    /* 社交圈登录时发送事件通知*/
                                    JSONObject result = new JSONObject();
                                    result.put("code", "200");
                                    EventMessage eventMessage = new EventMessage();
                                    eventMessage.eventCode = 1;
                                    eventMessage.rpcResponse = result;
                                    EventBus.getDefault().post(eventMessage);
                                }

                                List<Class> classList = new ArrayList<>();
                                classList.add(getActivity().getClass());
                                // 如果当前栈中存在， 则将原来的也传过去
                                if (ActivityCollector.isActivityExist(MergeLoginActivity.class)) {
                                    classList.add(MergeLoginActivity.class);
                                }
                                ActivityCollector.removeAllNotHomeActivity(classList);
                                Intent intent = new Intent(getActivity(), MergeLoginActivity.class);
                                intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                getActivity().finish();
                            }

                            @Override
                            public void onSecondClick(View v) {

                            }
                        });
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // On a failed save only a toast is shown; the password panel stays hidden, so the
                // user must press next again to retry.
                Toast.makeText(getActivity(), (String) jsonObject.get("msg"), Toast.LENGTH_LONG).show();

            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: scan, next, supported card list, or agreement; no other id is
        // registered with this listener.
        switch (v.getId()) {
            case R.id.img_register_ptoho:          //拍照扫描银行卡
                cardScanUtils.startScanBank(getActivity());
                break;
            case R.id.btn_register_next:           //下一步
                // Spaces are stripped because the card field can contain spaced-out digits; for
                // example "1234 5678" becomes "12345678".
                mRegisterCardNum = mEtRegisterCard.getText().toString().replace(" ", "");
                // An empty number shows "账号不能为空"; a filled number with the agreement unchecked
                // shows the agreement prompt; only when both pass does the BIN lookup start.
                if (mRegisterCardNum != null && !mRegisterCardNum.equals("")) {
                    if (mCbAgree.isChecked()) {
                        queryCardPost();
                    } else {
                        Toast.makeText(getActivity(), "请同意电子银行客户服务协议", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "账号不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_showBackCardList:         //支持银行卡列表
                Intent intent = new Intent(getActivity(), BankCardListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_agree:         //协议
                Intent intent1 = new Intent(getActivity(), TransferActivity.class);
                // The agreement page is opened through TransferActivity with a router model built
                // from the query "type=Ebank&bankType=" followed by AppConstants.BANK_NO.
                intent1.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("type=Ebank&bankType=" + AppConstants.BANK_NO));
                startActivity(intent1);  //电子银行服务协议
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a scan result that CardScanUtils can read and that reports success with a non-null
        // card number replaces the text in the card field.
        if (cardScanUtils != null && cardScanUtils.getCardInfo(requestCode, resultCode, data) != null) {
            CardScanInfo result = cardScanUtils.getCardInfo(requestCode, resultCode, data);
            // 读取成功
            if (result.isSuccess() && result.getBankCard() != null) {
                CardScanInfo.BankCard card = result.getBankCard();
                if (card != null && card.getNumber() != null) {
                    mEtRegisterCard.setText(card.getNumber());
                }
            }
        }
    }

    /**
     * Shows the secure keyboard and password panel, sizes the keyboard area from the screen width,
     * and clears any earlier input so each attempt starts empty.
     */
    public void openPayKeyboard() {
        passwordEditTextView.setFocusable(true);
        passwordEditTextView.showCKeyBoardView();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer division happens before the float division; for example, a width of 1080 gives
        // 1080 * 4 / 10 = 432, then 432 / 0.5625 = 768.0, so the height is 768.
        linearParams.height = (int) Math.ceil(width * 4 / 10 / 0.5625F);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setLayoutParams(linearParams);
        payPswLayout.setVisibility(View.VISIBLE);
        // Clearing here makes each time the panel opens start from an empty password.
        passwordEditTextView.clear();
        // Returning true consumes every touch on the panel, so taps do not reach the registration
        // views beneath it.
        payPswLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }


    /**
     * Hides the panel and keyboard but keeps mTransPwd and the keyboard contents; the next
     * openPayKeyboard call clears the input.
     */
    public void closeKeyboard() {
        payPswLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        passwordEditTextView.hideCKeyBoardView();
    }

}
