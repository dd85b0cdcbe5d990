package com.lorvatix.mobile.sipkeyboard.view;

import com.lorvatix.mobile.sipkeyboard.model.Key2;

/**
 * Callbacks for touch on keys; from and to in onKeyMoved are the previous and new active key.
 */
public interface KeyboardListener {

    void onKeyPressed(Key2 key);

    void onKeyMoved(Key2 from, Key2 to);

    void onKeyReleased(Key2 key);

    void onKeyCancelled(Key2 key);

    void onKeyRepeated(Key2 key);
}
