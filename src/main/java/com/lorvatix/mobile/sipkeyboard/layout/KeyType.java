/*
 * Names the kinds of keyboard key, split into character keys (LETTER, DIGIT, SYMBOL) and function
 * keys. It also turns the lower-case type names used in layout JSON into these constants.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

public enum KeyType {
    LETTER, DIGIT, SYMBOL, DELETE, CAPSLOCK, DONE, SPACE, SWITCH, BACK, CLEAR, BLANK, UNDEFINE;

    /**
     * Matching is exact and case-sensitive, so "Letter" is not recognised. Any name without a
     * case, including "undefine", yields UNDEFINE. A null name throws NullPointerException from
     * the String switch, so callers must pass a non-null string.
     */
    public static KeyType fromName(String name) {
        KeyType type;
        switch (name) {
            case KEY_TYPE_LETTER_NAME:
                type = LETTER;
                break;
            case KEY_TYPE_DIGIT_NAME:
                type = DIGIT;
                break;
            case KEY_TYPE_SYMBOL_NAME:
                type = SYMBOL;
                break;
            case KEY_TYPE_DELETE_NAME:
                type = DELETE;
                break;
            case KEY_TYPE_CAPSLOCK_NAME:
                type = CAPSLOCK;
                break;
            case KEY_TYPE_DONE_NAME:
                type = DONE;
                break;
            case KEY_TYPE_SPACE_NAME:
                type = SPACE;
                break;
            case KEY_TYPE_SWITCH_NAME:
                type = SWITCH;
                break;
            case KEY_TYPE_CLEAR:
                type = CLEAR;
                break;
            case KEY_TYPE_BACK:
                type = BACK;
                break;
            case KEY_TYPE_BLANK:
                type = BLANK;
                break;
            default:
                type = UNDEFINE;
        }

        return type;
    }

    /**
     * These strings must stay in step with the "type" values in the layout JSON. If one changes,
     * keys that still use the old name parse as UNDEFINE and are treated as function keys.
     */
    private static final String KEY_TYPE_LETTER_NAME = "letter";
    private static final String KEY_TYPE_DIGIT_NAME = "digit";
    private static final String KEY_TYPE_SYMBOL_NAME = "symbol";
    private static final String KEY_TYPE_DELETE_NAME = "delete";
    private static final String KEY_TYPE_CAPSLOCK_NAME = "capslock";
    private static final String KEY_TYPE_DONE_NAME = "done";
    private static final String KEY_TYPE_SPACE_NAME = "space";
    private static final String KEY_TYPE_SWITCH_NAME = "switch";
    private static final String KEY_TYPE_CLEAR = "clear";
    private static final String KEY_TYPE_BACK = "back";
    private static final String KEY_TYPE_BLANK = "blank";
}
