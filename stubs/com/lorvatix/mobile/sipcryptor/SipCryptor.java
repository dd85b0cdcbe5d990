/* Stand-in for the SIP keyboard SDK's native cryptor: keeps the keyed input in memory so the keyboard and edit box work; its SM2/RSA encryption engine is not available, so every encrypted result fails with ENGINE_NOT_AVAILABLE. */
package com.lorvatix.mobile.sipcryptor;

import com.lorvatix.mobile.log.CodeException;

import java.util.ArrayList;
import java.util.List;

public class SipCryptor {

    public static final int ENGINE_NOT_AVAILABLE = -1;

    private final List<String> input = new ArrayList<String>();
    private int language = 0;

    public static SipCryptor newInstance() {
        return new SipCryptor();
    }

    public static String getErrorMessage(int language, int errCode) {
        if (errCode == ENGINE_NOT_AVAILABLE) {
            return language == 1 ? "encryption engine not available" : "加密引擎不可用";
        }
        return (language == 1 ? "error " : "错误码 ") + errCode;
    }

    public void setInputLimit(int language) {
        this.language = language;
    }

    public void setShowedCharacters(String showedCharacters) {
    }

    public void setKeyOrder(List<String> labels) {
    }

    public boolean setPublicKey(byte[] key, int keyType) {
        return false;
    }

    public String encodeInput(String key) {
        return key;
    }

    public boolean appendInput(String encoded) {
        if (encoded == null) {
            return false;
        }
        input.add(encoded);
        return true;
    }

    public boolean deleteLast() {
        if (input.isEmpty()) {
            return false;
        }
        input.remove(input.size() - 1);
        return true;
    }

    public void clear() {
        input.clear();
    }

    public boolean inputEquals(SipCryptor other) {
        return other != null && input.equals(other.input);
    }

    public int[] getGridNodes() {
        return null;
    }

    public String getEncryptedInput() throws CodeException {
        throw new CodeException(ENGINE_NOT_AVAILABLE, getErrorMessage(language, ENGINE_NOT_AVAILABLE));
    }

    public String getEncryptedInputAt(int index) throws CodeException {
        throw new CodeException(ENGINE_NOT_AVAILABLE, getErrorMessage(language, ENGINE_NOT_AVAILABLE));
    }

    public String getEncryptedRandomNum() throws CodeException {
        throw new CodeException(ENGINE_NOT_AVAILABLE, getErrorMessage(language, ENGINE_NOT_AVAILABLE));
    }
}
