/*
 * A deprecated EditText that swallows touches and is not editable by default; it hides the system
 * keyboard when it gains focus and asks for it when focus leaves.
 */
package cn.zalreria.iprotect.plugin;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

@Deprecated
public class CEditTextNoKBD extends EditText {
    public Context context;

    public CEditTextNoKBD(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean getDefaultEditable() {
        return false;
    }

    @Override
    public void setHighlightColor(int color) {
        super.setHighlightColor(color);
    }

    /**
     * Returns true without calling EditText, so the widget never processes touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                               Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            InputMethodManager service = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            service.hideSoftInputFromWindow(this.getWindowToken(), 0);
        } else {
            InputMethodManager service = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // On focus loss this asks the input method manager to show the system keyboard for
            // this view.
            service.showSoftInput(this, 0);
        }
    }
}
