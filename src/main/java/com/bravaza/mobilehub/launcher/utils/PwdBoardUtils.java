/*
 * Drives a password entry panel built on a CEditTextView with its own keyboard, six mask cells and
 * a callback that receives the encrypted value. A caller gets an instance from newInstance, binds
 * the views with initViewPwdBoard or initViewPwdBoardFromFragment (both run init to configure the
 * field), optionally sets the callback and texts, then calls openPayKeyboard. Reaching six
 * characters or pressing the keyboard's finish key runs commitPsw, which hides the panel, fetches
 * the ciphertext and hands it to the callback. The keyboardFinish flag, cleared on open and set on
 * commit, tells the keyboard state listener whether a close came from a commit.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardStateCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;

public class PwdBoardUtils {
    private String TAG = PwdBoardUtils.class.getSimpleName();

    /**
     * Sent to the keyboard library as attrs.name when init configures the field.
     */
    String keyBoradName = "pay_keyborad";
    private LinearLayout payPswLayout, bottomLayout, maskLayout;//密码显示区域，密码键盘区域，mask区域
    private TextView tvMsg, mask1TextView, mask2TextView, mask3TextView, mask4TextView, mask5TextView, mask6TextView, boardTitle;
    private ImageView imageView3;
    /**
     * Screen width in pixels, captured by the init methods and used by openPayKeyboard to size the
     * keyboard area.
     */
    private int width;
    /**
     * Null until an init method runs, so openPayKeyboard, closeKeyboard and the other public
     * methods that touch views need that call first.
     */
    private CEditTextView passwordEditTextView;
    /**
     * True from a commit until the next open; while true, a closed-keyboard state change leaves
     * the panels alone because commitPsw already hid them.
     */
    private boolean keyboardFinish = false;
    private int type = -1;

    private Activity mActivity;
    /**
     * Optional; when null, commitPsw still closes the panel but the ciphertext goes nowhere and
     * the field is not cleared.
     */
    private PwdBoardCallback pwdBoardCallback;

    /**
     * Private so instances come only from newInstance; no views are bound until an init method
     * runs.
     */
    private PwdBoardUtils(Activity act) {
        mActivity = act;
    }

    public static PwdBoardUtils newInstance(Activity act) {

        return new PwdBoardUtils(act);
    }

    /**
     * 显示密码键盘
     *
     */
    public void openPayKeyboard() {
        // Cleared so that closing the keyboard without committing hides the panels through the
        // state callback set up in init.
        keyboardFinish = false;
        // Drops any earlier entry so the field and the mask start empty together.
        passwordEditTextView.clear();
        passwordEditTextView.setFocusable(true);
        // 弹出密码键盘
        passwordEditTextView.showCKeyBoardView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float temp = 0.5625f;
        // The height is width*4/10 divided by 0.5625, with the integer division done first; for
        // width 1080, 4320/10 = 432 and 432/0.5625 = 768, so the area is 768 pixels tall.
        layoutParams.height = (int) Math.ceil(width * 4 / 10 / temp);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setLayoutParams(layoutParams);
        payPswLayout.setVisibility(View.VISIBLE);

        // Empties all six mask cells to match the cleared field.
        setMask(0);
        // Consuming every touch keeps taps on the panel from reaching views beneath it.
        payPswLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * 关闭安全键盘
     */
    public void closeKeyboard() {
        // Hides both panels directly, so the panel closes even when keyboardFinish is true and the
        // state callback would skip it.
        payPswLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        passwordEditTextView.hideCKeyBoardView();
    }

    /**
     * 初始化仅限密码键盘使用 xml
     *
     * @return
     */
    public PwdBoardUtils initViewPwdBoard() {
        // Display.getWidth gives the width in pixels; openPayKeyboard derives the keyboard height
        // from it.
        width = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Each of these IDs must exist in the activity's current layout, since init and the public
        // methods use the fields without null checks.
        mask1TextView = mActivity.findViewById(R.id.psw_mask_tv1);
        mask2TextView = mActivity.findViewById(R.id.psw_mask_tv2);
        mask3TextView = mActivity.findViewById(R.id.psw_mask_tv3);
        mask4TextView = mActivity.findViewById(R.id.psw_mask_tv4);
        mask5TextView = mActivity.findViewById(R.id.psw_mask_tv5);
        mask6TextView = mActivity.findViewById(R.id.psw_mask_tv6);
        payPswLayout = mActivity.findViewById(R.id.pay_psw_ll);
        bottomLayout = mActivity.findViewById(R.id.pay_bottom_ll);
        maskLayout = mActivity.findViewById(R.id.pay_mask_ll);
        passwordEditTextView = mActivity.findViewById(R.id.pay_psw_et);
        imageView3 = mActivity.findViewById(R.id.imageView3);
        tvMsg = mActivity.findViewById(R.id.psw_tv_msg);
        boardTitle = mActivity.findViewById(R.id.board_title);


        // Runs only after every view is bound, since init attaches listeners to them.
        init();
        return this;
    }

    public PwdBoardUtils initViewPwdBoardFromFragment(View mView) {
        // Same binding as initViewPwdBoard but looked up under the given fragment root; the width
        // still comes from the activity's window manager.
        width = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mask1TextView = mView.findViewById(R.id.psw_mask_tv1);
        mask2TextView = mView.findViewById(R.id.psw_mask_tv2);
        mask3TextView = mView.findViewById(R.id.psw_mask_tv3);
        mask4TextView = mView.findViewById(R.id.psw_mask_tv4);
        mask5TextView = mView.findViewById(R.id.psw_mask_tv5);
        mask6TextView = mView.findViewById(R.id.psw_mask_tv6);
        payPswLayout = mView.findViewById(R.id.pay_psw_ll);
        bottomLayout = mView.findViewById(R.id.pay_bottom_ll);
        maskLayout = mView.findViewById(R.id.pay_mask_ll);
        passwordEditTextView = mView.findViewById(R.id.pay_psw_et);
        imageView3 = mView.findViewById(R.id.imageView3);
        tvMsg = mView.findViewById(R.id.psw_tv_msg);
        boardTitle = mView.findViewById(R.id.board_title);


        init();
        return this;
    }

    /**
     * 密码键盘初始化
     */
    private void init() {

        // The close icon hides the panel without committing the entry.
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
            }
        });
        // The finish key commits the entry through the same commitPsw path as reaching six
        // characters.
        passwordEditTextView.initialize(getKeyAttrs(keyBoradName), new CKeyBoardFinishCallBack() {
                    @Override
                    public boolean onFinish() {
                        commitPsw();
                        return false;
                    }
                },
                new CKeyBoardStateCallBack() {
                    @Override
                    public void onStateChanged(int state) {
                        // Hides the panels when the keyboard closes, unless a commit already
                        // happened and hid them itself.
                        if (state == 0 && !keyboardFinish) { // 0: 键盘关闭
                            payPswLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                });

        // ECC公钥
        passwordEditTextView.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        // app公钥模数
        passwordEditTextView.publicKeyAppModulus(AppConstants.MODULUS_APP);
        // Keeps the mask cells in step with typing and commits once the change count reaches six.
        passwordEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("", "beforeTextChanged: " + start);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setMask(count);
                // Six matches attrs.maxLength in getKeyAttrs, so a full entry submits without
                // pressing finish.
                if (count >= 6) {
                    commitPsw();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("", "beforeTextChanged: " + s.toString());
            }
        });

        // Back closes the panel; returning false still lets the key reach other handlers.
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

    /**
     * 安全密键盘属性
     *
     * @return
     */
    private CEditTextAttrSet getKeyAttrs(String softkbdName) {
        // Entry is capped at six characters and limited to printable ASCII from '!' to '~'; the
        // maximum length here and the commit threshold in onTextChanged must change together.
        CEditTextAttrSet attrs = new CEditTextAttrSet();
        //点击键盘外部区域是否安全键盘消失
        attrs.outsideClose = true;
        //密码键盘视图
        attrs.softkbdView = 0;
        //键盘风格
        attrs.softkbdStype = 0;
        //输入模式
        attrs.softkbdMode = 0;
        // 是否允许切换键盘
        attrs.switchMode = 1;
        //键盘是否乱序
        attrs.kbdRandom = false;
        // 打开键盘时是否清空内容
        attrs.clearWhenOpenKbd = false;
        // 开启键盘震动
        attrs.kbdVibrator = true;
        // 密码控件显示内容类型
        attrs.contentType = 0;

        // 键盘样式
        attrs.softkbdType = 2;
        // 最大可输入密码数
        attrs.maxLength = 6;
        // 密码掩码符
        attrs.maskChar = '*';
        // 控件可输入密码正则表达式
        attrs.accepts = "[!-~]+";
        // 控件唯一标识
        attrs.name = softkbdName;

        return attrs;
    }

    /**
     * 设置mask
     *
     * @param digit
     */
    private void setMask(int digit) {
        // Cell n shows an asterisk when n is at most digit; for digit 3, cells 1 to 3 show "*" and
        // cells 4 to 6 are blank.
        switch (digit) {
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
            // Values outside 0 to 6 leave every cell as it was.
            default:
                break;
        }
    }

    /**
     * 提交密码
     */
    private void commitPsw() {
        // Set before the keyboard is hidden below, so a closed-state callback skips its own
        // hiding.
        keyboardFinish = true;
        try {
            String inputPswReal, inputPsw = passwordEditTextView.getText().toString();
            // getPinValue is given the current time in milliseconds as a decimal string, so each
            // call passes a different value.
            inputPswReal = passwordEditTextView.getPinValue(String.valueOf(System.currentTimeMillis()));//获取密文
            payPswLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);

            payPswLayout.setVisibility(View.GONE);
            passwordEditTextView.hideCKeyBoardView();

            bottomLayout.setVisibility(View.GONE);
            // The callback runs only with non-empty ciphertext, a non-null measure value and a
            // registered callback; otherwise the panel closes with no result.
            if (!inputPswReal.equals("")) {
                if (passwordEditTextView.getMeasureValue() != null) {
                    if (pwdBoardCallback != null) {
                        pwdBoardCallback.callBack(inputPswReal);
                        // Clearing after delivery keeps the entry from staying in the field for
                        // the next open.
                        passwordEditTextView.clear();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from reading the value or hiding views is logged and swallowed, so the
            // caller gets no callback in that case.
            APLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 设置键盘顶部显示的标题和内容
     *
     * @param title
     * @param content
     */
    public void setTitleAndContent(String title, String content) {
        // Both views are bound by the init methods, which must run first.
        boardTitle.setText(title);
        tvMsg.setText(content);
    }

    /**
     * 根据卡号后四位设置提示信息
     *
     * @param cardNo
     */
    public void setPswMsgCardNo(String cardNo) {
        // Numbers of four characters or fewer are ignored, leaving the current message.
        if (cardNo == null || cardNo.length() <= 4) {
            return;
        }
        if (cardNo.contains("-")) {
            // Only the part before the first hyphen is kept; for "6222001234-01" that is
            // "6222001234".
            cardNo = cardNo.split("-")[0];
        }
        // The last four characters fill the pwd_msg string resource; for "6222001234" they are
        // "1234".
        cardNo = mActivity.getString(R.string.pwd_msg, cardNo.substring(cardNo.length() - 4));
        tvMsg.setText(cardNo);
    }

    public void setPwdBoardCallback(PwdBoardCallback pwdBoardCallback) {
        this.pwdBoardCallback = pwdBoardCallback;
    }

    /**
     * 输入密码结束回调
     */

    public interface PwdBoardCallback {
        /**
         * Receives the value returned by getPinValue in commitPsw, not the typed characters.
         */
        void callBack(String inputPswEncrypt);
    }
}
