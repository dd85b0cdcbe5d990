/*
 * Single-line field that blocks the system soft keyboard and uses a CKeyboard instead. Its
 * clearing, length and ciphertext come from a CKbdJniLib, while updateContent fills the visible
 * text with mask characters. Construction runs setupEditor, which hides the IME and schedules a
 * layout measurement; initialize must then create the keyboard and library before the setters and
 * getValue/getPinValue do real work. Focus, touch, visibility and back-key events go through
 * openKeyboard and hideCKeyboardView. These either shift the content up by scrollOffset and show
 * the keyboard via the main-thread handler, or pull the content back and dismiss it.
 */
package cn.zalreria.iprotect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zalreria.iprotect.accessibility.AccessibilityUtils;
import cn.zalreria.iprotect.callback.CActionModeCallback;
import cn.zalreria.iprotect.callback.CActionModeCallbackInterceptor;
import cn.zalreria.iprotect.callback.CStateCallback;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.utils.ActivityUtils;

import java.lang.reflect.Method;
import java.util.UUID;

public class CEditText extends EditText {

    /**
     * Set by initialize and cleared by uninitialize; getValue and getPinValue throw while it is
     * false.
     */
    public boolean initialized = false;
    /**
     * contentRect, contentView, windowTop, halfScreenHeight and scrollOffset are filled by message
     * 1002. contentRect is the root view's visible rect, which shiftLayoutUp offsets and
     * pullCEditTextView restores.
     */
    public Rect contentRect = null;
    public View contentView;
    public int windowTop = 0;
    public int halfScreenHeight = 0;
    /**
     * Pixels to move the content up so the field sits in the upper half of the frame. Stays 0 when
     * the field is already high enough, which turns both shift methods into no-ops.
     */
    public int scrollOffset = 0;
    /**
     * True while the offset is applied; keeps the offset from being applied or undone twice.
     */
    public boolean shifted = false;
    /**
     * When true, the cursor is turned off just before message 1001 shows the keyboard.
     */
    public boolean payCursorVisible = false;

    /**
     * Both stay null until initialize; most wrappers below return a fallback value instead of
     * forwarding while kbdLib is null.
     */
    public CKbdJniLib kbdLib;
    public CKeyboard keyboard;
    /**
     * Resolved through ActivityUtils at construction; setupEditor and the handler cast it to
     * Activity.
     */
    public Context activity;
    public CEditTextAttrSet attrSet;
    public static final int defaultSelection = 0;


    public CEditText(Context context) {
        super(context);
        setupEditor(context);
    }

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEditor(context);
    }

    public CEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupEditor(context);
    }

    /**
     * Shared by all constructors: makes the field single-line with long-press and text selection
     * off, and keeps the IME from opening on focus. It installs the action-mode callbacks, the
     * insertion one only from API 23. After 240 ms it posts message 1002 to measure the layout.
     */
    public final void setupEditor(Context context) {
        activity = ActivityUtils.getCurrentActivity(context);

        setSingleLine();
        setLongClickable(false);
        setTextIsSelectable(false);
        ((Activity) activity).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Suppress the system soft keyboard on focus; the hidden setter name depends on the API level
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String methodName = null;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentapiVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }
        // Below ICE_CREAM_SANDWICH no setter name is chosen, so the input type is set to TYPE_NULL
        // instead.
        if (methodName == null) {
            setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(this, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setCustomSelectionActionModeCallback(new CActionModeCallback());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setCustomInsertionActionModeCallback(new CActionModeCallbackInterceptor());
        }
        // handler is a field initializer, so it already exists here even though it is declared
        // further down.
        handler.sendEmptyMessageDelayed(1002, 240);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Only INVISIBLE hides the keyboard; GONE and VISIBLE go straight to the superclass.
        if (visibility == View.INVISIBLE) {
            if (hasFocus()) {
                hideCKeyboardView();
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Moves the caret to the end of the text after every selection change.
        setSelection(getText().length());
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Losing focus restores the layout and dismisses the keyboard; gaining it takes the same
        // show path as a tap.
        if (!focused) {
            hideCKeyboardView();
        } else {
            openKeyboard();
        }
    }

    private InputMethodManager getInputMethodManager() {
        return ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Opens the keyboard on finger lift; the event still reaches the superclass so focus and
        // cursor handling continue.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            openKeyboard();
        }
        return super.onTouchEvent(event);
    }

    public final void openKeyboard() {
        // Retry once the system IME has been hidden, then show the custom keyboard
        boolean isIMEClosed = getInputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0, new ResultReceiver(handler) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                if (hasFocus()) {
                    setCursorVisible(true);
                    showCKeyboardView();
                }
            }
        });
        // A false result means the IME was not being hidden, so no ResultReceiver callback is
        // awaited. Focus is requested and the keyboard shown at once.
        if (!isIMEClosed) {
            requestFocus();
            setCursorVisible(true);
            showCKeyboardView();
        }
    }

    /**
     * Bound to the main looper, so messages run on the UI thread. 1000 shifts the layout, 1001
     * shows the keyboard and 1002 measures the shift.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    shiftLayoutUp();
                    break;
                case 1001:
                    // keyboard is non-null here because showCKeyboardView posts 1001 only after
                    // its null check.
                    if (payCursorVisible) {
                        setCursorVisible(false);
                    }
                    keyboard.show();
                    break;
                case 1002:
                    // Measure once how far the content must be shifted so the field stays in the upper half
                    if (windowTop == 0) {
                        // Inside an Activity the first child of the content frame is moved;
                        // otherwise the root view itself is.
                        if (activity instanceof Activity) {
                            contentView = ((ViewGroup) ((Activity) activity).findViewById(android.R.id.content)).getChildAt(0);
                        } else {
                            contentView = getRootView();
                        }
                        contentRect = new Rect();
                        getRootView().getGlobalVisibleRect(contentRect);

                        Activity currentActivity = ActivityUtils.getCurrentActivity(activity);
                        Rect frame = new Rect();
                        Window window = currentActivity.getWindow();
                        View decorView = window.getDecorView();
                        decorView.getWindowVisibleDisplayFrame(frame);
                        windowTop = frame.top;
                        halfScreenHeight = frame.bottom / 2;
                        Rect r = new Rect();
                        getGlobalVisibleRect(r);
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        // Example: a frame bottom of 2000 gives halfScreenHeight 1000, and a field
                        // top at y 1400 in an Activity gives remainHeight 600. For a non-Activity
                        // context the field height, say 100, is also subtracted, giving 500.
                        int remainHeight = 0;
                        if (activity instanceof Activity) {
                            remainHeight = frame.bottom - location[1];
                        } else {
                            remainHeight = frame.bottom - location[1] - (r.bottom - r.top);
                        }
                        // With remainHeight 600, scrollOffset = 1000 - 600 = 400. When at least
                        // half the frame remains below the field, scrollOffset stays 0 and nothing
                        // is shifted.
                        if (remainHeight < halfScreenHeight) {
                            scrollOffset = halfScreenHeight - remainHeight;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Does nothing before initialize. It hides the IME, and hides it again only if still active.
     * It then moves the content up at once and shows the keyboard 120 ms later via message 1001.
     */
    public synchronized void showCKeyboardView() {
        if (keyboard == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        shiftLayoutUp();
        handler.sendEmptyMessageDelayed(1001, 120);
    }

    /**
     * Always restores the layout first, even when no keyboard is showing. Returns false when no
     * keyboard is shown and the dismiss result otherwise. When accessibility is on, it also clears
     * focus and returns true.
     */
    public synchronized boolean hideCKeyboardView() {
        boolean isHide = false;
        pullCEditTextView();
        if (keyboard != null && keyboard.isShown()) {
            isHide = keyboard.dismiss();
            if (!AccessibilityUtils.isAccessibilityEnabled(activity)) {
                return isHide;
            } else {
                clearFocus();
                return true;
            }
        }
        return isHide;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when hideCKeyboardView returns true; a false result is returned
        // without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return hideCKeyboardView();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final synchronized void shiftLayoutUp() {
        // scrollOffset is non-zero only after message 1002 has set contentView and contentRect, so
        // both are present here.
        if (scrollOffset != 0 && !shifted) {
            shifted = true;
            contentView.layout(contentRect.left, contentRect.top - scrollOffset,
                    contentRect.right, contentRect.bottom - scrollOffset);
        }
    }

    public synchronized void pullCEditTextView() {
        // Lays contentView back at the measured rect; a no-op unless a shift is active.
        if (scrollOffset != 0 && shifted) {
            shifted = false;
            contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
        }
    }

    /**
     * Clears both the library's plaintext and the masked text; does nothing before initialize.
     */
    public void clear() {
        if (kbdLib == null) {
            return;
        }
        kbdLib.clearPlaintext();
        setText("");
    }

    /**
     * Requires initialize to have created kbdLib.
     */
    public synchronized void destroy() {
        kbdLib.destroy();
    }

    public char getComplexDegree() {
        if (kbdLib == null) {
            return 'W';
        }
        return kbdLib.getComplexDegree();
    }

    public String getCEditTextName() {
        if (kbdLib != null) {
            return kbdLib.kbd_name;
        }
        return null;
    }

    public byte[] getEncryptedPinCode() {
        if (kbdLib == null) {
            return null;
        }
        return kbdLib.getEncryptedPinCode();
    }

    /**
     * Length comes from the library's plaintext count, not from the masked text.
     */
    public short getLength() {
        if (kbdLib == null) {
            return 0;
        }
        return kbdLib.getPlaitextLen();
    }

    public String getMeasureValue() {
        if (kbdLib == null) {
            return null;
        }
        return kbdLib.getMeasureValue();
    }

    /**
     * Checks run in order: uninitialized throws, a missing library returns null, and a null
     * ciphertext throws with lastError's text. That text is the string "null" when lastError
     * returns null.
     */
    public String getPinValue(String randomString) throws Exception {
        if (!initialized) {
            throw new Exception("uninitialized");
        }
        if (kbdLib == null) {
            return null;
        }
        String ciphertext = kbdLib.getPinCiphertext(randomString);
        if (ciphertext == null) {
            throw new Exception("" + lastError());
        }
        return ciphertext;
    }

    /**
     * Same checks as getPinValue, but using the library's general ciphertext.
     */
    public String getValue(String randomString) throws Exception {
        if (!initialized) {
            throw new Exception("uninitialized");
        }
        if (kbdLib == null) {
            return null;
        }
        String ciphertext = kbdLib.getCiphertext(randomString);
        if (ciphertext == null) {
            throw new Exception("" + lastError());
        }
        return ciphertext;
    }

    public long getVersion() {
        if (kbdLib == null) {
            return 0;
        }
        return kbdLib.getVersion();
    }

    public String lastError() {
        if (kbdLib == null) {
            return null;
        }
        return kbdLib.lastError();
    }

    public void onFinishInput() {
        hideCKeyboardView();
    }

    /**
     * The publicKey methods pass key material to the library and return its result, or false
     * before initialize.
     */
    public boolean publicKeyAppBlob(String keyBlob) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.publicKeyAppBlob(keyBlob);
    }

    public boolean publicKeyAppDER(String keyDER) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.publicKeyAppDER(keyDER);
    }

    public boolean publicKeyAppModulus(String keyModulus) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.publicKeyAppModulus(keyModulus);
    }

    public boolean publicKeyBlob(String keyBlob) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.publicKeyBlob(keyBlob);
    }

    public boolean publicKeyDER(String keyDER) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.publicKeyDER(keyDER);
    }

    public boolean publicKeyECC(String ecpubkeyx, String ecpubkeyy) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.publicKeyECC(ecpubkeyx, ecpubkeyy);
    }

    public boolean publicKeyModulus(String keyModulus) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.publicKeyModulus(keyModulus);
    }

    /**
     * This and the other setters that write attrSet first need initialize to have created attrSet.
     * The value is stored in attrSet even when kbdLib is null.
     */
    public void setAccepts(String accepts) {
        attrSet.accepts = accepts;

        if (kbdLib == null) {
            return;
        }
        kbdLib.setAccepts(accepts);
    }

    public void setAccessibility(boolean enabled) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setAccessibility(enabled);
    }

    public void setAlgorithmCode(String algCode) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setAlgorithmCode(algCode);
    }

    public boolean setBEEBStyle(short beebStyle, short beebsPort) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.setBEEBStyle(beebStyle, beebsPort);
    }

    public void setCalcFactor(String factor) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setCalcFactor(factor);
    }

    public void setChallengeCode(byte[] code) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setChallengeCode(code);
    }

    public void setConfirmStyle(short confirmStyle) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setConfirmStyle(confirmStyle);
    }

    public void setContentType(short contentType) {
        attrSet.contentType = contentType;

        if (kbdLib == null) {
            return;
        }
        kbdLib.setContentType(contentType);
    }

    public void initialize(CEditTextAttrSet attr) {
        initialize(attr, null);
    }

    /**
     * A field still carrying the default placeholder name gets a random UUID name instead.
     */
    public void initialize(CEditTextAttrSet attr, CStateCallback stateCallback) {
        if (attr.name.equals("CC-iProtect plugin")) {
            attr.name = UUID.randomUUID().toString();
        }

        // attrSet is a new object built from attr, so later setters change attrSet's fields and
        // not attr's.
        attrSet = new CEditTextAttrSet(attr);
        setTextColor(attr.textColor);
        // switchMode 1 combined with softkbdType 1 becomes softkbdType 2 before the keyboard is
        // initialized.
        if (attrSet.switchMode == 1 && attrSet.softkbdType == 1) {
            attrSet.softkbdType = 2;
        }
        // The keyboard and library are created once. A repeat initialize replaces attrSet and the
        // text color but does not call onInitialize again.
        if (keyboard == null) {
            keyboard = new CKeyboard(activity);
            kbdLib = keyboard.onInitialize(this, attrSet, stateCallback);
        }
        initialized = true;
    }

    public void setDarkMode(boolean enabled) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setDarkMode(enabled);
    }

    public void setDictionaryFilter(String keyPadFilter) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setDictionaryFilter(keyPadFilter);
    }

    public void setDictionaryFilter(String keyPadFilter, int specialLoad) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setDictionaryFilter(keyPadFilter, specialLoad);
    }

    public void setFinishMode(short finishMode) {
        attrSet.finishMode = finishMode;

        if (kbdLib == null) {
            return;
        }
        kbdLib.setFinishMode(finishMode);
    }

    public boolean setHashAlgorithm(String algName) {
        if (kbdLib == null) {
            return false;
        }
        return kbdLib.setHashAlgorithm(algName);
    }

    public void setHashRandom(String hashRandom) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setHashRandom(hashRandom);
    }

    public void setKbdRandom(boolean kbdRandom) {
        attrSet.kbdRandom = kbdRandom;

        if (kbdLib == null) {
            return;
        }
        kbdLib.setKbdRandom(kbdRandom);
    }

    public void setMaxLength(short maxLength) {
        attrSet.maxLength = maxLength;

        if (kbdLib == null) {
            return;
        }
        kbdLib.setMaxLength(maxLength);
    }

    public void setMinLength(short minLength) {
        attrSet.minLength = minLength;

        if (kbdLib == null) {
            return;
        }
        kbdLib.setMinLength(minLength);
    }

    public void setMode(short mode) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.setMode(mode);
    }


    /**
     * Only updates attrSet; nothing is forwarded to the library.
     */
    public void setZoomOut(float zoomOutScaleX, float zoomOutScaleY) {
        this.attrSet.isZoomOut = true;
        this.attrSet.zoomOutScaleX = zoomOutScaleX;
        this.attrSet.zoomOutScaleY = zoomOutScaleY;
    }

    /**
     * setSoftkbdMode, setSoftkbdStype and setSoftkbdType forward to the library's setKbdMode,
     * setKbdStyle and setKbdType.
     */
    public void setSoftkbdMode(short softkbdMode) {
        attrSet.softkbdMode = softkbdMode;

        if (kbdLib == null) {
            return;
        }
        kbdLib.setKbdMode(softkbdMode);
    }

    public void setSoftkbdStype(short softkbdStype) {
        attrSet.softkbdStype = softkbdStype;
        if (kbdLib == null) {
            return;
        }
        kbdLib.setKbdStyle(softkbdStype);
    }

    public void setSoftkbdType(short softkbdType) {
        attrSet.softkbdType = softkbdType;
        if (kbdLib == null) {
            return;
        }
        kbdLib.setKbdType(softkbdType);
    }

    /**
     * Returns -1 when no library exists, otherwise the library's result.
     */
    public short verify() {
        if (kbdLib == null) {
            return -1;
        }
        return kbdLib.verify();
    }

    /**
     * Rebuilds the text on each call. For example, length 3 gives three copies of maskChar, and
     * length 0 or less sets empty text.
     */
    public void updateContent(int length) {
        String pass = "";
        for (int i = 0; i < length; i++) {
            pass += attrSet.maskChar;
        }
        setText(pass);
    }

    /**
     * Only records the flag; message 1001 reads it when showing the keyboard.
     */
    public void setPayCursorVisiable(boolean paycursorVisible) {
        payCursorVisible = paycursorVisible;
    }

    public void switchLogo(short logo) {
        if (kbdLib == null) {
            return;
        }
        kbdLib.switchLogo(logo);
    }

    /**
     * Dismisses the keyboard but keeps keyboard and kbdLib, so a later initialize reuses them;
     * only initialized is cleared.
     */
    public void uninitialize() {
        if (keyboard != null) {
            keyboard.dismiss();
        }
        initialized = false;
    }
}
