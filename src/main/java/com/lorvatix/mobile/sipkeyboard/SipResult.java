/*
 * Carries the two encrypted result strings, the input and its random number, unchecked.
 */
package com.lorvatix.mobile.sipkeyboard;

/**
 * 安全键盘输入结果。
 */

public class SipResult {
    private String encryptInput;
    private String encryptRandomNum;

    /**
     * Package-private setters let only this package, e.g. SipEngine.buildResult, fill such an
     * instance; others use the two-argument constructor.
     */
    public SipResult() {
    }

    public SipResult(String encryptInput, String encryptRandomNum) {
        this.encryptInput = encryptInput;
        this.encryptRandomNum = encryptRandomNum;
    }


    /**设置加密因子
     * @param encryptRandomNum 加密因子
     */
    void setEncryptRandomNum(String encryptRandomNum) {

        this.encryptRandomNum = encryptRandomNum;
    }


    /**设置加密结果
     * @param encryptInput 加密结果
     */
    void setEncryptInput(String encryptInput) {
        this.encryptInput = encryptInput;
    }


    /**获取加密过的输入
     * @return 加密过的输入
     */
    public String getEncryptInput() {
        return encryptInput;
    }


    /**获取加密因子
     * @return 加密因子
     */
    public String getEncryptRandomNum() {
        return encryptRandomNum;
    }
}
