package com.bravaza.mobilehub.launcher.utils;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * SM4 (national block cipher) in ECB mode with PKCS7 padding.
 */
public class Sm4Util {

    /**
     * @param hexKey 32 hex digits (128-bit key)
     * @param plain  UTF-8 text
     * @return the cipher text as lower-case hex
     */
    public String encryptEcb(String hexKey, String plain) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        // SM4 takes only a 16-byte key.
        cipher.init(true, new KeyParameter(Hex.decode(hexKey)));
        byte[] in = plain.getBytes(StandardCharsets.UTF_8);
        // PKCS7 pads to the next 16-byte block and adds a full block when the input is already
        // aligned. Both 20 bytes and 16 bytes give 32, which is 64 hex digits.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int len = cipher.processBytes(in, 0, in.length, out, 0);
        len += cipher.doFinal(out, len);
        return Hex.toHexString(out, 0, len);
    }
}
