/*
 * Computes the MD5 digest of a string's UTF-8 bytes and renders it as lowercase hex, either all 32
 * characters or only the first 16. Null or empty input returns "" without hashing, and any
 * exception during digesting also yields "".
 */
package cn.com.dorrario.dfp.android.util;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具类，生成hash值
 */
public class HashUtil {
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
		        '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".toCharArray();
	
	/**
	 * Maps each ALPHABET character to its position, for example 'A' to 0, 'a' to 26 and '-' to 62.
	 */
	private static Map<Character, Integer> alphabetIndex = new HashMap<>(ALPHABET.length);
	static {
	    Integer.numberOfLeadingZeros(ALPHABET.length);
	    int i = 0;
	    for (char c : ALPHABET) {
	        alphabetIndex.put(c, i++);
	    }
	}
	
	/**
	 * Works the same as md5 but keeps only the first 16 hex characters, which are the first 8 of
	 * the 16 digest bytes.
	 */
	public static String md5Short(String message) {
		if (message == null || message.equalsIgnoreCase("")) {
			return "";
		}
		String digest = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(message.getBytes("utf-8"));
			digest = toHexShort(md5.digest());
		} catch (Exception e) {
			digest = "";
		}
		return digest;
	}
	
	private static String toHexShort(byte[] data) {
		int length = data.length;
		StringBuilder sb = new StringBuilder(length * 2);
		// The shifted byte is sign-extended, so the mask is needed. For example, byte 0xAB (-85)
		// >> 4 gives 0xFA, and & 0x0f leaves 10, so 'a' is appended; the low nibble 0xB gives 'b'.
		for (int i = 0; i < length; i++) {
			sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0f]);
			sb.append(HEX_DIGITS[data[i] & 0x0f]);
		}
		//截取前16位
		return sb.toString().substring(0, 16);
	}
	
	public static  String md5(String message) {
		if (message == null || message.equalsIgnoreCase("")) {
			return "";
		}
		String digest = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(message.getBytes("utf-8"));
			digest = toHex(md5.digest());
		} catch (Exception e) {
			digest = "";
		}
		return digest;
	}
	
	private static String toHex(byte[] data) {
		int length = data.length;
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 0; i < length; i++) {
			sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0f]);
			sb.append(HEX_DIGITS[data[i] & 0x0f]);
		}
		return sb.toString();
	}
}
