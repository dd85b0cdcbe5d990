/*
 * A translucent GL surface placed above the keys that draws a header through the native keyboard
 * library and turns taps on its right-hand part into a finish action. initGlView binds a
 * default-named library instance and the renderer. onInitialize rebinds to the named keyboard and
 * reads its encrypt type. registerCKeyBoardName supplies the owning dialog, the finish callback
 * and an optional vibrator. onTouchEvent uses the encrypt type, the soft keyboard type and whether
 * x lies in the rightmost 15% of the screen to choose between passing the event on and treating it
 * as a finish press. A finish press then goes to the edit text, the callback or the dialog.
 */
package cn.zalreria.iprotect.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Deprecated
public class CKeyBoardHead extends GLSurfaceView {

    /**
     * Set on the GL thread once the native pop surface has been created. onDrawFrame creates the
     * surface itself while the flag is still false.
     */
    public boolean surfaceReady = false;
    public Context context = null;
    public int defaultHandle = -1;
    public String defaultName = "ZalreRiaDefault";
    public CKbdJniLib jniLib = null;
    public CKeyBoardFinishCallBack finishCallBack = null;
    public CEditTextView editText = null;
    public CKeyBoardSet keyBoardSet = null;
    public Vibrator vibrator = null;
    /**
     * Copied from attrs. With encrypt type 70, type 2 passes touches in the finish area on to the
     * superclass.
     */
    public short softkbdType;
    public short encryptType;

    public CKeyBoardHead(Context context) {
        super(context);
        this.initGlView(context);
    }

    public CKeyBoardHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initGlView(context);
    }

    /**
     * Requests an RGBA8888 config with a 16-bit depth buffer on a translucent holder, on top of
     * other surfaces. The default library instance lets the renderer work before onInitialize.
     */
    public final void initGlView(Context context) {
        this.context = context;
        this.setZOrderOnTop(true);
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.jniLib = new CKbdJniLib(defaultName);
        this.defaultHandle = jniLib.kbd_handle;
        this.setRenderer(new HeadRenderer());
    }

    /**
     * The renderer reads jniLib on every call, so it switches to this new instance too.
     */
    public void onInitialize(CEditTextAttrSet attrs) {
        this.jniLib = new CKbdJniLib(attrs.name);
        this.encryptType = this.jniLib.getEncryptType();
        this.softkbdType = attrs.softkbdType;
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        return super.dispatchHoverEvent(event);
    }

    /**
     * Only encrypt types 120 and 70 have a finish area; every other type hands the event to the
     * superclass. With 120, x >= finishPosition is handled here; with 70 it is also handled here
     * unless softkbdType is 2. On a 1080-pixel-wide display finishPosition is 918, so a touch at x
     * = 950 counts as a finish press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float finishPosition = getFinishPosition();
        if (this.encryptType == 120 || this.encryptType == 70) {
            if (this.encryptType == 120) {
                if (event.getX() >= finishPosition) {

                } else {
                    return super.onTouchEvent(event);
                }
            } else if (this.encryptType == 70) {
                if (event.getX() >= finishPosition) {
                    if (this.softkbdType == 2) {
                        return super.onTouchEvent(event);
                    }
                } else {
                    return super.onTouchEvent(event);
                }
            }
        } else {
            return super.onTouchEvent(event);
        }
        // In the finish area, DOWN vibrates for 40 ms when a vibrator is set and is consumed. Only
        // UP finishes; other actions go to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (vibrator != null) {
                vibrator.vibrate(40);
            }
            return true;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        // When a finish callback is present, it decides through its return value whether to close.
        // finishCallBack is cleared after a press that finishes, so a later press finishes without
        // asking, until it is registered again.
        if (this.editText != null && finishCallBack != null) {
            if (finishCallBack.onFinish()) {
                this.editText.onFinishInput();
            } else {
                return true;
            }
        } else if (this.editText != null) {
            this.editText.onFinishInput();
        } else if (finishCallBack != null) {
            if (finishCallBack.onFinish()) {
                keyBoardSet.dismiss();
            } else {
                return true;
            }
        } else {
            keyBoardSet.dismiss();
        }

        this.finishCallBack = null;
        return true;
    }

    /**
     * Rebinds the library first, then stores the edit text and callback that finish presses use.
     */
    public void onInitialize(CEditTextView editText, CEditTextAttrSet attrs, CKeyBoardFinishCallBack finishCallBack) {
        this.onInitialize(attrs);
        this.editText = editText;
        this.finishCallBack = finishCallBack;
    }

    /**
     * 85% of the default display's width, not the view's width. For example, 720 pixels gives
     * 612.0.
     */
    private float getFinishPosition() {
        float resultx = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        resultx = (width * 8.5f / 10);
        return resultx;
    }

    /**
     * The vibrator is fetched only when the library reports vibration on; otherwise it is cleared
     * and DOWN presses stay silent. The callback replaces any set by onInitialize.
     */
    public void registerCKeyBoardName(CKeyBoardSet keyBoardSet, CKeyBoardFinishCallBack finishCallBack) {
        this.keyBoardSet = keyBoardSet;
        this.finishCallBack = finishCallBack;
        boolean isVibrator = this.jniLib.getKbdVibrator();
        if (isVibrator) {
            this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            this.vibrator = null;
        }
    }

    /**
     * Runs on the GL thread and forwards surface creation, resize and per-frame drawing to the
     * library's pop-surface calls. It draws with argument false on every frame.
     */
    public class HeadRenderer implements Renderer {
        @Override
        public void onDrawFrame(GL10 gl) {
            if (!surfaceReady) {
                jniLib.setPopSurfaceCreated();
                surfaceReady = true;
            }
            jniLib.setPopDrawFrame(false);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            jniLib.setPopSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            jniLib.setPopSurfaceCreated();
            surfaceReady = true;
        }
    }
}
