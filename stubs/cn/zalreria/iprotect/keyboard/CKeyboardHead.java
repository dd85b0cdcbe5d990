/* Stand-in for the secure keyboard SDK's head strip of CKeyboard: a translucent GL surface the native keyboard draws its title bar on. */
package cn.zalreria.iprotect.keyboard;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import cn.zalreria.iprotect.CEditText;
import cn.zalreria.iprotect.CKeyboard;
import cn.zalreria.iprotect.callback.CStateCallback;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CKeyboardHead extends GLSurfaceView {

    public CKbdJniLib jniLib;
    public CEditText editText;
    public CKeyboard keyboard;
    public CStateCallback stateCallback;

    public CKeyboardHead(Context context) {
        super(context);
        setZOrderOnTop(true);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                if (jniLib != null) {
                    jniLib.setPopSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                if (jniLib != null) {
                    jniLib.setPopSurfaceChanged(width, height);
                }
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                if (jniLib != null) {
                    jniLib.setPopDrawFrame(false);
                }
            }
        });
    }

    public void onInitialize(CEditText editText, CEditTextAttrSet attrSet, CStateCallback stateCallback) {
        this.jniLib = new CKbdJniLib(attrSet.name);
        this.editText = editText;
        this.stateCallback = stateCallback;
    }

    public void registerCKeyBoardName(CKeyboard keyboard, CStateCallback stateCallback) {
        this.keyboard = keyboard;
        this.stateCallback = stateCallback;
    }
}
