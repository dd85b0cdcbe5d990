/*
 * Shows a masked text field whose real input is held in a CKbdJniLib object and typed on a
 * separate CKbdActivity screen, not on the system keyboard. initialize() must run first: it
 * creates the library object under a name, pushes the attribute set into it, and copies the
 * display settings into fields that createKbdExtras() later packs into the activity's intent.
 * Lifting a finger, gaining focus or calling openCKbd() starts that activity, masks the field, and
 * registers a local broadcast receiver plus a cursor-blink thread. The receiver re-masks the field
 * from the library's plaintext length when update or close messages arrive for this handle.
 * closeCKbd(), a close message in close-finish mode, or onDestroy() unregister the receiver and
 * interrupt the blink thread, and onDestroy() also destroys the library.
 */
package cn.zalreria.iprotect.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.zalreria.iprotect.NoKeyboardTouchListener;

import java.util.UUID;

/**
 * A deprecated EditText whose visible text is only mask characters, with the length taken from
 * kbdLib; most hardware keys are consumed and the system keyboard is hidden on focus, so the text
 * is never edited directly.
 */
@Deprecated
public class CEditText extends EditText {

    /**
     * Context given at construction; used for broadcasts, system services and starting the
     * keyboard activity, and unwrapped to find the hosting Activity.
     */
    public Context context;

    //本地广播相关常量和变量
    public String editAction = "CKBD.ACTION_EDIT.HANDLE";
    /**
     * editAction (above) prefixes the commands this view sends, while editActionPrefix prefixes
     * the action it listens on; each gets "_" plus kbdLib.kbd_handle appended, so the two
     * directions use different action strings.
     */
    public String editActionPrefix = "CET.ACTION_EDIT.HANDLE";

    /**
     * Listens for status broadcasts about this view's keyboard and keeps the masked text in step
     * with the library's plaintext length.
     */
    public class KbdInfoReceiver extends BroadcastReceiver {

        /**
         * Built when the receiver is constructed, so kbdLib must already exist; it equals the
         * action registerKbdReceiver() filters on and getReceiverAction() returns.
         */
        public String actionName = getEditAction(CEditText.this) + "_" + getKbdLib(CEditText.this).kbd_handle;

        public String lastInfo;
        /**
         * Handle carried in the intent; -1 when the extra is missing.
         */
        public int handle;

        public String updateInfo = "UpdateInfo";
        public String closeInfo = "CloseInfo";
        public String openInfo = "OpenInfo";


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(actionName)) {
                handle = intent.getIntExtra("CKbdHandle", -1);
                // Drops broadcasts whose handle differs from the library's native handle, so
                // another instance's keyboard cannot change this field.
                if (handle != kbdLib.getNativeHandle()) return;

                lastInfo = intent.getStringExtra("CKbdInfo");
                // Messages are matched ignoring case by lowercasing both sides, so "closeinfo" and
                // "CloseInfo" are handled alike.
                if (lastInfo == null) return;

                //如果需要可以打开等相关信息做处理
                if (lastInfo.toLowerCase().compareTo(updateInfo.toLowerCase()) == 0) {
                    maskText();
                }
                if (lastInfo.toLowerCase().compareTo(closeInfo.toLowerCase()) == 0) {
                    maskText();
                    // Only in close-finish mode does a close message end listening; in not-close
                    // mode the receiver and the blink thread stay active.
                    if (finishMode == CEditTextAttrSet.SOFT_KBD_FINISH_MODE_CLOSE) {
                        unregisterKbdReceiver();
                    }
                }
                if (lastInfo.toLowerCase().compareTo(openInfo.toLowerCase()) == 0) {
                    //打开时无需处理
                }
            }
        }
    }

    public String kbdName = null;          //Name
    public CKbdJniLib kbdLib = null;

    public String maskString = "*";//填充掩码的字符
    public KbdInfoReceiver receiver = null;

    public int textColor = Color.BLACK;    //软键盘字色
    public boolean vibrateOnKey = false;    //按键时是否震动
    public boolean initialized = false;    //是否初始化成功

    public short softkbdView = CEditTextAttrSet.SOFT_KBD_NO_EDITTEXT;
    public short softkbdType = CEditTextAttrSet.SOFT_KBD_QWERTY;
    public boolean clearWhenOpenKbd = true;
    public boolean clearWhenOnPause = true;
    public short finishMode = CEditTextAttrSet.SOFT_KBD_FINISH_MODE_CLOSE;
    public boolean popMode = true;
    public boolean isZoomOut = false;
    public float zoomOutScaleX = 2.0f / 3;
    public float zoomOutScaleY = 2.0f / 3;

    /**
     * Runs on the looper of the thread that built the view, so the blink thread can change the
     * cursor through it: 2001 hides the cursor and 2000 shows it, because view methods must run on
     * the UI thread.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2000: {
                    setCursorVisible(true);
                    break;
                }
                case 2001: {
                    setCursorVisible(false);
                    break;
                }
            }
        }
    };
    /**
     * Cursor-blink thread started by registerKbdReceiver() and stopped only by interrupt.
     */
    public Thread refreshThread;
    /**
     * Soft input mode of the window, saved when focus is gained and restored when it is lost; it
     * stays 0 until the first focus gain.
     */
    public int savedSoftInputMode;

    public CEditText(Context context) {
        super(context);
        this.context = context;
    }

    public CEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Requires kbdLib. Repeats maskString once per plaintext character, so a length of 3 with "*"
     * gives "***", then puts the cursor after the last mask character; a length of 0 leaves the
     * field empty.
     */
    public final void maskText() {
        String myMask = "";
        for (int i = 0; i < kbdLib.getPlaitextLen(); i++) {
            myMask += maskString;
        }
        setText(myMask);
        setSelection(length());
    }

    /**
     * Clears the library's plaintext and the shown mask together, so the two stay matched.
     */
    public void clear() {
        if (!initialized) return;
        kbdLib.clearPlaintext();
        setText("");
    }

    public void closeCKbd() {
        if (!initialized) return;
        Intent intent = new Intent();
        // The command goes out on editAction plus the handle, not on the prefix the receiver
        // listens on.
        intent.setAction(editAction + "_" + kbdLib.kbd_handle);
        intent.putExtra("CKbdHandle", kbdLib.kbd_handle);
        intent.putExtra("CKbdCommand", "close");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Stops listening right after sending close, without waiting for a close reply.
        unregisterKbdReceiver();
    }

    public final void registerKbdReceiver() {
        // This guard makes repeated opens register only one receiver.
        if (receiver != null) return;

        String action = editActionPrefix + "_" + kbdLib.kbd_handle;
        receiver = new KbdInfoReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, localIntentFilter);

        // 光标闪烁线程
        if (refreshThread == null || !refreshThread.isAlive()) {
            // A new blink thread starts only when none is alive. Its loop hides the cursor after
            // 500 ms and shows it after another 500 ms, a one-second cycle, until it is
            // interrupted; an interrupt during either sleep leaves the cursor shown.
            refreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            Thread.sleep(500);
                            messageHandler.sendEmptyMessage(2001);
                            Thread.sleep(500);
                            messageHandler.sendEmptyMessage(2000);
                        }
                    } catch (InterruptedException e) {
                        messageHandler.sendEmptyMessage(2000);
                    }
                }
            });
            refreshThread.start();
        }
    }

    /**
     * Like most accessors here, returns a neutral value (0 in this case) before initialize()
     * instead of calling kbdLib.
     */
    public char getComplexDegree() {
        if (!initialized) return 0;
        return kbdLib.getComplexDegree();
    }

    public byte[] getEncryptedPinCode() {
        if (!initialized) return null;
        return kbdLib.getEncryptedPinCode();
    }

    public short getLength() {
        if (!initialized) return 0;
        return kbdLib.getPlaitextLen();
    }

    /**
     * Calls kbdLib without the initialized check, so it needs initialize() to have run.
     */
    public String getMeasureValue() {
        return kbdLib.getMeasureValue();
    }

    public String getPinValue(String factor) {
        if (!initialized) return null;
        return kbdLib.getPinCiphertext(factor);
    }

    /**
     * Returns the same action string the internal receiver filters on.
     */
    public String getReceiverAction() {
        return editActionPrefix + "_" + kbdLib.kbd_handle;
    }

    public String getValue(String factor) {
        if (!initialized) return null;
        return kbdLib.getCiphertext(factor);
    }

    public long getVersion() {
        if (!initialized) return 0;
        return kbdLib.getVersion();
    }

    /**
     * Returns false only for a null attrSet; once initialized it returns true and ignores any
     * later attribute set.
     */
    public boolean initialize(CEditTextAttrSet attrSet) {
        if (attrSet == null) return false;
        if (initialized) return true;
        //创建一个默认的属性集，用来判断当前属性集是否使用默认值，如果是，则需要重新随机生成一个组件名称
        CEditTextAttrSet defSet = new CEditTextAttrSet();
        // An unchanged default name, compared ignoring case, is replaced by a random UUID, so
        // fields left with default attributes still get distinct names.
        if (attrSet.name.equalsIgnoreCase(defSet.name)) {
            kbdName = UUID.randomUUID().toString();
        } else {
            kbdName = attrSet.name;
        }
        this.kbdLib = new CKbdJniLib(kbdName);
        setSingleLine();
        this.setTextColor(attrSet.textColor);

        // Alpha-number switching with the money layout falls back to the number layout; this
        // writes into the caller's attrSet, so its softkbdType changes as well.
        if (attrSet.switchMode == CEditTextAttrSet.SOFT_KBD_SWITCH_BETWEEN_ALPHA_NUMBER && attrSet.softkbdType == CEditTextAttrSet.SOFT_KBD_MONEY)
            attrSet.softkbdType = CEditTextAttrSet.SOFT_KBD_NUMBER;

        kbdLib.setKbdType(attrSet.softkbdType);
        kbdLib.setKbdStyle(attrSet.softkbdStype);
        kbdLib.setAccepts(attrSet.accepts);
        kbdLib.setMaxLength(attrSet.maxLength);
        kbdLib.setMinLength(attrSet.minLength);
        kbdLib.setKbdRandom(attrSet.kbdRandom);
        kbdLib.setKbdRandomType(attrSet.kbdRandomType);
        kbdLib.setContentType(attrSet.contentType);
        // NOPOP is never passed to the library: the library gets KDOWN_CHANGE instead, and
        // popMode=false reaches the activity through the extras.
        if (attrSet.softkbdMode == CEditTextAttrSet.SOFT_KBD_MODE_KDOWN_NOPOP) {
            popMode = false;
            kbdLib.setKbdMode(CEditTextAttrSet.SOFT_KBD_MODE_KDOWN_CHANGE);
        } else {
            kbdLib.setKbdMode(attrSet.softkbdMode);
        }

        kbdLib.setSwitchMode(attrSet.switchMode);
        kbdLib.setFinishMode(attrSet.finishMode);

        // These copies let createKbdExtras() build the activity's extras without keeping attrSet.
        this.textColor = attrSet.textColor;
        this.vibrateOnKey = attrSet.kbdVibrator;
        this.softkbdView = attrSet.softkbdView;
        this.softkbdType = attrSet.softkbdType;
        this.clearWhenOpenKbd = attrSet.clearWhenOpenKbd;
        this.clearWhenOnPause = attrSet.clearWhenOnPause;
        this.finishMode = attrSet.finishMode;
        // Turns the single mask character into the string that maskText() repeats.
        this.maskString = String.format("%c", attrSet.maskChar);

        this.isZoomOut = attrSet.isZoomOut;
        this.zoomOutScaleX = attrSet.zoomOutScaleX;
        this.zoomOutScaleY = attrSet.zoomOutScaleY;

        // Masks at once, so any plaintext length the library already holds shows as mask
        // characters.
        maskText();
        this.setOnTouchListener(new NoKeyboardTouchListener(this));
        // Set last, so the guarded methods stay inactive if any step above throws.
        initialized = true;
        return true;
    }

    public String lastError() {
        if (!initialized) return null;
        return kbdLib.lastError();
    }

    /**
     * Unregisters the receiver, stops the blink thread and releases the library. kbdLib must not
     * be null here, and after this call the guarded methods return neutral values again.
     */
    public void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        receiver = null;
        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
        kbdLib.destroy();
        initialized = false;
    }

    /**
     * Gaining focus opens the custom keyboard instead of the system one; losing focus hides the
     * system keyboard and restores the saved soft input mode.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Walks through wrapper contexts to reach the Activity whose window settings are saved
            // below.
            Context context = unwrapContext(this.context);
            Activity activity;
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else {
                activity = (Activity) context;
            }
            if (null == activity) {
                return;
            }

            savedSoftInputMode = activity.getWindow().getAttributes().softInputMode;

            InputMethodManager systemService = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Hides any system keyboard that focus would otherwise bring up.
            systemService.hideSoftInputFromWindow(this.getWindowToken(), 0);

            setCursorVisible(true);
            requestFocus();
            // The extras carry the current display settings; see createKbdExtras().
            Intent intent = new Intent(this.context, CKbdActivity.class);
            intent.putExtras(createKbdExtras());
            this.context.startActivity(intent);

            // kbdLib may still be null here if initialize() has not run, so this path checks for
            // null rather than the initialized flag.
            if (clearWhenOpenKbd && kbdLib != null) {
                kbdLib.clearPlaintext();
            }
            if (kbdLib != null) {
                maskText();
                registerKbdReceiver();
            }
            setSelection(length());
        } else {
            // HIDE_NOT_ALWAYS hides the system keyboard unless it was shown with a forced request.
            InputMethodManager service = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            service.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            setCursorVisible(false);

            // Restores the mode saved on focus gain, or 0 if the view never gained focus.
            Context base = unwrapContext(context);
            if (base instanceof Activity) {
                ((Activity) base).getWindow().setSoftInputMode(savedSoftInputMode);
            }
        }
    }

    /**
     * Back, home, menu and search return false and stay unhandled here; every other key is
     * consumed without reaching EditText, so it cannot change the masked text.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
                return false;
        }
        return true;
    }

    /**
     * Adds no entries to the context menu for this field.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu) {

    }

    /**
     * Consumes every touch; before initialize() it does nothing else.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initialized) return true;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Lifting a finger repeats the focus-gain steps: open the keyboard activity, clear
                // the plaintext if configured, re-mask and start listening.
                requestFocus();
                Intent intent = new Intent(context, CKbdActivity.class);
                intent.putExtras(createKbdExtras());
                this.context.startActivity(intent);

                if (clearWhenOpenKbd) {
                    kbdLib.clearPlaintext();
                }
                maskText();
                registerKbdReceiver();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        // EditText still sees the event, then the cursor is moved back to the end, so a tap cannot
        // place it inside the mask.
        super.onTouchEvent(event);
        setSelection(length());
        return true;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, as views can be created with a
     * wrapped context; the innermost context when none is an Activity.
     */
    private static Context unwrapContext(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // When the view becomes invisible while focused, the window is told to leave the soft
        // input state unchanged; the cast expects the unwrapped context to be an Activity.
        if (visibility == View.INVISIBLE && hasFocus()) {
            ((Activity) unwrapContext(context)).getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * Opens the keyboard without clearing the plaintext, unlike the touch and focus paths when
     * clearWhenOpenKbd is set.
     */
    public void openCKbd() {
        if (!initialized) return;
        Intent intent = new Intent(context, CKbdActivity.class);
        intent.putExtras(createKbdExtras());
        this.context.startActivity(intent);
        maskText();
        registerKbdReceiver();
    }

    /**
     * The publicKey methods load a key into the library and return its result, or false before
     * initialize().
     */
    public boolean publicKeyAppBlob(String appBlob) {
        if (!initialized) return false;
        return kbdLib.publicKeyAppBlob(appBlob);
    }

    public boolean publicKeyAppDER(String der) {
        if (!initialized) return false;
        return kbdLib.publicKeyAppDER(der);
    }

    public boolean publicKeyAppModulus(String modulus) {
        if (!initialized) return false;
        return kbdLib.publicKeyAppModulus(modulus);
    }

    public boolean publicKeyBlob(String blob) {
        if (!initialized) return false;
        return kbdLib.publicKeyBlob(blob);
    }

    public boolean publicKeyDER(String der) {
        if (!initialized) return false;
        return kbdLib.publicKeyDER(der);
    }

    /**
     * Unlike its neighbours, calls kbdLib without the initialized check.
     */
    public boolean publicKeyECC(String qx, String qy) {
        return kbdLib.publicKeyECC(qx, qy);
    }

    public boolean publicKeyModulus(String modulus) {
        if (!initialized) return false;
        return kbdLib.publicKeyModulus(modulus);
    }

    public void setAccepts(String accepts) {
        if (!initialized) return;
        kbdLib.setAccepts(accepts);
    }

    /**
     * This setter, setConfirmStyle, both setDictionaryFilter overloads, setHashAlgorithm and
     * setHashRandom call kbdLib without the initialized check, so they need initialize() first.
     */
    public void setAlgorithmCode(String algorithmCode) {
        kbdLib.setAlgorithmCode(algorithmCode);
    }

    public void setCalcFactor(String factor) {
        if (!initialized) return;
        kbdLib.setCalcFactor(factor);
    }

    public void setChallengeCode(byte[] challengeCode) {
        if (!initialized) return;
        kbdLib.setChallengeCode(challengeCode);
    }

    public void setConfirmStyle(short style) {
        kbdLib.setConfirmStyle(style);
    }

    public void setContentType(int type) {
        if (!initialized) return;
        kbdLib.setContentType(type);
    }

    public void setDictionaryFilter(String dicFilter) {
        kbdLib.setDictionaryFilter(dicFilter);
    }

    /**
     * Also updates the local copy, because the receiver reads finishMode to decide whether a close
     * message stops listening, and createKbdExtras() sends it; this setter is unguarded too.
     */
    public void setFinishMode(short mode) {
        finishMode = mode;
        kbdLib.setFinishMode(mode);
    }

    public boolean setHashAlgorithm(String algorithm) {
        return kbdLib.setHashAlgorithm(algorithm);
    }

    public void setHashRandom(String random) {
        kbdLib.setHashRandom(random);
    }

    @Override
    public void setHighlightColor(int color) {
        super.setHighlightColor(color);
    }

    public void setMaxLength(short maxLength) {
        if (!initialized) return;
        kbdLib.setMaxLength(maxLength);
    }

    public void setMinLength(short minLength) {
        if (!initialized) return;
        kbdLib.setMinLength(minLength);
    }

    public void setMode(short mode) {
        if (!initialized) return;
        kbdLib.setMode(mode);
    }

    public void setSoftkbdMode(short softkbdMode) {
        if (!initialized) return;
        kbdLib.setKbdMode(softkbdMode);
    }

    public void setSoftkbdStype(short softkbdStype) {
        if (!initialized) return;
        kbdLib.setKbdStyle(softkbdStype);
    }

    public void setSoftkbdType(short softkbdType) {
        if (!initialized) return;
        kbdLib.setKbdType(softkbdType);
    }

    public void setDictionaryFilter(String dicFilter, int filterCount) {
        kbdLib.setDictionaryFilter(dicFilter, filterCount);
    }

    /**
     * Only changes the fields; the new scale reaches the keyboard the next time createKbdExtras()
     * builds the intent.
     */
    public void setZoomOut(float scaleX, float scaleY) {
        this.isZoomOut = true;
        this.zoomOutScaleX = scaleX;
        this.zoomOutScaleY = scaleY;
    }

    /**
     * Returns -1 before initialize(), otherwise the library's result.
     */
    public short verify() {
        if (!initialized) return -1;
        return kbdLib.verify();
    }

    /**
     * Static helpers used by the KbdInfoReceiver field initializer; getEditAction returns the
     * listening prefix, not editAction.
     */
    public static String getEditAction(CEditText obj) {
        return obj.editActionPrefix;
    }

    public static CKbdJniLib getKbdLib(CEditText obj) {
        return obj.kbdLib;
    }

    /**
     * Packs the copied settings into the keyboard activity's intent extras; each key string is the
     * name the activity receives a value under, so renaming one changes what it gets.
     */
    public final Bundle createKbdExtras() {
        Bundle extras = new Bundle();
        extras.putString("cEditTextName", kbdName);
        extras.putBoolean("kbdVibrator", vibrateOnKey);
        extras.putString("maskStr", maskString);
        extras.putInt("textColor", textColor);
        extras.putShort("softkbdView", softkbdView);
        extras.putShort("softkbdType", softkbdType);
        extras.putShort("finishMode", finishMode);
        extras.putBoolean("popMode", popMode);
        extras.putBoolean("isZoomOut", isZoomOut);
        extras.putFloat("zoomOutScaleX", zoomOutScaleX);
        extras.putFloat("zoomOutScaleY", zoomOutScaleY);
        extras.putBoolean("clearWhenOnPause", clearWhenOnPause);
        return extras;
    }

    /**
     * Returns at once when no receiver is registered, so repeated calls do nothing; otherwise it
     * unregisters the receiver and interrupts the blink thread, whose catch block shows the cursor
     * again.
     */
    public final void unregisterKbdReceiver() {
        if (receiver == null) return;

        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        receiver = null;

        if (refreshThread != null && refreshThread.isAlive()) {
            refreshThread.interrupt();
        }
    }
}
