/* Stand-in for the secure keyboard SDK's key area of CKeyboard: a GL surface the native keyboard draws; touches go to the native keyboard and the entered length to the edit text. */
package cn.zalreria.iprotect.keyboard;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import cn.zalreria.iprotect.CEditText;
import cn.zalreria.iprotect.CKeyboard;
import cn.zalreria.iprotect.callback.CStateCallback;
import cn.zalreria.iprotect.callback.CWebStateCallback;
import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CKeyboardView extends GLSurfaceView {

    public CKbdJniLib jniLib;
    public CEditText editText;
    public CKeyboard keyboard;
    public CStateCallback stateCallback;
    public CWebStateCallback webCallback;
    public String webId;

    public CKeyboardView(Context context) {
        super(context);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                if (jniLib != null) {
                    jniLib.setSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                if (jniLib != null) {
                    jniLib.setSurfaceChanged(width, height, getResources().getConfiguration().orientation == 2 ? 0 : 1);
                }
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                if (jniLib != null) {
                    jniLib.setDrawFrame();
                }
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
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

    public void setCWebStateCallback(CKeyboard keyboard, CWebStateCallback callback, String id) {
        this.keyboard = keyboard;
        this.webCallback = callback;
        this.webId = id;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        if (jniLib == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_MOVE)) {
            return super.onTouchEvent(e);
        }
        int operation = jniLib.touchEvent(action, e.getX(), e.getY());
        requestRender();
        if (action != MotionEvent.ACTION_UP || operation == -1) {
            return true;
        }
        if (operation == 1 || operation == 2) {
            if (stateCallback == null || stateCallback.onFinish()) {
                if (editText != null) {
                    editText.onFinishInput();
                } else if (keyboard != null) {
                    keyboard.dismiss();
                }
            }
        }
        int length = jniLib.getPlaitextLen();
        if (editText != null) {
            editText.updateContent(length);
        }
        if (webCallback != null && keyboard != null) {
            webCallback.state(webId, keyboard.name, "input", length);
        }
        return true;
    }
}
