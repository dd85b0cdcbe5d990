/*
 * Lists the keyboard layouts and maps their JSON names, such as "pureDigit" or "digitMoney", onto
 * constants.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

public enum KeyboardType {
    LETTER, SYMBOL, DIGIT, PURE_DIGIT, DIGIT_ID, DIGIT_MONEY, UNDEFINE;

    /**
     * Matching is exact and case-sensitive, so "puredigit" is not recognised. Unknown names give
     * UNDEFINE, and a null name throws NullPointerException from the String switch.
     */
    public static KeyboardType fromName(String name){
        switch (name) {
            case KEYBOARD_TYPE_LETTER_NAME:
                return LETTER;
            case KEYBOARD_TYPE_DIGIT_NAME:
                return DIGIT;
            case KEYBOARD_TYPE_PURE_DIGIT_NAME:
                return PURE_DIGIT;
            case KEYBOARD_TYPE_SYMBOL_NAME:
                return SYMBOL;
            case KEYBOARD_TYPE_DIGIT_ID_NAME:
                return DIGIT_ID;
            case KEYBOARD_TYPE_DIGIT_MONEY_NAME:
                return DIGIT_MONEY;
            default:
                return UNDEFINE;
        }
    }

    public static final String KEYBOARD_TYPE_LETTER_NAME = "letter";
    public static final String KEYBOARD_TYPE_DIGIT_NAME = "digit";
    public static final String KEYBOARD_TYPE_PURE_DIGIT_NAME = "pureDigit";
    public static final String KEYBOARD_TYPE_SYMBOL_NAME = "symbol";
    public static final String KEYBOARD_TYPE_DIGIT_ID_NAME = "digitId";
    public static final String KEYBOARD_TYPE_DIGIT_MONEY_NAME = "digitMoney";
}
