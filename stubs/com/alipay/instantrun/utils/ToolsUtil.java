/* Stand-in for the instant-run hotfix helper that names the calling source line. */
package com.alipay.instantrun.utils;

public class ToolsUtil {
    /** "file:line" of the caller. */
    public static String getLineInfo() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length < 2) {
            return "";
        }
        return stack[1].getFileName() + ":" + stack[1].getLineNumber();
    }
}
