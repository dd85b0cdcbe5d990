package cn.zalreria.iprotect.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.plugin.CKbdJniLib;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The keyboard's native library cannot be loaded here, so a test-only shadow plays its part: each
 * key released adds one character to the named session; everything else stays at its default.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CEditTextViewKeyboardTest.ShadowCKbdJniLib.class,
        instrumentedPackages = "cn.zalreria.iprotect.plugin")
public class CEditTextViewKeyboardTest {

    @Test
    public void keysTouchedOnTheKeyboardShowAsMaskCharsInTheEditText() {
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

        assertEquals("***", editText.getText().toString());
        assertEquals(3, editText.getLength());
    }

    private static void press(CKeyBoardView keyboard, float x, float y) {
        long now = SystemClock.uptimeMillis();
        keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Implements(CKbdJniLib.class)
    public static class ShadowCKbdJniLib {
        private static final Map<String, Integer> handles = new HashMap<>();
        private static final Map<Integer, Short> lengths = new HashMap<>();

        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected int createNativeSession(String name) {
            Integer handle = handles.get(name);
            if (handle == null) {
                handle = handles.size() + 1;
                handles.put(name, handle);
                lengths.put(handle, (short) 0);
            }
            return handle;
        }

        @Implementation
        protected int setNativeTouchPos(int handle, int type, float x, float y) {
            if (type == MotionEvent.ACTION_UP) {
                lengths.put(handle, (short) (lengths.get(handle) + 1));
            }
            return 0;
        }

        @Implementation
        protected short getNativeContentLen(int handle) {
            return lengths.get(handle);
        }
    }
}
