/*
 * Callbacks that report a key's press, slide to another key, release, cancellation and
 * auto-repeat.
 */
package com.lorvatix.mobile.sipkeyboard.view;

import com.lorvatix.mobile.sipkeyboard.model.Key;

public interface KeyboardListener {

    void onKeyPressed(Key key);

    void onKeyMoved(Key from, Key to);

    void onKeyReleased(Key key);

    void onKeyCancelled(Key key);

    void onKeyRepeated(Key key);
}
