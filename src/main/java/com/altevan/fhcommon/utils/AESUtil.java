/*
 * Provides string hashing, AES encryption of text and random hex key generation. The hash helpers
 * digest text and render the bytes as hex. The public encrypt and decrypt turn one seed string
 * into both the AES key and the CBC IV, and convert between UTF-8 text and Base64. They report
 * failures as a log line through addError instead of throwing. A 32-character seed from
 * generateKey32 gives a 32-byte key whose first 16 characters become the IV, so text encrypted
 * with it decrypts with the same seed.
 */
package com.altevan.fhcommon.utils;

import android.util.Base64;

import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.params.FHCommonParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String AES = "AES";
    private static final String SHA1PRNG = "SHA1PRNG";
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS7Padding";

    // 当前求hash使用的算法
    public static String SHA1(String text) {
        // Hashes the default-charset bytes of text and returns 40 lowercase hex characters; any
        // failure is logged and yields an empty string.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(text.getBytes());
            byte[] sha1hash = messageDigest.digest();
            return byte2hex(sha1hash);
        } catch (Exception e) {
            addError(e.toString() + "");
        }
        return "";
    }

    private static void addError(String error) {
        FHLog.addLog("[视频会话]：加密" + error);
    }

    /*
     * Integer.toHexString 对小于16的值只输出1位，这里补0保证每个字节都是2位
     */
    private static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns the signed byte into 0..255, so (byte)-1 prints as ff rather
            // than ffffffff.
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }

        }
        return hs;
    }

    /**
     * Returns uppercase hex, two characters per byte, e.g. {0x0A, (byte)0xA5} becomes "0AA5"; a
     * null buffer gives an empty string.
     */
    public static String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return new String(result);
    }

    private final static String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer sb, byte b) {
        // For (byte)0xA5, b >> 4 sign-extends to 0xFFFFFFFA and the mask keeps 0xA, so 'A' is
        // appended, then '5' from the low nibble.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * Any failure, including an unknown algorithm name, surfaces as a RuntimeException that
     * carries only the original message.
     */
    private static byte[] getHash(String algorithm, String password) {
        try {
            byte[] keyBytes = password.getBytes("UTF-8");
            return getHash(algorithm, keyBytes);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String md5(String text) {
        // Empty input, as StringUtil.isEmpty judges it, returns an empty string instead of a
        // digest; otherwise the result is 32 uppercase hex characters.
        if (StringUtil.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            addError(e.toString() + "");
        }
        return "";
    }


    private static byte[] getHash(String algorithm, byte[] keyBytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(keyBytes);
            return messageDigest.digest();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static class CryptoProvider extends Provider {
        public CryptoProvider() {
            super("Crypto", 1.0, "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG", "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }

    private static byte[] encrypt(String seed, byte[] cleartext) throws Exception {
        // The seed's default-charset bytes are the AES key as-is, so their length must be 16, 24
        // or 32 or cipher.init throws. The IV is the seed's first 16 characters, so a shorter seed
        // throws in substring.
        byte[] rawKey = seed.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, AES);
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        String key = seed.substring(0, 16);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(key.getBytes()));
        byte[] result = cipher.doFinal(cleartext);
        return result;
    }

    private static byte[] decrypt(String seed, byte[] encrypted) throws Exception {
        // Derives the key and IV exactly as the private encrypt does; any other derivation would
        // not reverse its output.
        SecretKeySpec skeySpec = new SecretKeySpec(seed.getBytes(), AES);
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        String key = seed.substring(0, 16);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(key.getBytes()));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }


    public static String decrypt(String seed, String text) {
        // Returns the input unchanged when it is empty, the decrypted text on success, or null
        // after logging a Base64 or cipher failure; plaintext bytes are read with the default
        // charset.
        if (FHCommonParams.isIsDebug())
            FHLog.addLog("[视频会话]：decrypt:" + text);
        if (StringUtil.isEmpty(text)) {
            return text;
        }
        try {
            byte[] raw = Base64.decode(text, Base64.DEFAULT);
            byte[] result = decrypt(seed, raw);
            return new String(result);
        } catch (Exception e) {
            addError(e.toString() + "");
            return null;
        }
    }

    public static String encrypt(String seed, String cleartext) {
        // Empty input comes back as given, not as Base64.
        if (StringUtil.isEmpty(cleartext)) {
            return cleartext;
        }

        try {
            byte[] result = encrypt(seed, cleartext.getBytes("UTF-8"));
            // Base64.DEFAULT breaks lines every 76 characters and adds a trailing newline; the
            // public decrypt decodes with the same flag.
            String mm = Base64.encodeToString(result, Base64.DEFAULT);
            return mm;
        } catch (Exception e) {
            addError(e.toString() + "");
            return null;
        }
    }

    /**
     * 20 random bytes become 40 uppercase hex characters; returns null after logging if SHA1PRNG
     * is unavailable.
     */
    public static String generateKey() {
        try {
            SecureRandom secureRandom = SecureRandom.getInstance(SHA1PRNG);
            byte[] key = new byte[20];
            secureRandom.nextBytes(key);
            return toHex(key);
        } catch (Exception e) {
            addError(e.toString() + "");
            return null;
        }
    }

    /**
     * 16 random bytes become 32 uppercase hex characters; unlike generateKey and generateKey8 it
     * never returns null, falling back to the default SecureRandom.
     */
    public static String generateKey32() {
        try {
            SecureRandom secureRandom = SecureRandom.getInstance(SHA1PRNG);
            byte[] key = new byte[16];
            secureRandom.nextBytes(key);
            return toHex(key);
        } catch (Exception e) {
            // SHA1PRNG 不可用时使用系统默认的安全随机数
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            return toHex(key);
        }
    }

    public static String generateKey8() {
        try {
            SecureRandom secureRandom = SecureRandom.getInstance(SHA1PRNG);
            byte[] key = new byte[4];
            secureRandom.nextBytes(key);
            return toHex(key);
        } catch (Exception e) {
            addError(e.toString() + "");
            return null;
        }
    }

}
