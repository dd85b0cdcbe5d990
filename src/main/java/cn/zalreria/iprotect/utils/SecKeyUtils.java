/*
 * Wraps a native store of private keys addressed by alias. The constructor starts the native side
 * with a context and a device identifier; instance methods then generate, list, count, remove and
 * use keys. publicModulus and publicExponent start empty and are passed with each SHA1WithCiphered
 * and getCipheredSecKey call, so setPublicModulus has to run first for those calls to carry a real
 * key. Every native method is static, and the Java object holds only that modulus and exponent.
 * The hex and Base64 converters here work in plain Java.
 */
package cn.zalreria.iprotect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 描述：私钥操作类
 */
@SuppressWarnings("unused")
public class SecKeyUtils {
	static {
		System.loadLibrary(CBuildConfig.loadLibraryName);
	}

	/**
	 * Error codes as mutable statics: 0 for none, -1 for general failure, and positive values for
	 * specific causes.
	 */
	public static int ERROR_NO = 0;

	public static int ERROR_FAILUE = -1;
	public static int ERROR_PARAM = 1;
	public static int ERROR_SYSCALL = 2;
	public static int ERROR_MEMORY = 3;
	public static int ERROR_PADDING = 4;
	public static int ERROR_FILE_OPEN = 5;
	public static int ERROR_FILE_CONT = 6;

	public static int ERROR_NOT_INITIAL = 10;
	public static int ERROR_DATA_ABNORMA = 11;
	public static int ERROR_IS_FULL = 12;

	public static int ERROR_MODULUS_HMAC = 13;
	public static int ERROR_NOT_FOUND = 14;
	public static int ERROR_KEY_CONTENT = 15;
	public static int ERROR_KEY_EXIST = 16;

	public String publicModulus;
	public String publicExponent;

	public SecKeyUtils(Context context) {
		publicModulus = "";
		publicExponent = "";
		// The native side gets an Activity when one is wrapped inside the given context, and
		// otherwise the context itself.
		Activity activity = getActivity(context);
		String imei = getDeviceFingerprint();
		initNativeSecKeyUtils(activity != null ? activity : context, imei);
	}
	/**
	 * Unwraps ContextWrapper layers until it finds an Activity. If none is found, null is
	 * returned.
	 */
	public static Activity getActivity(Context context) {
		// Unwraps until it reaches an Activity or a context that is not a ContextWrapper. A null
		// context, or a wrapper whose base is null, ends the loop and gives null.
		while (!(context instanceof Activity)
				&& context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity){
			return (Activity) context;
		}
		return null;
	}
	public static String getDeviceFingerprint() {
		// Builds "35" followed by 13 digits, each a Build field's length mod 10. For example, a
		// 7-character BOARD adds 7 and a 12-character BRAND adds 2.
		String m_szLongID = "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
				+ (Build.USER.length() % 10); // 13
		// 位
		// 优先使用序列号，取不到时由设备信息生成
		try {
			// Any SERIAL value that can be read is returned as is. Only an exception leads to the
			// fallback, including toString on a null value.
			return Build.class.getField("SERIAL").get(null).toString();
		} catch (Exception e) {
			// The fallback UUID takes the digit string's hashCode as its high bits and a fixed low
			// value, so it stays the same for the same build fields.
			return new UUID(m_szLongID.hashCode(), -905839116).toString();
		}
	}

	public native static void initNativeSecKeyUtils(Context context, String imei);

	/**
	 * 生成sha1摘要并签名<br/>
	 * 
	 * @param inData
	 *            输入的原始数据
	 * @param item
	 *            item 私钥别名
	 * @param isC7AppType
	 *            是否C7应用
	 * @return 签名结果
	 * @see
	 */
	public String SHA1WithCiphered(String inData, String item,
			String isC7AppType, String base64) {

		// Sends the modulus and exponent stored by setPublicModulus, or the empty strings set in
		// the constructor.
		return nativeSHA1WithCiphered(inData, item, isC7AppType, publicModulus,
				publicExponent, base64);
	}

	/**
	 * 生成sha1摘要<br/>
	 * 
	 * @param inData
	 *            输入的原始数据
	 * @param item
	 *            私钥别名
	 * @param hmacKey
	 *            hmacKey
	 * @return 摘要
	 * @see
	 */
	public String SHA1(String inData, String item, String hmacKey) {

		return nativeSHA1(inData, item, hmacKey);
	}

	/**
	 * 生成私钥
	 * 
	 * @param item
	 *            私钥别名
	 * @return 错误码
	 * @see
	 */
	public int generateSecKey(String item) {
		return generateNativeSecKey(item);
	}

	/**
	 * 删除私钥的接口
	 * 
	 * @param item
	 *            私钥别名
	 */
	public void removeSecKey(String item) {
		// A null or empty alias returns without calling native code.
		if (item == null || item.length() == 0) {
			return;
		}
		removeNativeSecKey(item);
	}

	/**
	 * 获取私钥别名列表
	 * 
	 * @return item 私钥别名列表
	 * @see
	 */
	public List<String> getAllSecKeyAlias() {
		ArrayList<String> list = new ArrayList<String>();
		String[] url = getNativeAllSecKeyAlias();
		// A null native result becomes an empty list, so callers never receive null.
		if (url == null) {
			return list;
		}
		for (int i = 0; i < url.length; i++) {
			list.add(url[i]);
		}
		return list;
	}

	/**
	 * 获取私钥别名对应的密文<br/>
	 * 
	 * @param item
	 *            私钥别名
	 * @param textBase64
	 *            明文文本
	 * @param isC7AppType
	 *            是不是 ce7 应用
	 * @return 密文
	 * @see
	 */
	public String getCipheredSecKey(final String item, final String textBase64,
			final String isC7AppType) {
		return getNativeCipheredSecKey(item, textBase64, publicModulus,
				publicExponent, isC7AppType);
	}

	public void setPublicModulus(String modulus, String exponent) {
		publicModulus = modulus;
		publicExponent = exponent;
	}

	public String HexToBase64(String hex_String) {
		if (hex_String == null || hex_String.length() == 0) {
			return null;
		}
		// Null, empty or odd-length input returns null.
		if (hex_String.length() % 2 != 0) {
			return null;
		}
		final int len = hex_String.length() / 2;
		final byte[] src_tohandle_bytes = new byte[len];
		final byte[] chars_bytes_ = hex_String.getBytes();
		for (int n = 0; n < len; n++) {
			int pos = n * 2;
			final byte byte0 = chars_bytes_[(pos)];
			final byte byte1 = chars_bytes_[(pos + 1)];
			String s_0 = new String(new byte[] { byte0 });
			String s_1 = new String(new byte[] { byte1 });
			final byte a0 = Byte.decode("0x" + s_0).byteValue();
			final byte a1 = Byte.decode("0x" + s_1).byteValue();
			// Same nibble combination as in AlgUtils.decryptDownStream. For example, "0F10" gives
			// bytes 0x0F, 0x10, which NO_WRAP encodes as "DxA=" with no line breaks.
			src_tohandle_bytes[n] = (byte) ((byte) (a0 << 4) ^ a1);
		}
		return android.util.Base64.encodeToString(src_tohandle_bytes,
				android.util.Base64.NO_WRAP);
	}

	/**
	 * baseCode转化为Hex
	 * 
	 * @param base64
	 * @return
	 */
	public String Base64ToHex(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		// Invalid Base64 makes android.util.Base64.decode throw IllegalArgumentException rather
		// than return null.
		byte[] bytes = android.util.Base64.decode(base64,
				android.util.Base64.NO_WRAP);
		if (bytes == null) {
			return null;
		}
		String result_base64 = "";
		// Produces uppercase hex with two digits per byte, so "DxA=" turns back into "0F10".
		for (int i = 0; i < bytes.length; i++) {

			String temp = Integer.toHexString(0xFF & bytes[i]);

			if (temp.length() == 1) {

				temp = "0" + temp;
			}

			result_base64 += temp.toUpperCase();
		}
		return result_base64;
	}

	/**
	 * 获取私钥数量
	 * 
	 * @return count 私钥数量
	 * @see
	 */
	public int getSecKeyNumber() {
		return getNativeSecKeyNumber();
	}

	/**
	 * 获取最近一次的错误码
	 * 
	 * @return 错误码
	 * @see
	 */
	public int lastError() {
		return nativeLastError();
	}

	public native static String[] getNativeAllSecKeyAlias();

	public native static int getNativeSecKeyNumber();

	public native static String nativeSHA1WithCiphered(String inData, String item,
			String isC7AppType, String publicModulus, String publicExponent,
			String base64);

	public native static String nativeSHA1(String inData, String item,
			String hmacKey);

	public native static int nativeLastError();

	public native static void removeNativeSecKey(String item);

	public native static int generateNativeSecKey(String item);

	public native static String getNativeCipheredSecKey(String item,
			String textBase64, String publicModulus, String publicExponent,
			String isC7AppType);
}
