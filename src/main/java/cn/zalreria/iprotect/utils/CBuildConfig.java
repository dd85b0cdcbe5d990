/*
 * Names the native library that AlgUtils, CertUtils and SecKeyUtils load on first use.
 */
package cn.zalreria.iprotect.utils;

public class CBuildConfig {
	public static String loadLibraryName = "iProtectTZB_YZ";
}
