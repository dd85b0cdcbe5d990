/*
 * Hosts a secure PIN pad for login or transaction passwords and hands the encrypted entry back to
 * a caller-supplied CallBack. The startAct overloads store the callback and optional H5 event in
 * static fields before launching, and onCreate reads the event's length limits and randomCode.
 * After a 50 ms delay, initViewPwdBoard binds the views, init wires the input view and its
 * listeners, and openPayKeyboard shows the pad. Submission runs either from the confirm callback
 * or, for six-digit transaction PINs, automatically on the sixth character, then goes through
 * commitPsw. Hiding the pad schedules finish, reporting "500" unless a submission set
 * keyboardFinish first.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardStateCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Event;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.PwdResultModel;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyLoginBoardActivity extends Activity implements DialogLoadingInterface {
    /**
     * Passed as the name of the keyboard attribute set built by getKeyAttrs.
     */
    String keyBoradName = "pay_keyborad";
    private PwdRequestModel mRequestModel;
    private TextView tvMask, tvMask1, tvMask2, tvMask3, tvMask4, tvMask5, tvMask6;
    private PwdResultModel mResultModel = null;
    private PwdResultModel oldPwdModel = null;
    /**
     * Static, so it outlives any single instance: startAct, setCallBack and later launches all
     * share and overwrite this one value.
     */
    private static CallBack mCallBack;
    private ImageView btnBack;
    /**
     * Result codes passed to setResult by the verify methods: 1001 is the default, 1002 the trade
     * or credit case, 1003 when oldPwdtype is "1".
     */
    public static final int REQUEST_CODE_KEY_BOARD = 1000;
    public static final int RESULT_CODE_KEY_BOARD = 1001;
    public static final int RESULT_TRADE_KEY_BOARD = 1002;
    public static final int RESULT_OLD_KEY_BOARD = 1003;
    private CEditTextView passwordEditTextView;
    private LinearLayout bottomLayout;
    private View viewTop;
    private TextView tvTitle, tvContent;
    private LinearLayout llRoot;
    /**
     * Read only in onCreate; the two-argument startAct leaves an event stored by an earlier launch
     * in place.
     */
    private static H5Event mEvent;
    /**
     * Defaults used when the H5 event is absent or its parameters are empty; getKeyAttrs applies
     * both only in login mode, and mObsFinish checks minLength.
     */
    private short maxLength = 20;
    private short minLength = 6;
    /**
     * Returned unchanged to the caller in verifySuccess; stays empty unless the H5 event supplies
     * it.
     */
    private String randomCode="";

    public DialogLoading mDialogLoading;

    /**
     * Outcomes reported by this screen: verifySuccess always carries "200" and the result model,
     * while verifyErr carries "500" on back press or when the pad hides without a submission.
     */
    public interface CallBack {
        public void verifySuccess(PwdResultModel mModel, String rtnCode, String randomCode);

        public void verifyErr(String rtnCode);

        public void verifyFinally();
    }

    /**
     * Launches without a callback, so whatever callback an earlier launch stored is still the one
     * commitPsw and the back button use.
     */
    public static void startAct(Activity pActivity, PwdRequestModel pModel) {
        Intent intent = new Intent(pActivity, KeyLoginBoardActivity.class);
        intent.putExtra("PwdRequestModel", pModel);
        pActivity.startActivity(intent);
    }

    public static void startAct(Activity pActivity, PwdRequestModel pModel, CallBack pCallBack) {
        Intent intent = new Intent(pActivity, KeyLoginBoardActivity.class);
        intent.putExtra("PwdRequestModel", pModel);
        pActivity.startActivity(intent);
        mCallBack = pCallBack;
    }

    /**
     * Statics are assigned after startActivity, which still precedes onCreate because the launch
     * is processed later on the main thread.
     */
    public static void startAct(Activity pActivity, PwdRequestModel pModel, CallBack pCallBack, H5Event pEvent) {
        Intent intent = new Intent(pActivity, KeyLoginBoardActivity.class);
        intent.putExtra("PwdRequestModel", pModel);
        pActivity.startActivity(intent);
        mCallBack = pCallBack;
        mEvent = pEvent;
    }

    /**
     * The view fields stay null until the delayed initViewPwdBoard runs 50 ms after this method
     * returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_keyboard);

        // An empty or missing string parameter selects the default, for example a missing
        // minLength keeps 6, while a present one is read again as a short.
        if (mEvent != null) {
            String maxmm = mEvent.getParam().getString("maxLength");
            String minmm = mEvent.getParam().getString("minLength");

            if (TextUtils.isEmpty(maxmm)) {
                maxLength = 20;
            } else {
                maxLength = mEvent.getParam().getShort("maxLength");
            }

            if (TextUtils.isEmpty(minmm)) {
                minLength = 6;
            } else {
                minLength = mEvent.getParam().getShort("minLength");
            }

            randomCode = mEvent.getParam().getString("randomCode");
        }

        mRequestModel = (PwdRequestModel) getIntent().getSerializableExtra("PwdRequestModel");
        llRoot = (LinearLayout) findViewById(R.id.keyboard_ll_root);
        // The layout animation is installed before the views are bound, so it plays when the
        // layout is first drawn.
        startAnimation(llRoot);
        // The handler is bound to the creating (main) thread, so initViewPwdBoard runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPwdBoard();
            }
        }, 50L);
    }

    private void startAnimation(LinearLayout layout) {
        // Scales x from -1 to 1 with y fixed, so each child starts mirrored horizontally and
        // unfolds over 50 ms.
        ScaleAnimation anim = new ScaleAnimation(-1, 1, 1, 1);
        anim.setDuration(50);
        // A delay of 1 means each child starts one full animation duration after the previous one,
        // in normal child order.
        LayoutAnimationController controller = new LayoutAnimationController(anim, 1);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        layout.setLayoutAnimation(controller);
    }

    /**
     * 软键盘属性
     * @param pKeyBoardName 自定义名称 用户区分多个键盘
     */
    private CEditTextAttrSet getKeyAttrs(String pKeyBoardName) {
        CEditTextAttrSet tAttrSet = new CEditTextAttrSet();//设置属性
        tAttrSet.outsideClose = true;
        tAttrSet.softkbdView = 0;
        tAttrSet.softkbdStype = 0;
        tAttrSet.softkbdMode = 0;
        // Login and transaction modes both set switchMode to 1; any other mode leaves the
        // attribute set's own default.
        if (mRequestModel.isShowTypeLogin()) {
            tAttrSet.switchMode = 1;
        } else if (mRequestModel.isShowTypeTransaction()) {
            tAttrSet.switchMode = 1;
        }
        tAttrSet.kbdRandom = false;
        tAttrSet.clearWhenOpenKbd = false;
        tAttrSet.kbdVibrator = true;
        tAttrSet.contentType = 0;
        tAttrSet.softkbdType = 2;
        // Only login mode uses the configurable limits; transaction mode caps input at 6 and
        // leaves minLength at the attribute set's default.
        if (mRequestModel.isShowTypeLogin()) {
            tAttrSet.maxLength = maxLength;
            tAttrSet.minLength = minLength;
        } else if (mRequestModel.isShowTypeTransaction()) {
            tAttrSet.maxLength = 6;
        }
        tAttrSet.maskChar = '*';
        // Accepts one or more characters in the ASCII range '!' to '~', which excludes the space
        // character.
        tAttrSet.accepts = "[!-~]+";
        tAttrSet.name = pKeyBoardName;
        tAttrSet.confirmStyle = 0;
        return tAttrSet;
    }

    /**
     * Sends the account number, password, optional session and sequence numbers, and base info as
     * one JSON string; unlike verifyTransPassword, no loading dialog is attached.
     */
    private void verifyCreditTransPassword(final String pwd) {
        RPCHelper.getInstance()//
                .initClientClass(WisdomCommonClient.class)//
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient pClient) {
                        JSONObject tInfo = new JSONObject();
                        tInfo.put("acctNo", mRequestModel.accNo);
                        tInfo.put("password", pwd);
                        if (mRequestModel.liveTranModel != null) {
                            tInfo.put("sessionId", mRequestModel.liveTranModel.sessionid);
                            tInfo.put("seqNo", mRequestModel.liveTranModel.tradeNo);
                        }
                        tInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest tRequest = new CommonRequest();
                        tRequest.params = tInfo.toJSONString();
                        VerifycredittranspasswordPostReq tPostReq = new VerifycredittranspasswordPostReq();
                        tPostReq._requestBody = tRequest;
                        return pClient.verifycredittranspasswordPost(tPostReq);
                    }
                })//
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject pObject) {
                        Toast.makeText(KeyLoginBoardActivity.this, "交易密码验证成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("PwdResultModel", mResultModel);
                        KeyLoginBoardActivity.this.setResult(RESULT_TRADE_KEY_BOARD, intent);
                    }
                })//
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject pObject) {
                        String msg = (String) pObject.get("msg");
                        Toast.makeText(KeyLoginBoardActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                })//
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        finish();
                    }
                })//
                .start();
    }

    private void verifyTransPassword(final String pwd) {
        // Registers this activity as the DialogLoadingInterface, so the RPC helper can show and
        // hide the loading dialog below.
        RPCHelper.getInstance()//
                .addDialogLoading(this)//
                .initClientClass(WisdomCommonClient.class)//
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient pClient) {
                        JSONObject tInfo = new JSONObject();
                        tInfo.put("acctNo", mRequestModel.accNo);
                        tInfo.put("password", pwd);
                        tInfo.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        if (mRequestModel.liveTranModel != null) {
                            tInfo.put("sessionId", mRequestModel.liveTranModel.sessionid);
                            tInfo.put("seqNo", mRequestModel.liveTranModel.tradeNo);
                        }
                        CommonRequest tRequest = new CommonRequest();
                        tRequest.params = tInfo.toJSONString();
                        VerifytranspasswordPostReq tPostReq = new VerifytranspasswordPostReq();
                        tPostReq._requestBody = tRequest;
                        return pClient.verifytranspasswordPost(tPostReq);
                    }
                })//
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject pObject) {
                        Toast.makeText(KeyLoginBoardActivity.this, "交易密码验证成功", Toast.LENGTH_SHORT).show();
                        // Chooses the result code from oldPwdtype: "3" gives 1002, "1" gives 1003,
                        // and any other value, an empty string or null gives 1001.
                        if (mRequestModel.oldPwdtype != null && !mRequestModel.oldPwdtype.equals("")) {
                            if (mRequestModel.oldPwdtype.equals("3")) {
                                Intent intent = new Intent();
                                intent.putExtra("PwdResultModel", mResultModel);
                                KeyLoginBoardActivity.this.setResult(RESULT_TRADE_KEY_BOARD, intent);
                            } else if (mRequestModel.oldPwdtype.equals("1")) {
                                Intent intent = new Intent();
                                intent.putExtra("PwdResultModel", mResultModel);
                                KeyLoginBoardActivity.this.setResult(RESULT_OLD_KEY_BOARD, intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("PwdResultModel", mResultModel);
                                KeyLoginBoardActivity.this.setResult(RESULT_CODE_KEY_BOARD, intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("PwdResultModel", mResultModel);
                            KeyLoginBoardActivity.this.setResult(RESULT_CODE_KEY_BOARD, intent);
                        }
                    }
                })//
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject pObject) {
                        String msg = (String) pObject.get("msg");
                        Toast.makeText(KeyLoginBoardActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                })//
                .addISyncFinally(new RPCHelper.ISyncFinally() {
                    @Override
                    public void callBack() {
                        finish();

                    }
                })//
                .start();
    }

    /**
     * 提交密码结果
     */
    private void commitPsw() {
        try {
            PwdResultModel pwdModel = getPwdModel();
            // Nothing happens unless both the PIN value and the measure value are non-empty.
            if (!TextUtils.isEmpty(pwdModel.value) && !TextUtils.isEmpty(pwdModel.measureValue)) {
                // Reset mode takes two entries: the first is stored in oldPwdModel and the field
                // is cleared, and the second is compared with it.
                if (mRequestModel.isResetPwdStyle) {
                    // This check must stay before the null branch below; if the order were
                    // swapped, the first entry would be stored and then compared with itself in
                    // the same call.
                    if (oldPwdModel != null) {
                        pwdModel.measureValueReset = oldPwdModel.measureValue;
                        pwdModel.valueReset = oldPwdModel.value;
                        // A match is decided by equal measure values. A mismatch still reports
                        // "200" through verifySuccess, with isSuccess false and msg set.
                        pwdModel.isSuccess = pwdModel.measureValue.equals(pwdModel.measureValueReset);
                        if (!pwdModel.isSuccess) {
                            pwdModel.msg = "两次密码输入不一致";
                            showToast(pwdModel.msg);
                        }
                        mResultModel = pwdModel;
                        mCallBack.verifySuccess(mResultModel, "200", randomCode);
                        finish();
                    }
                    if (oldPwdModel == null) {
                        oldPwdModel = pwdModel;
                        passwordEditTextView.clear();
                        setTextView(tvContent, "请再次输入");
                    }
                } else {
                    // Outside reset mode the entry is reported at once and the screen is not
                    // finished here.
                    mResultModel = pwdModel;
                    mCallBack.verifySuccess(mResultModel, "200", randomCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取加密后的密码摘要
     */
    private PwdResultModel getPwdModel() throws Exception {
        PwdResultModel pwdModel = new PwdResultModel();
        // The PIN value is requested with the current epoch time in milliseconds as text;
        // measureValue is the field commitPsw compares between two entries.
        pwdModel.value = passwordEditTextView.getPinValue(String.valueOf(System.currentTimeMillis()));
        pwdModel.measureValue = passwordEditTextView.getMeasureValue();
        return pwdModel;
    }

    /**
     * 初始化界面
     */
    private void init() {
        // Back reports "500" if a callback is set, then hides the pad, which starts the delayed
        // close in the state callback below.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pV) {
                if (mCallBack != null) {
                    mCallBack.verifyErr("500");
                }
                closeKeyboard();
            }
        });
        // Wires the secure view with the attributes for this mode, the confirm handler mObsFinish,
        // and a state listener that closes the screen when the pad hides.
        passwordEditTextView.initialize(getKeyAttrs(keyBoradName), mObsFinish, new CKeyBoardStateCallBack() {
            @Override
            public void onStateChanged(int pState) {
                // 0: 键盘已隐藏
                if (pState == 0) {
                    // Waits 200 ms on the main looper, then hides the root and finishes.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llRoot.setVisibility(View.GONE);
                            KeyLoginBoardActivity.this.finish();
                            // keyboardFinish is set in mObsFinish after the length check passes,
                            // or when a transaction PIN is submitted automatically, so a cancel or
                            // an outside tap still reports an error to the caller.
                            if (!keyboardFinish && mCallBack != null) {
                                mCallBack.verifyErr("500");
                            }
                        }
                    }, 200);

                }
            }
        });
        // Sets the ECC public point and the app modulus from AppConstants on the input view.
        passwordEditTextView.publicKeyECC(AppConstants.eccX, AppConstants.eccY);//ECC公钥
        passwordEditTextView.publicKeyAppModulus(AppConstants.MODULUS_APP);
        passwordEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence pS, int pI, int pI1, int pI2) {

            }

            @Override
            public void onTextChanged(CharSequence pS, int pI, int pI1, int pI2) {
                // Login mode shows one star per character in the change's count argument, so a
                // count of 4 gives "****".
                if (mRequestModel.isShowTypeLogin()) {
                    StringBuilder tStringBuilder = new StringBuilder();
                    for (int i = 0; i < pI2; i++) {
                        tStringBuilder.append("*");
                    }
                    tvMask.setText(tStringBuilder.toString());
                } else if (mRequestModel.isShowTypeTransaction()) {
                    setMask(pI2);
                    // When the count reaches 6 in transaction mode, the PIN is submitted without
                    // pressing confirm, and keyboardFinish is set first so the later hide does not
                    // report an error.
                    if (pI2 == 6) {
                        keyboardFinish = true;
                        commitPsw();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable pEditable) {

            }
        });
    }

    /**
     * Called when the pad's confirm is used; it rejects entries shorter than minLength, so with
     * minLength 6 a 4-character entry shows "密码小于6位", returns false and commits nothing.
     */
    private CKeyBoardFinishCallBack mObsFinish = new CKeyBoardFinishCallBack() {
        @Override
        public boolean onFinish() {
            if (passwordEditTextView.getLength() < minLength) {
                showToast("密码小于" + minLength + "位");
                return false;
            }
            keyboardFinish = true;
            commitPsw();
            return true;
        }
    };
    /**
     * True once an entry has been submitted; reset to false each time openPayKeyboard runs.
     */
    private boolean keyboardFinish = false;

    /**
     * Instance-style setter that writes the static callback, so it also replaces the callback seen
     * by other instances and later launches.
     */
    public KeyLoginBoardActivity setCallBack(CallBack pCallBack) {
        this.mCallBack = pCallBack;
        return this;
    }

    /**
     * 创建软键盘
     */
    public void initViewPwdBoard() {
        // The screen width in pixels is stored for openPayKeyboard to size the bottom area.
        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();//获取屏幕的宽度

        LinearLayout llTransfer = (LinearLayout) findViewById(R.id.keyboard_ll_transferMask);//显示掩码
        tvMask = ((TextView) findViewById(R.id.keyboard_tv_mask));
        tvMask1 = ((TextView) findViewById(R.id.keyboard_tv_mask1));
        tvMask2 = ((TextView) findViewById(R.id.keyboard_tv_mask2));
        tvMask3 = ((TextView) findViewById(R.id.keyboard_tv_mask3));
        tvMask4 = ((TextView) findViewById(R.id.keyboard_tv_mask4));
        tvMask5 = ((TextView) findViewById(R.id.keyboard_tv_mask5));
        tvMask6 = ((TextView) findViewById(R.id.keyboard_tv_mask6));
        TextView tvSwitch = (TextView) findViewById(R.id.keyboard_tv_switch);
        bottomLayout = (LinearLayout) findViewById(R.id.pay_bottom_ll);
        viewTop = findViewById(R.id.keyboard_top);
        passwordEditTextView = (CEditTextView) findViewById(R.id.keyboard_cetv);
        btnBack = (ImageView) findViewById(R.id.keyboard_btn_back);

        //显示标题 内容 及其他
        tvTitle = (TextView) findViewById(R.id.keyboard_tv_title);
        tvContent = (TextView) findViewById(R.id.keyboard_tv_content);
        TextView tvUserName = (TextView) findViewById(R.id.keyboard_tv_userName);
        TextView tvBankName = (TextView) findViewById(R.id.keyboard_tv_bankName);
        TextView tvBankNo = (TextView) findViewById(R.id.keyboard_tv_bankNo);
        TextView tvAmt = (TextView) findViewById(R.id.keyboard_tv_amt);
        // The title is replaced only when non-empty, so an empty title keeps the layout's default
        // text.
        setTextViewDefault(tvTitle, mRequestModel.title);
        setTextForegroundColorSpan(tvContent, mRequestModel.content, mRequestModel.contentSpan);
        TextView tvPayContent = (TextView) findViewById(R.id.keyboard_tv_payContent);//设置高亮
        if (TextUtils.isEmpty(mRequestModel.payContent)) {
            tvPayContent.setVisibility(View.GONE);
        } else {
            tvPayContent.setVisibility(View.VISIBLE);
            setTextForegroundColorSpan(tvPayContent, mRequestModel.payContent, mRequestModel.payContentSpan);
        }
        // The transfer block appears only when userName is non-empty; each of its fields is then
        // hidden separately if empty.
        if (!TextUtils.isEmpty(mRequestModel.userName)) {
            findViewById(R.id.keyboard_ll_transfer).setVisibility(View.VISIBLE);
            setTextView(tvUserName, mRequestModel.userName);
            setTextView(tvBankName, mRequestModel.bankName);
            setTextView(tvBankNo, mRequestModel.accNo);
            setTextView(tvAmt, "¥" + mRequestModel.amt);
        }

        // Must run after the view lookups above, because it uses btnBack and passwordEditTextView.
        init();
        // Transaction mode shows the six mask boxes and hides the single mask line; login mode
        // does the reverse.
        if (mRequestModel.isShowTypeTransaction()) {
            llTransfer.setVisibility(View.VISIBLE);
            tvMask.setVisibility(View.GONE);
        } else if (mRequestModel.isShowTypeLogin()) {
            llTransfer.setVisibility(View.GONE);
            tvMask.setVisibility(View.VISIBLE);
        }

        openPayKeyboard();
    }

    //弹出支付密码软键盘
    private void openPayKeyboard() {
        // Clears the submitted flag and the field, so a new entry starts empty and a hide without
        // submission reports "500".
        keyboardFinish = false;
        passwordEditTextView.clear();
        passwordEditTextView.setFocusable(true);
        passwordEditTextView.showCKeyBoardView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer math runs first: with width 1080, 1080*4/10 is 432, and 432/0.5625 gives 768.0,
        // so the bottom area is 768 px tall.
        layoutParams.height = (int) Math.ceil(width * 4 / 10 / 0.5625f);
        bottomLayout.setLayoutParams(layoutParams);
        setMask(0);
    }

    /**
     * The root is hidden at once, while finish comes later from the state callback once the pad
     * reports it is hidden.
     */
    public void closeKeyboard() {
        llRoot.setVisibility(View.GONE);
        closeKeyBoard();
    }

    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        passwordEditTextView.hideCKeyBoardView();//隐藏键盘
    }

    private int width = 0;

    /**
     * Fills the first pCount of the six boxes with '*' and clears the rest, so 3 gives "* * *" in
     * boxes 1 to 3; any value above 5 fills all six.
     */
    private void setMask(int pCount) {
        tvMask1.setText(pCount > 0 ? "*" : "");
        tvMask2.setText(pCount > 1 ? "*" : "");
        tvMask3.setText(pCount > 2 ? "*" : "");
        tvMask4.setText(pCount > 3 ? "*" : "");
        tvMask5.setText(pCount > 4 ? "*" : "");
        tvMask6.setText(pCount > 5 ? "*" : "");
    }

    /**
     * An empty content returns without touching the view, so its previous text remains.
     */
    private void setTextForegroundColorSpan(TextView pTextView, String pContent, String... pRegexArray) {
        if (TextUtils.isEmpty(pContent)) {
            return;
        }
        // With no patterns, the plain text is set with no highlighting.
        if (pRegexArray.length <= 0) {
            pTextView.setText(pContent);
            return;
        }
        SpannableStringBuilder tSpannableStringBuilder = new SpannableStringBuilder(pContent);
        // Null patterns are skipped; every match of each remaining pattern is colored with
        // colorPrimary, so "转账100元" with "\\d+" colors "100".
        for (String tRegex : pRegexArray) {
            if (tRegex == null) {
                continue;
            }
            Pattern tPattern = Pattern.compile(tRegex);
            Matcher tMatcher = tPattern.matcher(pContent);
            while (tMatcher.find()) {
                tSpannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)
                ), tMatcher.start(), tMatcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        pTextView.setText(tSpannableStringBuilder);
    }

    /**
     * Hides the view for empty text, unlike setTextViewDefault, which leaves the existing text and
     * visibility alone.
     */
    private void setTextView(TextView pTextView, String pText) {
        if (TextUtils.isEmpty(pText)) {
            pTextView.setVisibility(View.GONE);
            return;
        }
        pTextView.setVisibility(View.VISIBLE);
        pTextView.setText(pText);
    }

    private void setTextViewDefault(TextView pTextView, String pText) {
        if (TextUtils.isEmpty(pText)) {
            return;
        }
        pTextView.setText(pText);
    }

    private void showToast(String pMsg) {
        Toast tToast = Toast.makeText(this, pMsg, Toast.LENGTH_SHORT);
        tToast.show();
    }

    @Override
    public void showDialogLoading() {
        showDialogLoading("");
    }

    @Override
    public void showDialogLoading(int resourceId) {
        showDialogLoading(getString(resourceId));
    }

    /**
     * Does nothing while finishing; otherwise the dialog is created lazily and reused, with the
     * default message standing in for an empty one.
     */
    @Override
    public void showDialogLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (!isFinishing()) {
            mDialogLoading.show();
        }
    }

    /**
     * Not part of the interface; it skips the finishing check and also sets whether the dialog can
     * be cancelled.
     */
    public void showDialogLoading(String message, boolean isCancelable) {
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        mDialogLoading.setCancelable(isCancelable);
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        mDialogLoading.show();
    }

    /**
     * Dismisses and drops the dialog only while it is showing; a dialog that is not showing is
     * kept for reuse.
     */
    @Override
    public void hideDialogLoading() {
        if (isFinishing()) {
            return;
        }
        if (mDialogLoading != null) {
            if (mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
        }
    }
}
