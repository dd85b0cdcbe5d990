/* Stand-in for mPaaS NebulaX engine layer: matches a JSAPI name against an allowed pattern (exact, or a prefix ending in *). */
package com.alipay.mobile.nebulax.engine.common.permission;

public class ApiPermissionMatcher {

    public static boolean matches(String pattern, String action) {
        if (pattern == null || action == null) {
            return false;
        }
        if (pattern.endsWith("*")) {
            return action.startsWith(pattern.substring(0, pattern.length() - 1));
        }
        return pattern.equals(action);
    }
}
