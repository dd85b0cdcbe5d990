/*
 * A full-screen translucent dialog that hosts the soft keyboard. It holds a header strip
 * (CKeyBoardHead with a CKeyBoardTopLayer stacked on it) above the key area (CKeyBoardView), all
 * driven by a native keyboard library instance. Construction builds the views and the slide
 * animations. onInitialize must run before the first show(), because it creates jniLib and pushes
 * the attribute set into it and into each child, and onCreate reads jniLib to size the layout.
 * show() and dismiss() slide the root in and out and report states 1 and 0. The real Dialog
 * dismissal waits for the hide animation to end.
 */
package cn.zalreria.iprotect.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.service.CKeyBoardStateCallBack;
import cn.zalreria.iprotect.service.CKeyBoardUpdateCallBack;

@Deprecated
public class CKeyBoardSet extends Dialog {

    /**
     * Pixel sizes computed in onCreate. The header is a quarter of the keyboard height.
     */
    public int headerHeight, keyboardWidth, keyboardHeight;

    public Context context = null;
    public boolean outsideClose = false;
    /**
     * True from show() until dismiss() begins. dismiss() checks it, so a second call does not
     * restart the hide animation while the dialog is still showing.
     */
    public boolean visible = false;
    /**
     * Receives outside touches when the context is not an Activity.
     */
    public Dialog dialogObject = null;
    public CKbdJniLib jniLib = null;
    public CKeyBoardTopLayer topLayer = null;
    public CKeyBoardView keyBoardView = null;
    public CKeyBoardHead headView = null;
    public RelativeLayout rootLayout = null;
    public LinearLayout contentLayout = null;
    public FrameLayout frameLayout = null;
    public Animation showAnimation = null;
    public Animation hideAnimation = null;
    public CKeyBoardStateCallBack stateCallBack = null;
    public CKeyBoardFinishCallBack finishCallBackRef = null;
    public CEditTextView editText = null;
    /**
     * Landscape only: width and height are scaled by zoomOutScaleX/Y, which default to two thirds.
     */
    public boolean zoomOut = false;
    public float zoomOutScaleX = 0.6666667f;
    public float zoomOutScaleY = 0.6666667f;

    public int orientation;

    public CKeyBoardSet(Context context) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.initViews();
    }

    public CKeyBoardSet(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.initViews();
    }


    public CKeyBoardSet(Context context, int defStyle) {
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.initViews();
    }

    /**
     * Ignored when not showing or already hiding. The slide-down starts here, and the Dialog
     * itself closes in the end listener set in initViews. Then the edit text is notified, state 0
     * is reported and the native surface is closed.
     */
    @Override
    public void dismiss() {
        if (!this.isShowing() || this.visible == false) {
            return;
        }
        this.visible = false;
        this.rootLayout.startAnimation(this.hideAnimation);
        if (this.editText != null) {
            this.editText.pullCEditTextView();
        }

        if (this.stateCallBack != null) {
            this.stateCallBack.onStateChanged(0);
        }
        if (jniLib != null) {
            this.jniLib.setSurfaceClose();
        }
    }

    /**
     * Returns null until onInitialize has created jniLib.
     */
    public String getCKeyBoardName() {
        if (this.jniLib != null) {
            return this.jniLib.kbd_name;
        }
        return null;
    }

    /**
     * Runs on the first show and dereferences jniLib, so onInitialize must come first. The height
     * type sets the static SOFT_WIDTH_HEIGHT_SCALE, which is shared by all code that reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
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

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        this.orientation = context.getResources().getConfiguration().orientation;//获取屏幕方向

        // Landscape without zoom on 1920x1080 gives 1920x540. Portrait, 1080 wide with height type
        // 1, gives 432 / 0.6818, truncated to 633, and a header of 158. Any other orientation
        // value leaves the sizes from an earlier call, which are 0 the first time.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (zoomOut == true) {
                keyboardWidth = (int) (metrics.widthPixels * zoomOutScaleX);
                keyboardHeight = (int) (metrics.heightPixels * zoomOutScaleY / 2);
            } else {
                keyboardWidth = metrics.widthPixels;
                keyboardHeight = metrics.heightPixels / 2;
            }
        } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            keyboardWidth = metrics.widthPixels;
            keyboardHeight = (int) ((keyboardWidth * 4 / 10) / CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE);
        }

        this.headerHeight = keyboardHeight / 4;
        this.jniLib.getEncryptType();
        // The root fills the screen and stays invisible until show() starts the slide-in.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.rootLayout.setLayoutParams(rootParams);
        this.rootLayout.setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentLayout.setLayoutParams(contentParams);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The content is keyboardWidth wide and centred at the bottom, which matters when
        // landscape zoom makes it narrower than the screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.keyboardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.rootLayout.addView(this.contentLayout, layoutParams);

        // topLayer is added after headView in the same frame, so it sits over the header. The
        // header is headerHeight tall, and the keys below it are keyboardHeight tall.
        FrameLayout.LayoutParams headParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.headerHeight);
        FrameLayout.LayoutParams gllayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.contentLayout.addView(this.frameLayout, headParams);
        this.frameLayout.addView(this.headView, gllayoutParams);
        this.topLayer.bringToFront();
        this.frameLayout.addView(this.topLayer, gllayoutParams);
        this.topLayer.bringToFront();

        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.keyboardHeight);
        this.contentLayout.addView(this.keyBoardView, keyParams);

        this.setContentView(this.rootLayout);
        // Outside taps are handled by onTouchEvent according to outsideClose, not by the Dialog's
        // cancel.
        this.setCanceledOnTouchOutside(false);
    }

    public CKbdJniLib onInitialize(CEditTextAttrSet attrs, CKeyBoardFinishCallBack finishCallBack) {
        return this.onInitialize(null, attrs, finishCallBack, null);
    }

    public CKbdJniLib onInitialize(CEditTextView editText, CEditTextAttrSet attrs) {
        return this.onInitialize(editText, attrs, null, null);
    }

    public CKbdJniLib onInitialize(CEditTextAttrSet attrs) {
        return this.onInitialize(null, attrs, null, null);
    }

    /**
     * Creates a library bound to attrs.name and copies every attribute into it. Each child then
     * creates its own library object for the same name.
     */
    public CKbdJniLib onInitialize(CEditTextView editText, CEditTextAttrSet attrs, CKeyBoardFinishCallBack finishCallBack, CKeyBoardStateCallBack stateCallBack) {
        this.jniLib = new CKbdJniLib(attrs.name);
        this.jniLib.setKbdType(attrs.softkbdType);
        this.jniLib.setKbdStyle(attrs.softkbdStype);
        this.jniLib.setAccepts(attrs.accepts);
        this.jniLib.setMaxLength(attrs.maxLength);
        this.jniLib.setMinLength(attrs.minLength);
        this.jniLib.setKbdRandom(attrs.kbdRandom);
        this.jniLib.setKbdRandomType(attrs.kbdRandomType);
        this.jniLib.setContentType(attrs.contentType);
        this.jniLib.setKbdMode(attrs.softkbdMode);
        this.jniLib.setConfirmStyle(attrs.confirmStyle);//设置确定按钮的样式
        this.jniLib.setDarkMode(attrs.isDarkMode);//设置是否是夜间模式
        this.jniLib.switchLogo(attrs.logoIndex);//切换logo
        this.jniLib.setAccessibility(attrs.accessibility);//更改键盘无障碍模式设置
        //缩小是否生效的 类成员变量
        this.zoomOut = attrs.isZoomOut;
        this.zoomOutScaleX = attrs.zoomOutScaleX;
        this.zoomOutScaleY = attrs.zoomOutScaleY;
        // Mode 2 turns pop mode off and sets the library mode to 0. Any other mode is written
        // again as given.
        if (attrs.softkbdMode == 2) {
            this.jniLib.setPopMode(false);
            this.jniLib.setKbdMode((short) 0);
        } else {
            this.jniLib.setKbdMode(attrs.softkbdMode);
        }
        this.jniLib.setSwitchMode(attrs.switchMode);
        this.jniLib.setKbdVibrator(attrs.kbdVibrator);//是否开振动
        this.outsideClose = attrs.outsideClose;

        this.editText = editText;
        this.finishCallBackRef = finishCallBack;
        this.stateCallBack = stateCallBack;
        this.keyBoardView.onInitialize(editText, attrs, finishCallBack);
        this.headView.onInitialize(editText, attrs, finishCallBack);
        this.topLayer.onInitialize(attrs);
        return this.jniLib;
    }

    public void setDialogObject(Dialog dialog) {
        this.dialogObject = dialog;
    }

    /**
     * Back with an edit text hides the keyboard through it and returns false without calling the
     * superclass. Otherwise the finish callback, if any, is notified with its result ignored, and
     * the default Dialog handling follows.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.editText != null) {
                this.editText.hideCKeyBoardView();
                return false;
            } else if (this.finishCallBackRef != null) {
                this.finishCallBackRef.onFinish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With outsideClose off, default Dialog handling applies. With an Activity context, the event
     * is forwarded to the Activity and the keyboard stays open, except on one device model where
     * it is dismissed first. Otherwise dialogObject, if set, receives the event and the keyboard
     * is dismissed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.outsideClose == false) {
            return super.onTouchEvent(event);
        }
        if (this.context instanceof Activity) {
            if (android.os.Build.MODEL.equals("V1818A")) {
                this.dismiss();
            }
            return ((Activity) this.context).dispatchTouchEvent(event);
        }
        if (this.dialogObject != null) {
            this.dialogObject.dispatchTouchEvent(event);
        }
        this.dismiss();
        return true;
    }

    /**
     * Ignored while showing, including during the hide animation. Landscape forces keyboard type
     * 0. The slide-up starts before the root becomes visible, then state 1 is reported.
     */
    @Override
    public void show() {
        if (this.isShowing()) {
            return;
        }
        this.orientation = context.getResources().getConfiguration().orientation;//获取屏幕方向

        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.jniLib.setKbdType((short) 0);
        }
        this.visible = true;
        super.show();
        this.rootLayout.startAnimation(this.showAnimation);
        this.rootLayout.setVisibility(View.VISIBLE);

        if (this.stateCallBack != null) {
            this.stateCallBack.onStateChanged(1);
        }
    }

    /**
     * Registers this dialog and the callbacks with the key view and the header so their finish
     * handling can dismiss it. The finish callback replaces the one from onInitialize.
     */
    public void showCKeyBoardSet(CKeyBoardUpdateCallBack updateCallBack, CKeyBoardFinishCallBack finishCallBack) {
        this.keyBoardView.registerCKeyBoardName(this, updateCallBack, finishCallBack);
        this.headView.registerCKeyBoardName(this, finishCallBack);
        this.finishCallBackRef = finishCallBack;
        this.show();
    }

    /**
     * The slide-in moves from one full own height below to rest, and the slide-out does the
     * reverse, both in 100 ms. The end listener calls Dialog.dismiss directly, bypassing the
     * override above, which would return early because visible is already false.
     */
    public final void initViews() {
        this.showAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        this.hideAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                CKeyBoardSet.super.dismiss();
            }
        });
        this.showAnimation.setDuration(100);
        this.hideAnimation.setDuration(100);

        this.rootLayout = new RelativeLayout(this.context);
        this.contentLayout = new LinearLayout(this.context);
        this.frameLayout = new FrameLayout(this.context);
        this.keyBoardView = new CKeyBoardView(this.context);
        this.headView = new CKeyBoardHead(this.context);
        this.topLayer = new CKeyBoardTopLayer(this.context);

        // setSecure keeps each GL surface out of screenshots. It is applied only above API level
        // JELLY_BEAN_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.keyBoardView.setSecure(true);
            this.headView.setSecure(true);
            this.topLayer.setSecure(true);
        }
    }
}
