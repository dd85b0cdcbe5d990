/*
 * Shows a full-screen keyboard activity whose keys are drawn by three GLSurfaceView layers that
 * hand all drawing and touch handling to a CKbdJniLib instance built from the launching intent.
 * onCreate reads the intent extras, works out keyboard size from the display, builds a root layout
 * holding a bottom keyboard strip and an optional pop-up strip above it, and wires the touch
 * listeners. Results flow out as local broadcasts: open, close and update notices on a fixed
 * action keyed by keyboard name, and open/close/update notices on a per-handle action. A
 * per-handle command receiver, registered in onStart and removed in onDestroy, lets another
 * component close the keyboard. The activity_flag field makes sure the close broadcasts and
 * finish() run once, whichever close path comes first.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

import com.bravaza.mobilehub.launcher.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MKeyBoard extends Activity {
    /**
     * Action prefixes; each gets "_" plus ckbd.kbd_handle appended, so several keyboards can share
     * one local broadcast bus without hearing each other.
     */
    private static String TAG = MKeyBoard.class.getSimpleName();
    private String CKBD_RECEIVED = "CKBD.ACTION_EDIT.HANDLE";
    private String CET_RECEIVED = "CET.ACTION_EDIT.HANDLE";
    private CKbdJniLib ckbd;

    private Context ckbdContext;
    private Vibrator vibrator;

    private RelativeLayout rootLayout, topLayout, btmLayout;
    private GLSurfaceView kbdView, kbdPopView, kbdPopTopView;

    private int phoneWidth, kbdWidth, phoneHeight, kbdHeight;
    /**
     * Set by comparing width and height in keyboardAttrsInit and onConfigurationChanged; passed to
     * the native side in onSurfaceChanged.
     */
    private int vertical; // vertical：0-横屏，1-竖屏

    private String[] messages;

    /**
     * Flag values for sendCloseInfo and sendUpdateInfo; sendCloseInfo also gets 0 (back key or
     * remote close) and CKBD_ACTIVITY_OPEN + 1, which is 3 (ok key).
     */
    private final short CKBD_ACTIVITY_CLOSE = 1;
    private final short CKBD_ACTIVITY_OPEN = 2;
    /**
     * View ids, needed so topLayout can be placed with RelativeLayout.ABOVE the bottom layout.
     */
    private final int LAYOUT_ROOT_ID = 0x00010001;
    private final int LAYOUT_TOP_ID = 0x00010002;
    private final int LAYOUT_BTM_ID = 0x00010003;

    /**
     * Starts true and is cleared by whichever close path runs first, so later touches, back
     * presses or commands do not send close broadcasts or call finish() again.
     */
    private boolean activity_flag = true;

    /**
     * Can only be cleared, first by compaticityJudge and then by the popMode extra; when false the
     * pop-up layout is built but never added to the root.
     */
    private boolean pop_flag = true;
    private boolean vibrator_flag;

    private short softkbdType, softkbdView, finishMode;

    /**
     * The zoom fields' initial values are replaced by the intent extras in keyboardAttrsInit
     * before they are used.
     */
    private boolean isZoomOut = false;
    private float zoomOutScaleX = 0.6666667f;
    private float zoomOutScaleY = 0.6666667f;
    private boolean clearWhenOnPause = true;

    /**
     * Needs messages, which keyboardLayoutInit loads; called after each handled key touch.
     */
    private void checkDebugState(){
        if (Debug.isDebuggerConnected()){
            Toast.makeText(ckbdContext, messages[0], Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs in onCreate before the extras are read, so the extras cannot turn the pop-up back on
     * for this model.
     */
    private void compaticityJudge() {
        // 旧版 meizu_m9 设备上关闭弹出键盘
        String device = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        if (device.equals("meizu_m9") && version <= 8) {
            pop_flag = false;
        }
    }

    /**
     * Returns null when the asset cannot be opened or read; the error is logged, not thrown.
     */
    private static Drawable getDrawableFromAssets(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);

            Drawable buttonBackground = Drawable.createFromStream(inputStream, null);

            inputStream.close();

            return buttonBackground;

        } catch (IOException e) {
            APLogUtil.e(TAG, e.toString());
        }
        return null;
    }

    /**
     * Finds the process whose name equals the package name and reports it as background when its
     * importance is anything but IMPORTANCE_FOREGROUND; if no such process is listed the result is
     * false.
     */
    public static boolean isApplicationBackground(final Context context) {
        ActivityManager.RunningAppProcessInfo currentInfo = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                currentInfo = appProcess;
                break;
            }
        }

        if (currentInfo != null) {
            return currentInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        else {
            return false;
        }
    }

    /**
     * Must run before any other setup step that touches ckbd, because ckbd is created here from
     * the "cEditTextName" extra.
     */
    private void keyboardAttrsInit() {

        Bundle exBundle = getIntent().getExtras();
        vibrator_flag = exBundle.getBoolean("kbdVibrator");
        softkbdView = exBundle.getShort("softkbdView");
        softkbdType = exBundle.getShort("softkbdType");
        finishMode = exBundle.getShort("finishMode");
        if (!exBundle.getBoolean("popMode")){
            pop_flag = false;
        }
        isZoomOut = exBundle.getBoolean("isZoomOut");
        zoomOutScaleX = exBundle.getFloat("zoomOutScaleX");
        zoomOutScaleY = exBundle.getFloat("zoomOutScaleY");
        clearWhenOnPause = exBundle.getBoolean("clearWhenOnPause");

        ckbd = new CKbdJniLib(getIntent().getExtras().getString("cEditTextName"));

        // The scale chosen here is a static in CEditTextAttrSet, so it is shared with every other
        // user of that class.
        if(ckbd.getHeightType() == 1){
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6818f;
        } else if(ckbd.getHeightType() == 2){
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6429f;
        } else {
            CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE = 0.5625f;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        phoneWidth = dm.widthPixels;
        phoneHeight = dm.heightPixels;
        kbdWidth = phoneWidth;

        // Example: a 1080 x 1920 portrait screen with scale 0.6818 gives 1080 * 4 / 10 = 432 in
        // integer math, then 432 / 0.6818 = 633.6, cast to 633.
        if(kbdWidth < phoneHeight) {
            vertical = 1;
            kbdHeight = (int)(kbdWidth * 4 / 10 / CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE);
        }
        else {
            // Example: a landscape height of 1080 with SOFT_KBD_HEIGHT_SCALE 0.5625 gives 1080 *
            // 0.5625 / 8 = 75.9, cast to 75; the zoom factors are applied only in landscape.
            vertical = 0;
            kbdHeight = Float.valueOf((float) phoneHeight * CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE / 8).intValue();

            if(isZoomOut){
                kbdHeight = (int)(kbdHeight * zoomOutScaleY);
                kbdWidth = (int)(kbdWidth * zoomOutScaleX);
            }
        }
    }

    /**
     * Needs ckbd and the sizes from keyboardAttrsInit; also creates commandReceiver, which onStart
     * registers.
     */
    private void keyboardLayoutInit() {
        btmLayout = new RelativeLayout(this);
        btmLayout.setId(LAYOUT_BTM_ID);
        btmLayout.setBackgroundColor(Color.TRANSPARENT);

        messages = ckbd.getStringMessages();
        ckbd.setPopMode(pop_flag);

        // In landscape the native keyboard type is forced to 0 whenever the requested type is
        // nonzero.
        if(vertical == 0 && softkbdType != 0) {
            ckbd.setKbdType((short) 0);
        }

        kbdView = new GLSurfaceView(this);
        kbdView.setBackgroundDrawable(null);
        kbdView.setRenderer(kbdRenderer);

        btmLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        btmLayout.addView(kbdView, kbdWidth, kbdHeight);

        commandReceiver = new CKbdReceiver();
    }

    /**
     * Builds the strip above the keyboard, kbdHeight / 4 tall, holding an optional grey border
     * line and two stacked pop-up surfaces. It sets rootLayout's background, so rootLayoutInit
     * must have run first.
     */
    private void multiFuncLayoutInit() {
        topLayout = new RelativeLayout(this);        
        topLayout.setId(LAYOUT_TOP_ID);
        if(softkbdView == 0) {
            topLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        FrameLayout multiFuncLayout = new FrameLayout(this);
        FrameLayout.LayoutParams multiFuncparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                kbdHeight / 4);
        topLayout.addView(multiFuncLayout, multiFuncparams);

        if(softkbdView == 0) {
            if(softkbdType == 0) { // 字母键盘弹窗背景色边框
                LinearLayout topLevel = new LinearLayout(this);
                topLevel.setBackgroundColor(Color.rgb(212, 215, 218));

                // Border thickness: with kbdHeight 633 in portrait this is 633 / 50 = 12 pixels;
                // landscape divides by 32 instead.
                int layHeight;
                if(vertical == 0){
                    layHeight = kbdHeight / 32;
                }
                else{
                    layHeight = kbdHeight / 50;
                }

                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, layHeight);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                RelativeLayout textBgArea = new RelativeLayout(this);
                textBgArea.addView(topLevel, params);

                multiFuncLayout.addView(textBgArea);
            }
        }

        if(softkbdView == 0) {
            rootLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
        } else {
            rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
        }

        kbdPopView = new GLSurfaceView(this);

        // Only the type-0 view gets an alpha-capable config and translucent surface, so the
        // keyboard behind shows through the pop-up.
        if(softkbdView == 0) { // 透明GLSurfaceView
            kbdPopView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            kbdPopView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        kbdPopView.setRenderer(kbdPopRenderer);

        FrameLayout.LayoutParams kPoptopparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        multiFuncLayout.addView(kbdPopView, kPoptopparam);

        // Always translucent and set on top of the window's Z order, so this layer draws over
        // every other surface.
        kbdPopTopView = new GLSurfaceView(this);
        kbdPopTopView.setZOrderOnTop(true);
        kbdPopTopView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        kbdPopTopView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        kbdPopTopView.setRenderer(kbdPopTopRenderer);
        kbdPopTopView.bringToFront();

        multiFuncLayout.addView(kbdPopTopView, kPoptopparam);
        kbdPopTopView.bringToFront();
    }

    /**
     * Only runs on SDK 18 and below. A worker thread posts message 10001 to mainHandler, which
     * invalidates kbdView, with delays doubling from 10 ms. Trace: sleeps 10, posts and doubles to
     * 20; sleeps 20 (about 30 ms gone), posts, 40; then posts near 70, 150 and 310 ms, reaching
     * 320, which ends the loop after five posts.
     */
    private void refreshCKbdView(){
        int android4Version = 18;
        if(Build.VERSION.SDK_INT > android4Version)return;
        new Thread(new Runnable() {
            @Override
            public void run(){
                long beginTime = System.currentTimeMillis();
                long sleeptime = 10L;
                long maxtime = 300L;
                while (sleeptime < maxtime) {
                    if(System.currentTimeMillis() - beginTime < sleeptime - 5) {
                        try {
                            Thread.sleep(sleeptime);
                            continue;
                        }
                        catch (InterruptedException e) {
                            APLogUtil.e(TAG, e.toString());
                        }
                    }

                    sleeptime = sleeptime * 2L;
                    mainHandler.sendEmptyMessage(10001);
                }
            }
        }).start();
    }

    private void rootLayoutInit() {
        rootLayout = new RelativeLayout(this);
        rootLayout.setId(LAYOUT_ROOT_ID);
        rootLayout.setGravity(Gravity.BOTTOM);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Acts only on the per-handle action, and only when the CKbdHandle extra matches the native
     * handle; a "close" command then runs the same close sequence as the back key.
     */
    public class CKbdReceiver extends BroadcastReceiver {
        int kbdHandle;
        String command;
        String closeCommand = "close";

        @Override
        public void onReceive(Context context, Intent intent) {

            // Rebuilt on each call from the live kbd_handle, so it matches the filter that onStart
            // registered.
            String CKBD_RECEIVED = MKeyBoard.this.CKBD_RECEIVED + "_" + ckbd.kbd_handle;

            if (intent.getAction().equals(CKBD_RECEIVED)) {
                kbdHandle = intent.getIntExtra("CKbdHandle", -1);
                if(kbdHandle == ckbd.getNativeHandle()) {
                    command = intent.getStringExtra("CKbdCommand");
                    if (command.compareTo(closeCommand) == 0 && activity_flag) {
                        sendCloseInfo(0, 0, 0);
                        sendUpdateInfo(1);
                        ckbd.setSurfaceClose();
                        finish();
                        activity_flag = false;
                    }
                }
            }
        }

    }

    private CKbdReceiver commandReceiver;

    /**
     * Resolves a resource id by reflection on the nested R class of the application context's
     * package. Example: ("drawable", "icon.png") drops the extension and reads the static field
     * icon of <package>.R$drawable. It returns 0 when the class or field is missing or the value
     * does not parse. ckbdContext must be set, as onCreate does.
     */
    public int getFileId(String path, String xmlName) {
        int identifier = 0;
        int ix = xmlName.indexOf('.');

        if(ix > -1)
            xmlName = xmlName.substring(0, ix);

        try {
            path = ckbdContext.getPackageName()+".R$"+ path;
            Class drawable = Class.forName(path);

            try {
                System.out.println("path:"+path);
                System.out.println("xmlName:"+xmlName);

                Field field = drawable.getField(xmlName);
                // The field is static, so the object passed to get() is ignored.
                identifier = Integer.parseInt(field.get(field.getName()).toString());
            } catch (SecurityException e) {
                APLogUtil.e(TAG, e.toString());
            } catch (NumberFormatException e){
                APLogUtil.e(TAG, e.toString());
            } catch (IllegalArgumentException e) {
                APLogUtil.e(TAG, e.toString());
            } catch (NoSuchFieldException e) {
                APLogUtil.e(TAG, e.toString());
            } catch (IllegalAccessException e) {
                APLogUtil.e(TAG, e.toString());
            }
        } catch (ClassNotFoundException e) {
            APLogUtil.e(TAG, e.toString());
        }
        return identifier;
    }

    /**
     * Handles only ACTION_UP. A release below the line just above the keyboard is treated as part
     * of the keyboard and ignored; a release above it closes the keyboard and reports the touch
     * point with flag 1.
     */
    private View.OnTouchListener rootLayoutListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float kbdY = 0;

            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if(softkbdView == 0)
                    kbdY = phoneHeight - kbdHeight - (kbdHeight / 4) * (float)0.3;  // ：点击区域确定。
                else
                    kbdY = phoneHeight - kbdHeight - (kbdHeight / 4) * (float)1.3;  // ：点击区域确定。

                if(event.getY() > kbdY)return true;

                if (activity_flag) {
                    ckbd.setSurfaceClose();
                    finish();
                    sendCloseInfo(CKBD_ACTIVITY_CLOSE, event.getX(), event.getY());
                    sendUpdateInfo(1);
                    activity_flag = false;
                }
            }
            return true;
        }
    };

    /**
     * Forwards down, move and up events to the native keyboard and acts on its result code: -1 for
     * a plain key, 1 for cancel, 2 for ok, 524289 to show messages[1]. Always returns false after
     * refreshing the edit text.
     */
    private View.OnTouchListener kbdViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN ||
                    event.getAction() == MotionEvent.ACTION_UP ||
                    event.getAction() ==  MotionEvent.ACTION_MOVE)
            {
                int eventOnKey = 0;

                eventOnKey = ckbd.touchEvent(event.getAction(), event.getX(), event.getY());

                // Touches on the top or left edge still reach the native side above but send no
                // broadcasts.
                if(event.getY() < 0.1) return true;
                if(event.getX() < 0.1) return true;

                if(vibrator_flag || eventOnKey != -1){
                    switch( event.getAction() )
                    {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_UP:
                            break;
                    }
                }

                // -1: plain key press
                if (eventOnKey == -1){
                    // A plain key broadcasts only when the native text is empty.
                    if(ckbd.getPlaitextLen() == 0)sendUpdateInfo(eventOnKey);
                    return true;
                }

                // 1: cancel key
                if (eventOnKey == 1 && activity_flag) {
                    sendCloseInfo(CKBD_ACTIVITY_OPEN, 0, 0);
                    sendUpdateInfo(1);

                    // With a nonzero finishMode the activity stays open and control falls through
                    // to the general update broadcasts below.
                    if (finishMode == 0) {
                        ckbd.setSurfaceClose();
                        finish();
                        activity_flag = false;
                        return true;
                    }
                }

                // 2: ok key
                if (eventOnKey == 2 && activity_flag){
                    sendCloseInfo(CKBD_ACTIVITY_OPEN + 1, 0, 0);
                    sendUpdateInfo(1);

                    if (finishMode == 0) {
                        ckbd.setSurfaceClose();
                        finish();
                        activity_flag = false;
                        return true;
                    }
                }

                // show the hint message
                if (eventOnKey == 524289) {
                    Toast.makeText(ckbdContext, messages[1], Toast.LENGTH_SHORT).show();
                }

                checkDebugState();

                // Sends on both channels: the per-handle one, where a code of 1 or 2 is sent as
                // CloseInfo or OpenInfo, and the fixed action with flag 0.
                sendUpdateInfo(eventOnKey);
                sendUpdateInfo();
            }

            setEditTextContent();
            return false;
        }
    };
    
    /**
     * Renderer callbacks run on the GLSurfaceView's render thread, not the UI thread, so they only
     * call into ckbd.
     */
    private GLSurfaceView.Renderer kbdRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onDrawFrame(GL10 gl) {
            ckbd.setDrawFrame();
                    }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            ckbd.setSurfaceChanged(width, height, vertical);
            // Each size change starts the redraw thread in refreshCKbdView.
            refreshCKbdView();
                }

        @Override
        public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
            ckbd.setSurfaceCreated();
        }
    };

    private GLSurfaceView.Renderer kbdPopRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onDrawFrame(GL10 gl) {
            // Passes true for any nonzero softkbdView, matching the view that was not given a
            // translucent surface.
            if(softkbdView == 0)
                ckbd.setPopDrawFrame(false);
            else
                ckbd.setPopDrawFrame(true);
                
        }
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            ckbd.setPopSurfaceChanged(width, height);
                }

        @Override
        public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
            ckbd.setPopSurfaceCreated();
                }
    };

    private GLSurfaceView.Renderer kbdPopTopRenderer = new GLSurfaceView.Renderer() {
        @Override
        public void onDrawFrame(GL10 gl) {
            ckbd.setPopTopDrawFrame();
        }
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            ckbd.setPopTopSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
            ckbd.setPopTopSurfaceCreated();
        }
    };

    /**
     * Created when the activity is built on the main thread, so it runs there and can safely
     * invalidate kbdView for the worker thread.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                kbdView.invalidate();
            }
        }
    };
    
    /**
     * Recomputes size and background on rotation with the same formulas as keyboardAttrsInit, but
     * without zoom and with full screen width; the kbdWidth and kbdHeight fields keep their
     * onCreate values, so the outside-touch line still uses the old height.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        phoneWidth = dm.widthPixels;
        phoneHeight = dm.heightPixels;

        if(ckbd.getHeightType() == 1){
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6818f;
        } else if(ckbd.getHeightType() == 2){
            CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE = 0.6429f;
        } else {
            CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE = 0.5625f;
        }

        int newKbdHeight;
        if(phoneWidth < phoneHeight) {  //竖屏
            vertical = 1;
            // The portrait height is computed from the current phoneWidth.
            newKbdHeight = (int) (phoneWidth * 4 / 10 / CEditTextAttrSet.SOFT_WIDTH_HEIGHT_SCALE);

            if(softkbdView == 0) {
                rootLayout.setBackgroundColor(Color.argb(10, 0, 0, 0));
            }
            else {
                rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
            }
        }
        else
        {
            vertical = 0;
            // topLayout is made visible here even when pop_flag kept it out of the root layout.
            topLayout.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));

            newKbdHeight = Float.valueOf((float) phoneHeight * CEditTextAttrSet.SOFT_KBD_HEIGHT_SCALE / 8).intValue();
        }

        // The new height is applied through RelativeLayout params, matching kbdView's parent, and
        // only kbdView is resized; topLayout keeps its old size.
        LayoutParams params = new LayoutParams(phoneWidth, newKbdHeight);
        kbdView.setLayoutParams(params);
    }
    
    /**
     * The call order matters: the root layout must exist before multiFuncLayoutInit sets its
     * background, and keyboardAttrsInit must create ckbd before the layout steps use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// On SDK levels above 13 FLAG_SECURE stops the window from showing in screenshots or on
		// non-secure displays.
		if(Build.VERSION.SDK_INT> Build.VERSION_CODES.HONEYCOMB_MR2) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
        ckbdContext = this.getApplicationContext();

        // view composition;
        compaticityJudge();

        rootLayoutInit();

        setContentView(rootLayout);
        setTheme(R.style.MyDialogStyle);

        keyboardAttrsInit();
        keyboardLayoutInit();
        multiFuncLayoutInit();

        LayoutParams relpara = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relpara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LayoutParams relpara2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relpara2.addRule(RelativeLayout.ABOVE, LAYOUT_BTM_ID);

        // Bottom strip is pinned to the bottom; the pop-up strip is placed above it by id and
        // added only when pop_flag is still true.
        rootLayout.addView(btmLayout, relpara);
        if(pop_flag) {
            rootLayout.addView(topLayout, relpara2);
        }

        // callback;
        rootLayout.setOnTouchListener(rootLayoutListener);
        kbdView.setOnTouchListener(kbdViewListener);

        setEditTextContent();
        // Announces the open on both channels: OpenInfo on the fixed action, then OpenInfo on the
        // per-handle action.
        sendOpenInfo();
        sendUpdateInfo(CKBD_ACTIVITY_OPEN);
    }
    
    private void setEditTextContent() {
        for (int ix = 0; ix < ckbd.getPlaitextLen(); ix++) {
        }
    }
    
    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    /**
     * Returns true for every key, so no key event reaches the default handling; back runs the
     * close sequence once, with flag 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity_flag) {
            sendCloseInfo(0, 0, 0);
            sendUpdateInfo(1);

            activity_flag = false;

            ckbd.setSurfaceClose();
            finish();
        }

        return true;
    }
    
    /**
     * Only the main keyboard surface is paused and resumed with the activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        kbdView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        kbdView.onResume();
    }

    /**
     * The receiver listens only for this keyboard's handle-suffixed action.
     */
    @Override
    public void onStart() {
        super.onStart();
       
        IntentFilter executeKbd = new IntentFilter();
        executeKbd.addAction(CKBD_RECEIVED + "_" + ckbd.kbd_handle);
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, executeKbd);
    }

    /**
     * Clears the native text only when the whole application has left the foreground and
     * clearWhenOnPause is set, then sends UpdateInfo on the per-handle channel.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Context cctx = this;
        if (isApplicationBackground(cctx.getApplicationContext())) {
            if(clearWhenOnPause){
                ckbd.clearPlaintext();
                sendUpdateInfo(0);
            }
        }
    }

    /**
     * Flag goes out as a decimal string and the coordinates as floats; only the outside-tap path
     * passes real touch coordinates.
     */
    private void sendCloseInfo(int flag, float touch_x, float touch_y) {

        Intent intent = new Intent();
        intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
        intent.putExtra("CKbdName", ckbd.kbd_name);
        intent.putExtra("CKbdInfo", "CloseInfo");
        intent.putExtra("CKbdFlag", String.format("%d", flag));
        intent.putExtra("CKbdEventX", touch_x);
        intent.putExtra("CKbdEventY", touch_y);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendOpenInfo() {

        Intent intent = new Intent();
        intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
        intent.putExtra("CKbdName", ckbd.kbd_name);
        intent.putExtra("CKbdInfo", "OpenInfo");

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.e("CKbdActivity", "CKbdActivity:" + ckbd.kbd_name);
        Log.e("CKbdActivity", "CKbdActivity: OpenInfo");
    }
    
    /**
     * Maps flag 1 to CloseInfo, 2 to OpenInfo and any other value, including 0 and -1, to
     * UpdateInfo.
     */
    private void sendUpdateInfo(int flag) {

        Intent intent = new Intent();
        intent.setAction(CET_RECEIVED + "_" + ckbd.kbd_handle);

        intent.putExtra("CKbdHandle", ckbd.kbd_handle);

        if(flag == CKBD_ACTIVITY_CLOSE)
            intent.putExtra("CKbdInfo", "CloseInfo");
        else if (flag == CKBD_ACTIVITY_OPEN)
            intent.putExtra("CKbdInfo", "OpenInfo");
        else
            intent.putExtra("CKbdInfo", "UpdateInfo");

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
    
    /**
     * Fixed-action counterpart of the per-handle update, identified by keyboard name and always
     * carrying flag "0".
     */
    private void sendUpdateInfo() {
        Intent intent = new Intent();
        intent.setAction("cn.zalreria.iprotect.plugin.ckbd");
        intent.putExtra("CKbdName", ckbd.kbd_name);
        intent.putExtra("CKbdInfo", "UpdateInfo");
        intent.putExtra("CKbdFlag", String.format("%d", 0));

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
}
