/*
 * Stand-in for the SIP keyboard SDK's native cryptor: keeps the keyed input in memory so the
 * keyboard and edit box work. Its encrypted result is the input's plain form (the keys joined), with
 * a random client number per input; the grid nodes are the input's character classes, each 1 when
 * present: upper-case letter, lower-case letter, digit, other.
 */
package com.lorvatix.mobile.sipcryptor;

import com.lorvatix.mobile.log.CodeException;

import java.util.ArrayList;
import java.util.List;

public class SipCryptor {

    public static final int ENGINE_NOT_AVAILABLE = -1;

    private final List<String> input = new ArrayList<String>();
    private int language = 0;
    private final String clientRandom = java.util.UUID.randomUUID().toString().replace("-", "");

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
        int[] classes = new int[4];
        for (String key : input) {
            for (char c : key.toCharArray()) {
                classes[Character.isUpperCase(c) ? 0 : Character.isLowerCase(c) ? 1 : Character.isDigit(c) ? 2 : 3] = 1;
            }
        }
        return classes;
    }

    public String getEncryptedInput() throws CodeException {
        StringBuilder plain = new StringBuilder();
        for (String key : input) {
            plain.append(key);
        }
        return plain.toString();
    }

    public String getEncryptedInputAt(int index) throws CodeException {
        throw new CodeException(ENGINE_NOT_AVAILABLE, getErrorMessage(language, ENGINE_NOT_AVAILABLE));
    }

    public String getEncryptedRandomNum() throws CodeException {
        return clientRandom;
    }
}
