/*
 * Keyboard color style, parcelled by ordinal, so keep constant order.
 */
package com.lorvatix.mobile.sipkeyboard;

public enum DisplayMode {
    DARK,
    LIGHT
}
