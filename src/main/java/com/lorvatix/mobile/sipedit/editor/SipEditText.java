/*
 * A text field that swaps the system input method for a KeyboardController: a touch, focus or
 * DPAD_CENTER opens the controller's keyboard, and its SipKeyboardListener callbacks in
 * KeyboardCallback add or delete characters in the field. When the controller settings report
 * enabled, the field holds only bullets sized from the controller's input count. It can briefly
 * show the newest key until a delayed MASK_ALL message masks it. Otherwise plain text is kept and
 * checked by an InputValidator chosen from the keyboard type. Most public setters write straight
 * into the controller's settings, and the window's FLAG_SECURE is toggled around each keyboard
 * show and hide.
 */
package com.lorvatix.mobile.sipedit.editor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.DefaultTopBarView;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.lorvatix.mobile.sipedit.validator.DecimalValidator;
import com.lorvatix.mobile.sipedit.validator.DefaultValidator;
import com.lorvatix.mobile.sipedit.validator.IdentityValidator;
import com.lorvatix.mobile.sipedit.validator.NumberValidator;
import com.lorvatix.mobile.sipkeyboard.DisorderType;
import com.lorvatix.mobile.sipkeyboard.DisplayMode;
import com.lorvatix.mobile.sipkeyboard.KeyboardController;
import com.lorvatix.mobile.sipkeyboard.SIPKeyboardType;
import com.lorvatix.mobile.sipkeyboard.SIPOperationKeyType;
import com.lorvatix.mobile.sipkeyboard.SipErrorMessages;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardConfig;
import com.lorvatix.mobile.sipkeyboard.SipKeyboardListener;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.lorvatix.mobile.sipkeyboard.view.KeyboardTopBarView;
import com.lorvatix.mobile.util.EnvironmentUtils;
import com.lorvatix.mobile.util.WeakHandler;
import com.lorvatix.mobile.util.log.LogConfig;
import com.lorvatix.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SipEditText extends EditText {

    /**
     * Called only for input checks in plain mode, since shouldAcceptInput accepts every key when
     * the settings are enabled; it receives the field so it can read the current text.
     */
    public interface InputValidator {
        boolean validate(SipEditText self, final String currentInput);
    }

    public static final String VERSION = "7.2.0.2";

    public static final int LANGUAGE_ZH_CN = 0;
    public static final int LANGUAGE_EN_US = 1;

    public static final int CIPHER_TYPE_SM2 = 0;
    public static final int CIPHER_TYPE_RSA = 1;

    public static final int OUTPUT_VALUE_HASH = 1;      //hash值
    public static final int OUTPUT_VALUE_ORIGINAL = 2;  //原文

    @Deprecated()
    public static final int Algorithm_SM2 = 0;
    @Deprecated()
    public static final int Algorithm_RSA1024 = 1;

    /**
     * Runs delayed view work on the main looper; the two message codes map to re-showing the
     * cursor and masking all characters.
     */
    private static class MessageHandler extends WeakHandler<SipEditText> {
        MessageHandler(SipEditText self, Looper loop) {
            super(self, loop);
        }

        @Override
        protected void handleMessage(Message msg, SipEditText self) {
            switch (msg.what) {
                case DISMISS_CURSOR:
                    // Re-shows the cursor that openKeyboard hid; openKeyboard posts this message
                    // 500 ms after showing the keyboard.
                    self.setCursorVisible(true);
                    break;
                case MASK_ALL:
                    self.maskAll();
                    break;
            }
        }
    }

    private static final int DISMISS_CURSOR = 1;
    private static final int MASK_ALL = 2;

    /**
     * Super constructors run before keyboard is assigned, so getText must return plain text until
     * initialize sets this last.
     */
    private volatile boolean initialized = false;

    private class KeyboardCallback implements SipKeyboardListener {

        @Override
        public boolean shouldAcceptInput(String nextInput) {
            // In enabled mode every key is accepted; in plain mode the validator set by
            // setSipKeyboardType decides, and with no validator the key is accepted.
            if (keyboard.getSettings().isEnabled()) {
                return true;
            }
            if (inputValidator != null) {
                return inputValidator.validate(SipEditText.this, nextInput);
            }
            return true;
        }

        @Override
        public void onDone() {
            if (delegator != null) {
                delegator.afterClickDone(SipEditText.this);
            }
        }

        @Override
        public void onClearInput() {
            SipEditText.this.setText("");
        }

        @Override
        public int[] getEditTextBounds() {
            // Screen position plus size, e.g. a 300x48 view drawn at screen point (40, 600) yields
            // {40, 600, 300, 48}.
            int[] array = new int[4];
            int[] loc = new int[2];
            SipEditText.this.getLocationOnScreen(loc);
            array[0] = loc[0];
            array[1] = loc[1];
            array[2] = SipEditText.this.getWidth();
            array[3] = SipEditText.this.getHeight();
            return array;
        }

        @Override
        public void onKeyInput(String input) {
            // Drops any pending mask-all so that only the timer posted for this newest key
            // remains.
            handler.removeMessages(MASK_ALL);
            SipEditText.this.appendKey(input);
        }

        @Override
        public void onDelete() {
            handler.removeMessages(MASK_ALL);
            // The enabled branch rebuilds the text as one bullet per controller input, e.g. a
            // count of 3 gives "•••"; the plain branch cuts the last character, so "12.5" becomes
            // "12.".
            if (keyboard.getSettings().isEnabled()) {
                if (getCurrentLength() >= 0) {
                    setText(repeatString(getCurrentLength(), "•"));
                }

            } else {
                if (getCurrentLength() > 0) {
                    String preText = getText().toString();
                    setText(preText.substring(0, getCurrentLength() - 1));
                }
            }
            // Keeps the cursor at the end after the text was replaced.
            setSelectionSafe(getCurrentLength());
        }

        @Override
        public void onKeyboardHidden() {
            // 键盘隐藏后执行逻辑
            clearSecureFlag();
            // The secure flag is already cleared here; the delegator receives the keyboard's total
            // height.
            if (delegator != null) {
                delegator.afterKeyboardHidden(SipEditText.this, SipEditText.this.getKeyboardHeight());
            }
        }

        @Override
        public void onBeforeKeyboardShow() {
            // 键盘显示前执行逻辑
            addSecureFlag();
            // FLAG_SECURE is set before the keyboard appears, so the window is blocked from
            // screenshots and non-secure displays while the keyboard is visible.
            if (delegator != null) {
                delegator.beforeKeyboardShow(SipEditText.this, SipEditText.this.getKeyboardHeight());
            }
        }
    }

    private List<String> sanitizeList(List<String> origin) {
        // Null becomes an empty immutable list; otherwise a new list without null entries is
        // returned, so the caller's list is not kept.
        if (origin == null) return Collections.emptyList();
        List<String> output = removeNulls(origin);
        return output;
    }

    private static <T> List<T> removeNulls(List<T> origin) {
        List<T> output = new ArrayList<T>();
        for (T element : origin) {
            if (element != null) output.add(element);
        }
        return output;
    }

    private class TouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every touch event is consumed, so the default touch handling runs only through the
            // forwarded ACTION_UP below.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }

            // The input type is TYPE_NULL while the keyboard opens and the touch is forwarded, so
            // the default handling can place the cursor without requesting the system soft
            // keyboard; text input is restored afterwards.
            SipEditText.this.setInputType(InputType.TYPE_NULL);
            SipEditText.this.openKeyboard();
            SipEditText.this.onTouchEvent(event);
            SipEditText.this.setInputType(InputType.TYPE_CLASS_TEXT);

            return true;
        }
    }

    private class FocusListener implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                SipEditText.this.showSecurityKeyboard();
            } else {
                SipEditText.this.hideSecurityKeyboard();
            }
        }
    }

    protected Handler handler;
    /**
     * A shared buffer that getText rebuilds on each masked call, so a returned value changes on
     * the next call.
     */
    private SpannableStringBuilder maskedText = new SpannableStringBuilder();

    protected Context hostContext;
    protected KeyboardController keyboard;
    protected InputValidator inputValidator;
    protected boolean environmentOk;

    private SipEditTextDelegator delegator;

    public SipEditText(Context context) {
        super(context);
        initialize(context);
    }

    public SipEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public SipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * 创建键盘控制器，子类可重写
     */
    protected void createKeyboard() {
        keyboard = new KeyboardController(hostContext);
    }

    private void initialize(Context context) {
        // Order matters: the handler and controller must exist before the listener and top bar
        // attach to the controller, and initialized is set last.
        Logger.init(LogConfig.fromContext(context));
        this.hostContext = context;
        this.handler = new MessageHandler(this, Looper.getMainLooper());
        this.environmentOk = EnvironmentUtils.isEnvironmentOk(context);

        createKeyboard();
        keyboard.setListener(new KeyboardCallback());

        initTopBar();
        // Long-click and click handling are turned off, so input and cursor changes come through
        // the touch listener and keyboard callbacks.
        setLongClickable(false);
        setClickable(false);
        setOnTouchListener(new TouchListener());
        setOnFocusChangeListener(new FocusListener());
        initialized = true;
    }

    private void appendKey(String key) {

        // Enabled with isCloseOnDone shows the newest key and masks it after 1000 ms; enabled
        // without it appends a bullet; plain mode appends the real key.
        if (keyboard.getSettings().isEnabled()) {
            if (keyboard.getSettings().isCloseOnDone()) {
                appendMasked(key);
                handler.sendMessageDelayed(Message.obtain(handler, MASK_ALL), 1 * 1000);
            } else {
                appendMasked("•");
            }
        } else {
            SIPKeyboardType keyboardType = keyboard.getSettings().getKeyboardType();
            // On the decimal keyboard a lone "0" is replaced by a digit and kept before a dot,
            // e.g. "0" then "5" gives "5", while "0" then "." gives "0.".
            if (keyboardType == SIPKeyboardType.NUMBER_DECIMAL_KEYBOARD
                    && getCurrentLength() == 1 && getText().toString().equals("0")) {
                if (!key.equals(".")) {
                    setText(String.format(key));
                } else {
                    setText(String.format("%s%s", getText().toString(), key));
                }
            } else {
                setText(String.format("%s%s", getText().toString(), key));
            }
            setSelectionSafe(getCurrentLength());
        }

    }

    private static String repeatString(int count, String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Writes count minus one bullets plus the key, so the text length equals the controller's
     * count, e.g. count 3 and key "a" give "••a"; with a count of zero nothing is written.
     */
    private void appendMasked(String key) {
        if (getCurrentLength() <= 0) {
            return;
        }
        setText(String.format("%s%s", repeatString(getCurrentLength() - 1, "•"), key));
        setSelectionSafe(getCurrentLength());
    }

    /**
     * Watchers added through this method are dropped; text changes reach callers only through the
     * delegator's onTextChangeListener.
     */
    @Override
    @Deprecated
    public void addTextChangedListener(final TextWatcher watcher) {
        // do nothing
    }

    private void updateInputValidator() {
        // The validator follows the keyboard type; QWERT and any other type fall back to
        // DefaultValidator.
        SIPKeyboardType keyboardType = getSipKeyboardType();
        switch (keyboardType) {
            case NUMBER_DECIMAL_KEYBOARD:
                inputValidator = new DecimalValidator(0, 2);
                break;
            case NUMBER_KEYBOARD:
                inputValidator = new NumberValidator();
                break;
            case IDENTITY_KEYBOARD:
                inputValidator = new IdentityValidator();
                break;
            case QWERT_KEYBOARD:
            default:
                inputValidator = new DefaultValidator();
                break;
        }
    }

    public void clear() {
        // The view text and the controller's stored input are cleared together, so the count and
        // the display stay in step.
        setText("");
        keyboard.clearInput();
    }

    @Deprecated
    public void showSecurityKeyBoard() {
        openKeyboard();
    }

    public void showSecurityKeyboard() {
        openKeyboard();
    }

    @Deprecated
    public void hideSecurityKeyBoard() {
        hideSecurityKeyboard();
    }

    public void hideSecurityKeyboard() {
        // Hiding happens only while the keyboard is showing, so repeated calls do nothing.
        if (keyboard.isShowing()) {
            keyboard.hide();
        }
    }

    /**
     * 判断安全键盘是否显示
     *
     * @return true 显示 false 没有显示
     */
    public boolean isKeyboardShowing() {
        return keyboard.isShowing();
    }

    public SipEditTextDelegator getSipDelegator() {
        return delegator;
    }

    public boolean isWithKeyAnimation() {
        return keyboard.getSettings().isRandomized();
    }

    public boolean isOutsideDisappear() {
        return keyboard.getSettings().isAutoDisorder();
    }

    public boolean isLastCharacterShown() {
        return keyboard.getSettings().isCloseOnDone();
    }

    /**
     * Returns the controller's hide-after-input setting, the same one setHasButtonClickSound
     * writes.
     */
    public boolean isHasButtonClickSound() {
        return keyboard.getSettings().isHideAfterInput();
    }

    /**
     * Total height from the controller, which differs from getKeyAreaHeight, the key-area height
     * alone.
     */
    public int getKeyboardHeight() {
        return keyboard.getTotalHeight();
    }

    /**
     * 获取键盘的按键区域的高度
     */
    public int getKeyAreaHeight() {
        return keyboard.getKeyboardHeight();
    }

    /**
     * 加密输入且显示最后字符时返回掩码文本
     */
    @Override
    public Editable getText() {
        if (!initialized) {
            return super.getText();
        }
        if (!keyboard.getSettings().isEnabled()) {
            return super.getText();
        }
        if (!keyboard.getSettings().isCloseOnDone()) {
            return super.getText();
        }
        // Returns one bullet per stored character, e.g. stored "ab3" reads as "•••", so callers in
        // this mode never see real characters.
        int length = super.getText().length();
        maskedText.clear();
        maskedText.append(repeatString(length, "•"));
        return maskedText;
    }

    public static String getVersion() {
        return VERSION;
    }

    private void addSecureFlag() {
        // The Activity is found from hostContext itself or from one ContextWrapper's base context;
        // for any other context no flag is set.
        Activity activity = null;
        if (hostContext instanceof Activity) {
            activity = (Activity) hostContext;
        } else if (hostContext instanceof ContextWrapper) {
            Context ct = ((ContextWrapper) hostContext).getBaseContext();
            if (ct instanceof Activity) activity = (Activity) ct;
        }
        if (activity != null) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 软键盘隐藏后需要执行的方法
     */
    private void clearSecureFlag() {
        // Resolves the Activity the same way as addSecureFlag, so the flag is cleared on the
        // window that had it set.
        Activity activity = null;
        if (hostContext instanceof Activity) {
            activity = (Activity) hostContext;
        } else if (hostContext instanceof ContextWrapper) {
            Context ct = ((ContextWrapper) hostContext).getBaseContext();
            if (ct instanceof Activity) activity = (Activity) ct;
        }
        if (activity != null) activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void setOutsideDisappear(boolean b) {
        keyboard.getSettings().setAutoDisorder(b);
    }

    /**
     * 设置是否显示最后输入的字符
     *
     * @param b
     */
    public void setLastCharacterShown(boolean b) {
        keyboard.getSettings().setCloseOnDone(b);
    }

    public void setKeyAnimation(boolean b) {
        keyboard.getSettings().setRandomized(b);
    }

    /**
     * 按键后是否播放按钮音效
     */
    public void setHasButtonClickSound(boolean b) {
        keyboard.getSettings().setHideAfterInput(b);
    }

    /**
     * 获取输入长度
     */
    public int getInputLength() {
        // Goes through the overridden getText; in masked mode the bullet count equals the stored
        // length.
        return getText().length();
    }

    /**
     * 返回输入框当前长度
     */
    private int getCurrentLength() {
        // In enabled mode the length comes from the controller's input count, not from the
        // displayed text.
        if (keyboard.getSettings().isEnabled()) {
            return keyboard.getInputCount();
        } else {
            return getText().length();
        }
    }

    public String getInputRegex() {
        return keyboard.getSettings().getErrorMessage();
    }

    public void setInputRegex(String s) {
        // Existing input is cleared before the setting changes, so text typed under the old
        // setting is dropped.
        if (getInputLength() > 0)
            clear();
        keyboard.getSettings().setErrorMessage(s);
    }

    public int getPasswordMaxLength() {
        return keyboard.getSettings().getMaxLength();
    }

    public void setPasswordMaxLength(int max) {
        // Negative values are clamped to 0, longer existing input is cleared, e.g. 8 characters
        // with max 6, and the LengthFilter replaces every other filter on the field.
        if (max < 0) {
            max = 0;
        }
        if (getInputLength() > max)
            clear();
        keyboard.getSettings().setMaxLength(max);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public int getPasswordMinLength() {
        return keyboard.getSettings().getMinLength();
    }

    /**
     * 设置密码的最小长度
     */
    public void setPasswordMinLength(int min) {
        // Negative values are clamped to 0; getEncryptData compares the controller's input count
        // with this minimum.
        if (min < 0) {
            min = 0;
        }
        keyboard.getSettings().setMinLength(min);
    }

    public List<String> getKeywords() {
        return keyboard.getSettings().getKeyLabels();
    }

    public void setKeywords(List<String> keywords) {
        // The sanitized list is both stored in the settings and applied as the controller's key
        // order.
        List<String> outList = sanitizeList(keywords);
        keyboard.getSettings().setKeyLabels(outList);
        keyboard.setKeyOrder(outList);
    }

    public String getServerRandom() {
        return keyboard.getSettings().getPrompt();
    }

    public void setServerRandom(String s) {
        // Null is stored as an empty string, both as the prompt setting and as the controller's
        // shown characters.
        if (s == null) s = "";
        keyboard.getSettings().setPrompt(s);
        keyboard.setShowedCharacters(s);
    }

    @Deprecated()
    public void setFinishKeyText(String text) {
        setDoneKeyText(text);
    }

    @Deprecated()
    public void setFinishKeyText(String text, int x, int y) {
        setDoneKeyText(text, x, y);
    }

    public void setDoneKeyText(String text) {
        // Null or empty text is ignored; with no position given, null coordinates are passed to
        // the controller.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        keyboard.setDoneText(text, null, null);
    }

    public void setDoneKeyText(String text, int x, int y) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        keyboard.setDoneText(text, x, y);
    }

    public void setBackKeyText(String text) {
        setBackKeyText(text, null, null);
    }

    public void setBackKeyText(String text, Integer x, Integer y) {
        // Null or empty text is ignored, so the current back-key text stays.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        keyboard.setPreviewText(text, x, y);
    }

    public void setSpaceKeyIcon(String bkg) {
        keyboard.appendSpace(bkg);
    }

    public void setShowBubble(boolean b) {
        keyboard.setLetterSymbolEnabled(b);
    }

    public void setOperationKeyBackground(SIPOperationKeyType sipOperationKeyType,
                                          int x, int y) {
        keyboard.setOperationKeyPosition(sipOperationKeyType, x, y);
    }

    public void setOperationKeyBackground(int x, int y) {
        // Applies one position to every operation key through SIP_OPERATION_KEY_ALL.
        keyboard.setOperationKeyPosition(SIPOperationKeyType.SIP_OPERATION_KEY_ALL, x, y);
    }

    public void setDisorderType(DisorderType disorderType) {
        keyboard.setDisorderType(disorderType);
    }

    public DisorderType getDisorderType() {
        return keyboard.getSettings().getDisorderType();
    }

    public void setDisplayMode(DisplayMode mode) {
        keyboard.setDisplayMode(mode);
    }

    public DisplayMode getDisplayMode() {
        return keyboard.getSettings().getDisplayMode();
    }

    /**
     * 设置安全键盘的类型
     */
    public void setSipKeyboardType(SIPKeyboardType type) {
        // Null falls back to QWERT; the validator refreshes after the type is set because
        // updateInputValidator reads it back from the settings.
        SIPKeyboardType keyboardType = type;
        if (keyboardType == null) keyboardType = SIPKeyboardType.QWERT_KEYBOARD;
        keyboard.setKeyboardType(keyboardType);
        updateInputValidator();
    }

    public SIPKeyboardType getSipKeyboardType() {
        return keyboard.getSettings().getKeyboardType();
    }

    public void setSipDelegator(SipEditTextDelegator delegator) {
        this.delegator = delegator;
    }

    public void setErrorLanguage(int languageType) {
        keyboard.applyInputLimit(languageType);
    }

    public int getErrorLanguage() {
        return keyboard.getSettings().getInputLimit();
    }

    public int[] getCipherAttributes() {
        return keyboard.getGridNodes();
    }

    public int[] getCipherAttributesWithKeywords(String[] keywords) {
        return keyboard.getGridNodes();
    }

    public SipResult getEncryptData() throws CodeException {
        // Returns null in plain mode; an input shorter than the minimum length throws, with a
        // message chosen by the inputLimit setting.
        if (!keyboard.getSettings().isEnabled()) {
            return null;
        }

        if (keyboard.getInputCount() < keyboard.getSettings().getMinLength()) {
            throw new CodeException(537071617,
                    SipErrorMessages.getErrorMessage(537071617,
                            keyboard.getSettings().getInputLimit()));
        }
        return keyboard.buildResult();
    }

    protected boolean matchesKeyboard(SipEditText view) throws CodeException {
        // Compares this field's controller input with another field's controller input.
        return keyboard.isSameInput(view.keyboard);
    }

    private void maskAll() {
        // Run by the delayed MASK_ALL message; it replaces a revealed last key with a bullet, e.g.
        // "••a" becomes "•••".
        setText(repeatString(getCurrentLength(), "•"));
        setSelectionSafe(getCurrentLength());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window also hides the controller's windows, so the keyboard does not
        // outlive the view.
        keyboard.hideWindows();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The delegator hears of length changes, or of any change in plain mode; a same-length
        // masking rewrite in enabled mode is not reported.
        if (delegator != null && (lengthAfter != lengthBefore || !keyboard.getSettings().isEnabled()))
            delegator.onTextChangeListener(lengthBefore, lengthAfter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the secure keyboard first and only reaches the default
        // handling when the keyboard is hidden.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboard.isShowing()) {
            hideSecurityKeyboard();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // DPAD_CENTER opens the secure keyboard.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            showSecurityKeyboard();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo attrs) {
        // The system soft input is hidden whenever an input connection is created, before the
        // default connection is returned.
        hideSoftInput();
        return super.onCreateInputConnection(attrs);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) hostContext.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * 隐藏系统输入法并显示安全键盘，稍后恢复光标显示
     */
    private void openKeyboard() {
        // An early return when the keyboard is showing keeps repeated touch and focus events from
        // reopening it; the cursor moves to the end before show and stays hidden until
        // DISMISS_CURSOR arrives 500 ms later.
        if (keyboard.isShowing()) {
            return;
        }
        requestFocus();
        setCursorVisible(true);
        hideSoftInput();
        setSelectionSafe(getCurrentLength());
        keyboard.show();
        setCursorVisible(false);
        handler.sendMessageDelayed(Message.obtain(handler, DISMISS_CURSOR), 500);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The super state, the controller settings and the default top bar's done title are saved
        // under keys that onRestoreInstanceState reads back.
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_SUPER_INSTNACE_STATE", super.onSaveInstanceState());
        SipKeyboardConfig params = keyboard.getSettings();
        bundle.putParcelable("KEY_SIP_PARAMS", params);
        if (topBar != null) {
            bundle.putString("topBarDoneTitle", topBar.getTopBarDoneTitle());
        }
        return bundle;
    }

    // onRestoreInstanceState method on configuration change
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A non-Bundle state is passed straight to the super method; after restore, clear empties
        // both the text and the controller's input.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            SipKeyboardConfig params = (SipKeyboardConfig) bundle.getParcelable("KEY_SIP_PARAMS");
            keyboard.applySettings(params);
            state = bundle.getParcelable("KEY_SUPER_INSTNACE_STATE");
            if (topBar != null) {
                String doneTitle = bundle.getString("topBarDoneTitle");
                topBar.setDoneButtonTitle(doneTitle);
            }
        }
        super.onRestoreInstanceState(state);
        clear();
    }

    private DefaultTopBarView topBar;

    public void setTopBar(KeyboardTopBarView topBarView) {
        // Dropping the default top bar reference makes the done-title, logo and saved-title paths
        // do nothing from then on.
        topBar = null;
        keyboard.setTopBarView(topBarView);
    }

    /**
     * 初始化topBar
     */
    private void initTopBar() {
        // Creates the default top bar and attaches it when a controller exists; initialize calls
        // this after createKeyboard.
        topBar = new DefaultTopBarView(getContext(), this);
        if (keyboard != null) {
            keyboard.setTopBarView(topBar);
        }
    }

    /**
     * 设置光标位置，越界时取边界值
     */
    private void setSelectionSafe(int position) {
        // Positions are clamped into range, e.g. 7 with a 4-character text becomes 4; any
        // remaining IndexOutOfBoundsException is logged rather than thrown.
        if (position < 0) position = 0;
        if (position > getText().length()) position = getText().length();
        try {
            this.setSelection(position);
        } catch (IndexOutOfBoundsException e) {
            Logger.log(SipEditText.class, "setSelection %d failed: %s", position,
                    e.getLocalizedMessage());
        }
    }

    /**
     * 设置顶部栏完成按钮的文字
     */
    public void setTopBarDoneButtonTitle(String title) {
        // Does nothing once setTopBar has replaced the default top bar.
        if (topBar != null) {
            topBar.setDoneButtonTitle(title);
        }
    }

    /**
     * 设置顶部栏logo图标
     */
    public void setTopBarLogoImage(BitmapDrawable drawable) {
        // Like the done title, the logo applies only to the default top bar.
        if (topBar != null) {
            topBar.setLogoImage(drawable);
        }
    }
}
