package com.lorvatix.mobile.sipkeyboard;

/**
 * 安全键盘类型。
 */
public enum SIPKeyboardType {
    /**
     * 全键盘。
     */
    QWERT_KEYBOARD,

    /**
     * 只显示 0 到 9 的键盘，一般用于需要输入整数的时候。
     */
    NUMBER_KEYBOARD,

    /**
     * 显示 0 到 9 及小数点的键盘，一般用于需要输入小数的时候。
     */
    NUMBER_DECIMAL_KEYBOARD,

    /**
     * 身份证号键盘。
     */
    IDENTITY_KEYBOARD,
}
