package com.lorvatix.mobile.sipkeyboard;

/**
 * 控制软键盘功能按键类型
 */
public enum SIPOperationKeyType {
    /**
     * 所有功能按键。
     */
    SIP_OPERATION_KEY_ALL,
    /**
     *完成按钮，显示提供按钮来关闭键盘。
     */
    SIP_OPERATION_KEY_DONE,
    /**
     * 删除按钮，显示提供按钮来删除键盘上的字符。
     */
    SIP_OPERATION_KEY_DELETE,
    /**
     * 符号键盘，显示提供按钮来切换到符号键盘。
     */
    SIP_OPERATION_KEY_SWITCH_SYMBOL,

    /**
     * 输入字母键盘，显示提供按钮来切换到输入字母键盘。
     */
    SIP_OPERATION_KEY_SWITCH_LETTER,
    /**
     * 大小写键盘，显示提供按钮来切换到小写或大写键盘。
     */
    SIP_OPERATION_KEY_SWITCH_UPPER
}
