/*
 * Declares instance native methods backed by the "mt_scylla" library, which the static block loads
 * at class initialization; none is static, so calls go through an mt_scylla object. Many calls
 * come in plain and Ex forms with different arguments. Values come back as int or String returns,
 * as byte[] returns, or through int[] and byte[] arguments, the only argument kinds that native
 * code can write into for the caller.
 */
package com.iflytek.mt_scylla;

/**
 * JNI bindings for the Scylla engine
 */
public class mt_scylla {
    
    /**
     * If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError here and the
     * class fails to initialize.
     */
    static
    {
        System.loadLibrary("mt_scylla");
    }
    
    public native int SCYMTInitialize(String aipCfg, String mscCfg, int mode);
    public native int SCYMTInitializeEx(String aipCfg);
    public native int SCYMTUninitialize();
    public native int SCYMTUninitializeEx(String aipCfg);
    /**
     * The String result comes back as the return value, so errcode is the array through which a
     * second value can reach the caller.
     */
    public native String SCYMTSessionBegin(String sessionCfg, int[] errcode);
    public native String SCYMTSessionBeginEx(String sessionCfg, int[] errcode, byte[] extend);
    public native int SCYMTSessionEnd(String sessionId);
    public native int SCYMTSessionEndEx(String sessionId);
    public native String SCYMTInitSession(String params, String loginRes, int[] errcode);
    /**
     * Of its nine arguments five are int[]; native code can store into an array's elements but
     * cannot make the caller's variable refer to a new array, so each value to return needs an
     * array passed in.
     */
    public native int SCYMTAudioWrite(String sessionId, byte[] audioData, int audioSize, int input, int[] result, int[] errCode, int[] status, byte[] extend, int[] errExtend);
    public native String SCYMTAudioWriteEx(String sessionId, byte[] audioData, int audioSize, int input, int[] result, int[] errCode, int[] status, byte[] extend);
    public native int SCYMTAudioGet(String sessionId, byte[] audioBuffer, int[] bufferSize, int[] isLast, int[] audioType);
    public native int SCYMTAudioGetEx(String sessionId, byte[] audioBuffer, int[] bufferSize, int[] isLast, int[] status, byte[] extend);
    public native String SCYMTGetResult(String sessionId, int[] error, int[] isLast);
    public native String SCYMTGetResultEx(String sessionId, int[] error, int last, int[] isLast, byte[] extend);
    public native String SCYMTVadDetect(byte[] audioData, int audioSize, int type, int[] result, byte[] extend);
    public native int SCYMTTTS(String sessionId, int audioType, String text, byte[] phoneme, int[] phonemeSize);
    public native int SCYMTTextPut(String sessionId, String text, int textSize);
    public native int SCYMTTextPutEx(String sessionId, String text, int textSize, byte[] extend);
    public native int SCYMTTranslate(String sessionId, int audioType, String text, byte[] phoneme, int[] phonemeSize);
    public native String SCYMTTranslateEx(String sessionId, String src, int audioType, int[] phonemeSize, byte[] phoneme);
    public native int SCYMTHWU(String sessionId, String audio);
    public native int SCYMTNLP(String sessionId, String text, String nlpCfg, int length, String nlpId, byte[] result, int[] errCode);
    public native String SCYMTNLPEx(String sessionId, String src, int type, int[] errCode, byte[] result);
    public native String SCYMTAudioCreate(String audioId, int[] errCode, byte[] result);
    /**
     * One of three methods here returning byte[], with SCYMTDownloadData and SCYMTDownloadDataEx;
     * the others return int or String.
     */
    public native byte[] SCYMTAudioHandel(String audioId, byte[] param, int len, int[] errCode, int[] retCode, int[] retLen);
    public native int SCYMTAudioDestory(String audioId);
    public native byte[] SCYMTDownloadData(String id, int[] code, int[] status, byte[] extend);
    public native byte[] SCYMTDownloadDataEx(String id, int[] code, int[] status, byte[] extend);
    public native int SCYMTUploadData(String id, byte[] data, int len, byte[] extend);
    public native int SCYMTUploadDataEx(String id, byte[] data, int len, byte[] extend);
    public native int SCYMTAuthLogin(String id, byte[] data);
    public native int SCYMTPersLogin(String id, byte[] extend);
    public native int SCYMTAuthLogout(String id, byte[] extend);
    /**
     * This and SCYTTSSetParams use the SCYTTS prefix; every other method here starts with SCYMT.
     */
    public native String SCYTTSGetParam(String sessionId, String param, int[] errorCode);
    public native int SCYTTSSetParams(String sessionId, String params, int[] value, byte[] target);

}
