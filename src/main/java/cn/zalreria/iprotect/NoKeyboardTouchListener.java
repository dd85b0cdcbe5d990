package cn.zalreria.iprotect;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

import cn.zalreria.iprotect.plugin.CEditText;

public class NoKeyboardTouchListener implements View.OnTouchListener {
    public final CEditText editText;

    public NoKeyboardTouchListener(final CEditText editText) {
        this.editText = editText;
    }

    /**
     * Lets the field handle the touch while its input type is TYPE_NULL, so the system soft input
     * is not opened. Consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int inType = editText.getInputType(); // backup the input type
        editText.setInputType(InputType.TYPE_NULL); // disable soft input
        editText.onTouchEvent(event); // let the view handle the touch
        editText.setInputType(inType); // restore input type
        return true; // consume touch event
    }
}
