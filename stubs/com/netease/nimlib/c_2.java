/* Stand-in for the NetEase IM SDK's obfuscated SDK state (nimlib.c): the account signed in to the IM server; there is no IM login here, so it is empty. */
package com.netease.nimlib;

public final class c_2 {

    private static String account = "";

    private c_2() {
    }

    public static String k() {
        return account;
    }
}
