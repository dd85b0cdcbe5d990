/*
 * A bottom-anchored, full-screen dialog that collects a six-character dynamic password through one
 * EditText and mirrors each typed character into six separate cells. Callers build it with
 * newInstance, which packs the display strings into arguments and writes the switch flag into a
 * static field, then attach a SmsCallBack and optionally a LiveTranModel before showing it.
 * onCreate reads the arguments, onCreateDialog inflates and styles the views, and onStart sizes
 * the window and resets the board with the keyboard raised. Once six characters arrive, the code
 * reports the code at once, or for business type "1" collects two entries and reports both. Any
 * call to dismiss before a successful report sends a cancellation notice through the teller RPC.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.LiveTranModel;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerresultPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.SecuritySetupActivity;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

/**
 * @类名称: DynamicPswFragment.java
 * @类描述: 动态口令输入框
 */
public class DynamicPswFragment extends DialogFragment {
    private TextView mTvPwdTitle, mTvSMSTip;
    private LinearLayout mLayoutSMS, mLayoutPwdPin;
    private EditText mEtSmsVerification;
    /**
     * Six display cells; setMask fills cell n with the character at index n-1 of the trimmed
     * input.
     */
    private TextView mask1TextView, mask2TextView, mask3TextView, mask4TextView, mask5TextView,mask6TextView;
    private TextView moneyTextView,nameTextView,bankTextView ,bankNoTextView;
    private TextView switchTextView,jieTextView;
    private int width;
    /**
     * Business type that switches cheeckDynamicPsw to the two-entry flow.
     */
    public static final String DYNAMIC_TYPE = "1";

    private String mBusinessType;
    private String mPhone;
    /**
     * Static, so the latest newInstance call sets it for any instance shown afterwards; "1" makes
     * the switch link visible in showVerificationBoard.
     */
    private static String verify = "";
    /**
     * "1" makes the link open SecuritySetupActivity, "2" routes through NavigationUtils, and empty
     * or "0" hides the link.
     */
    private String forgets = "";
    private String mTitle = null;
    private String mTip   = null;
    private String mAmount   = null;
    private String mClientName = null;
    private String mBankcardNo  = null;
    private String mBankName  = null;
    /**
     * Set to true just before dismiss on a successful report, so dismiss skips the cancellation
     * notice.
     */
    private boolean needDiss = false; // 是否需要主动取消
    private SmsCallBack smsCallBack;
    /**
     * Holds the first complete entry in the two-entry flow; once it is non-empty, the next
     * complete entry goes to newStr.
     */
    private String oldStr;//记录第一次输入的动态口令
    private String newStr;
    /**
     * Assigned in showVerificationBoard and used by dismiss to hide the keyboard.
     */
    private InputMethodManager imm;
    private LinearLayout infoLayout;
    /**
     * Read in onCreateDialog before initView, which uses it to pick the alternate text styling.
     */
    private boolean isHappyLife;
    /**
     * When set, its session id and trade number are added to the cancellation report.
     */
    private LiveTranModel liveTranModel;

    /**
     * Passes empty jie and verifys, so both the switch link and the forgot link stay hidden, and
     * null detail strings, so the info rows are hidden.
     */
    public static DynamicPswFragment newInstance(String businessType) {
        return newInstance(businessType, "", "", null, null, null, null, null, null);
    }

    /**
     * jie goes into the static verify field rather than the arguments, and verifys is stored under
     * the "forgets" key.
     */
    public static DynamicPswFragment newInstance(String businessType, String jie, String verifys, String title, String tip, String amount
            , String clientName, String bankcardNo, String bankName) {
        verify = jie;

        DynamicPswFragment frg = new DynamicPswFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BUSINESS_TYPE", businessType);
        bundle.putString("TITLE", title);
        bundle.putString("TIP", tip);
        bundle.putString("AMOUNT", amount);
        bundle.putString("CLIENTNAME", clientName);
        bundle.putString("BANKCARDNO", bankcardNo);
        bundle.putString("BANKNAME", bankName);
        bundle.putString("forgets", verifys);

        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null when the fragment comes from newInstance, which always sets arguments.
        Bundle bundle = getArguments();

        mBusinessType = bundle.getString("BUSINESS_TYPE");
        mTitle = bundle.getString("TITLE");
        mTip = bundle.getString("TIP");
        mAmount = bundle.getString("AMOUNT");;
        mClientName = bundle.getString("CLIENTNAME");
        mBankcardNo = bundle.getString("BANKCARDNO");;
        mBankName = bundle.getString("BANKNAME");;
        mBankName = bundle.getString("BANKNAME");
        forgets = bundle.getString("forgets");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // isHappyLife has to be read before initView runs, because initView applies the skin
        // styling straight away.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dynamic_code, null);
        isHappyLife = SkinManager.get().isHappyLife();
        initView(contentView);
        dialog.setContentView(contentView);
        return dialog;
    }

    /**
     * Runs each time the dialog becomes visible, so the input board is cleared and the keyboard
     * requested again; getDialog is available here because onCreateDialog has already run.
     */
    @Override
    public void onStart() {
        super.onStart();
        initParams();
        showVerificationBoard(mPhone);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissAllowingStateLoss();
    }

    private Context getCurrentContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    // 设置弹出框的样式
    private void initParams() {
        // Anchors the window to the bottom and fills both dimensions; nothing is changed when the
        // dialog has no window.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Binds the views, hides each detail row whose value is empty, wires the link, back and input
     * listeners, and applies the skin.
     */
    private void initView(View contentView) {
        ImageView imgBack = contentView.findViewById(R.id.img_back);
        mTvPwdTitle = contentView.findViewById(R.id.smsCode_tv_title);
        mTvSMSTip = contentView.findViewById(R.id.smsCode_tv_SMS_tip);
        mLayoutSMS = contentView.findViewById(R.id.layout_SMS);
        mLayoutPwdPin = contentView.findViewById(R.id.layout_pwd_pin);
        mEtSmsVerification = contentView.findViewById(R.id.et_sms_verification);

        WindowManager wl = (WindowManager) getActivity().getSystemService(
                getActivity().WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        Display dsp = wl.getDefaultDisplay();
        width = dsp.getWidth();
        mask1TextView = contentView.findViewById(R.id.psw_mask_tv1);
        mask2TextView = contentView.findViewById(R.id.psw_mask_tv2);
        mask3TextView = contentView.findViewById(R.id.psw_mask_tv3);
        mask4TextView = contentView.findViewById(R.id.psw_mask_tv4);
        mask5TextView = contentView.findViewById(R.id.psw_mask_tv5);
        mask6TextView = contentView.findViewById(R.id.psw_mask_tv6);
        infoLayout = contentView.findViewById(R.id.psw_info_ll);
        nameTextView = contentView.findViewById(R.id.psw_name_tv);
        bankTextView = contentView.findViewById(R.id.psw_bank_tv);
        bankNoTextView = contentView.findViewById(R.id.psw_bankno_tv);
        moneyTextView = contentView.findViewById(R.id.psw_money_tv);
        switchTextView = contentView.findViewById(R.id.psw_switch_tv);
        jieTextView = contentView.findViewById(R.id.tv_jie);
        // Counts empty rows out of four; the whole info block is hidden at three or more, so an
        // amount alone gives 3 and hides the block, while an amount and a name give 2 and show it.
        int gone = 0;
        if (!TextUtils.isEmpty(mAmount)) {
            moneyTextView.setVisibility(View.VISIBLE);
            moneyTextView.setText(mAmount);
        } else {
            gone += 1;
            moneyTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mClientName)) {
            nameTextView.setVisibility(View.VISIBLE);
            nameTextView.setText(mClientName);
        } else {
            gone += 1;
            nameTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mBankcardNo)) {
            bankNoTextView.setVisibility(View.VISIBLE);
            bankNoTextView.setText(mBankcardNo);
        } else {
            gone += 1;
            bankNoTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mBankName)) {
            bankTextView.setVisibility(View.VISIBLE);
            bankTextView.setText(mBankName);
        } else {
            gone += 1;
            bankTextView.setVisibility(View.GONE);
        }

        if (gone >= 3) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
        }

        // Whatever forgets holds, the dialog closes afterwards, and because needDiss is still
        // false this also sends the cancellation report.
        jieTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(forgets)) {
                    startActivity(new Intent(getActivity(), SecuritySetupActivity.class));
                } else if ("2".equals(forgets)) {
                    // Builds a module bean with a native action type and hands it to
                    // NavigationUtils with the current activity.
                    HomeModel.ModuleBean dynamic = new HomeModel.ModuleBean();
                    dynamic.onclickUrl = "217";
                    dynamic.actionType = "native";
                    NavigationUtils.navigationProcessing(getActivity(), dynamic);
                }

                dismiss();
            }
        });

        // Only a TransferActivity host is asked to change the verification method; any other host
        // just sees the dialog close, with a cancellation report.
        switchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity instanceof TransferActivity) {
                    ((TransferActivity) activity).changeVerify();
                }

                dismiss();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires setSmsCallBack to have been called before the user taps back.
                smsCallBack.verifyFinally();
                dismiss();
            }
        });

        mEtSmsVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole trimmed field rather than s, so leading or trailing spaces never
                // count toward the six characters.
                String pin = mEtSmsVerification.getText().toString().trim();

                setMask(pin);
                // A length of six or more with count != 0 means characters were just added and the
                // input is complete; deletions and shorter input never trigger the check. For
                // example, typing the 6th digit or pasting all six at once both qualify.
                if (pin.length() >= 6 && count != 0) {
                    cheeckDynamicPsw(pin);
                }

                APLogUtil.d("mask2TextView", pin.length() + "wuuuu");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtSmsVerification.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A back press is reported through verifyFinally before closing; returning false
                // leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //如果点击的是回退键
                    smsCallBack.verifyFinally();
                    dismiss();
                }
                return false;
            }
        });

        // The alternate skin swaps the back icon for a close icon, enlarges and bolds several
        // texts, and relabels the switch link.
        if (isHappyLife) {
            imgBack.setImageResource(R.drawable.icon_close);
            mTvPwdTitle.setTextSize(22);
            mTvPwdTitle.setTypeface(Typeface.DEFAULT_BOLD);
            mTvPwdTitle.setTextColor(getResources().getColor(R.color.colorText));

            nameTextView.setTextSize(22);
            nameTextView.setTypeface(Typeface.DEFAULT_BOLD);
            nameTextView.setTextColor(getResources().getColor(R.color.colorText));

            switchTextView.setTextSize(20);
            switchTextView.setText("切换认证");
            bankTextView.setTextSize(20);
            bankTextView.setTextColor(getResources().getColor(R.color.colorTextSecond));

            bankNoTextView.setTextSize(18);
            bankNoTextView.setTextColor(getResources().getColor(R.color.colorTextSecond));

            moneyTextView.setTextSize(34);
            moneyTextView.setTypeface(Typeface.DEFAULT_BOLD);

            mTvSMSTip.setTextSize(20);
            mTvSMSTip.setTextColor(getResources().getColor(R.color.colorTextSecond));
        }
    }

    // 按已输入的内容逐位显示暗码
    private void setMask(String code) {
        int length = code.length();

        mask1TextView.setText(length > 0 ? code.substring(0, 1) : "");
        mask2TextView.setText(length > 1 ? code.substring(1, 2) : "");
        mask3TextView.setText(length > 2 ? code.substring(2, 3) : "");
        mask4TextView.setText(length > 3 ? code.substring(3, 4) : "");
        mask5TextView.setText(length > 4 ? code.substring(4, 5) : "");
        // The sixth cell takes everything from index 5 on, so "1234567" shows "6" through "5" in
        // cells one to five and "67" in cell six.
        mask6TextView.setText(length > 5 ? code.substring(5) : "");
    }

    /**
     * Blanks all six cells; used after the first entry of the two-entry flow.
     */
    private void setEmptyText() {
        mask1TextView.setText("");
        mask2TextView.setText("");
        mask3TextView.setText("");
        mask4TextView.setText("");
        mask5TextView.setText("");
        mask6TextView.setText("");
    }


    /**
     * @param phone -- 手机号码
     */
    private void showVerificationBoard(String phone) {
        // Also shows the switch link when verify is "1" and otherwise hides it; the forgot link is
        // shown only when forgets is neither empty nor "0".
        if(verify.equals("1")) {
            switchTextView.setVisibility(View.VISIBLE);
        }else{
            switchTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(forgets) && !forgets.equals("0")) {
            jieTextView.setVisibility(View.VISIBLE);
        } else {
            jieTextView.setVisibility(View.GONE);
        }

        // Default title and tip, replaced by mTitle and mTip when those are non-empty.
        mTvPwdTitle.setText("动态口令验证码");
        mLayoutSMS.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mTip)) {
            mTvSMSTip.setText(mTip);
        } else {
            mTvSMSTip.setText("请输入动态口令");
        }

        if (!TextUtils.isEmpty(mTitle)) {
            mTvPwdTitle.setText(mTitle);
        }

        mLayoutPwdPin.setVisibility(View.VISIBLE);
        // Clearing the text fires the watcher with an empty pin, so the cells blank and no check
        // runs.
        mEtSmsVerification.setText("");
        mEtSmsVerification.setVisibility(View.VISIBLE);

        mEtSmsVerification.setFocusable(true);
        mEtSmsVerification.setFocusableInTouchMode(true);
        mEtSmsVerification.requestFocus();
        // The keyboard is shown and then toggled with forced flags so it opens along with the
        // dialog.
        imm = (InputMethodManager) (mEtSmsVerification.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if(imm != null){
            //显示软键盘
            imm.showSoftInput(mEtSmsVerification, InputMethodManager.SHOW_FORCED);
            //强制打开/关闭键盘
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * For type "1", the first complete entry is stored and the field cleared for a second entry;
     * the second is reported together with the first through the two-argument verifySuccess. Other
     * types report the single pin. Without a callback, nothing is reported and the dialog stays
     * open.
     */
    private void cheeckDynamicPsw(String pin) {
        //判断密码类型
        if (mBusinessType.equals(DYNAMIC_TYPE)) {
            //原动态口令的第一个输入框
            if (oldStr == null || oldStr.equals("")) {
                oldStr = pin;
                setTextView(mTvSMSTip, "请输入动态口令");
                // Clearing replaces six characters with none, so the watcher sees count 0 and does
                // not call back into this method.
                mEtSmsVerification.setText("");
                setEmptyText();
                return;
            } else if (oldStr == null || oldStr.equals("")) {
                return;
            }
            //原动态口令的第二个输入框
            if (newStr == null || newStr.equals("")) {
                newStr = pin;
                if (smsCallBack != null) {
                    smsCallBack.verifySuccess(oldStr, newStr);
                    needDiss = true;
                    dismiss();
                    return;
                }
                return;
            } else {
                return;
            }
        }
        // Any type other than "1" reports the single pin; needDiss is set before dismiss so no
        // cancellation notice is sent.
        if (smsCallBack != null) {
            smsCallBack.verifySuccess(pin);
            needDiss = true;
            dismiss();
        }
    }

    /**
     * Builds a JSON body with base info, handleResult "500", the notice and, when a LiveTranModel
     * is set, its session id and trade number, then posts it through TellerClient via RPCHelper.
     * The success, error and finally callbacks do nothing, so the outcome never affects the
     * dialog.
     */
    private void sendTellerResult(String notice) {
        RPCHelper.getInstance().initClientClass(TellerClient.class).loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
            @Override
            public CommonResponse getCommonResponse(TellerClient client) {
                JSONObject jo = new JSONObject();
                jo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                jo.put("handleResult", "500");
                jo.put("notice", notice);
                if (liveTranModel != null) {
                    jo.put("sessionId", liveTranModel.sessionid);
                    jo.put("seqNo", liveTranModel.tradeNo);
                }
                CommonRequest commonRequest = new CommonRequest();
                commonRequest.params = jo.toJSONString();
                SendtellerresultPostReq sendtellerRequest = new SendtellerresultPostReq();
                sendtellerRequest._requestBody = commonRequest;

                return client.sendtellerresultPost(sendtellerRequest);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject error) {

            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {

            }
        }).start();
    }

    /**
     * Hides the view when the text is empty; otherwise makes it visible and sets the text.
     */
    private void setTextView(TextView tv, String v){
        if(TextUtils.isEmpty(v)){
            tv.setVisibility(View.GONE);
        }else{
            tv.setVisibility(View.VISIBLE);
            tv.setText(v);
        }
    }

    // 关闭弹框，未完成校验时上报用户取消
    @Override
    public void dismiss() {
        if (!needDiss) {
            sendTellerResult("用户取消校验");
        }

        // imm is assigned in showVerificationBoard during onStart, so it has been set whenever a
        // TextView here holds focus.
        View focusView = getDialog().getCurrentFocus();
        if (focusView instanceof TextView) {
            imm.hideSoftInputFromWindow(focusView
                    .getWindowToken(), 0);
        }

        super.dismiss();
    }

    /**
     * Returns this so it can be chained after newInstance; the callback must be set before the
     * user interacts, because the back handlers call it without a null check.
     */
    public DynamicPswFragment setSmsCallBack(SmsCallBack smsCallBack) {
        this.smsCallBack = smsCallBack;
        return this;
    }

    /**
     * Chainable; the model is read only when a cancellation report is built.
     */
    public DynamicPswFragment setLiveTranModel(LiveTranModel liveTranModel) {
        this.liveTranModel = liveTranModel;
        return this;
    }

    /**
     * The one-argument verifySuccess serves ordinary types, the two-argument form delivers the
     * first and second entries for DYNAMIC_TYPE, and verifyFinally fires on the back image or back
     * key, just before closing.
     */
    public interface SmsCallBack {
        /*
         * 输入成功
         */
        void verifySuccess(String verifyCode);

        /*
         *重新输入密码
         */
        void verifySuccess(String oldCode, String newVerifyCode);

        /**
         * key事件 回退结束事件
         */
        void verifyFinally();
    }
}
