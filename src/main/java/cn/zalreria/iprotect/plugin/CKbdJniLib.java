/*
 * Wraps a native keyboard library through an integer session handle. The constructor asks the
 * native side for a session and keeps the returned handle in kbd_handle. Almost every instance
 * method is a thin wrapper that passes that handle and its arguments to the matching native method
 * and returns the native result unchanged. The native calls therefore belong to the session
 * created in the constructor until destroy releases it. The static checkRootAccess and isRoot, and
 * the handle-free getStringMessages and getHeightType, are independent of any session.
 */
package cn.zalreria.iprotect.plugin;

import cn.zalreria.iprotect.accessibility.AccessibilityHelper;
import cn.zalreria.iprotect.utils.CBuildConfig;

import java.io.DataOutputStream;

public class CKbdJniLib {
	static {
		// The library loads once, when the class is initialized and before any constructor or
		// native method can run; if loading fails the class cannot be used at all.
		System.loadLibrary(CBuildConfig.loadLibraryName);
	}

	/**
	 * Stays -1 until the constructor stores the native result; every wrapper below reads it on
	 * each call, so reassigning it redirects all later calls to another session.
	 */
	public int kbd_handle = -1;
	public String kbd_name = null;
	/**
	 * Only setSurfaceCreated sets this, and nothing here clears it, so it records that a surface
	 * was created at least once rather than that the session is live.
	 */
	public boolean isInitialized = false;

	// CKbdJniLib
	// constructor
	// <p> creates a native keyboard session for <b>kname</b> and stores
	// the returned <b>kbd_handle</b>
	public CKbdJniLib(String kname) {
		// The handle is whatever the native side returns; the Java side does not validate it, so a
		// failed native creation shows up only as errors in later calls.
		kbd_handle = createNativeSession(kname);
		kbd_name = kname;
	}

	// returns true when "su" can be started and exits with status 0
	public static synchronized boolean checkRootAccess() {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			// Blocks the calling thread until the shell process ends, so a shell that waits for an
			// interactive grant stalls the caller for that long.
			int exitValue = process.waitFor();
			if (0 == exitValue) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		} finally {
			// Runs on every path, including the early returns, so the stream is closed and the
			// process is destroyed after each check.
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs a new su process on every call; there is no cached result.
	 */
	public static boolean isRoot() {
		return checkRootAccess();
	}

	public final native int createNativeSession(String kname);

	public final native void destroyNativeSession(int handle);

	public final native int clearNativePlaintext(int handle);

	public int clearPlaintext() {
		return clearNativePlaintext(kbd_handle);
	}

	public void destroy() {
		// Releases the native session but leaves kbd_handle unchanged, so later calls on this
		// object still pass the released handle.
		destroyNativeSession(kbd_handle);
	}

	public int getNativeHandle() {
		return kbd_handle;
	}

	// getComplexDegree
	// <p>return password complexity degree
	public final native char getNativeDegree(int handle);

	public char getComplexDegree() {
		return getNativeDegree(kbd_handle);
	}

	public final native byte[] getNativeEncryptedPinCode(int handle);

	public byte[] getEncryptedPinCode() {
		return getNativeEncryptedPinCode(kbd_handle);
	}

	public final native boolean getNativeKbdVibrator(int handle);

	public boolean getKbdVibrator() {
		return getNativeKbdVibrator(kbd_handle);
	}

	public final native void setNativeKbdVibrator(int handle, boolean vibrator);

	public void setKbdVibrator(boolean vibrator) {
		setNativeKbdVibrator(kbd_handle, vibrator);
	}

	public final native String getNativeLastError(int handle);

	public String lastError() {
		return getNativeLastError(kbd_handle);
	}

	// setNativeTouchPos
	public final native int setNativeTouchPos(int handle, int type, float x, float y);

	public int touchEvent(int type, float x, float y) {
		return setNativeTouchPos(kbd_handle, type, x, y);
	}

	public final native String getNativeMeasureValue(int handle);

	public String getMeasureValue() {
		return getNativeMeasureValue(kbd_handle);
	}

	/**
	 * Unlike the other wrappers this passes no handle, so the strings it returns are not tied to
	 * this session.
	 */
	public final native String[] getNativeMessages();

	public String[] getStringMessages() {
		return getNativeMessages();
	}

	/**
	 * Also handle-free, so every instance gets the same native answer.
	 */
	public final native short getNativeHeightType();

	public short getHeightType() {
		return getNativeHeightType();
	}

	public final native short getNativeContentLen(int handle);

	/**
	 * Returns the native content length as a short; CKeyBoard forwards it to state listeners and
	 * to getLength.
	 */
	public short getPlaitextLen() {
		return getNativeContentLen(kbd_handle);
	}

	public final native String getNativePinContent(int handle, String app);

	/**
	 * The app string is passed through untouched; how it shapes the returned ciphertext is decided
	 * on the native side.
	 */
	public String getPinCiphertext(String app) {
		return getNativePinContent(kbd_handle, app);
	}

	public final native String getNativeContent(int handle, String app);

	public String getCiphertext(String app) {

		return getNativeContent(kbd_handle, app);
	}

	public final native short getNativeEncryptType(int handle);

	public short getEncryptType() {

		return getNativeEncryptType(kbd_handle);
	}

	public final native long getNativeVersion(int handle);

	public long getVersion() {
		return getNativeVersion(kbd_handle);
	}

	public final native short getNativeVerify(int handle);

	public short verify() {
		return getNativeVerify(kbd_handle);
	}

	public final native void switchNativeLogo(int handle, short num);

	public void switchLogo(short num) {
		switchNativeLogo(kbd_handle, num);
	}

	public final native void setNativeKbdAccessibility(int handle,
			boolean accessibility);

	public void setAccessibility(boolean accessibility) {
		setNativeKbdAccessibility(kbd_handle, accessibility);
	}

	public final native void setNativeAccepts(int handle, String accpets);

	public void setAccepts(String accpets) {
		setNativeAccepts(kbd_handle, accpets);
	}

	// setNativeAlgorithmCode
	public final native void setNativeAlgorithmCode(int handle, String algorithmCodesString);

	public void setAlgorithmCode(String algorithmCodesString) {
		setNativeAlgorithmCode(kbd_handle, algorithmCodesString);
	}

	// setNativeBEEBStyle
	public final native boolean setNativeBEEBStyle(int handle, short darkkbd, short darktext);

	public boolean setBEEBStyle(short  darkkbd, short darktext) {
		return setNativeBEEBStyle(kbd_handle, darkkbd, darktext);
	}

	// set_measure_capfactor
    public final native void setNativeKbdFactor(int handle, String factor);

    public void setCalcFactor(String calcFactorStrings) {
        setNativeKbdFactor(kbd_handle, calcFactorStrings);
    }

	public final native void setNativeChallengeCode(int handle, byte[] data);

	public void setChallengeCode(byte[] data) {
		setNativeChallengeCode(kbd_handle, data);
	}

	public final native void setNativeConfirmStyle(int handle, short type);

	public void setConfirmStyle(short type) {
		setNativeConfirmStyle(kbd_handle, type);
	}

	public final native void setNativeContentType(int handle, int type);

	public void setContentType(int type) {
		setNativeContentType(kbd_handle, type);
	}

	public final native void setNativeDarkMode(int handle, boolean isDarkMode);

	public void setDarkMode(boolean isDarkMode) {
		setNativeDarkMode(kbd_handle, isDarkMode);
	}

	// 本地词库语言过滤
	public final native void setNativeDictionaryFilter(int handle, String filterString, int lang);

	public void setDictionaryFilter(String filterString, int lang) {
		setNativeDictionaryFilter(kbd_handle, filterString, lang);
	}

	/**
	 * Convenience overload that fixes the language argument to 0 and otherwise behaves like the
	 * two-argument form.
	 */
	public void setDictionaryFilter(String filterString) {
		setNativeDictionaryFilter(kbd_handle, filterString, 0);
	}

	public final native void setNativeDrawFrame(int handle);

	public void setDrawFrame() {
		setNativeDrawFrame(kbd_handle);
	}

	public final native void setNativeFinishMode(int handle, short mode);

	public void setFinishMode(short mode) {
		setNativeFinishMode(kbd_handle, mode);
	}

	public final native void setNativeHashAlgorithm(int handle, int algorithm);

	// setHashAlgorithm
	public boolean setHashAlgorithm(String sAlgo) {
		if (sAlgo == null || sAlgo.length() == 0)
			return false;

		if (sAlgo.equalsIgnoreCase("MD5")) {
			setNativeHashAlgorithm(kbd_handle, 1);
		} else if (sAlgo.equalsIgnoreCase("SHA1")) {
			setNativeHashAlgorithm(kbd_handle, 2);
		} else if (sAlgo.equalsIgnoreCase("SHA256")) {
			setNativeHashAlgorithm(kbd_handle, 3);
		} else {
			return false;
		}
		return true;
	}

	public final native void setNativeHashRandom(int handle, String type);

	public void setHashRandom(String type) {
		setNativeHashRandom(kbd_handle, type);
	}

	public final native void setNativeInputDrawFrame(int handle);

	public final native void setNativeInputSurfaceChanged(int handle, int width, int height);

	public final native void setNativeInputSurfaceCreated(int handle);

	/**
	 * The input, pop and pop-top surfaces each have their own created, changed and draw-frame
	 * wrappers; each triple reaches only the native method for its own surface.
	 */
	public void setInputDrawFrame() {
		setNativeInputDrawFrame(kbd_handle);
	}

	/**
	 * The width and height are passed as given; no range check is done here.
	 */
	public void setInputSurfaceChanged(int width, int height) {
		setNativeInputSurfaceChanged(kbd_handle, width, height);
	}

	public void setInputSurfaceCreated() {
		setNativeInputSurfaceCreated(kbd_handle);
	}

	public final native void setNativeKbdMode(int handle, short mode);

	public void setKbdMode(short mode) {
		setNativeKbdMode(kbd_handle, mode);
	}

	public final native void setNativeKbdStyle(int handle, short style);

	public void setKbdStyle(short style) {
		setNativeKbdStyle(kbd_handle, style);
	}

	public final native void setNativeKbdType(int handle, short type);

	public void setKbdType(short type) {
		setNativeKbdType(kbd_handle, type);
	}

	public final native void setNativeMode(int handle, short mode);

	public void setMode(short mode) {
		setNativeMode(kbd_handle, mode);
	}

	public final native void setNativeMaxLength(int handle, short length);

	public void setMaxLength(short length) {
		setNativeMaxLength(kbd_handle, length);
	}

	public final native void setNativeMinLength(int handle, short length);

	public void setMinLength(short length) {
		setNativeMinLength(kbd_handle, length);
	}

	public final native void setNativeKbdRandomType(int handle, short set);

	public void setKbdRandomType(short set) {
		setNativeKbdRandomType(kbd_handle, set);
	}

	public final native void setNativeKbdRandom(int handle, boolean isRandom);

	public void setKbdRandom(boolean isRandom) {
		setNativeKbdRandom(kbd_handle, isRandom);
	}

	public final native void setNativePopDrawFrame(int handle, boolean popFlag);

	public void setPopDrawFrame(boolean popFlag) {
		setNativePopDrawFrame(kbd_handle, popFlag);
	}

	public final native void setNativePopMode(int handle, boolean popUp);

	public void setPopMode(boolean popUp) {
		setNativePopMode(kbd_handle, popUp);
	}

	public final native void setNativePopSurfaceChanged(int handle, int width, int height);

	public void setPopSurfaceChanged(int width, int height) {
		setNativePopSurfaceChanged(kbd_handle, width, height);
	}

	public final native void setNativePopSurfaceCreated(int handle);

	public void setPopSurfaceCreated() {
		setNativePopSurfaceCreated(kbd_handle);
	}

	public final native void setNativePopTopDrawFrame(int handle);

	public void setPopTopDrawFrame() {
		setNativePopTopDrawFrame(kbd_handle);
	}

	public final native void setNativePopTopSurfaceChanged(int handle, int width, int height);

	public void setPopTopSurfaceChanged(int width, int height) {
		setNativePopTopSurfaceChanged(kbd_handle, width, height);
	}

	public final native void setNativePopTopSurfaceCreated(int handle);

	public void setPopTopSurfaceCreated() {
		setNativePopTopSurfaceCreated(kbd_handle);
	}

	/**
	 * The public key setters return the native result, so false means the native side rejected the
	 * key material.
	 */
	public final native boolean setNativePublicKeyAppBlob(int handle, String blob);

	public boolean publicKeyAppBlob(String blob) {
		return setNativePublicKeyAppBlob(kbd_handle, blob);
	}

	public final native boolean setNativePublicKeyAppDER(int handle, String der);

	public boolean publicKeyAppDER(String der) {
		return setNativePublicKeyAppDER(kbd_handle, der);
	}

	public final native boolean setNativePublicKeyAppModulus(int handle, String modulus);

	public boolean publicKeyAppModulus(String modulus) {
		return setNativePublicKeyAppModulus(kbd_handle, modulus);
	}

	public final native boolean setNativePublicKeyBlob(int handle, String blob);

	public boolean publicKeyBlob(String blob) {
		return setNativePublicKeyBlob(kbd_handle, blob);
	}

	public final native boolean setNativePublicKeyDER(int handle, String der);

	public boolean publicKeyDER(String der) {
		return setNativePublicKeyDER(kbd_handle, der);
	}

	public final native boolean setNativePublicKeyECC(int handle, String x, String y);

	public boolean publicKeyECC(String x, String y) {
		return setNativePublicKeyECC(kbd_handle, x, y);
	}

	public final native boolean setNativePublicKeyModulus(int handle, String modulus);

	public boolean publicKeyModulus(String modulus) {
		return setNativePublicKeyModulus(kbd_handle, modulus);
	}

	public final native void setNativeSurfaceChanged(int handle, int width, int height, int type,
			AccessibilityHelper accessibilityHelper);

	/**
	 * The accessibility helper object itself is handed to the native method along with the surface
	 * size and type.
	 */
	public void setSurfaceChanged(int width, int height, int type,
			AccessibilityHelper accessibilityHelper) {
		setNativeSurfaceChanged(kbd_handle, width, height, type, accessibilityHelper);
	}

	/**
	 * Overload for callers without accessibility support; it passes null as the helper.
	 */
	public void setSurfaceChanged(int width, int height, int type) {
		setNativeSurfaceChanged(kbd_handle, width, height, type, null);
	}

	public final native void setNativeSurfaceClose(int handle);

	public void setSurfaceClose() {
		setNativeSurfaceClose(kbd_handle);
	}

	public final native void setNativeSurfaceCreated(int handle);

	public void setSurfaceCreated() {
		// The flag is set before the native call, so it is already true if that call throws.
		isInitialized = true;
		setNativeSurfaceCreated(kbd_handle);
	}

	public final native void setNativeSwitchMode(int handle, short mode);

	public void setSwitchMode(short mode) {
		setNativeSwitchMode(kbd_handle, mode);
	}

}
