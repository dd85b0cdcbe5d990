/*
 * Handles RSA keys and PKCS#1 v1.5 encryption of payloads longer than one RSA block. encrypt4Spilt
 * reads a Base64 public key from FHCommonParams and cuts the UTF-8 data into 245-byte chunks. It
 * encrypts each chunk and joins the ciphertext blocks with the DEFAULT_SPLIT marker before Base64
 * encoding. decrypt4Spilt scans raw bytes for that marker, decrypts each segment with a private
 * key and returns the joined plaintext Base64-encoded. Keys are rebuilt from X.509 or PKCS#8
 * encodings, with the provider chosen by API level.
 */
package com.altevan.fhcommon.utils;

import android.os.Build;
import android.util.Base64;

import com.altevan.fhcommon.params.FHCommonParams;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class RSAUtil {
    /**
     * 非对称密钥算法
     */
    public static final String RSA = "RSA";

    /**
     * 密钥长度
     */
    private static final int DEFAULT_KEY_SIZE = 2048;

    /**
     * RSA最大加密明文大小
     */
    public static final int DEFAULT_BUFFERSIZE = (DEFAULT_KEY_SIZE / 8) - 11;

    /**
     * Six bytes placed between ciphertext blocks. A 2048-bit key makes every block 256 bytes, and
     * PKCS#1 v1.5 padding costs 11 bytes, which is why DEFAULT_BUFFERSIZE is 256 - 11 = 245.
     */
    public static final byte[] DEFAULT_SPLIT = "#PART#".getBytes();

    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param data 已加密数据
     * @param key  私钥
     */
    public static byte[] decrypt(byte[] data, PrivateKey key) throws Exception {
        return decrypt(data, key, RSA + "/ECB/PKCS1Padding");
    }


    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param data      已加密数据
     * @param key       私钥
     * @param algorithm
     */
    public static byte[] decrypt(byte[] data, PrivateKey key, String algorithm) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data 源数据
     * @param key  公钥
     */
    public static byte[] encrypt(byte[] data, PublicKey key) throws Exception {
        return encrypt(data, key, RSA + "/ECB/PKCS1Padding");
    }

    /**
     * <p>
     * 私钥分段解密
     * </p>
     *
     * @param encryptedData 已加密数据
     * @param key           私钥
     */
    public static String decrypt4Spilt(byte[] encryptedData, PrivateKey key) throws Exception {
        // The result is Base64 of the plaintext bytes, not the text itself, so callers must
        // Base64-decode it before building a string.
        int partSize = DEFAULT_SPLIT.length;
        if (partSize <= 0) {
            return Base64.encodeToString(decrypt(encryptedData, key), Base64.DEFAULT);
        }

        int length = encryptedData.length;
        List<Byte> allBytes = new ArrayList<Byte>(1024);

        int latestStartIndex = 0;
        for (int i = 0; i < length; i++) {
            byte tempByte = encryptedData[i];
            boolean isMatchSplit = false;
            // Reaching the last byte closes the final segment, which runs from just after the
            // previous marker to the end of the array.
            if (i == length - 1) {
                byte[] part = new byte[length - latestStartIndex];
                System.arraycopy(encryptedData, latestStartIndex, part, 0, part.length);
                byte[] decryptPart = RSAUtil.decrypt(part, key);
                for (byte b : decryptPart) {
                    allBytes.add(b);
                }
                latestStartIndex = i + partSize;
                i = latestStartIndex - 1;
            } else if (tempByte == DEFAULT_SPLIT[0]) {
                if (partSize > 1) {
                    // A candidate marker is checked only when it would end before the array's last
                    // byte.
                    if (i + partSize < length) {
                        // j starts at 1 because byte 0 has already matched; isMatchSplit becomes
                        // true only when the loop reaches the last marker byte with no mismatch.
                        for (int j = 1; j < partSize; j++) {
                            byte splitByte = DEFAULT_SPLIT[j];
                            if (splitByte != encryptedData[i + j]) {
                                break;
                            }
                            if (j == partSize - 1) {
                                isMatchSplit = true;
                            }
                        }
                    }
                } else {
                    isMatchSplit = true;
                }
            }
            if (isMatchSplit) {
                byte[] part = new byte[i - latestStartIndex];
                System.arraycopy(encryptedData, latestStartIndex, part, 0, part.length);
                byte[] decryptPart = RSAUtil.decrypt(part, key);
                for (byte b : decryptPart) {
                    allBytes.add(b);
                }
                // Skips past the marker. With a block at 0..255 and the marker at 256..261,
                // latestStartIndex becomes 262 and i becomes 261, so the loop's i++ resumes at
                // 262. The last segment of a 518-byte input is then 518 - 262 = 256 bytes.
                latestStartIndex = i + partSize;
                i = latestStartIndex - 1;
            }
        }
        // Unboxes the List<Byte> into a byte array, keeping segment order.
        byte[] allByteArray = new byte[allBytes.size()];

        int i = 0;
        for (byte b : allBytes) {
            allByteArray[i++] = b;
        }

        return Base64.encodeToString(allByteArray, Base64.DEFAULT);
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data 源数据
     * @param key  公钥
     */
    public static byte[] encrypt(byte[] data, PublicKey key, String algorithm) throws Exception {
        // 对数据加密
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        return cipher.doFinal(data);
    }


    /**
     * <p>
     * 生成密钥
     * </p>
     */
    public static KeyPair generateKey(int keySize) throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(RSA);
        // 初始化密钥
        keyPairGen.initialize(keySize);
        return keyPairGen.genKeyPair();
    }

    /**
     * <p>
     * 生成密钥
     * </p>
     */
    public static KeyPair generateKey() throws NoSuchAlgorithmException {
        return generateKey(DEFAULT_KEY_SIZE);
    }

    public static PrivateKey getPrivateKey(byte[] encoded) throws Exception {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(encoded);
        KeyFactory keyFactory;
        // From API 28 the default provider resolves RSA, while older versions request the BC
        // provider by name. generatePrivate throws unless encoded is a PKCS#8 DER private key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(RSA);
        } else {
            keyFactory = KeyFactory.getInstance(RSA, "BC");
        }
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        return privateKey;

    }

    public static PublicKey getPublicKey(byte[] encoded) throws Exception {

        // encoded must be an X.509 SubjectPublicKeyInfo DER key, such as the Base64-decoded value
        // that encrypt4Spilt reads from FHCommonParams.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encoded);
        KeyFactory keyFactory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            keyFactory = KeyFactory.getInstance(RSA);
        } else {
            keyFactory = KeyFactory.getInstance(RSA, "BC");
        }
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        return publicKey;
    }

    public static String encrypt4Spilt(String data) throws Exception {
        // Returns null instead of throwing when no public key is configured.
        if (StringUtil.isEmpty(FHCommonParams.getPublicKey())) {
            return null;
        }
        byte[] encryptedDatas = data.getBytes("UTF-8");
        int dataSize = encryptedDatas.length;
        PublicKey publicKey = getPublicKey(Base64.decode(FHCommonParams.getPublicKey(), Base64.DEFAULT));
        // Up to 245 bytes fit one block, which is encrypted with no marker.
        if (dataSize <= RSAUtil.DEFAULT_BUFFERSIZE) {
            byte[] temp = RSAUtil.encrypt(encryptedDatas, publicKey);
            return Base64.encodeToString(temp, Base64.DEFAULT);
        } else {
            List<Byte> allBytes = new ArrayList<Byte>(2048);
            // Example: 600 bytes split into chunks of 245, 245 and 110. With a 2048-bit key each
            // encrypts to 256 bytes, giving 256 + 6 + 256 + 6 + 256 = 780 bytes before Base64.
            byte[] tempBytes = new byte[RSAUtil.DEFAULT_BUFFERSIZE];

            // 加密缓存大小
            dataSize = RSAUtil.DEFAULT_BUFFERSIZE;
            int bufIndex = 0;
            int splitIndex = 0;

            for (int pos = 0; pos < encryptedDatas.length; pos++) {
                tempBytes[bufIndex] = encryptedDatas[pos];
                bufIndex++;
                if (bufIndex == dataSize || pos == encryptedDatas.length - 1) {
                    splitIndex++;
                    // The marker goes before every block except the first, so it only ever
                    // separates blocks.
                    if (splitIndex != 1) {
                        for (byte b : RSAUtil.DEFAULT_SPLIT) {
                            allBytes.add(b);
                        }
                    }
                    // 加密当前段数据
                    byte[] encryptTemp = RSAUtil.encrypt(tempBytes, publicKey);
                    // 把加密后的字节放入缓存
                    for (byte b : encryptTemp) {
                        allBytes.add(b);
                    }

                    if (pos == encryptedDatas.length - 1) {
                        tempBytes = null;
                    } else {
                        // The next buffer is sized to the bytes that remain, so the short final
                        // chunk carries no trailing zeros. After pos 489 of 600, it holds 600 -
                        // 489 - 1 = 110 bytes.
                        tempBytes = new byte[Math.min(dataSize, encryptedDatas.length - pos - 1)];
                    }

                    bufIndex = 0;
                }
            }
            // 组装
            byte[] totalDatas = new byte[allBytes.size()];
            int i = 0;
            for (byte b : allBytes) {
                totalDatas[i++] = b;
            }
            return Base64.encodeToString(totalDatas, Base64.DEFAULT);
        }
    }
}
