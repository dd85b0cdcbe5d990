/* Stand-in for the video-teller SDK's FHUIConstants: values the call screens share. */
package com.altevan.phoneui;

public final class FHUIConstants {

    /** Path of the transaction page opened after a transfer, under the live server. */
    public static String redirectUrl = "/busiroom/trans/trans.html";

    private static boolean cusIsAudio = false;
    private static String tellerId = "";

    private FHUIConstants() {
    }

    public static boolean isCusIsAudio() {
        return cusIsAudio;
    }

    public static void setTellerId(String id) {
        tellerId = id;
    }
}
