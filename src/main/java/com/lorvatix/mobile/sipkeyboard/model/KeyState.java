/*
 * The two display states a key moves between through KeyboardLayout.setKeyHighlight.
 */
package com.lorvatix.mobile.sipkeyboard.model;

public enum KeyState {
    Normal,
    Highlight,
}
