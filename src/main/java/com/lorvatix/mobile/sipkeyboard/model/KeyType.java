/*
 * Model key kinds mirroring the layout package's key types, plus UNDEFINE for anything left
 * unmapped.
 */
package com.lorvatix.mobile.sipkeyboard.model;

public enum KeyType {
    LETTER,
    DIGIT,
    SYMBOL,
    DELETE,
    CAPSLOCK,
    DONE,
    SPACE,
    SWITCH,
    BACK,
    CLEAR, UNDEFINE,
    ;


    /**
     * Converts by matching names, and any layout value without its own case becomes UNDEFINE. A
     * null argument throws NullPointerException from the switch.
     */
    public static KeyType fromLayoutKeyType(com.lorvatix.mobile.sipkeyboard.layout.KeyType type) {
        switch (type) {
            case LETTER:
                return LETTER;
            case DIGIT:
                return DIGIT;
            case SYMBOL:
                return SYMBOL;
            case DELETE:
                return DELETE;
            case CAPSLOCK:
                return CAPSLOCK;
            case DONE:
                return DONE;
            case SPACE:
                return SPACE;
            case SWITCH:
                return SWITCH;
            case BACK:
                return BACK;
            case CLEAR:
                return CLEAR;
            default:
                return UNDEFINE;
        }
    }
}
