/*
 * Static Java front for a native library loaded when the class first initializes, with routines
 * named for 3DES, HMAC, SM3, SM2, SM4, signing, verification, RPC encryption and key storage. Most
 * public methods fill in default arguments and forward to a native method; results come back as
 * return values or are appended to a StringBuffer the caller supplies. Four methods do work in
 * Java: getCiphertextNew validates arguments and picks the algorithm string, encryptUpStream
 * splits the native output into length-prefixed fields, decryptDownStream turns hex into Base64
 * before decrypting, and bytesToHex formats bytes.
 */
package cn.zalreria.iprotect.utils;

import android.content.Context;

public class AlgUtils {
	static {
		// CertUtils and SecKeyUtils load the same name; a repeat System.loadLibrary of a library
		// already loaded is ignored, and a missing library makes class initialization fail with
		// UnsatisfiedLinkError.
		System.loadLibrary(CBuildConfig.loadLibraryName);
	}

	public static String get3DES(String xml_para) {
		// The short overloads default isNeedBase64 to false.
		return get3DES(false, xml_para);
	}

	public static String get3DES(boolean isNeedBase64, String xml_para) {
		return getNative3DES(isNeedBase64, xml_para);
	}

	public static String getHMAC(String hmac_key) {
		// The HMAC overloads default userId and publicKey to null and isNeedBase64 to false before
		// reaching the native call.
		return getHMAC(hmac_key, null, null);
	}

	public static String getHMAC(String hmac_key, String userId, String publicKey) {
		return getHMAC(false, hmac_key, userId, publicKey);
	}

	public static String getHMAC(boolean isNeedBase64, String hmac_key,
			String userId, String publicKey) {
		return getNativeHMAC(isNeedBase64, hmac_key, userId, publicKey);
	}

	public static String getSM3(byte[] plainText) {
		return getNativeSM3(plainText);
	}

	/**
	 * 计算HMAC
	 * 
	 * @param hmac_key
	 *            HMAC密钥
	 * @return
	 */
	public static native String getNativeHMAC(boolean isNeedBase64,
			String hmac_key, String userId, String publicKey);

	/**
	 * 计算sm3摘要
	 * 
	 * @param indata
	 *            待计算摘要的数据
	 * @return
	 */
	public static native String getNativeSM3(byte[] indata);

	/**
	 * 计算3DES
	 * 
	 * @param xml_para
	 *            xml参数
	 * @return
	 */
	public static native String getNative3DES(boolean isNeedBase64,
			String xml_para);

	/**
	 * @param type
	 *            类型
	 * @param content
	 *            密文文本内容
	 * @param opt
	 *            需要返回的数据
	 * @param ciphertext
	 *            密文
	 * @return
	 */
	public static int getCipherText(final String type, final String content,
			final String opt, final StringBuffer ciphertext) {
		// The getCipherText overloads pass null for any publicKey or modulus they do not take.
		return getCipherText(type, null, null, content, opt, ciphertext);
	}

	public static int getCipherText(final String type, final String publicKey,
			final String content, final String opt, final StringBuffer ciphertext) {
		return getCipherText(type, publicKey, null, content, opt, ciphertext);
	}

	public static int getCipherText(final String type, final String publicKey,
			final String modulus, final String content, final String opt,
			final StringBuffer ciphertext) {

		return getNativeCipherText(type, publicKey, modulus, content, opt,
				ciphertext);
	}

	public static native int getNativeCipherText(final String type,
			final String publicKey, final String modulus,
			final String content, final String opt, final StringBuffer ciphertext);

	/**
	 * 得到密文
	 * 
	 * @param function
	 *            算法，sm2 或 rsa-rc4
	 * @param ciphertextkey
	 *            根密钥
	 * @param ciphertextiv
	 *            iv，rsa-rc4 时不能为空
	 * @param ciphertextdata
	 *            待加密的数据
	 * @param ciphertext
	 * @return 错误码
	 */
	public static int getCiphertextNew(final String function,
			final String ciphertextkey, final String ciphertextiv,
			final String ciphertextdata, final StringBuffer ciphertext) {
		/** 算法与根密钥不能为空 */
		if ((function == null) || (function.length() == 0)
				|| (ciphertextkey == null) || (ciphertextkey.length() == 0)) {
			// A missing algorithm or root key returns error code 100, which is also used for a
			// null output buffer and for an unsupported algorithm.
			return 100;
		}
		if (ciphertext == null) {
			return 100;
		}
		// Empty data counts as success (0) and leaves ciphertext untouched, without calling native
		// code.
		if ((ciphertextdata == null) || (ciphertextdata.length() == 0)) {
			return 0;
		}
		/***** 判断算法调用的是否是国密加密算法 *******************/
		if (function.equalsIgnoreCase("sm2")) {
			// The name is matched case-insensitively, but native code always receives the
			// lowercase form, so "SM2" arrives as "sm2".
			return getNativeCiphertext("sm2", ciphertextkey, ciphertextiv,
					ciphertextdata, ciphertext);
		}
		/***** 判断算法调用的是否是rsa-rc4加密算法 *******************/
		if (function.equalsIgnoreCase("rsa-rc4")
				&& (ciphertextiv != null && ciphertextiv.length() != 0)) {
			// Unlike sm2, rsa-rc4 is accepted only with a non-empty iv.
			return getNativeCiphertext("rsa-rc4", ciphertextkey,
					ciphertextiv, ciphertextdata, ciphertext);
		}

		// Any other algorithm name, or rsa-rc4 without an iv, falls through to error 100.
		return 100;
	}

	public static native int getNativeCiphertext(final String function,
			final String ciphertextkey, final String ciphertextiv,
			final String ciphertextdata, final StringBuffer ciphertext);

	public static int saveKeyInfo(Context context, String keyIndex) {
		// Saving and reading both pass CommonUtils.getUniquePsuedoID() as the device value, so the
		// two calls hand native code the same identifier.
		return saveNativeKeyInfo(context,
				CommonUtils.getUniquePsuedoID(), keyIndex);
	}

	public static int readKeyInfo(Context context, final StringBuffer keyIndex) {
		return readNativeKeyInfo(context,
				CommonUtils.getUniquePsuedoID(), keyIndex);
	}

	public static native int saveNativeKeyInfo(Context context, String imei,
			String key);

	public static native int readNativeKeyInfo(Context contxt, String imei,
			StringBuffer keyIndex);

	/*************************************************RPC加解密部分***************************************/

	/**
	 * RPC协议上行加密
	 * 
	 * @param ismac
	 *            是否进行身份鉴别
	 * @param sendIndex
	 *            发送端的SendIndex
	 * @param rpcCiphertextAndKey
	 *            RPC加密的数据
	 * @param upstream
	 *            上行加密返回的数据
	 * @param downstream
	 *            附带的第二段数据
	 * @return 错误码
	 */
	public static int encryptUpStream(final String ismac,
			final String sendIndex, final String rpcCiphertextAndKey,
			final StringBuffer upstream, final StringBuffer downstream) {
		// The native output is Base64 text for: an 8-byte length, the rpc bytes, an 8-byte length,
		// then the mac bytes. For example, "00000003" + 3 bytes + "00000002" + 2 bytes yields 6
		// hex characters in upstream and 4 in downstream.
		final StringBuffer ciphertext = new StringBuffer();
		final int err = getNativeRPCEncrypt(ismac, sendIndex,
				rpcCiphertextAndKey, ciphertext);
		if (err != 0) {
			// On a native error, parsing is skipped and both output buffers are left as given.
			return err;
		}
		final byte[] ciphertext_bytes = android.util.Base64.decode(
				ciphertext.toString(), android.util.Base64.NO_WRAP);
		/** 加密后的resp的rpc */
		final int lenght_int = 8;
		// Each length prefix is eight ASCII decimal digits read with Integer.parseInt; non-digits
		// throw NumberFormatException. The same buffer is reused for both prefixes.
		final byte[] length_bytes = new byte[lenght_int];
		System.arraycopy(ciphertext_bytes, 0, length_bytes, 0, lenght_int);
		final int rpc_len = Integer.parseInt(new String(length_bytes));
		final byte[] rpc = new byte[rpc_len];
		int offset = lenght_int;
		/** 加密后的resp的rpc */
		System.arraycopy(ciphertext_bytes, offset, rpc, 0, rpc_len);
		// offset now points at the second length prefix, which directly follows the rpc bytes.
		offset += rpc_len;
		upstream.append(bytesToHex(rpc));

		/* 读取：length{mac} + mac */
		System.arraycopy(ciphertext_bytes, offset, length_bytes, 0, lenght_int);
		final int mac_len = Integer.parseInt(new String(length_bytes));
		final byte[] mac_bytes = new byte[mac_len];
		offset += lenght_int;
		System.arraycopy(ciphertext_bytes, offset, mac_bytes, 0, mac_len);
		// Both outputs are appended rather than replaced, so callers should pass empty buffers.
		downstream.append(bytesToHex(mac_bytes));

		return err;
	}

	/**
	 *
	 * @param rpcDecAndKeyAndEncode
	 *            解密参数
	 * @param string_tohandle
	 *            16进制编码的密文，转为Base64后交给解密
	 * @param decode
	 *            解密后的明文
	 * @return
	 */
	public static int decryptDownStream(final String rpcDecAndKeyAndEncode,
			final String string_tohandle, final StringBuffer decode) {
		String encAndIvAndEncode = string_tohandle;
		// Null or blank input sends null to native decryption instead of converting.
		if (!(encAndIvAndEncode == null || encAndIvAndEncode.trim().length() == 0)) {
			// Two hex characters make one byte; with an odd length the final character is ignored.
			final int len = encAndIvAndEncode.length() / 2;
			final byte[] src_tohandle_bytes = new byte[len];
			final byte[] chars_bytes_ = encAndIvAndEncode.getBytes();
			for (int n = 0; n < len; n++) {
				int pos = n * 2;
				final byte char0 = chars_bytes_[(pos)];
				final byte char1 = chars_bytes_[(pos + 1)];
				String chars0 = new String(new byte[] { char0 });
				String chars1 = new String(new byte[] { char1 });
				// Byte.decode reads each single hex digit as 0 to 15; a non-hex character throws
				// NumberFormatException.
				final byte byte0 = Byte.decode("0x" + chars0).byteValue();
				final byte byte1 = Byte.decode("0x" + chars1).byteValue();

				// The high nibble is shifted left four bits and XORed with the low nibble. The
				// bits do not overlap, so "A5" gives 0xA0 ^ 0x05 = 0xA5.
				src_tohandle_bytes[n] = (byte) ((byte) (byte0 << 4) ^ byte1);
			}
			// A one-character input gives zero bytes and becomes null. Base64.DEFAULT adds line
			// breaks, unlike the NO_WRAP used elsewhere in this package.
			encAndIvAndEncode = len == 0 ? null : android.util.Base64
					.encodeToString(src_tohandle_bytes,
							android.util.Base64.DEFAULT);
		} else {
			encAndIvAndEncode = null;
		}
		return getNativeRPCDecrypt(rpcDecAndKeyAndEncode, encAndIvAndEncode,
				decode);
	}

	public static int getFPAASDecrypt(String decAndKeyAndEncode,
			String encGet, StringBuffer decode) {
		// Unlike decryptDownStream, the input goes to native decryption as given, with no hex
		// conversion.
		return getNativeRPCDecrypt(decAndKeyAndEncode, encGet, decode);
	}

	public static int getFPAASEncrypt(String ismac,
			String rpcCiphertextAndKey, StringBuffer upstream) {
		// Returns the native output whole in upstream, without the length-field split that
		// encryptUpStream does.
		return getNativeRPCEncrypt(ismac, "", rpcCiphertextAndKey, upstream);
	}

	public static native int getNativeRPCEncrypt(String ismac,
			String sendIndex, String rpcCiphertextAndKey, StringBuffer upstream);

	public static native int getNativeRPCDecrypt(
			String decAndKeyAndEncode, String encGet,
			StringBuffer decode);

	/**
	 * SM2 加密
	 * 
	 * @param key
	 *            密钥
	 * @param iv
	 *            输入数据
	 * @param out
	 *            输出数据
	 * @return
	 */
	public static native int getNativeEncryptSM2(String key, String iv,
			StringBuffer out);

	/**
	 * SM2 解密
	 * 
	 * @param key
	 * @param iv
	 *            输入数据
	 * @param out
	 *            输出的原文
	 * @return
	 */
	public static native int getNativeDecryptSM2(String key, String iv,
			StringBuffer out);

	/**
	 * SM4 加密
	 * 
	 * @param key
	 *            对称密钥
	 * @param in
	 * 
	 * @param out
	 * 
	 * @return
	 */
	public static int encryptSM4(String key, String in, StringBuffer out) {
		// The SM4 and SM2 wrappers pass key, input and output straight through to native code and
		// return its code.
		return getNativeEncryptSM4(key, in, out);
	}

	public static int decryptSM4(String key, String in, StringBuffer out) {
		return getNativeDecryptSM4(key, in, out);
	}

	public static native int getNativeEncryptSM4(String key, String in,
			StringBuffer out);

	public static native int getNativeDecryptSM4(String key, String in,
			StringBuffer out);

	public static int encryptSM2(String key, String in, StringBuffer out) {
		return getNativeEncryptSM2(key, in, out);
	}

	public static int decryptSM2(String key, String in, StringBuffer out) {
		return getNativeDecryptSM2(key, in, out);
	}

	public static final String MD5WithRSA = "MD5WithRSA_BC";

	public static final String SHA1WithRSA = "SHA1WithRSA_BC";

	public static native boolean getNativeVerify(boolean isNeedBase64,
			String type, byte[] source, String signdata);

	public static native String getNativeSign(boolean isNeedBase64,
											   String type, byte[] source);

	/**
	 * 签名
	 * 
	 * @param dataSource
	 *            需签名的数据
	 * @param base64_source
	 *            是否进行进行Base64
	 * @return 签名
	 */
	public static String getSignData(boolean base64_source, String type,
			byte[] dataSource) {
		return getNativeSign(base64_source, type, dataSource);

	}

	/**
	 * 验签
	 * 
	 * @param dataSource
	 *            原数据
	 * @param base64_source
	 *            是否进行进行Base64
	 * @param signdata
	 *            对应的签名数据
	 * @return 成功/失败
	 */
	public static boolean getVerifyData(boolean base64_source, String type,
			byte[] dataSource, String signdata) {

		return getNativeVerify(base64_source, type, dataSource, signdata);
	}

	/**
	 * Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than "ffffffff". Single
	 * digits are padded, so 10 becomes "0A". An empty array gives "".
	 */
	public static String bytesToHex(byte[] b) {

		String result_base64 = "";

		for (int i = 0; i < b.length; i++) {

			String temp = Integer.toHexString(0xFF & b[i]);

			if (temp.length() == 1) {

				temp = "0" + temp;
			}

			result_base64 += temp.toUpperCase();
		}

		return result_base64.toUpperCase();
	}

}
