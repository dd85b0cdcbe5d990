package cn.zalreria.iprotect.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The keyboard engine is the native library's (its stand-in in stubs/native has none): a touched
 * key does nothing there, so nothing reaches the edit text, and asking for the ciphertext fails
 * with the library's last error.
 */
@RunWith(RobolectricTestRunner.class)
public class CEditTextViewKeyboardTest {

    @Test
    public void withoutTheKeyboardEngineTouchedKeysLeaveTheEditTextEmptyAndNoCiphertext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CEditTextView editText = new CEditTextView(activity);
        activity.setContentView(editText);
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = "loginPwd";
        attrSet.maskChar = '*';
        editText.initialize(attrSet);

        CKeyBoardView keyboard = editText.keyBoardSet.keyBoardView;
        press(keyboard, 40, 60);
        press(keyboard, 120, 60);
        press(keyboard, 200, 60);

        assertEquals("", editText.getText().toString());
        assertEquals(0, editText.getLength());
        try {
            editText.getValue("12345678");
            fail("a ciphertext without the keyboard engine");
        } catch (Exception e) {
            assertEquals(editText.lastError(), e.getMessage());
        }
    }

    private static void press(CKeyBoardView keyboard, float x, float y) {
        long now = SystemClock.uptimeMillis();
        keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
