/*
 * Wraps one SipCryptor that holds the encrypted input, forwarding configuration, editing and
 * result building to it while keeping its own count of accepted characters. The constructor
 * creates the cryptor through initCryptor; the setters and editing methods return quietly when it
 * is null, while setPublicKey and the result builders call it directly.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.text.TextUtils;
import android.util.Base64;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipcryptor.SipCryptor;

import java.util.List;

public class SipEngine {
    protected SipCryptor cryptor;
    /**
     * Accepted characters minus deleted ones; the field is private, so it stays in step only
     * through pressKey, deleteLast and clearInput.
     */
    private int inputCount = 0;

    public SipEngine() {
        initCryptor();
    }

    /**
     * Runs from the constructor, so a subclass override executes before that subclass's own field
     * initializers.
     */
    protected void initCryptor() {
        cryptor = SipCryptor.newInstance();
    }

    /**
     * 设置输入长度上限。
     *
     * @param inputLimit 长度上限。
     */
    public void setInputLimit(final int inputLimit) {
        if (cryptor != null) {
            cryptor.setInputLimit(inputLimit);
        }
    }

    /**
     * 设置控件显示的符号。
     *
     * @param showedCharacters 符号。
     */
    public void setShowedCharacters(final String showedCharacters) {
        if (cryptor != null) {
            cryptor.setShowedCharacters(showedCharacters);
        }
    }

    /**
     * 设置数字键盘顺序
     *
     * @param labels 按键标签
     */
    public void setKeyOrder(final List<String> labels) {
        if (cryptor != null) {
            cryptor.setKeyOrder(labels);
        }
    }

    /**
     * 控件输入内容与指定控件是否相同。
     *
     * @param anotherEngine 对比控件。
     * @return 布尔值，表示输入是否一致。
     */
    public boolean isSameInput(SipEngine anotherEngine) {
        if (cryptor == null || anotherEngine == null) {
            return false;
        }
        return cryptor.inputEquals(anotherEngine.cryptor);
    }

    /**
     * 本方法用于设置外部公钥。
     *
     * @param publicKey 公钥
     * @param keyType   密钥类型
     * @return true 本地密钥设置成功
     */
    public boolean setPublicKey(String publicKey, int keyType) {

        // Null or empty text returns false before decoding; malformed Base64 makes decode throw
        // IllegalArgumentException instead.
        if (TextUtils.isEmpty(publicKey)) {
            return false;
        }

        byte[] key = Base64.decode(publicKey, Base64.NO_WRAP);
        // Only a 64-byte key reaches the cryptor, e.g. 88 Base64 characters ending in "==".
        if (key.length != 64) {
            return false;
        }
        return cryptor.setPublicKey(key, keyType);
    }


    /**
     * 构建一个安全键盘结果。
     *
     * @return 安全键盘结果。
     * @throws CodeException 构建安全键盘结果失败，包含错误码，或错误信息。
     */
    public SipResult buildResult() throws CodeException {
        SipResult result = new SipResult();
        result.setEncryptInput(cryptor.getEncryptedInput());
        result.setEncryptRandomNum(cryptor.getEncryptedRandomNum());
        return result;
    }

    /**
     * 构建一个安全键盘指定序号控件结果。
     *
     * @param index 序号
     * @return 安全键盘结果。
     * @throws CodeException 构建安全键盘结果失败，包含错误码，或错误信息。
     */
    public SipResult buildResultAt(final int index) throws CodeException {
        // Input comes from the given index, but the random number is the same one buildResult
        // uses.
        SipResult result = new SipResult();
        result.setEncryptInput(cryptor.getEncryptedInputAt(index));
        result.setEncryptRandomNum(cryptor.getEncryptedRandomNum());
        return result;
    }

    public boolean pressKey(String input) {
        boolean added = false;

        if (cryptor != null) {
            // The cryptor encodes the key text before appending it, and the count rises only when
            // the append reports success.
            added = cryptor.appendInput(cryptor.encodeInput(input));
            if (added) {
                ++inputCount;
            }
        }

        return added;
    }

    /**
     * Null without a cryptor, so callers must check before indexing.
     */
    public int[] getGridNodes() {
        if(cryptor!=null){
            return cryptor.getGridNodes();
        }
        return null;
    }

    /**
     * 清空控件中的所有输入。
     */
    public void clearInput() {
        if (cryptor != null) {
            cryptor.clear();
            inputCount = 0;
        }
    }

    /**
     * 删除控件最后的输入。
     */
    public boolean deleteLast() {
        boolean deleted = false;
        if (cryptor != null) {
            deleted = cryptor.deleteLast();
            // The count drops only when the cryptor reports a deletion.
            if (deleted) {
                --inputCount;
            }
        }

        return deleted;
    }

    public int getInputCount() {
        return inputCount;
    }
}
