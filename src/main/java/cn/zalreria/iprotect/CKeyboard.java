/*
 * A secure input keyboard view that is added straight to the window manager as an application
 * window anchored at the bottom of the screen. onInitialize copies an attribute set into a
 * native-library wrapper (jniLib) and works out keyboard width, height and header height from the
 * display and orientation. It then builds the view tree: a centred vertical container holding a
 * header frame, with the head and a top layer stacked in it, above the key view. show() adds the
 * window, dismiss() removes it, and onTouchEvent splits touches in the header band between the
 * keyboard, a finish action and the activity underneath. Most other public methods forward
 * straight to jniLib, which is assigned only in onInitialize, so they need that call first.
 */
package cn.zalreria.iprotect;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalreria.iprotect.accessibility.AccessibilityUtils;
import cn.zalreria.iprotect.callback.CStateCallback;
import cn.zalreria.iprotect.callback.CWebStateCallback;
import cn.zalreria.iprotect.keyboard.CKeyboardHead;
import cn.zalreria.iprotect.keyboard.CKeyboardTopLayer;
import cn.zalreria.iprotect.keyboard.CKeyboardView;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.utils.SysUtils;

public class CKeyboard extends RelativeLayout {

    /**
     * Holds the Activity found by findActivity, not the constructor argument, and is null when the
     * context chain contains no Activity.
     */
    public Context context;

    /**
     * Set in onInitialize from the display width: the full width, or scaled by zoomScaleX in
     * zoomed landscape; the centred container is given exactly this width.
     */
    public int keyboardWidth;

    /**
     * Always a quarter of keyboardHeight; it sizes the header frame and is also the default
     * vertical limit for header touches.
     */
    public int headHeight;

    public int keyboardHeight;

    public LinearLayout container;

    public FrameLayout headerFrame;

    public CKeyboardView keyboardView;

    public CKeyboardHead keyboardHead;

    public CKeyboardTopLayer topLayer;

    /**
     * Computed lazily on the first touch while both it and touchAreaY are at most zero; it is the
     * x boundary of the finish zone in the header band.
     */
    public float touchAreaX;

    public float touchAreaY;

    public CKbdJniLib jniLib;

    /**
     * Rebuilt on each show() call that actually adds the window.
     */
    public WindowManager.LayoutParams windowParams;

    public CWebStateCallback webCallback;

    public String webId;

    public String name;

    /**
     * Read back from jniLib after all attributes are pushed; the values 120 and 70 turn on header
     * touch handling in onTouchEvent.
     */
    public short encryptType;

    public char maskChar = '*';

    public CStateCallback stateCallback = null;

    public Vibrator vibrator = null;

    public boolean zoomOut = false;

    /**
     * Used only when zoomOut is set and the orientation is landscape; the default keeps two thirds
     * of the screen size.
     */
    public float zoomScaleX = 2.0f/3.0f;

    public float zoomScaleY = 2.0f/3.0f;

    public CEditText editText;

    public short softkbdType;

    /**
     * Created at most once by show(), so repeated shows do not stack extra views.
     */
    public View accessibilityView;

    /**
     * Same source as encryptType; values 2 and 110 pick the alternate window animation in show().
     */
    public int encryptMode = 0;

    /**
     * The keyboard height is the distance from the root view's bottom to the bottom of the visible
     * window frame, and it counts as shown above 100 dp. Example: density 3 gives a 300 px
     * threshold; root bottom 2400 and visible bottom 1600 give 800, so the result is true.
     */
    public static boolean isSoftKeyboardShown(CKeyboard v,View activityRootView){
        //获取当前界面可视部分
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        //获取屏幕密度
        DisplayMetrics dm = activityRootView.getResources().getDisplayMetrics();
        //算出键盘的高度
        int keyboardHeight = activityRootView.getRootView().getBottom() - r.bottom;
        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个大于0 的值
        if(keyboardHeight > dm.density * 100.0f){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Every constructor goes through initViews, so the child views always exist, but they are
     * attached only later in onInitialize.
     */
    public CKeyboard(final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Child views are built with the raw context argument, while this.context holds the unwrapped
     * Activity used for system services and touch forwarding.
     */
    public final void initViews(final Context context) {
        this.setContentDescription("当前安全输入键盘");
        this.context = findActivity(context);
        container = new LinearLayout(context);
        headerFrame = new FrameLayout(context);
        keyboardView = new CKeyboardView(context);
        keyboardHead = new CKeyboardHead(context);
        topLayer = new CKeyboardTopLayer(context);
        keyboardView.setSecure(true);
        keyboardHead.setSecure(true);
        topLayer.setSecure(true);

        // When accessibility is on, this path dereferences the Activity directly, so the context
        // must wrap an Activity; the listener keeps the content view visible after each global
        // layout, whether or not a soft keyboard is detected.
        if (AccessibilityUtils.isAccessibilityEnabled(this.context)) {
            Activity activity = findActivity(this.context);
            View decorView = activity.getWindow().getDecorView();
            View contentV = decorView.findViewById(android.R.id.content);
            ViewTreeObserver viewTreeObserver = contentV.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    //判断键盘是否弹出，弹出之后拿到此时布局view的高度h1
                    if (isSoftKeyboardShown(CKeyboard.this,contentV)) {
                        contentV.setVisibility(VISIBLE);
                        Log.e("TAG", "软键盘已显示");
                    } else {
                        contentV.setVisibility(VISIBLE);
                        Log.e("TAG", "软键盘已隐藏");
                    }
                }
            });
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found; a null context or a
     * non-wrapper that is not an Activity ends the search with null.
     */
    public final Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public CKeyboard(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CKeyboard(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CKeyboard(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void clear() {
        jniLib.clearPlaintext();
    }

    public void destroy() {
        jniLib.destroy();
    }

    /**
     * isShown() is true only while the view is attached and visible, so a second call returns
     * false instead of removing the view twice.
     */
    public boolean dismiss() {
        if (isShown()) {
            WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * On Back with a bound CEditText, hiding is delegated to it and false is returned, leaving the
     * event unconsumed. Without one, onFinish's return value is ignored and the keyboard dismisses
     * itself.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(null!=editText){
                editText.hideCKeyboardView();
                return false;
            }else{
                if (stateCallback != null) {
                    stateCallback.onFinish();
                }
                this.dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The only getter here that tolerates a null jniLib; the rest throw before onInitialize.
     */
    public String getCKeyBoardName() {
        if (jniLib != null) {
            return jniLib.kbd_name;
        }

        return null;
    }

    public char getComplexDegree() {
        return jniLib.getComplexDegree();
    }

    public byte[] getEncryptedPinCode() {
        return jniLib.getEncryptedPinCode();
    }

    public short getLength() {
        return jniLib.getPlaitextLen();
    }

    public char getMaskChar() {
        return maskChar;
    }

    public String getMeasureValue() {
        return jniLib.getMeasureValue();
    }

    public String getPinValue(final String FIID) {
        return jniLib.getPinCiphertext(FIID);
    }

    public String getValue(final String signCode) {
        return jniLib.getCiphertext(signCode);
    }

    public long getVersion() {
        return jniLib.getVersion();
    }

    public String lastError() {
        return jniLib.lastError();
    }

    /**
     * Creates a fresh jniLib, pushes every attribute into it, then reads settings back. The
     * keyboard mode is set again further down once the pop-mode rule for mode 2 has been applied.
     */
    public CKbdJniLib onInitialize(final CEditText editText, CEditTextAttrSet attrSet, CStateCallback stateCallback) {
        jniLib = new CKbdJniLib(attrSet.name);

        jniLib.setKbdType(attrSet.softkbdType);
        jniLib.setKbdStyle(attrSet.softkbdStype);
        jniLib.setAccepts(attrSet.accepts);
        jniLib.setMaxLength(attrSet.maxLength);
        jniLib.setMinLength(attrSet.minLength);
        jniLib.setKbdRandom(attrSet.kbdRandom);
        jniLib.setKbdRandomType(attrSet.kbdRandomType);
        jniLib.setContentType(attrSet.contentType);
        jniLib.setKbdMode(attrSet.softkbdMode);
        jniLib.setConfirmStyle(attrSet.confirmStyle);
        jniLib.setDarkMode(attrSet.isDarkMode);
        jniLib.switchLogo(attrSet.logoIndex);
        jniLib.setAccessibility(attrSet.accessibility);


        // Read only after all setters run, so it reflects the configured library state.
        encryptType = jniLib.getEncryptType();
        softkbdType = attrSet.softkbdType;

        zoomOut = attrSet.isZoomOut;
        zoomScaleX = attrSet.zoomOutScaleX;
        zoomScaleY = attrSet.zoomOutScaleY;
        //设置键盘模式
        if (attrSet.softkbdMode == 2) {
            // 模式2：关闭弹出模式并以模式0运行
            jniLib.setPopMode(false);
            jniLib.setKbdMode((short) 0);
        } else {
            jniLib.setKbdMode(attrSet.softkbdMode);
        }

        jniLib.setSwitchMode(attrSet.switchMode);

        jniLib.setKbdVibrator(attrSet.kbdVibrator);
        // The Vibrator handle is fetched only when vibration is enabled; otherwise it stays null
        // and header touches skip vibrating.
        if (attrSet.kbdVibrator) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        this.editText = editText;
        this.stateCallback = stateCallback;
        name = attrSet.name;

        // The key view and head receive the same edit text and callback as this keyboard, so
        // either one can finish input.
        keyboardView.onInitialize(editText, attrSet,this.stateCallback);
        keyboardHead.onInitialize(editText, attrSet,this.stateCallback);
        topLayer.onInitialize(attrSet);

        encryptMode = jniLib.getEncryptType();
        // The height type selects a width-to-height divisor stored in a static field, so the value
        // is shared by every keyboard instance and the last one initialised wins.
        if (jniLib.getHeightType() == 1) {
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6818f;
        } else if (jniLib.getHeightType() == 2) {
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6429f;
        } else if (jniLib.getHeightType() == 3) {
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6429f;
        } else if (jniLib.getHeightType() == 4) {
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6756f;
        } else {
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.5625f;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        orientation = context.getResources().getConfiguration().orientation;
        // In landscape the height is half the screen height. Example: a 2400x1080 landscape screen
        // gives 2400 by 540, or 1600 by 360 when zoomed with scale 2/3.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (zoomOut) {
                keyboardWidth = (int)(dm.widthPixels*zoomScaleX);
                keyboardHeight = (int) (dm.heightPixels*zoomScaleY/2.0f);
            } else {
                keyboardWidth = dm.widthPixels;
                keyboardHeight = dm.heightPixels / 2;

            }
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT){
            keyboardWidth = dm.widthPixels;
            keyboardHeight = keyboardWidth * 4 / 10;
            keyboardHeight = (int) ( keyboardHeight / CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE);
        }

        // Example: a keyboardHeight of 768 gives a 192 px header, so the panel totals 960 px.
        headHeight = keyboardHeight / 4;

        // configure this RelativeLayout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        this.setLayoutParams(params);

        // configure the inputPanel
        LinearLayout.LayoutParams inputPanelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(inputPanelParams);
        container.setOrientation(LinearLayout.VERTICAL);

        // add inputPanel to this CKeyboard
        RelativeLayout.LayoutParams inputPanelParams2 = new RelativeLayout.LayoutParams(keyboardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPanelParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.addView(container, inputPanelParams2);


        // add keyboardHead and topLayer
        FrameLayout.LayoutParams headLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,headHeight);
        FrameLayout.LayoutParams ketboardHeadParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        container.addView(headerFrame, headLayoutParams);

        headerFrame.addView(keyboardHead, ketboardHeadParams);

        topLayer.bringToFront();
        // Added after keyboardHead in the same FrameLayout, so the top layer draws over the head
        // and covers the same area.
        headerFrame.addView(topLayer, ketboardHeadParams);

        topLayer.bringToFront();

        // add keyboardView
        LinearLayout.LayoutParams keyboardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
        container.addView(keyboardView, keyboardParams);

        return jniLib;
    }

    /**
     * getY() is relative to this view, so y at or below touchAreaY falls in the top band of the
     * panel. Example: width 1080 gives a touchAreaX of 918.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchAreaY <= 0 && touchAreaX <= 0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            touchAreaX = dm.widthPixels * 8.5f/10.0f;
            touchAreaY = headHeight;
        }

        if (event.getY() > touchAreaY) {
            return super.onTouchEvent(event);
        } else {
            // only encrypt types 120 and 70 handle touches in the head area themselves
            if (encryptType == 120 || encryptType == 70) {
                // Type 70 handles header touches only when the keyboard type is 2.
                if (encryptType == 70 && softkbdType != 2) {
                    return dispatchTouchToActivity(event);
                }

                // The top third of the band passes through. Example: a touchAreaY of 192 forwards
                // y below 64.
                if (event.getY() < (touchAreaY / 3.0f)) {
                    return dispatchTouchToActivity(event);
                } else if ( event.getX() < touchAreaX){
                    return super.onTouchEvent(event);
                } else {
                    // In the right-hand 15%, ACTION_DOWN only vibrates for 40 ms and is consumed
                    // so that the rest of the gesture arrives here; each later event of the
                    // gesture runs the finish path.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (vibrator != null) {
                            vibrator.vibrate(40);
                        }
                        return true;
                    }

                    // With a bound edit text, finishing goes through onFinishInput; without one,
                    // the keyboard dismisses itself. A callback, when present, can veto either
                    // path by returning false from onFinish.
                    if (editText != null) {
                        if (stateCallback != null) {
                            if (stateCallback.onFinish()) {
                                editText.onFinishInput();
                            }
                        } else {
                            editText.onFinishInput();
                        }
                    } else {
                        if (stateCallback != null) {
                            if (stateCallback.onFinish()) {
                                dismiss();
                            }
                        } else {
                            dismiss();
                        }
                    }

                    return true;
                }
            } else {
                return dispatchTouchToActivity(event);
            }
        }
    }

    /**
     * Shifts the view-local coordinates by this view's on-screen position, modifying the passed
     * event in place, and hands it to the Activity as if the touch landed on it.
     */
    public final boolean dispatchTouchToActivity(MotionEvent event) {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        event.offsetLocation(location[0], location[1]);
        Activity activity = findActivity(context);
        return activity.dispatchTouchEvent(event);
    }

    public boolean publicKeyAppBlob(final String blob) {
        return jniLib.publicKeyAppBlob(blob);
    }

    public boolean publicKeyAppDER(final String der) {
        return jniLib.publicKeyAppDER(der);
    }

    public boolean publicKeyAppModulus(final String modulus) {
        return jniLib.publicKeyAppModulus(modulus);
    }

    public boolean publicKeyBlob(final String blob) {
        return jniLib.publicKeyBlob(blob);
    }

    public boolean publicKeyDER(final String der) {
        return jniLib.publicKeyDER(der);
    }

    public boolean publicKeyECC(final String x, final String y) {
        return jniLib.publicKeyECC(x, y);
    }

    public boolean publicKeyModulus(final String modulus) {
        return jniLib.publicKeyModulus(modulus);
    }

    public void setAccepts(final String accepts) {
        jniLib.setAccepts(accepts);
    }

    public void setAccessibility(boolean accessibility) {
        jniLib.setAccessibility(accessibility);
    }

    public void setAlgorithmCode(final String algorithmCode) {
        jniLib.setAlgorithmCode(algorithmCode);
    }

    public boolean setBEEBStyle(final short style, final short beebStyle) {
        return jniLib.setBEEBStyle(style, beebStyle);
    }

    /**
     * The callback and id are also kept here so show() can report the keyboard height.
     */
    public void setCWebCallback(final CWebStateCallback callback, final String id) {
        keyboardView.setCWebStateCallback(this, callback, id);
        webCallback = callback;
        webId = id;
    }

    public void setCalcFactor(final String calcFactor) {
        jniLib.setCalcFactor(calcFactor);
    }

    public void setChallengeCode(byte[] challengeCode) {
        jniLib.setChallengeCode(challengeCode);
    }

    public void setConfirmStyle(final short style) {
        jniLib.setConfirmStyle(style);
    }

    public void setContentType(final int contentType) {
        jniLib.setContentType(contentType);
    }

    public void setDarkMode(final boolean isDarkMode) {
        jniLib.setDarkMode(isDarkMode);
    }

    public void setDictionaryFilter(final String dicFilter) {
        jniLib.setDictionaryFilter(dicFilter);
    }

    public void setFinishMode(final short finishMode) {
        jniLib.setFinishMode(finishMode);
    }

    public boolean setHashAlgorithm(final String value) {
        return jniLib.setHashAlgorithm(value);
    }

    public void setHashRandom(final String hashRandom) {
        jniLib.setHashRandom(hashRandom);
    }

    public void setKbdRandom(boolean bRandom) {
        jniLib.setKbdRandom(bRandom);
    }

    public void setMaskChar(final char maskChar) {
        this.maskChar = maskChar;
    }

    public void setMaxLength(final short maxLength) {
        jniLib.setMaxLength(maxLength);
    }

    public void setMinLength(final short minLength) {
        jniLib.setMinLength(minLength);
    }

    public void setMode(final short mode) {
        jniLib.setMode(mode);
    }

    public void setSoftkbdMode(final short softkbdMode) {
        jniLib.setKbdMode(softkbdMode);
    }

    public void setSoftkbdStype(final short softkbdStype) {
        jniLib.setKbdStyle(softkbdStype);
    }

    /**
     * Type 1 also turns pop mode on; other types leave the pop mode unchanged.
     */
    public void setSoftkbdType(final short softkbdType) {
        jniLib.setKbdType(softkbdType);
        if (softkbdType == 1) {
            // 类型1的键盘开启弹出模式
            jniLib.setPopMode(true);
        }
    }

    public void setSwitchMode(final  short switchMode) {
        jniLib.setSwitchMode(switchMode);
    }

    /**
     * Keeps the vibrator handle in step with the library flag, since onTouchEvent vibrates only
     * when the handle is non-null.
     */
    public void setVibrator(boolean isVibrator) {
        jniLib.setKbdVibrator(isVibrator);

        if (isVibrator) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            vibrator = null;
        }
    }

    public void setZoomOut(float widthPoint, float heightPoint) {

    }

    /**
     * The key view and head are registered with this keyboard before the window is added, and the
     * passed callback replaces any earlier one.
     */
    public void show(CStateCallback stateCallback) {
        keyboardView.registerCKeyBoardName(this, stateCallback);
        keyboardHead.registerCKeyBoardName(this, stateCallback);
        this.stateCallback = stateCallback;
        this.show();
    }

    public void switchLogo(final short index) {
        jniLib.switchLogo(index);
    }

    public short verify() {
        return jniLib.verify();
    }

    /**
     * A null edit text makes Back and header finish touches dismiss the keyboard directly.
     */
    public CKbdJniLib onInitialize(CEditTextAttrSet attrSet, CStateCallback stateCallback) {
        return onInitialize(null, attrSet, stateCallback);
    }

    public CKbdJniLib onInitialize(final CEditText editText, CEditTextAttrSet attrSet) {
        return onInitialize(editText, attrSet, null);
    }

    public CKbdJniLib onInitialize(CEditTextAttrSet attrSet) {
        return onInitialize(null, attrSet, null);
    }

    /**
     * Recorded by onInitialize, where all sizes are computed once for that orientation.
     */
    public int orientation;

    public void setDictionaryFilter(final String customDic, int strategy) {
        jniLib.setDictionaryFilter(customDic, strategy);
    }

    /**
     * Does nothing when the view is already shown, so repeated calls add only one window.
     */
    public void show() {
        if (!isShown()) {
            // When accessibility is on and the device check in SysUtils passes, a blank view sized
            // to the whole panel (keyboardWidth by keyboardHeight plus headHeight) is laid over
            // it.
            if (AccessibilityUtils.isAccessibilityEnabled(this.context) && SysUtils.isXIAOMI()) {
                if (accessibilityView == null) {
                    accessibilityView = new View(context);
                    accessibilityView.bringToFront();
                    RelativeLayout.LayoutParams localLayoutParams12 = new RelativeLayout.LayoutParams(keyboardWidth, keyboardHeight + headHeight);
                    localLayoutParams12.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    localLayoutParams12.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    this.addView(accessibilityView, localLayoutParams12);
                }
            }
            // FLAG_NOT_FOCUSABLE leaves input focus with the app window, FLAG_NOT_TOUCH_MODAL lets
            // touches outside this window reach the windows behind, and FLAG_WATCH_OUTSIDE_TOUCH
            // still reports them here as ACTION_OUTSIDE.
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.RGBA_8888);

            windowParams.gravity = Gravity.BOTTOM;
            if (encryptMode == 2 || encryptMode == 110) {
                windowParams.windowAnimations = R.style.KeyboardAnimActivity;
            } else {
                windowParams.windowAnimations = R.style.KeyboardAnimInputMethod;
            }
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(this, windowParams);

            // The height reported to the web callback is keyboardHeight times 1.2, truncated.
            // Example: 768 gives 921.
            if (webCallback != null) {
                int height = (int)(keyboardHeight * 1.2f);
                webCallback.state(webId, name, "show", height);
            }

            // Focus is requested only after addView, once the view is attached to its window.
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
            this.requestFocus();
        }
    }
}
