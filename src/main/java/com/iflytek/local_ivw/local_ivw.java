/*
 * Declares static native methods backed by the "local_ivw" library, which the static block loads
 * when the class is initialized. Being static, they are called without an instance, and wIvwStart
 * is the only one that takes an ivwListener.
 */
package com.iflytek.local_ivw;

/**
 * JNI bindings for the local ivw engine
 *
 */
public class local_ivw {

    /**
     * Creates a instance of ivw
     * **/
    public static native String wIVWCreantinst(String param);

    /**
     * Initializes ivw resource
     * **/
    public static native int wIvwInit(String aipCfg);

    /**
     * Destory a instance of ivw
     * **/
    public static native int wIvwDestoryinst(String instId);

    public static native int wIvwStart(String instId, String param, ivwListener cb);

    public static native int wIvwAudiowrite(String instId, byte[] audio, int size);

    public static native int wIvwResourceadd(int iID, String szText, byte[] szBuf, int iBufLen,
                                             int iPostion);

    public static native int wIvwResourcedel(int iID, String szText);

    public static native int wIvwSetparams(String instId, String key, String value);


    /**
     * Strings are immutable and ints pass by value, so valueLen is the only argument through which
     * native code can hand a number back.
     */
    public static native int wIvwGetparam(String instId, String key, String value, int[] valueLen);

    public static native int wIvwUnregistercallback(String instId, String param);

    public static native int wIvwUninit();

    public static native int wIvwPrintLog();


    /**
     * load native library
     * **/
    static {
        System.loadLibrary("local_ivw");
    }
}
