/*
 * Shows a bottom-anchored dialog that texts a verification code to a phone, runs a resend
 * countdown, takes the code in a hidden input mirrored into six single-character boxes, checks it
 * over RPC and reports the outcome through SmsCallBack. Callers build it with newInstance, which
 * fills the argument bundle and the shared static verify flag; onCreate reads the arguments,
 * onCreateDialog builds the view and normally requests the first code, and onStart sizes the
 * window and opens the entry with the keyboard. A complete code, entered either way, goes to
 * verifySMSCode, whose finally step closes the dialog. Closing the dialog before any verification
 * attempt has finished reports a customer cancellation to the teller service for live-transaction
 * business types.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lorretec.imageselector.utils.ScreenUtils;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.LiveTranModel;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SendcodemsgPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerresultPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycodePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class SmsCodeFragment extends DialogFragment {
    public static final String VIDEO_CHECK_MSG = "videoCheckMsg";
    public static final String DX_ALTER_ATIONTYPE = "dxAlterationType";

    private static final String BUSINESS_TYPE = "BUSINESS_TYPE";
    private static final String PHONE = "PHONE";
    private static final String TITLE = "TITLE";
    private static final String TIP = "TIP";
    private static final String AMOUNT = "AMOUNT";
    private static final String CLIENTNAME = "CLIENTNAME";
    private static final String BANKCARDNO = "BANKCARDNO";
    private static final String BANKNAME = "BANKNAME";
    private static final String THEMEID = "THEMEID";
    private static final String THRANSACTIONSERIALNO = "THRANSACTIONSERIALNO";
    private static final String FLOWNODE = "FLOWNODE";
    public static final String UNBIND_CARD = "unbindcard";
    private TextView mTvPwdTitle;
    private TextView mTvSMSTip;
    private LinearLayout mLayoutSMS;
    private LinearLayout mLayoutPwdPin;

    private EditText mEtSmsVerification;
    private Button mBtnGetVerificationCode;
    /**
     * Seconds left before the code can be resent. It restarts at 60 after every send attempt, and
     * onCreateDialog reads it to decide whether a new dialog should request a code.
     */
    private int recTime = 60;
    private TextView bankTextView, bankNoTextView, nameTextView, moneyTextView;
    private TextView switchTextView;
    private LinearLayout infoLayout;

    private TextView mask1TextView, mask2TextView, mask3TextView,
            mask4TextView, mask5TextView, mask6TextView;
    private InputMethodManager imm;
    private int width;

    private SmsCallBack smsCallBack;
/**
 * Business types whose verification and cancel requests carry the live transaction's seqNo and
 * sessionId. It is filled in onCreate.
 */
private List<String> liveTranKeyList = null;
    private LiveTranModel liveTranModel;
    /**
     * Set once a verification request has finished, pass or fail, so that the dismiss that follows
     * does not also report a cancellation.
     */
    private boolean isVerifySMSCode = false;//是否正常验证了验证码
    /**
     * Re-entry guard: while a verification request is running, further submissions are dropped.
     */
    private boolean isVerifying = false;

    /**
     * Static, so it is shared by every instance and holds whatever the latest newInstance call
     * passed. showVerificationBoard reads it, so it must not be null by then.
     */
    private static String verify = "";
    private String mBusinessType;
    private String mPhone;
    //是否是幸福人生界面
    private boolean isHappyLife;
    /**
     * Drives the resend countdown, one message 1 per second. Each tick decrements recTime first,
     * so a countdown started at 60 shows 59 straight away and reaches 0 after 59 more seconds. At
     * 0 the button is re-enabled and its label replaced.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both branches count down the same way and differ only in the label texts.
            if (isHappyLife) {
                if (msg.what == 1) {
                    recTime--;
                    mBtnGetVerificationCode.setText(recTime + "秒重发");
                    if (recTime > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        mBtnGetVerificationCode.setEnabled(true);
                        mBtnGetVerificationCode.setText("重新发送");
                    }
                }
            } else {
                if (msg.what == 1) {
                    recTime--;
                    mBtnGetVerificationCode.setText(recTime + " S");
                    if (recTime > 0) {
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        mBtnGetVerificationCode.setEnabled(true);
                        mBtnGetVerificationCode.setText("重新获取");
                    }
                }
            }
        }
    };

    /**
     * Every outcome goes through verifySuccess and is told apart by its "code" field; only a 200
     * result also carries "verificationCode". verifyFinally is only called after a verification
     * request, not after the back button.
     */
    public interface SmsCallBack {
        //TempCode 200短信验证成功  500点击返回的案件  501 验证码失败
        void verifySuccess(JSONObject tempCode);
        void verifyFinally();
    }

    private String mTitle = null;
    private String mTip = null;
    private String mAmount = null;
    private String mClientName = null;
    private String mBankcardNo = null;
    private String mBankName = null;
    private String mThemeId = null;//主题ID
    private String mTransactionSerialNo = null;//交易流水
    private String mFlowNode = null;//流程节点


    /**
     * The button is disabled before the request goes out. Both the success and the error callback
     * restart the 60-second countdown, so even after a failed send the button stays locked until
     * the countdown runs out.
     */
    private void getVerificationCode() {
        mBtnGetVerificationCode.setEnabled(false);
        RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject param = new JSONObject();
                        param.put("mobile", mPhone);
                        param.put("businessType", mBusinessType);
                        // The request body is the JSON string of mobile, businessType and base
                        // device info, wrapped in a CommonRequest.
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params =
                                param.toJSONString();
                        SendcodemsgPostReq req = new SendcodemsgPostReq();
                        req._requestBody = commonRequest;
                        return client.sendcodemsgPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                        recTime = 60;
                        Message message = handler.obtainMessage(1);
                        handler.sendMessage(message);
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                // The error toast shows the server's "msg" text as it is.
                Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_LONG).show();
                recTime = 60;
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Pins the dialog window to the bottom and stretches it to full width and height. It is called
     * from onStart, so it is reapplied every time the dialog becomes visible.
     */
    private void initParams() {
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.BOTTOM;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
    }

    private void initView(View mView) {
        ImageView back = (ImageView) mView.findViewById(R.id.img_back);
        mTvPwdTitle = (TextView) mView.findViewById(R.id.smsCode_tv_title);
        mTvSMSTip = (TextView) mView.findViewById(R.id.smsCode_tv_SMS_tip);
        mLayoutSMS = (LinearLayout) mView.findViewById(R.id.layout_SMS);
        mLayoutPwdPin = (LinearLayout) mView.findViewById(R.id.layout_pwd_pin);
        mEtSmsVerification = (EditText) mView.findViewById(R.id.et_sms_verification);
        mBtnGetVerificationCode = (Button) mView.findViewById(R.id.btn_getVerificationCode);

        infoLayout = (LinearLayout) mView.findViewById(R.id.psw_info_ll);
        nameTextView = (TextView) mView.findViewById(R.id.psw_name_tv);
        bankTextView = (TextView) mView.findViewById(R.id.psw_bank_tv);
        bankNoTextView = (TextView) mView.findViewById(R.id.psw_bankno_tv);
        moneyTextView = (TextView) mView.findViewById(R.id.psw_money_tv);
        switchTextView = (TextView) mView.findViewById(R.id.psw_switch_tv);
        // The title and tip are only replaced when non-empty, and showVerificationBoard overwrites
        // both again in onStart.
        if (!TextUtils.isEmpty(mTip)) {
            mTvSMSTip.setText(mTip);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mTvPwdTitle.setText(mTitle);
        }
        //判断如果几个内容都为空 则隐藏信息界面
        int isEmptyNum = 0;//校验后的item的数量
        if (!TextUtils.isEmpty(mAmount)) {
            moneyTextView.setVisibility(View.VISIBLE);
            moneyTextView.setText(mAmount);
        } else {
            moneyTextView.setVisibility(View.GONE);
            ++isEmptyNum;
        }
        if (!TextUtils.isEmpty(mClientName)) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(mClientName);
        } else {
            nameTextView.setVisibility(View.GONE);
            ++isEmptyNum;
        }

        if (!TextUtils.isEmpty(mBankcardNo)) {
            bankNoTextView.setVisibility(View.VISIBLE);
            bankNoTextView.setText(mBankcardNo);
        } else {
            bankNoTextView.setVisibility(View.GONE);
            ++isEmptyNum;

        }
        if (!TextUtils.isEmpty(mBankName)) {
            bankTextView.setVisibility(View.VISIBLE);
            bankTextView.setText(mBankName);
        } else {
            bankTextView.setVisibility(View.GONE);
            ++isEmptyNum;
        }
        // With four rows, three or more empty ones means at most one would show. For example, an
        // amount alone gives 3 empties and hides the whole block, while an amount plus a name
        // gives 2 and keeps it visible.
        if (isEmptyNum >= 3) {//如果仅有一个展示则也隐藏
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }

        // When hosted by TransferActivity, it first asks the activity to switch the verification
        // method. It dismisses in every case, which can trigger the cancel report.
        switchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity instanceof TransferActivity) {
                    TransferActivity transferActivity = (TransferActivity) activity;
                    transferActivity.changeVerify();
                }
                dismiss();
            }
        });

        WindowManager wm = (WindowManager) getActivity().getSystemService(
                Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();

        mask1TextView = (TextView) mView.findViewById(R.id.psw_mask_tv1);
        mask2TextView = (TextView) mView.findViewById(R.id.psw_mask_tv2);
        mask3TextView = (TextView) mView.findViewById(R.id.psw_mask_tv3);
        mask4TextView = (TextView) mView.findViewById(R.id.psw_mask_tv4);
        mask5TextView = (TextView) mView.findViewById(R.id.psw_mask_tv5);
        mask6TextView = (TextView) mView.findViewById(R.id.psw_mask_tv6);

        // Reports code 500 to the callback before closing. Because no verification has finished
        // yet, the dismiss also sends the teller cancellation.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smsCallBack != null) {
                    JSONObject returnTemp = new JSONObject();
                    returnTemp.put("code", 500);
                    smsCallBack.verifySuccess(returnTemp);
                }
                dismiss();
            }
        });

        mBtnGetVerificationCode.setOnClickListener(new View.OnClickListener() {// 获取验证码
            @Override
            public void onClick(View v) {
                getVerificationCode();
            }
        });

        mEtSmsVerification.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key-down submit only once at least six trimmed characters
                // are present; shorter input only shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEND     // 点击键盘右下角的发送按钮
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {// 点击键盘右下角的回车键
                    String verificationCode = mEtSmsVerification.getText().toString().trim();
                    if (verificationCode.equals("")) {
                        Toast.makeText(getActivity(), "请输入短信验证码", Toast.LENGTH_LONG).show();

                    } else if (verificationCode.length() < 6) {
                        Toast.makeText(getActivity(), "请输入正确位数的短信验证码", Toast.LENGTH_LONG).show();
                    } else {
                        verifySMSCode(verificationCode);
                    }
                }
                // Returning true consumes every editor action, so the IME never handles Enter or
                // Done itself.
                return true;
            }
        });

        mEtSmsVerification.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                setMask(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs before afterTextChanged, where setMask rewrites box two to just the
                // second character, so what finally shows is setMask's result.
                if (s.length() > 1) {
                    mask2TextView.setText(s);
                } else
                    mask2TextView.setText("");

                // Auto-submits once characters are added and the code has six or more, whether the
                // sixth was typed or all six were pasted; deletions (count 0) never trigger it. A
                // seventh character typed while that request runs is ignored by verifySMSCode.
                if (s.length() >= 6 && count != 0) {
                    String verificationCode = mEtSmsVerification.getText().toString().trim();
                    verifySMSCode(verificationCode);
                }
            }
        });
        mEtSmsVerification.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back key-down in the input acts like the back button. Returning false still
                // leaves the event to the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    back.performClick();
                }
                return false;
            }
        });

        // The alternate skin restyles the title, switch label, close icon, tip and button. It also
        // hides the four detail rows whatever their values, while infoLayout keeps the visibility
        // chosen above.
        if (isHappyLife) {
            //幸福人生样式处理
            mTvPwdTitle.setTextSize(22);
            mTvPwdTitle.setTypeface(Typeface.DEFAULT_BOLD);
            mTvPwdTitle.setTextColor(getResources().getColor(R.color.colorText));
            //切换按钮样式
            switchTextView.setTextSize(20);
            switchTextView.setText("切换认证");
            back.setImageResource(R.drawable.icon_close);
            nameTextView.setVisibility(View.GONE);
            bankTextView.setVisibility(View.GONE);
            bankNoTextView.setVisibility(View.GONE);
            moneyTextView.setVisibility(View.GONE);
            mTvSMSTip.setTextSize(20);
            mTvSMSTip.setTextColor(getResources().getColor(R.color.colorTextSecond));
            mBtnGetVerificationCode.setBackgroundResource(R.drawable.bg_blue_border3);
            // The padding of 16/8 dp and the 80 dp minimum width are turned into pixels with
            // dip2px for the current screen density.
            mBtnGetVerificationCode.setPadding(ScreenUtils.dip2px(getContext(), 16), ScreenUtils.dip2px(getContext(),8),ScreenUtils.dip2px(getContext(), 16),ScreenUtils.dip2px(getContext(),8));
            mBtnGetVerificationCode.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mBtnGetVerificationCode.setTextSize(20);
            mBtnGetVerificationCode.setMinWidth(ScreenUtils.dip2px(getContext(),80));
            mBtnGetVerificationCode.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (ThemeUtils.isBlack()) {
            mBtnGetVerificationCode.setBackgroundResource(R.drawable.bg_black_border3);
            mBtnGetVerificationCode.setTextColor(getContext().getColor(R.color.black_color_B59452));
        }
    }


    /**
     * @param phone 手机号码
     * @return SmsCodeFragment
     **/
    public static SmsCodeFragment newInstance(String businessType, String phone) {
        // An empty verify hides the switch link, and all the display and tracking fields stay
        // null, so their rows are hidden and their request fields left out.
        return newInstance(businessType, phone, "", null, null, null, null, null, null, null, null, null);
    }

    /**
     * @param businessType
     * @param phone        手机号码
     * @param verify       是否显示切换按钮 只有传1的时候显示
     * @param title        弹窗标题
     * @param tip          弹窗内容
     * @param amount       金额
     * @param name         姓名
     * @param bankNo       卡号
     * @param bank         银行
     * @param themeId
     * @param thransactionSerialNo
     * @param flowNode
     * @return SmsCodeFragment
     **/
    public static SmsCodeFragment newInstance(String businessType, String phone, String verify, String title, String tip, String amount,
                                              String name, String bankNo, String bank, String themeId, String thransactionSerialNo, String flowNode) {
        // This writes the shared static field before the instance exists, so it affects every
        // dialog shown after this call.
        SmsCodeFragment.verify = verify;
        SmsCodeFragment fragment = new SmsCodeFragment();
        Bundle args = new Bundle();
        args.putString(BUSINESS_TYPE, businessType);
        args.putString(PHONE, phone);
        args.putString(TITLE, title);
        args.putString(TIP, tip);
        args.putString(AMOUNT, amount);
        args.putString(CLIENTNAME, name);
        args.putString(BANKCARDNO, bankNo);
        args.putString(BANKNAME, bank);
        args.putString(THEMEID, themeId);
        args.putString(THRANSACTIONSERIALNO, thransactionSerialNo);
        args.putString(FLOWNODE, flowNode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment came from newInstance; without an argument bundle these reads would
        // fail.
        Bundle bundle = getArguments();
        mBusinessType = bundle.getString(BUSINESS_TYPE);
        mPhone = bundle.getString(PHONE);
        mTitle = bundle.getString(TITLE);
        mTip = bundle.getString(TIP);
        mAmount = bundle.getString(AMOUNT);
        mClientName = bundle.getString(CLIENTNAME);
        mBankcardNo = bundle.getString(BANKCARDNO);
        mBankName = bundle.getString(BANKNAME);
        mThemeId = bundle.getString(THEMEID);
        mTransactionSerialNo = bundle.getString(THRANSACTIONSERIALNO);
        mFlowNode = bundle.getString(FLOWNODE);
        // Only these two business types attach live-transaction data to requests.
        liveTranKeyList = new ArrayList<>();
        liveTranKeyList.add(VIDEO_CHECK_MSG);
        liveTranKeyList.add(DX_ALTER_ATIONTYPE);
        // Reset so that a new instance reports a cancel on dismiss until a verification finishes.
        isVerifySMSCode = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sms_code,
                null);
        // Read before initView because both the view styling and the countdown labels depend on
        // it.
        isHappyLife = SkinManager.get().isHappyLife();
        initView(view);
        dialog.setContentView(view);
        // recTime starts at 60, so a first creation always sends a code. A dialog rebuilt while a
        // countdown is still between 1 and 59 does not send another.
        if (recTime <= 0 || recTime >= 60) {
            getVerificationCode();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog as the fragment is destroyed, allowing state loss because this may
        // happen after state was saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the dialog clears the typed code and brings the
        // keyboard back.
        initParams();
        showVerificationBoard(mPhone);
    }


    /**
     * Returns this so it can be chained after newInstance. It must be set before a code is
     * verified for seqNo and sessionId to be sent.
     */
    public SmsCodeFragment setLiveTranModel(LiveTranModel liveTranModel) {
        this.liveTranModel = liveTranModel;
        return this;
    }

    /**
     * Without a callback, verification results are not passed on and the success toast is skipped;
     * the error toast still shows.
     */
    public SmsCodeFragment setSmsCallBack(SmsCallBack smsCallBack) {
        this.smsCallBack = smsCallBack;
        return this;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    /**
     * Puts one character in each of the first five boxes and the rest of the text in the sixth,
     * because substring(5) has no end. For "1234567", box six shows "67", and for "12" boxes three
     * to six are empty.
     */
    private void setMask(String code) {//显示密码
        int length = code.length();
        mask1TextView.setText(length > 0 ? code.substring(0, 1) : "");
        mask2TextView.setText(length > 1 ? code.substring(1, 2) : "");
        mask3TextView.setText(length > 2 ? code.substring(2, 3) : "");
        mask4TextView.setText(length > 3 ? code.substring(3, 4) : "");
        mask5TextView.setText(length > 4 ? code.substring(4, 5) : "");
        mask6TextView.setText(length > 5 ? code.substring(5) : "");
    }

    private void showVerificationBoard(String phone) {//短信验证码框显示

        // The switch link only appears when verify is exactly "1".
        if (verify.equals("1")) {
            switchTextView.setVisibility(View.VISIBLE);
        } else {
            switchTextView.setVisibility(View.GONE);
        }

        // These texts replace anything initView applied from the title and tip arguments.
        mTvPwdTitle.setText("短信验证");


        mLayoutSMS.setVisibility(View.VISIBLE);
        // Shows only the last four digits, so "13800001234" gives "1234". The phone must therefore
        // have at least four characters.
        mTvSMSTip.setText("已发送验证码至尾号" + phone.substring(phone.length() - 4) + "的手机");

        mLayoutPwdPin.setVisibility(View.VISIBLE);
        // Clearing the input fires the text watchers, which empty all six boxes; a deletion has
        // count 0, so it never auto-submits.
        mEtSmsVerification.setText("");
        mEtSmsVerification.setVisibility(View.VISIBLE);
        mEtSmsVerification.setFocusable(true);
        mEtSmsVerification.setFocusableInTouchMode(true);
        mEtSmsVerification.requestFocus();

        // The service is kept in the imm field because dismiss uses it to hide the keyboard. This
        // only works once onStart has run.
        imm = (InputMethodManager) mEtSmsVerification.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEtSmsVerification, InputMethodManager.SHOW_FORCED);
            // The keyboard is requested both directly for the input and through a forced toggle.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    /**
     * Sends the code along with the phone, base info and any non-empty theme, transaction serial
     * and flow-node values. Success reports 200 with the code and failure reports 501, and the
     * finally step marks the verification done, releases the guard and closes the dialog.
     */
    private void verifySMSCode(final String verificationCode) {
        // Auto-submit can fire again while a request is running, for example on a seventh
        // character, and this guard drops that second call.
        if (isVerifying) return;
        isVerifying = true;
        RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient client) {
                        JSONObject param = new JSONObject();
                        param.put("mobile", mPhone);
                        param.put("msgVerCode", verificationCode);
                        param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        if (!TextUtils.isEmpty(mThemeId)) {
                            param.put("themeId", mThemeId);
                        }
                        if (!TextUtils.isEmpty(mTransactionSerialNo)) {
                            param.put("transactionSerialNo", mTransactionSerialNo);//交易流水
                        }
                        if (!TextUtils.isEmpty(mFlowNode)) {
                            param.put("flowNode", mFlowNode);//流程信息
                        }
                        // Live-transaction ids are added only for the listed business types, and
                        // only when setLiveTranModel was called.
                        if (liveTranKeyList.contains(mBusinessType) &&
                                liveTranModel != null) {
                            param.put("seqNo", liveTranModel.tradeNo);
                            param.put("sessionId", liveTranModel.sessionid);
                        }
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params =
                                param.toJSONString();
                        VerifycodePostReq req = new VerifycodePostReq();
                        req._requestBody = commonRequest;
                        return client.verifycodePost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        if (smsCallBack != null) {
                            // The success toast and callback both depend on a callback having been
                            // set.
                            Toast.makeText(getActivity(), "验证码验证成功", Toast.LENGTH_SHORT).show();
                            JSONObject returnTemp = new JSONObject();
                            returnTemp.put("code", 200);
                            returnTemp.put("verificationCode", verificationCode);
                            smsCallBack.verifySuccess(returnTemp);
                        }
                    }
                }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                // The server's "msg" text is shown first, and then the callback gets code 501
                // without the entered code.
                Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                if (smsCallBack != null) {
                    JSONObject returnTemp = new JSONObject();
                    returnTemp.put("code", 501);
                    smsCallBack.verifySuccess(returnTemp);
                }
            }
        })
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        // isVerifySMSCode is set before the dismiss below, so that dismiss skips
                        // the teller cancel report.
                        isVerifySMSCode = true;
                        isVerifying = false;
                        if (smsCallBack != null) {
                            smsCallBack.verifyFinally();
                        }
                        // Dismisses only while the dialog still exists, since the fragment may
                        // already have been closed.
                        if (getDialog() != null) {
                            dismiss();
                        }
                    }
                })
                .start();
    }

    /**
     * Reports handleResult "500" with the given notice to the teller service. It only does so when
     * no verification has finished and the business type and live model qualify. Its result
     * callbacks are empty, so the outcome is not acted on.
     */
    private void sendTellerResult(String msg) {
        if (isVerifySMSCode) return;
        if (liveTranKeyList.contains(mBusinessType) &&
                liveTranModel != null) {
            RPCHelper
                    .getInstance()
                    .initClientClass(TellerClient.class)
                    .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                        @Override
                        public CommonResponse getCommonResponse(TellerClient client) {
                            JSONObject param = new JSONObject();
                            param.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                            param.put("handleResult", "500");
                            param.put("notice", msg);
                            // Repeats the outer null check inside the request builder, which runs
                            // later when the RPC starts.
                            if (liveTranModel != null) {
                                param.put("sessionId", liveTranModel.sessionid);
                                param.put("seqNo", liveTranModel.tradeNo);
                            }
                            CommonRequest commonRequest = new CommonRequest();
                            commonRequest.params = param.toJSONString();
                            SendtellerresultPostReq req = new SendtellerresultPostReq();
                            req._requestBody = commonRequest;
                            return client.sendtellerresultPost(req);
                        }
                    })
                    .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                        @Override
                        public void callBack(JSONObject result) {
                        }
                    })
                    .addISyncError(new RPCHelper.ISyncError() {
                        @Override
                        public void callBack(JSONObject result) {
                        }
                    })
                    .addISyncFinally(new RPCHelper.ISyncFinally() {
                        @Override
                        public void callBack() {

                        }
                    })
                    .start();
        }
    }


    @Override
    public void dismiss() {
        // The teller report goes out first, then the keyboard is hidden from the focused view, and
        // only then does the dialog close. This covers the back button, the switch link and the
        // close after verification alike.
        sendTellerResult("客户取消校验");
        View view = getDialog().getCurrentFocus();
        if (view instanceof TextView) {
            // Relies on imm having been set in onStart.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();

    }
}
