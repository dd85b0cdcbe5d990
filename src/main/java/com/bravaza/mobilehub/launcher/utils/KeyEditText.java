/*
 * An EditText that reports two input events to optional listeners: the end of an input-method
 * composition, passed through a wrapping InputConnection, and a Back key release seen before the
 * input method handles it. Each listener is held in a single field, so setting a new one replaces
 * the old one, and setting null turns it off.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class KeyEditText extends EditText {
    /**
     * Timestamps in milliseconds of every finishComposingText call, appended in call order; only
     * the last two are ever read.
     */
    private List<Long> list = new ArrayList<>();
    private OnFinishComposingListener mFinishComposingListener;
    OnKeyBoardHideListener onKeyBoardHideListener;

    /**
     * 包裹原始的inputConnection，结束组词时通知监听器；
     * 与上一次间隔不超过1秒的调用会被忽略
     */
    public class KeyInputConnection extends InputConnectionWrapper {

        public KeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean finishComposingText() {
            boolean finishComposingText = super.finishComposingText();
            list.add(System.currentTimeMillis());
            int size = list.size();
            // The current call is compared with the one just before it, and that earlier call is
            // recorded whether or not it notified; calls at 0, 800 and 2500 ms notify, skip (800
            // ms gap) and notify (1700 ms gap).
            if (size >= 2 && (list.get(size - 1) - list.get(size - 2)) <= 1000) {
                return finishComposingText;
            }
            if (mFinishComposingListener != null) {
                mFinishComposingListener.finishComposing();
            }
            return finishComposingText;
        }
    }

    public KeyEditText(Context context) {
        super(context);
    }

    public KeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        if (inputConnection == null) {
            return null;
        }
        // A null connection from the superclass is returned as is; otherwise it is wrapped as
        // mutable so that finishComposingText passes through KeyInputConnection.
        return new KeyInputConnection(inputConnection, true);
    }

    /**
     * 重写此方法，用来监听软键盘的隐藏
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==  KeyEvent.ACTION_UP) {  //主要是监听点击返回键的事件
            super.onKeyPreIme(keyCode, event);
            if(onKeyBoardHideListener != null){
                onKeyBoardHideListener.onKeyHide(keyCode, event);
            }
            // Returning false leaves the Back release unconsumed, so it still reaches the input
            // method and the rest of the key dispatch after the listener has run.
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnFinishComposingListener(OnFinishComposingListener listener) {
        mFinishComposingListener = listener;
    }

    public interface OnFinishComposingListener {
        void finishComposing();
    }

    public void setOnKeyBoardHideListener(OnKeyBoardHideListener l){
        this.onKeyBoardHideListener = l;
    }

    public interface OnKeyBoardHideListener{
        void onKeyHide(int keyCode, KeyEvent event);
    }
}
