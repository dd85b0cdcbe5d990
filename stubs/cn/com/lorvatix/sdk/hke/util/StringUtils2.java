/* Stand-in for the cloud-certificate SDK's string helper: null-safe equality. */
package cn.com.lorvatix.sdk.hke.util;

public class StringUtils2 {

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
