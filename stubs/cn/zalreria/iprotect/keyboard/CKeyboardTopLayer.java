/* Stand-in for the secure keyboard SDK's top layer of CKeyboard: a translucent GL surface over the head for the native key pop-ups. */
package cn.zalreria.iprotect.keyboard;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CKeyboardTopLayer extends GLSurfaceView {

    public CKbdJniLib jniLib;

    public CKeyboardTopLayer(Context context) {
        super(context);
        setZOrderOnTop(true);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                if (jniLib != null) {
                    jniLib.setPopTopSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                if (jniLib != null) {
                    jniLib.setPopTopSurfaceChanged(width, height);
                }
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                if (jniLib != null) {
                    jniLib.setPopTopDrawFrame();
                }
            }
        });
    }

    public void onInitialize(CEditTextAttrSet attrSet) {
        this.jniLib = new CKbdJniLib(attrSet.name);
    }
}
