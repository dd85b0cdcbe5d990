/*
 * Converts raw bytes into 16-bit shorts, by default in the device's native byte order.
 * toShortArray splits a buffer into two-byte pairs and hands each pair to bytesToShort, which
 * takes the byte order from isBigEndian unless the caller passes one.
 */
package com.iflytek.aipsdk.common;

import java.nio.ByteOrder;

/**
 * 字节工具类
 *
 */
public class ByteUtil {
	/**
	 * Created lazily by getInstance on first use and reused after that.
	 */
	private static ByteUtil instance;

	/**
	 * 获取字节工具对象
	 * @return 返回字节工具对象
     */
	public static ByteUtil getInstance() {
		return (instance == null) ? instance = new ByteUtil() : instance;
	}

	/**
	 * 判断是否大端
	 * @return 返回是否大端
     */
	public boolean isBigEndian() {
		return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
	}

	/**
	 * 字节转换为short
	 * @param in 字节数组
     * @return 返回short数组
     */
	public short[] toShortArray(byte[] in) {
		// An odd trailing byte is dropped, so five input bytes give two shorts.
		short[] out = new short[in.length / 2];

		for (int i = 0; i < out.length; ++i) {
			byte[] in2 = new byte[2];

			for (int j = 0; j < in2.length; ++j)
				in2[j] = in[i * 2 + j];

			out[i] = bytesToShort(in2);
		}
		return out;
	}

	/**
	 * 字节数组转为short
	 * @param bytes 字节数组
	 * @param isBigEndian 是否大端
     * @return 返回short值
     */
	public short bytesToShort(byte[] bytes, boolean isBigEndian) {
		if (null == bytes) {
			throw new IllegalArgumentException("byte array is null!");
		}
		if (bytes.length > 2) {
			throw new IllegalArgumentException("byte array size > 2 !");
		}
		short r = 0;
		// Example: {0x12, 0x34} gives 0x1234 big-endian and 0x3412 little-endian, a one-byte array
		// gives that byte unsigned, and an empty array gives 0.
		if (isBigEndian) {
			for (int i = 0; i < bytes.length; i++) {
				r <<= 8;
				r |= (bytes[i] & 0xff);
			}
		} else {
			for (int i = bytes.length - 1; i >= 0; i--) {
				r <<= 8;
				r |= (bytes[i] & 0xff);
			}
		}
		return r;
	}

	/**
	 * 字节数组转为short
	 * @param bytes 字节数组
	 * @return 返回short值
     */
	public short bytesToShort(byte[] bytes) {
		return bytesToShort(bytes, isBigEndian());
	}
}
