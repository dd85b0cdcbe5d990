/*
 * Shows a full-screen six-character password keypad and returns the entered password to the
 * caller, or checks it with a remote service first. A caller starts it with a serialized
 * PwdRequestModel; onCreate reads the model and builds the views after a short delay, and init
 * wires the secure edit view's callbacks. Input completes through the keyboard's finish callback
 * or on the sixth character in transaction mode; commitPsw then either asks for the password twice
 * (reset style), returns it at once, or sends it to a verify RPC. Every route sets a result
 * carrying a PwdResultModel, and hiding the keyboard also finishes the activity.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.PwdRequestModel;
import com.bravaza.mobilehub.launcher.model.PwdResultModel;
import com.bravaza.mobilehub.launcher.rpc.TellerClient;
import com.bravaza.mobilehub.launcher.rpc.WisdomCommonClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.SendtellerresultPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifycredittranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.request.VerifytranspasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码键盘
 */
public class KeyBoardActivity extends Activity implements DialogLoadingInterface{

    /**
     * Request code used by startActForResult; the caller matches it in onActivityResult.
     */
    public static final int REQUEST_CODE_KEY_BOARD = 1000;
    /**
     * Default result code, set for a direct return, a reset comparison, a keyboard close, or a
     * verified non-credit password without a special oldPwdtype.
     */
    public static final int RESULT_CODE_KEY_BOARD = 1001;
    /**
     * Result code after a successful credit-card verification, or a successful normal verification
     * when oldPwdtype is "3".
     */
    public static final int RESULT_TRADE_KEY_BOARD = 1002;
    /**
     * Result code after a successful normal verification when oldPwdtype is "1".
     */
    public static final int RESULT_OLD_KEY_BOARD = 1003;

    /**
     * Passed to getKeyAttrs as the keyboard attribute name.
     */
    String keyBoradName = "pay_keyborad";
    public DialogLoading mDialogLoading;
    /**
     * Read from the launching intent in onCreate and used by nearly every method afterwards, so
     * the intent must carry it.
     */
    private PwdRequestModel mRequestModel;
    /**
     * Returned under the "PwdResultModel" extra; it stays null if the keyboard is closed before a
     * password is committed.
     */
    private PwdResultModel mResultModel = null;
    /**
     * Holds the first entry in the reset flow until the second entry is compared against it.
     */
    private PwdResultModel oldPwdModel = null;

    private CEditTextView passwordEditTextView;
    private ImageView btnBack;
    private TextView tvTitle, tvContent, tvMask1, tvMask2, tvMask3, tvMask4, tvMask5, tvMask6, tvMask;
    private LinearLayout llRoot, bottomLayout;
    private View viewTop;
    /**
     * Screen width in pixels, stored by initViewPwdBoard and used by openPayKeyboard to size the
     * bottom area.
     */
    private int width;


    /**
     * Starts the keypad without expecting a result, so any result codes it sets are not delivered
     * back to the caller.
     */
    public static void startAct(Activity act, PwdRequestModel requestModel){
        Intent intent = new Intent(act, KeyBoardActivity.class);
        intent.putExtra("PwdRequestModel", requestModel);
        act.startActivity(intent);
    }

    /**
     * Same as startAct but delivers the result to the caller under REQUEST_CODE_KEY_BOARD.
     */
    public static void startActForResult(Activity act, PwdRequestModel requestModel){
        Intent intent = new Intent(act, KeyBoardActivity.class);
        intent.putExtra("PwdRequestModel", requestModel);
        act.startActivityForResult(intent, REQUEST_CODE_KEY_BOARD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_keyboard);
        mRequestModel = (PwdRequestModel) getIntent().getSerializableExtra("PwdRequestModel");
        llRoot = findViewById(R.id.keyboard_ll_root);
        // Installs the entry animation on the root layout before the delayed view setup runs.
        startAnimation(llRoot);
        // Views are bound and the keyboard opened 50 ms later, so any field set in
        // initViewPwdBoard is still null until that runnable has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPwdBoard();
            }
        }, 50);
    }

    /**
     * 初始化密码键盘界面
     */
    public void initViewPwdBoard() {
        // Binds every view, fills the header and transfer details from the request model, then
        // calls init and opens the keyboard; init must run first because openPayKeyboard uses the
        // edit view it configures.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        LinearLayout llTransferMask = findViewById(R.id.keyboard_ll_transferMask);
        tvMask = findViewById(R.id.keyboard_tv_mask);
        tvMask1 = findViewById(R.id.keyboard_tv_mask1);
        tvMask2 = findViewById(R.id.keyboard_tv_mask2);
        tvMask3 = findViewById(R.id.keyboard_tv_mask3);
        tvMask4 = findViewById(R.id.keyboard_tv_mask4);
        tvMask5 = findViewById(R.id.keyboard_tv_mask5);
        tvMask6 = findViewById(R.id.keyboard_tv_mask6);
        bottomLayout = findViewById(R.id.pay_bottom_ll);
        viewTop = findViewById(R.id.keyboard_top);

        passwordEditTextView = (CEditTextView) findViewById(R.id.keyboard_cetv);
        btnBack = findViewById(R.id.keyboard_btn_back);
        tvTitle = findViewById(R.id.keyboard_tv_title);
        tvContent = findViewById(R.id.keyboard_tv_content);
        TextView tvUserName = (TextView) findViewById(R.id.keyboard_tv_userName);
        TextView tvBankName = findViewById(R.id.keyboard_tv_bankName);
        TextView tvBankNo = findViewById(R.id.keyboard_tv_bankNo);
        TextView tvAmt = findViewById(R.id.keyboard_tv_amt);
        setTextViewDefault(tvTitle, mRequestModel.title);
        // contentSpan is a regex; its matches in the content are coloured.
        setTextForegroundColorSpan(tvContent, mRequestModel.content, mRequestModel.contentSpan);
        TextView tvPayContent = findViewById(R.id.keyboard_tv_payContent);
        if(TextUtils.isEmpty(mRequestModel.payContent)) {
            tvPayContent.setVisibility(View.GONE);
        }else {
            tvPayContent.setVisibility(View.VISIBLE);
            setTextForegroundColorSpan(tvPayContent, mRequestModel.payContent, mRequestModel.payContentSpan);
        }
        // The transfer block (payee, bank, account, amount) is shown only when a user name is
        // supplied; each field is hidden on its own if empty.
        if(!TextUtils.isEmpty(mRequestModel.userName)) {
            findViewById(R.id.keyboard_ll_transfer).setVisibility(View.VISIBLE);
            setTextView(tvUserName, mRequestModel.userName);
            setTextView(tvBankName, mRequestModel.bankName);
            setTextView(tvBankNo, mRequestModel.accNo);
            setTextView(tvAmt, "¥" + mRequestModel.amt);
        }
        init();
        // Transaction mode uses the six separate mask cells, login mode uses the single mask text;
        // if neither mode applies both keep their layout visibility.
        if(mRequestModel.isShowTypeTransaction()) {
            llTransferMask.setVisibility(View.VISIBLE);
            tvMask.setVisibility(View.GONE);
        }else  if(mRequestModel.isShowTypeLogin()) {
            llTransferMask.setVisibility(View.GONE);
            tvMask.setVisibility(View.VISIBLE);
        }
        openPayKeyboard();
    }

    /**
     * Registers the back button, the secure input callbacks, the encryption keys, the text watcher
     * and the key listener on the edit view.
     */
    private void init(){
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyboard();
            }
        });
        // The finish callback sends the current input through commitPsw, the same path as the
        // sixth character in transaction mode.
        passwordEditTextView.initialize(getKeyAttrs(keyBoradName), new CKeyBoardFinishCallBack() {
            @Override
            public boolean onFinish() {
                commitPsw();
                return false;
            }
        }, new CKeyBoardStateCallBack() {
            @Override
            public void onStateChanged(int i) {
                // 键盘隐藏时
                if (i == 0) {
                    // Posts to the main looper 200 ms later, then hides the root, sets
                    // RESULT_CODE_KEY_BOARD with whatever mResultModel holds (null if nothing was
                    // committed), reports a customer cancellation to the teller service when a
                    // live transaction is attached, and finishes.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed (new Runnable() {
                        public void run() {
                            llRoot.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            intent.putExtra("PwdResultModel",
                                    mResultModel);
                            setResult(RESULT_CODE_KEY_BOARD, intent);
                            if(mRequestModel.liveTranModel != null) {
                                sendTellerResultOk(mRequestModel.liveTranModel.sessionid,
                                        mRequestModel.liveTranModel.tradeNo );
                            }
                            finish();
                        }
                    }, 200);
                }
            }
        });
        // Both public keys are set before any input, since getPwdModel reads encrypted values from
        // this view.
        passwordEditTextView.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        passwordEditTextView.publicKeyAppModulus(AppConstants.MODULUS_APP);
        passwordEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("", "beforeTextChanged: " + start);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In both modes the count argument is taken as the number of characters entered;
                // login mode writes that many asterisks into one text view, e.g. count 4 gives
                // "****".
                if(mRequestModel.isShowTypeLogin()) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < count; i++) {
                        stringBuilder.append("*");
                    }
                    tvMask.setText(stringBuilder.toString());
                }else if(mRequestModel.isShowTypeTransaction()) {
                    // Transaction mode fills the six mask cells and commits as soon as count
                    // reaches 6, which equals maxLength in getKeyAttrs.
                    setMask(count);
                    if(count == 6) {
                        commitPsw();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("", "beforeTextChanged: " + s.toString());
            }
        });
        passwordEditTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // The back key closes the keyboard; returning false lets the event continue to
                // other handlers.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    closeKeyboard();
                }
                return false;
            }
        });
    }

    /**
     * Clears earlier input, focuses and shows the secure keyboard, then sets the bottom area
     * height from the screen width.
     */
    private void openPayKeyboard(){
        passwordEditTextView.clear();
        passwordEditTextView.setFocusable(true);
        passwordEditTextView.showCKeyBoardView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // width*4/10 uses integer division before dividing by 0.5625; for width 1080 this gives
        // 4320/10 = 432, then 432/0.5625 = 768.0, so the height is 768 px; for 720 it gives 512
        // px.
        params.height =(int) Math.ceil((width *4/10/0.5625F));
        bottomLayout.setLayoutParams(params);
        // Resets the six mask cells to empty after the clear.
        setMask(0);
    }

    /**
     *   获取CEditTextAttrSet对象(键盘属性参数)
     */
    private CEditTextAttrSet getKeyAttrs(String name) {
        CEditTextAttrSet kas = new CEditTextAttrSet();
        kas.outsideClose = true;
        kas.softkbdView = 0;
        kas.softkbdStype = 0;
        kas.softkbdMode = 0;
        if(mRequestModel.isShowTypeLogin()) {
            kas.switchMode = 0;
        }else if(mRequestModel.isShowTypeTransaction()) {
            kas.switchMode = 1;
        }
        kas.kbdRandom = false;
        kas.clearWhenOpenKbd = false;
        kas.kbdVibrator = true;
        // 输入类型
        kas.contentType = 0;
        // 虚拟键盘类型
        kas.softkbdType = 2;
        // 字符长度
        kas.maxLength = 6;
        // 密码模式展示字符
        kas.maskChar = '*';
        // Accepts one or more characters from '!' to '~', the printable ASCII range without the
        // space.
        kas.accepts = "[!-~]+";
        // 输入密码项的名字
        kas.name = name;
        return kas;
    }

    /**
     * 获取密码模型
     */
    private PwdResultModel getPwdModel() throws Exception {
        PwdResultModel pwdModel = new PwdResultModel();
        pwdModel.value = passwordEditTextView.getPinValue(String.valueOf(System.currentTimeMillis()));
        pwdModel.measureValue = passwordEditTextView.getMeasureValue();
        return pwdModel;
    }

    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        // Only hides the keyboard view; the finishing work happens in the state callback
        // registered in init.
        passwordEditTextView.hideCKeyBoardView();
    }

    /**
     *   提交密码事件
     */
    private void commitPsw() {
        try{
            PwdResultModel pwdModel = getPwdModel();
            if (TextUtils.isEmpty(pwdModel.value) || TextUtils.isEmpty(pwdModel.measureValue)) {
                return;
            }
            //重输
            if(mRequestModel.isResetPwdStyle) {
                //重输2
                if(this.oldPwdModel != null) {
                    pwdModel.measureValueReset = this.oldPwdModel.measureValue;
                    pwdModel.valueReset = this.oldPwdModel.value;
                    // A mismatch still returns RESULT_CODE_KEY_BOARD, with isSuccess false and the
                    // message set, after the toast.
                    pwdModel.isSuccess = pwdModel.measureValue.equals(pwdModel.measureValueReset);
                    if(!pwdModel.isSuccess) {
                        pwdModel.msg = "两次密码输入不一致";
                        showToast(pwdModel.msg);
                    }
                    mResultModel = pwdModel;
                    Intent intent = new Intent();
                    intent.putExtra("PwdResultModel",mResultModel);
                    setResult(RESULT_CODE_KEY_BOARD, intent);
                    finish();
                }
                //重输1
                if(this.oldPwdModel == null) {
                    this.oldPwdModel = pwdModel;
                    passwordEditTextView.clear();
                    setTextView(tvContent, "请再次输入");
                }

            }else {
                mResultModel = pwdModel;
                // Type "1" returns the password without any remote check, copying value into
                // valueReset.
                if(mRequestModel.type != null && mRequestModel.type.equals("1")) {
                    mResultModel.valueReset = mResultModel.value;
                    Intent intent = new Intent();
                    intent.putExtra("PwdResultModel",
                            mResultModel);
                    setResult(RESULT_CODE_KEY_BOARD, intent);
                    finish();
                }
                else if(mRequestModel.creditType != null && mRequestModel.creditType.equals("1")){
                    verifyCreditTransPassword(mResultModel.value);
                }else {
                    verifyTransPassword(mResultModel.value);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides the view when the text is empty, otherwise shows it with the text.
     */
    private void setTextView(TextView tv, String content) {
        if(TextUtils.isEmpty(content)) {
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(content);
        }
    }

    /**
     * Empty content keeps the text already in the layout instead of hiding the view.
     */
    private void setTextViewDefault(TextView tv, String content) {
        if(TextUtils.isEmpty(content)) {
            return;
        }
        tv.setText(content);
    }


    /**
     * 按已输入位数显示掩码
     */
    private void setMask(int vint) {
        tvMask1.setText(vint > 0?"*":"");
        tvMask2.setText(vint > 1?"*":"");
        tvMask3.setText(vint > 2?"*":"");
        tvMask4.setText(vint > 3?"*":"");
        tvMask5.setText(vint > 4?"*":"");
        tvMask6.setText(vint > 5?"*":"");
    }


    @Override
    public void showDialogLoading(){
        showDialogLoading("");
    }

    @Override
    public void showDialogLoading(int resId) {
        showDialogLoading(getString(resId));
    }

    /**
     * Same as the one-argument form but also sets cancelability; it creates the dialog on demand
     * and has no finishing check.
     */
    public void showDialogLoading(String message, boolean isCanCancel) {
        if (mDialogLoading == null)
            mDialogLoading = new DialogLoading(this);
        mDialogLoading.setCancelable(isCanCancel);

        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }

        mDialogLoading.show();
    }

    @Override
    public void showDialogLoading(String message) {
        // Nothing is shown once the activity is finishing, checked again just before show.
        if (isFinishing()) return;
        if (mDialogLoading == null)
            mDialogLoading = new DialogLoading(this);
        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (!isFinishing()) mDialogLoading.show();
    }


    @Override
    public void hideDialogLoading() {
        // The field is set to null after dismiss, so the next show builds a new dialog.
        if (!isFinishing()) {
            if (mDialogLoading != null && mDialogLoading.isShowing()) {
                mDialogLoading.dismiss();
                mDialogLoading = null;
            }
        }
    }

    /**
     * Each keyword is compiled as a regular expression and every match gets the primary colour;
     * text "支付100元" with keyword "\\d+" colours only "100". Empty text leaves the view as is, and
     * null keywords are skipped.
     */
    private void setTextForegroundColorSpan(TextView tv, String text, String... keywords) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // An empty keyword array sets plain text with no spans.
        if(keywords.length <= 0){
            tv.setText(text);
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        for (String keyword : keywords) {
            if(keyword == null){
                continue;
            }
            Pattern pattern = Pattern.compile(keyword);
            //匹配对应正则表达式的内容
            Matcher matcher = pattern.matcher(text);

            while (matcher.find()){
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), matcher.start(),matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        tv.setText(spannableStringBuilder);
    }


    //关闭密钥板
    public void closeKeyboard() {
        this.closeKeyBoard();
    }

    private void showToast(String empty) {
        Toast.makeText(this, empty, Toast.LENGTH_SHORT).show();
    }


    /**
     * 校验交易密码
     */
    private void verifyTransPassword(String pwd) {
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {
                        JSONObject promram=new JSONObject();
                        promram.put("acctNo", mRequestModel.accNo);//账号
                        promram.put("password", pwd);//密码
                        promram.put("baseInfo", BaseInfoUtils.getBaseInfoJson());//基本信息
                        if(mRequestModel.liveTranModel != null) {
                            promram.put("sessionId",  mRequestModel.liveTranModel.sessionid);
                            promram.put("seqNo",  mRequestModel.liveTranModel.tradeNo);
                        }
                        CommonRequest commonRequest=new CommonRequest();
                        commonRequest.params=promram.toJSONString();
                        VerifytranspasswordPostReq req = new VerifytranspasswordPostReq();
                        req._requestBody=commonRequest;
                        return wisdomCommonClient.verifytranspasswordPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(KeyBoardActivity.this, "交易密码验证成功", Toast.LENGTH_SHORT).show();
                // A non-empty oldPwdtype of "3" returns RESULT_TRADE_KEY_BOARD and "1" returns
                // RESULT_OLD_KEY_BOARD; any other value, empty or null, returns
                // RESULT_CODE_KEY_BOARD.
                if(mRequestModel.oldPwdtype != null  && !mRequestModel.oldPwdtype.equals("")) {
                    if(mRequestModel.oldPwdtype.equals("3")) {
                        Intent intent = new Intent();
                        intent.putExtra("PwdResultModel", mResultModel);
                        setResult(RESULT_TRADE_KEY_BOARD, intent);
                    }
                    else if(mRequestModel.oldPwdtype.equals("1")){
                        Intent intent = new Intent();
                        intent.putExtra("PwdResultModel", mResultModel);
                        setResult(RESULT_OLD_KEY_BOARD, intent);
                    }else {
                        Intent intent = new Intent();
                        intent.putExtra("PwdResultModel", mResultModel);
                        setResult(RESULT_CODE_KEY_BOARD, intent);
                    }
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("PwdResultModel", mResultModel);
                    setResult(RESULT_CODE_KEY_BOARD, intent);
                }

            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                // On failure only the server message is shown and no result is set, so unless an
                // earlier result was set the caller receives the activity's default result.
                Toast.makeText(KeyBoardActivity.this, (String)result.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
                // Runs after success or error, so the keypad closes whatever the outcome.
                finish();
            }
        }).start();
    }

    /**
     * 校验信用卡交易密码
     */
    private void verifyCreditTransPassword(String pwd) {
        RPCHelper.getInstance().initClientClass(WisdomCommonClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<WisdomCommonClient>() {
                    @Override
                    public CommonResponse getCommonResponse(WisdomCommonClient wisdomCommonClient) {
                        JSONObject promram=new JSONObject();
                        promram.put("acctNo", mRequestModel.accNo);//账号
                        promram.put("password", pwd);//密码
                        if(mRequestModel.liveTranModel != null) {
                            promram.put("sessionId",  mRequestModel.liveTranModel.sessionid);
                            promram.put("seqNo",  mRequestModel.liveTranModel.tradeNo);
                        }
                        promram.put("baseInfo", BaseInfoUtils.getBaseInfoJson());//基本信息

                        CommonRequest commonRequest=new CommonRequest();
                        commonRequest.params=promram.toJSONString();
                        VerifycredittranspasswordPostReq req = new VerifycredittranspasswordPostReq();
                        req._requestBody=commonRequest;
                        return wisdomCommonClient.verifycredittranspasswordPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(KeyBoardActivity.this, "交易密码验证成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("PwdResultModel", mResultModel);
                setResult(RESULT_TRADE_KEY_BOARD, intent);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(KeyBoardActivity.this, (String)result.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).addISyncFinally(new RPCHelper.ISyncFinally() {
            @Override
            public void callBack() {
                finish();
            }
        }).start();
    }


    /**
     * 设置布局子控件的进入动画
     */
    private void startAnimation(LinearLayout layout){
        ScaleAnimation animation=new ScaleAnimation(-1.0f,1.0f,1.0f,1.0f);
        animation.setDuration(50);
        LayoutAnimationController controller=new LayoutAnimationController(animation,1);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        layout.setLayoutAnimation(controller);
    }

    /**
     * Reports handleResult "500" with the notice "客户取消操作" (customer cancelled) for the given
     * session and sequence number; both success and error callbacks are empty, so the outcome is
     * ignored.
     */
    private void sendTellerResultOk(String sessionId, String tradeNo) {
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(TellerClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<TellerClient>() {
                    @Override
                    public CommonResponse getCommonResponse(TellerClient tellerClient) {
                        JSONObject promram = new JSONObject();
                        promram.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        promram.put("handleResult", "500");
                        promram.put("notice", "客户取消操作");
                        promram.put("seqNo", tradeNo);
                        promram.put("sessionId", sessionId);

                        CommonRequest commonRequest=new CommonRequest();
                        commonRequest.params=promram.toJSONString();
                        SendtellerresultPostReq req = new SendtellerresultPostReq();
                        req._requestBody=commonRequest;
                        return tellerClient.sendtellerresultPost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
            }
        }).start();
    }

}
