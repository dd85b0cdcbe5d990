package com.lorvatix.mobile.sipedit.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lorvatix.mobile.sipkeyboard.model.IndexedKey;
import com.lorvatix.mobile.sipkeyboard.model.KeyboardLayout;
import com.lorvatix.mobile.sipkeyboard.view.KeyboardView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SipEditTextKeyboardTest {

    @Test
    public void tappedKeysReachTheEditBoxMasked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SipEditText editText = new SipEditText(activity);
        activity.setContentView(editText);

        // The keyboard opens in its own window, so it is looked for through the window manager,
        // not the activity's views.
        editText.showSecurityKeyboard();
        // Let the posted show run before the window is searched.
        shadowOf(Looper.getMainLooper()).idle();

        KeyboardView keyboardView = findKeyboardView(activity);
        assertNotNull("keyboard panel shown", keyboardView);
        KeyboardLayout layout = keyboardView.getCurrentModel();
        // Any key will do: the box shows only mask characters.
        IndexedKey key = layout.getIndexedKeys().get(0);

        tap(keyboardView, key);
        // Two taps on the same key give two characters.
        tap(keyboardView, key);

        assertEquals(2, editText.getInputLength());
        // getText() holds one bullet per character, never the key's own character.
        assertEquals("••", editText.getText().toString());
    }

    private static void tap(View view, IndexedKey key) {
        // The key's centre, so the touch lands inside the key.
        float x = (float) (key.getLeft() + key.getWidth() / 2);
        float y = (float) (key.getTop() + key.getHeight() / 2);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a release within 16 ms of the press is delivered 16 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static KeyboardView findKeyboardView(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists every view added to the window manager, including the keyboard's
        // window.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            KeyboardView found = find(root);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static KeyboardView find(View view) {
        // isShown() skips a keyboard view that is present but hidden.
        if (view instanceof KeyboardView && view.isShown()) {
            return (KeyboardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                KeyboardView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
