/*
 * Shows a six-character password entry screen that reads input through a CEditTextView keyboard
 * and hands the result back to the caller. startActForResult launches it with a PwdRequestModel;
 * onCreate reads that model and, after 50 ms, initViewPwdBoard binds the views, fills the texts
 * and calls init and then openPayKeyboard. Each committed entry becomes a PwdResultModel in
 * commitPsw, is stored in mResultModel, and the keyboard is hidden; when the view reports state 0,
 * the activity returns mResultModel with RESULT_CODE_KEY_BOARD and finishes. In reset style two
 * entries are needed, and the first is held in oldPwdModel.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.util.TypedValue;
import android.view.KeyEvent;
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

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.model.PwdRequestModel;
import com.bravaza.mobilehub.enterprisebundle.model.PwdResultModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeyBoardActivity extends Activity {
    /**
     * Six box views; setMask writes '*' into the first n of them and clears the rest.
     */
    private TextView tvMask1, tvMask2, tvMask3, tvMask4, tvMask5, tvMask6 = null;
    private LinearLayout bottomLayout, llRoot = null;
    private View viewTop = null;
    private CEditTextView passwordEditTextView;
    /**
     * Passed to getKeyAttrs as the name attribute of the keyboard settings.
     */
    String keyBoradName = "pay_keyborad";
    private ImageView btnBack;
    private TextView tvTitle;
    private TextView tvContent;
    private PwdRequestModel mRequestModel;
    /**
     * Screen width in pixels, set in initViewPwdBoard and used by openPayKeyboard to size
     * bottomLayout.
     */
    private int width;
    /**
     * Value sent back when the keyboard closes; it stays null if the keyboard closes before any
     * commit gets past the checks in commitPsw, so the caller can receive a null extra.
     */
    private PwdResultModel mResultModel = null;
    public static final int RESULT_CODE_KEY_BOARD = 1001;
    public static final int REQUEST_CODE_KEY_BOARD = 1000;

    /**
     * Holds the first entry in reset style; a non-null value means the next commit is the
     * confirming entry.
     */
    private PwdResultModel oldPwdModel = null;

    /**
     * 关闭键盘
     */
    public void closeKeyboard() {
        // When the view then reports state 0, the callback set in init returns mResultModel and
        // finishes the activity.
        passwordEditTextView.hideCKeyBoardView();
    }

    public static void startActForResult(Activity activity, PwdRequestModel requestModel) {
        Intent intent = new Intent(activity, KeyBoardActivity.class);
        // The extra key must match the one onCreate reads back with getSerializableExtra.
        intent.putExtra("PwdRequestModel", requestModel);
        activity.startActivityForResult(intent, REQUEST_CODE_KEY_BOARD);
    }

    /**
     * 关闭键盘
     */
    private void closeKeyBoard() {
        // Does the same as closeKeyboard; commitPsw calls this one after it has set mResultModel.
        passwordEditTextView.hideCKeyBoardView();
    }

    /**
     * 初始化界面
     */
    private void init() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
            }
        });
        // onFinish commits the current entry and returns false to the library.
        passwordEditTextView.initialize(getKeyAttrs(keyBoradName),
                new CKeyBoardFinishCallBack() {

                    @Override
                    public boolean onFinish() {
                        commitPsw();
                        return false;
                    }
                },
                new CKeyBoardStateCallBack() {

                    @Override
                    public void onStateChanged(int state) {
                        // state 0: keyboard closed
                        if (state == 0) {
                            // The 200 ms delay on the main looper means mResultModel is read only
                            // when this runs, so that value, possibly null, is what the caller
                            // receives.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    llRoot.setVisibility(View.GONE);
                                    Intent data = new Intent();
                                    data.putExtra("PwdResultModel", mResultModel);
                                    setResult(RESULT_CODE_KEY_BOARD, data);
                                    finish();
                                }
                            }, 200);
                        }
                    }
                }
        );
        // Key material from EntAppConstants is set after initialize and before any value is read
        // in getPwdModel.
        passwordEditTextView.publicKeyECC(EntAppConstants.eccX, EntAppConstants.eccY);
        passwordEditTextView.publicKeyAppModulus(EntAppConstants.MODULUS_APP);
        passwordEditTextView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both the mask boxes and the automatic commit at six follow count as the view
                // reports it, so a commit can come from here as well as from onFinish.
                setMask(count);
                if (count == 6)
                    commitPsw();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.d("", "beforeTextChanged: " + start);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("", "beforeTextChanged: " + s.toString());
            }
        });
        // The back key also hides the keyboard; returning false leaves the event to the usual key
        // handling.
        passwordEditTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    closeKeyboard();
                }
                return false;
            }
        });
    }

    private PwdResultModel getPwdModel() throws Exception {
        PwdResultModel model = new PwdResultModel();
        // The current time in milliseconds, as a decimal string, goes to getPinValue on every
        // read.
        String time = "" + System.currentTimeMillis();
        model.value = passwordEditTextView.getPinValue(time);
        model.measureValue = passwordEditTextView.getMeasureValue();
        return model;
    }

    /**
     * 提交密码
     */
    private void commitPsw() {
        try {
            PwdResultModel model = getPwdModel();

            // Both values must be non-empty; otherwise nothing is stored and the keyboard stays
            // open.
            if (!TextUtils.isEmpty(model.value) && !TextUtils.isEmpty(model.measureValue)) {
                if (mRequestModel.isResetPwdStyle) {
                    if (oldPwdModel != null) {
                        // The second entry's measureValue is compared with the first entry's
                        // measureValue. Keep the fields as they are, because the
                        // caller may depend on measureValueReset holding this value.
                        model.measureValueReset = oldPwdModel.value;
                        // Plain string equality of the two measure values sets isSuccess; on a
                        // mismatch the result is still returned, with msg set and a toast shown.
                        boolean isSuccess = model.measureValue.equals(oldPwdModel.measureValue);
                        model.isSuccess = isSuccess;
                        if (!isSuccess) {
                            model.msg = "两次密码输入不一致";
                            showToast(model.msg);
                        }
                        mResultModel = model;
                        closeKeyBoard();
                    }
                    // The block above never changes oldPwdModel, so exactly one of these two
                    // branches runs per commit.
                    if (oldPwdModel == null) {
                        oldPwdModel = model;
                        // Clearing the view and changing tvContent asks for the second entry
                        // without closing the keyboard.
                        passwordEditTextView.clear();
                        setTextView(tvContent, "请再次输入");
                    }
                } else {
                    mResultModel = model;
                    closeKeyBoard();
                }
            }
        } catch (Exception e) {
            // A failure while reading the values is only printed; mResultModel keeps its previous
            // value and the keyboard stays open.
            e.printStackTrace();
        }
    }

    private CEditTextAttrSet getKeyAttrs(String keyBoradName) {
        CEditTextAttrSet set = new CEditTextAttrSet();
        set.outsideClose = true; // 是否点击键盘外部关闭键盘
        set.softkbdView = 0;
        set.softkbdStype = 0;
        set.softkbdMode = 0;
        set.switchMode = 1;
        set.kbdRandom = false;
        set.clearWhenOpenKbd = false;
        set.kbdVibrator = true;
        set.contentType = 0;

        set.softkbdType = 2;
        // Six matches the number of mask boxes and the count check in the text watcher.
        set.maxLength = 6;
        set.maskChar = '*';
        // The pattern allows one or more characters in the ASCII range '!' to '~', that is,
        // printable characters without space.
        set.accepts = "[!-~]+";// 控制允许输入的字符
        set.name = keyBoradName;
        return set;
    }

    /**
     * Example: len 3 fills boxes one to three with '*' and empties four to six; zero or less
     * clears all of them, and more than six fills all of them.
     */
    private void setMask(int len) {
        tvMask1.setText(len > 0 ? "*" : "");
        tvMask2.setText(len > 1 ? "*" : "");
        tvMask3.setText(len > 2 ? "*" : "");
        tvMask4.setText(len > 3 ? "*" : "");
        tvMask5.setText(len > 4 ? "*" : "");
        tvMask6.setText(len > 5 ? "*" : "");
    }

    private int getColorPrimary() {
        Resources.Theme theme = this.getTheme();
        TypedValue typedValue = new TypedValue();
        int colorId = getResources().getIdentifier("colorPrimary", "", getPackageName());
        // Reads the R.color.colorPrimary resource into typedValue.data and returns it.
        // colorId is computed but never read.
        typedValue.data = getResources().getColor(R.color.colorPrimary);
        return typedValue.data;
    }

    /**
     * 初始化界面
     */
    public void initViewPwdBoard() {
        // Pixel width of the default display, read once before openPayKeyboard uses it.
        width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        tvMask1 = (TextView) this.findViewById(R.ViewIds.keyboard_tv_mask1);
        tvMask2 = (TextView) this.findViewById(R.ViewIds.keyboard_tv_mask2);
        tvMask3 = (TextView) this.findViewById(R.ViewIds.keyboard_tv_mask3);
        tvMask4 = (TextView) this.findViewById(R.ViewIds.keyboard_tv_mask4);
        tvMask5 = (TextView) this.findViewById(R.ViewIds.keyboard_tv_mask5);
        tvMask6 = (TextView) this.findViewById(R.ViewIds.keyboard_tv_mask6);
        bottomLayout = (LinearLayout) this.findViewById(R.ViewIds.pay_bottom_ll);
        viewTop = this.findViewById(R.ViewIds.keyboard_top);
        passwordEditTextView = (CEditTextView) this
                .findViewById(R.ViewIds.keyboard_cetv);
        btnBack = (ImageView) this.findViewById(R.ViewIds.keyboard_btn_back);
        tvTitle = (TextView) this.findViewById(R.ViewIds.keyboard_tv_title);
        tvContent = (TextView) this.findViewById(R.ViewIds.keyboard_tv_content);

        TextView tvUserName = (TextView) this.findViewById(R.ViewIds.keyboard_tv_userName);
        TextView tvBankName = (TextView) this.findViewById(R.ViewIds.keyboard_tv_bankName);
        TextView tvBankNo = (TextView) this.findViewById(R.ViewIds.keyboard_tv_bankNo);
        TextView tvAmt = (TextView) this.findViewById(R.ViewIds.keyboard_tv_amt);

        // An empty title keeps the layout's own text; the parts of content that match contentSpan
        // get the primary colour.
        setTextViewDefault(tvTitle, mRequestModel.title);
        setTextForegroundColorSpan(tvContent, getColorPrimary(), mRequestModel.content, mRequestModel.contentSpan);
        final TextView tvPayContent = (TextView) this.findViewById(R.ViewIds.keyboard_tv_payContent);
        if (TextUtils.isEmpty(mRequestModel.payContent)) {
            tvPayContent.setVisibility(View.GONE);
        } else {
            tvPayContent.setVisibility(View.VISIBLE);
            setTextForegroundColorSpan(tvPayContent, getColorPrimary(), mRequestModel.payContent, mRequestModel.payContentSpan);
        }

        // The transfer block is shown only when userName is set; within it, empty fields hide
        // themselves, while the amount line always shows, prefixed with '¥'.
        if (!TextUtils.isEmpty(mRequestModel.userName)) {
            View llTransfer = findViewById(R.ViewIds.keyboard_ll_transfer);
            llTransfer.setVisibility(View.VISIBLE);
            setTextView(tvUserName, mRequestModel.userName);
            setTextView(tvBankName, mRequestModel.bankName);
            setTextView(tvBankNo, mRequestModel.bankNo);
            setTextView(tvAmt, "¥" + mRequestModel.amt);
        }

        // init needs passwordEditTextView and btnBack bound above, and openPayKeyboard needs width
        // and bottomLayout, so both calls come last.
        init();
        openPayKeyboard();
    }

    private void openPayKeyboard() {
        passwordEditTextView.clear();
        passwordEditTextView.setFocusable(true);
        passwordEditTextView.showCKeyBoardView();

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // width * 4 / 10 is integer arithmetic done before the float conversion: a width of 1080
        // gives 432, then 432 / 0.5625 is 768, so bottomLayout gets a height of 768 px.
        float kbH = width * 4 / 10;
        linearParams.height = (int) Math.ceil(kbH / 0.5625f);
        bottomLayout.setLayoutParams(linearParams);
        // Empties all six boxes to match the cleared view.
        setMask(0);
    }

    /**
     * resId carries a resolved colour value, as returned by getColorPrimary, not a resource id;
     * empty content leaves the view unchanged.
     */
    private void setTextForegroundColorSpan(TextView view, int resId, String content, String... keys) {
        if (!TextUtils.isEmpty(content)) {
            if (keys.length > 0) {
                SpannableStringBuilder style = new SpannableStringBuilder(content);
                // Each key is compiled as a regex and every match gets its own span; a single null
                // key, as when contentSpan is null, yields plain text, and an invalid pattern
                // throws.
                for (String key : keys) {
                    if (key != null) {
                        Pattern pattern = Pattern.compile(key);
                        Matcher matcher = pattern.matcher(content);
                        while (matcher.find()) {
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(resId);
                            style.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                    }
                }
                view.setText(style);
            } else {
                view.setText(content);
            }
        }
    }

    /**
     * Empty or null leaves the text the layout already set.
     */
    private void setTextViewDefault(TextView textView, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            textView.setText(msg);
        }
    }

    /**
     * Unlike setTextViewDefault, an empty value hides the view.
     */
    private void setTextView(TextView textView, String msg) {
        if (TextUtils.isEmpty(msg)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(msg);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(KeyBoardActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置键盘底部选择动画
     *
     * @param bottomLayout
     */
    private void startAnimation(LinearLayout bottomLayout) {
        ScaleAnimation animation = null;
        // X scale runs from -1, mirrored, to 1 with Y fixed, so children unfold horizontally over
        // 50 ms; the delay factor of 1.0 starts each child one animation length after the previous
        // one.
        animation = new ScaleAnimation(-1.0f, 1.0f, 1.0f, 1.0f);
        animation.setDuration(50); //设置动画播放时间为50ms
        LayoutAnimationController controller = new LayoutAnimationController(animation, 1.0f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL); //动画的执行顺序
        bottomLayout.setLayoutAnimation(controller); //把控制器设置给布局
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.bravaza.mobilehub.enterprisebundle.R.layout.activity_keyboard);

        // The extra is required, because initViewPwdBoard reads its fields.
        mRequestModel = (PwdRequestModel) getIntent().getSerializableExtra("PwdRequestModel");

        llRoot = (LinearLayout) findViewById(R.ViewIds.keyboard_ll_root);
        startAnimation(llRoot); //键盘底部选择动画
        // The Handler made here uses the main thread's looper; view setup and opening the keyboard
        // run 50 ms after onCreate, once llRoot's layout animation is set.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                initViewPwdBoard();

            }
        }, 50);
    }
}
