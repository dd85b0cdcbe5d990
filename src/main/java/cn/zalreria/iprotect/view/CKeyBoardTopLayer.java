/*
 * A transparent GL surface stacked over the keyboard header that draws the native library's pop
 * top layer. The constructor binds a default-named library instance and the renderer. onInitialize
 * swaps in an instance for the named keyboard, which the renderer then uses for its create, resize
 * and draw calls.
 */
package cn.zalreria.iprotect.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@Deprecated
public class CKeyBoardTopLayer extends GLSurfaceView {

    public boolean surfaceReady = false;
    public int defaultHandle = -1;
    public String defaultName = "ZalreRiaDefault";
    public CKbdJniLib jniLib = null;

    public CKeyBoardTopLayer(Context context) {
        super(context);
        this.onConstruct(context);
    }

    public CKeyBoardTopLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onConstruct(context);
    }

    /**
     * Uses the same translucent, on-top RGBA8888 setup as the header and returns true in every
     * case.
     */
    public boolean onConstruct(Context context) {
        this.setZOrderOnTop(true);
        this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        this.jniLib = new CKbdJniLib(defaultName);
        this.defaultHandle = jniLib.kbd_handle;
        this.setRenderer(new TopLayerRenderer());
        return true;
    }

    public void onInitialize(CEditTextAttrSet attrs) {
        this.jniLib = new CKbdJniLib(attrs.name);
    }

    /**
     * Runs on the GL thread. If onSurfaceCreated has not yet set surfaceReady, onDrawFrame creates
     * the top surface itself before drawing, so drawing never runs before creation.
     */
    public class TopLayerRenderer implements Renderer {
        @Override
        public void onDrawFrame(GL10 gl) {
            if (!surfaceReady) {
                jniLib.setPopTopSurfaceCreated();
                surfaceReady = true;
            }
            jniLib.setPopTopDrawFrame();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            jniLib.setPopTopSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            jniLib.setPopTopSurfaceCreated();
            surfaceReady = true;
        }
    }
}
