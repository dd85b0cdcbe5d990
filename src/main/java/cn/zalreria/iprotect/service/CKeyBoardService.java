/*
 * Bound service that builds a keyboard window and a transparent strip above it, then shows or
 * hides them for the edit text that calls it. onCreate sizes both views from the screen metrics.
 * It adds them directly as windows, unless the SDK is KitKat or newer and the manufacturer matches
 * one of two names. In that case they stay detached until createToasts wraps them in BottomExToast
 * objects. Clients bind, get the instance through CKeyBoardBuild, and call the show and hide
 * methods. The isLegacySdk and isSpecialRom flags are set once in onCreate and choose the display
 * path in isShowCKeyBoardView, createToasts and onDestroy.
 */
package cn.zalreria.iprotect.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.view.BottomExToast;
import cn.zalreria.iprotect.view.CEditTextView;
import cn.zalreria.iprotect.view.CKeyBoardHead;
import cn.zalreria.iprotect.view.CKeyBoardSet;
import cn.zalreria.iprotect.view.CKeyBoardTopLayer;
import cn.zalreria.iprotect.view.CKeyBoardView;

@Deprecated
public class CKeyBoardService extends Service {
    public static final int delayTime = 120;
    /** 键盘上方浮层高度 */
    public int topHeight;
    /** 键盘高度 */
    public int bottomHeight;
    /** 手机屏幕宽度 */
    public int screenWidth;
    /** 通过binder对象返回的Binder对象 */
    public class CKeyBoardBuild extends Binder {
        /**
         * Hands the outer service object to a client that bound through onBind, so the client
         * calls its methods directly.
         */
        public CKeyBoardService getCKeyBoardService() {
            return CKeyBoardService.this;
        }
    }
    /** 软键盘下的窗口管理器，管理软键盘弹出和弹出 */
    public WindowManager windowManager;
    /** 依附者 */
    public View anchorView;
    /** UI部分的根目录 */
    public RelativeLayout rootLayout;
    /** 键盘顶视图的布局 */
    public CKeyBoardTopLayer topLayer;
    /** 设置窗口类型 */
    public int windowType = 0x7d5;
    /**
     * Set in onCreate when the SDK is below KitKat; onCreate also switches windowType to
     * TYPE_PHONE in that case.
     */
    public boolean isLegacySdk = false;
    /**
     * Set in onCreate from a case-insensitive manufacturer match; when true and isLegacySdk is
     * false, the views are shown through the toasts built by createToasts instead of being added
     * as windows.
     */
    public boolean isSpecialRom = false;
    /** 参数集对象，用来配置软键盘一些参数 */
    public WindowManager.LayoutParams layoutParams;
    /** 组件视图 */
    public CKeyBoardView keyBoardView;
    public CKeyBoardSet keyBoardSet;
    public CKeyBoardHead keyBoardHead;
    public BottomExToast centerToast;
    /**
     * onCreate seeds this with a fixed string, so the first setKeyName call with any other name
     * rebuilds the toasts.
     */
    public String keyName = null;
    public CEditTextView editTextView;
    public BottomExToast bottomToast;

    /**
     * Ignores null and rebuilds the toasts only when the name differs from the stored one, so
     * repeated calls with the same name keep the existing toast objects.
     */
    public final void setKeyName(String mKeyName) {
        if (mKeyName == null) return;
        if (keyName == null) {
            keyName = mKeyName;
            createToasts();
        } else {
            if (keyName.equals(mKeyName)) {
                return;
            } else {
                keyName = mKeyName;
                createToasts();
            }
        }
    }

    /**
     * Compares by reference, so re-registration and toast rebuilding happen only when a different
     * CEditTextView object arrives; keyBoardSet is shown and true returned on every call.
     */
    public boolean showCKeyBoardView(CEditTextView editText, int flag,
                                        CKeyBoardFinishCallBack finishCallBack) {
        if (editTextView != editText) {
            editTextView = editText;
            keyBoardView.registerCEditTextView(editText, finishCallBack);
            createToasts();
        }
        keyBoardSet.show();
        return true;
    }

    /**
     * Does not show the keyboard inside this call: it stores the name and posts message 10000 with
     * a 60 ms delay, and the handler then shows keyBoardSet.
     */
    public boolean showCKeyBoardView(String editTextName, int flag,
                                        CKeyBoardUpdateCallBack updateCallBack,
                                        CKeyBoardFinishCallBack finishCallBack) {
        setKeyName(editTextName);
        handler.sendEmptyMessageDelayed(10000, 60);

        return true;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service; it ignores msg.what and shows keyBoardSet for any message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            keyBoardSet.show();
        }
    };
    /**
     * True only when both names are non-empty, they are equal, and the surface in use is visible.
     * For example, "pwd" on both sides with the view shown gives true, while an empty name on
     * either side gives false.
     */
    public boolean isShowCKeyBoardView(CEditTextView editText) {
        if (editText == null)
            return false;
        if (keyBoardView == null)
            return false;
        String keyboardName = keyBoardView.getCKeyBoardName();
        if (keyboardName == null || keyboardName.length() == 0)
            return false;
        String edtName = editText.getCEditTextName();
        if (edtName == null || edtName.length() == 0) {
            return false;
        }
        if (!edtName.equals(keyboardName))
            return false;
        // The direct-window path checks the keyboard view itself; the toast path checks
        // bottomToast, which holds that view.
        if(isLegacySdk || !isSpecialRom) {
            return keyBoardView.isShown();
        } else return bottomToast.isShown();
    }

    /**
     * Returns the current key name, so callers learn which input the keyboard was serving when it
     * was dismissed.
     */
    public String hideCKeyBoardView() {
        keyBoardSet.dismiss();
        return keyName;
    }

    public void onFinishInput(String editTextName) {
        hideCKeyBoardView();
    }

    /**
     * Hides the keyboard whatever the edit text's name is, like the String overload.
     */
    public void onFinishInput(CEditTextView editText) {
        @SuppressWarnings("unused")
        String editTextName = editText.getCEditTextName();
        hideCKeyBoardView();
    }

    public CKbdJniLib onInitialize(CEditTextAttrSet edtTextAttrSet) {
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made per bind, but each one returns this same service instance.
        return new CKeyBoardBuild();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The flags are settled first because the window type and both addView decisions below
        // depend on them.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
            isLegacySdk = true;
        }
        String manufacrturer = android.os.Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(manufacrturer)) {
            isSpecialRom = true;
        } else if ("MEIZU".equalsIgnoreCase(manufacrturer)) {
            isSpecialRom = true;
        } else {
            isSpecialRom = false;
        }

        windowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;//获取屏幕宽度

        // Truncates heightPixels times SOFT_KBD_HEIGHT_SCALE over ten. For example, a
        // 1920-pixel-high screen with a scale of 3 gives a bottomHeight of 576 and a topHeight of
        // 1920 - 1152 = 768.
        bottomHeight = Float.valueOf((metrics.heightPixels * CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE)/10.0F).intValue();
        topHeight = metrics.heightPixels - 2*bottomHeight;

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = windowType;
        // The opaque format goes with FLAG_SECURE below, which keeps the keyboard window's content
        // out of screenshots and non-secure displays.
        layoutParams.format = PixelFormat.RGB_888;
        /**
         * 如果设置为WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
         * 那么此Window将不能获取焦点，无法接收各种输入事件，此处事件最终会由与其处于同一Activity的下一个能接收事件的Window处理
         */
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SECURE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // The keyboard window spans the full screen width and is bottomHeight tall, pinned to the
        // bottom by the gravity above.
        layoutParams.width = screenWidth;
        layoutParams.height = bottomHeight;

        keyBoardView = new CKeyBoardView(getApplication());
        // On the toast path the view is not added here; createToasts later sets it as
        // bottomToast's view.
        if (isLegacySdk || !isSpecialRom) {
            windowManager.addView(keyBoardView, layoutParams);
        }


        // The strip above the keyboard is translucent and both non-focusable and non-touchable, so
        // touches pass through it. Its type uses the literal rather than windowType, so below
        // KitKat the two windows get different types.
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
        layoutParams2.type = 0x7d5;
        layoutParams2.format = PixelFormat.TRANSLUCENT;
        /**
         * 如果设置为WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
         * 那么此Window将不能获取焦点，无法接收各种输入事件，此处事件最终会由与其处于同一Activity的下一个能接收事件的Window处理
         */
        layoutParams2.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                |  WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams2.gravity = Gravity.CENTER;
        layoutParams2.x = 0;
        layoutParams2.y = 0;
        layoutParams2.width = screenWidth;
        layoutParams2.height = topHeight;

        rootLayout = new RelativeLayout(getApplication());
        anchorView = new View(getApplication());
        // A fully transparent background leaves only the head and top layer visible in the strip.
        rootLayout.setBackgroundColor(Color.argb(0,0,0,0));

        /**
         * 这里设置下一个依附view，为的是在其之上添加组件
         */
        RelativeLayout.LayoutParams anchorParam = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 1);
        // A one-pixel anchor on the bottom edge; the head frame is placed ABOVE it, so the frame
        // sits at the bottom of rootLayout.
        anchorParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The id must be set before the ABOVE rule below reads anchorView.getId().
        anchorView.setId(0x01);
        rootLayout.addView(anchorView, anchorParam);

        // 这里通过这个锚记View来动态设置键盘中面板的位置
        keyBoardHead = new CKeyBoardHead(getApplication());
        topLayer = new CKeyBoardTopLayer(getApplication());

        /**
         * 设置组件大小，在父View中的位置
         */
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, bottomHeight/4);
        // The frame that holds the head and the top layer is a quarter of bottomHeight tall.
        param.addRule(RelativeLayout.ABOVE, anchorView.getId());

        FrameLayout frameLayout = new FrameLayout(getApplication());
        rootLayout.addView(frameLayout, param);

        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        frameLayout.addView(keyBoardHead, param2);
        topLayer.bringToFront();
        // Added after keyBoardHead, so the top layer draws over the head; both fill the frame.
        frameLayout.addView(topLayer, param2);
        topLayer.bringToFront();
        if (isLegacySdk || !isSpecialRom) {
            windowManager.addView(rootLayout, layoutParams2);
        }
        // Gives keyName a non-null starting value, so setKeyName takes its compare-and-replace
        // branch from then on.
        keyName = "1111111111";
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = keyName;
        keyBoardSet = new CKeyBoardSet(getApplicationContext());
        // The service starts with keyboardSet dismissed, until the first show call.
        hideCKeyBoardView();
    }

    /**
     * Each call on the toast path makes two new toasts that mirror the two windows: the keyboard
     * view at the bottom with bottomHeight, and rootLayout in the centre with topHeight. The
     * previous toast objects are replaced.
     */
    private void createToasts() {
        if (isLegacySdk || !isSpecialRom)//键盘直接加入窗口管理器
        {
            return;
        } else {//小米、魅族设备使用Toast显示
            bottomToast = new BottomExToast(getApplicationContext());
            bottomToast.setGravity(Gravity.BOTTOM);
            bottomToast.setHeight(bottomHeight);
            bottomToast.setView(keyBoardView);
            centerToast = new BottomExToast(getApplicationContext());
            centerToast.setDuration(Toast.LENGTH_SHORT);
            centerToast.setGravity(Gravity.CENTER);
            centerToast.setHeight(topHeight);
            centerToast.setView(rootLayout);
        }

    }

    @Override
    public void onDestroy() {
        // Only the direct-window path added views to the window manager, so only that path removes
        // them; nulling each field keeps a second pass from removing it again.
        if (isLegacySdk || !isSpecialRom) {
            if (rootLayout != null) {
                windowManager.removeView(rootLayout);
                rootLayout = null;
            }
            if (keyBoardView != null) {
                windowManager.removeView(keyBoardView);
                keyBoardView = null;
            }

        } else {

            // On the toast path only the references are dropped.
            bottomToast = null;
            centerToast = null;
        }
        super.onDestroy();
    }
}
