/*
 * Model keyboard families mirroring the layout keyboard types, with UNDEFINE catching the rest.
 */
package com.lorvatix.mobile.sipkeyboard.model;

public enum KeyboardFamily {
    LETTER,
    SYMBOL,
    DIGIT, PURE_DIGIT, DIGIT_ID, DIGIT_MONEY, UNDEFINE,
    ;

    /**
     * Same-named values map across, and any layout type without a case here falls to UNDEFINE. A
     * null argument throws NullPointerException from the switch.
     */
    public static KeyboardFamily fromLayoutKeyboaredType(com.lorvatix.mobile.sipkeyboard.layout.KeyboardType layoutKeyboardType) {
        switch (layoutKeyboardType) {
            case LETTER:
                return LETTER;
            case DIGIT:
                return DIGIT;
            case SYMBOL:
                return SYMBOL;
            case PURE_DIGIT:
                return PURE_DIGIT;
            case DIGIT_ID:
                return DIGIT_ID;
            case DIGIT_MONEY:
                return DIGIT_MONEY;
            default:
                return UNDEFINE;
        }
    }
}
