/*
 * Dismisses the keyboard on each global layout pass in which the static check reports the soft
 * keyboard as shown for this view.
 */
package cn.zalreria.iprotect;

import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardDismissListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CKeyboard keyboard;
    public final View view;

    public KeyboardDismissListener(CKeyboard keyboard, View view) {
        this.keyboard = keyboard;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        if (CKeyboard.isSoftKeyboardShown(keyboard, view)) {
        keyboard.dismiss();
    }
}
}
