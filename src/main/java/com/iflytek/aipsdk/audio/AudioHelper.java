/*
 * Wraps a native audio session from mt_scylla: a session is opened from a parameter string, fed
 * PCM blocks, and closed. startRecord parses the parameters, creates the session into sid and
 * starts a 16 kHz, 16-bit mono PcmRecorder. Its blocks pass through PcmRecordAdapter to
 * AudioMessageHandler, which calls audioHandel; audioHandel hands the native output to the
 * listener, and on a nonzero code it tears everything down and reports that code. A non-empty sid
 * marks an open session, and each entry point destroys any earlier session before creating its
 * own. init opens a session without recording, so callers push blocks through startUnSpeex.
 */
package com.iflytek.aipsdk.audio;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aipsdk.record.PcmRecordListener;
import com.iflytek.aipsdk.record.PcmRecorder;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.ResourceUtil;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

/**
 * speex压缩音频
 */
public class AudioHelper {

    final String TAG = AudioHelper.class.getSimpleName();

    /**
     * The native instance behind every session call; sid names the session inside it.
     */
    private mt_scylla mtScylla = new mt_scylla();

    String sid;
    Context context;
    AudioListener listener;

    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this helper, and audioHandel runs on that thread rather than the recorder's.
     */
    AudioMessageHandler audioHandler = new AudioMessageHandler(this);
    private PcmRecorder recorder;
    /**
     * Leading recorded bytes that PcmRecordAdapter still has to drop; it shrinks as blocks arrive
     * and becomes 0 once a block is partly kept.
     */
    int filter_audio = 0; //需过滤的音频数据

    /**
     * Recorder frame length in milliseconds, reset by startRecord from the "mi" parameter before
     * each recorder is built.
     */
    private int frameMillis = 40;

    PcmRecordListener pcmRecordListener = new PcmRecordAdapter(this);

    public AudioHelper(Context context){
        this.context = context;
    }

    /**
     * Returns the native error code, 0 on success; the one-element arrays are out-parameters
     * filled by SCYMTAudioHandel.
     */
    final int audioHandel(byte[] buffer) {

        int[] datalen = new int[1];
        int[] errorCode = new int[1];
        int[] istatus = new int[1];
        Logs.e("AIPSDK","["+Thread.currentThread().getName()+"]["+TAG+"][audioHandel] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] "+ "--sid--" + sid + " data.lenght:" + buffer.length);
        byte[] outData = mtScylla.SCYMTAudioHandel(sid, buffer, buffer.length, datalen, errorCode, istatus);
        if(0 == errorCode[0]) {
            if (listener != null) {
                listener.onRecordBuffer(outData, datalen[0]);
            }
        }else{
            // 音频块处理出错
            if(recorder != null) {
                recorder.stopRecord(true);
            }
            // Clearing sid to "" also makes AudioMessageHandler drop any blocks still queued after
            // the error.
            if(!TextUtils.isEmpty(sid)) {
                mtScylla.SCYMTAudioDestory(sid);
                sid = "";
            }

            if(listener != null) {
                Logs.e("AIPSDK","["+Thread.currentThread().getName()+"]["+TAG+"][audioHandel] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " + "onError:" + errorCode[0]);
                listener.onError(errorCode[0]);
            }
        }

        return errorCode[0];
    }

    /**
     * Called only after the native session was created; a recorder start failure goes to the
     * listener, and the session is left open as for the recorder's later errors.
     */
    private void start() {

        // 16k采样率, 16位, 单声道
        recorder = new PcmRecorder(16000, 16, 1, frameMillis);
        try {

            recorder.startRecording(pcmRecordListener);
        } catch (SpeechError e) {

            Logs.e("AIPSDK","["+Thread.currentThread().getName()+"]["+TAG+"][start] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " + e.getMessage());
            if(listener != null) {
                listener.onError(e.getErrorCode());
            }
        }
    }

    /**
     * Takes param unparsed, unlike startRecord, and starts no recorder.
     */
    public void init(String param,AudioListener listener) {

        if(!TextUtils.isEmpty(sid)) {
            mtScylla.SCYMTAudioDestory(sid);
            sid = "";
        }
        this.listener = listener;

        int[] errorCode = new int[1];

        Logs.d("AIPSDK","["+Thread.currentThread().getName()+"]["+TAG+"][init] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] "+ "SCYMTAudioCreate param:"+param);
        sid = mtScylla.SCYMTAudioCreate(param,errorCode,null);

        if(0 != errorCode[0]){
            Logs.e("AIPSDK","["+Thread.currentThread().getName()+"]["+TAG+"][audioHandel] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " + "init:" + errorCode[0]);
            listener.onError(errorCode[0]);
        }
    }

    /**
     * Returns the session-create code; a recorder start failure after a successful create reaches
     * only the listener, and the return value is still 0.
     */
    public int startRecord(String param,AudioListener listener) {

        if(!TextUtils.isEmpty(sid)) {
            mtScylla.SCYMTAudioDestory(sid);
            sid = "";
        }
        this.listener = listener;
        int[] errorCode = new int[1];

        HashParam pr = new HashParam();
        pr.putMultiParam(param);

        // Only 100, 80 and 160 are kept: "mi=80" gives 80 ms frames, while a missing key or a
        // value such as 60 falls back to 40.
        int mi = pr.getInt("mi",40);
        switch (mi){
            case 100:
                frameMillis = 100;
                break;
            case 80:
                frameMillis = 80;
                break;
            case 160:
                frameMillis = 160;
                break;
            default:
                frameMillis = 40;
                break;
        }

        String modelPath = pr.getString("vad_res");
        if(!TextUtils.isEmpty(modelPath)){
            // A "res" value of 1 becomes 2 before building the path, and "res" is removed so the
            // native create sees only the resolved "vad_res".
            int resType = pr.getInt("res",0);
            if(resType == 1){
                resType = 2;
            }
            modelPath = ResourceUtil.generateResourcePath(this.context, resType, modelPath);
            pr.putParam("vad_res", modelPath);
            pr.removeParam("res");
        }

        // The rebuilt string, not the caller's original, goes to SCYMTAudioCreate.
        param = pr.toString();

        Logs.d("AIPSDK","["+Thread.currentThread().getName()+"]["+TAG+"][startRecord] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] "+ "SCYMTAudioCreate param:"+param);
        sid = mtScylla.SCYMTAudioCreate(param,errorCode,null);

        if(0 == errorCode[0]){
            start();
        }

        return errorCode[0];
    }

    public int startUnSpeex(byte[] buffer) {

        return audioHandel(buffer);
    }

    /**
     * Returns the destroy code, or 0 when no session is open; the recorder is stopped first so no
     * new blocks are posted for the old sid.
     */
    public int stopRecord() {

        if(recorder != null) {
            recorder.stopRecord(true);
        }
        int errorCode = 0;
        if(!TextUtils.isEmpty(sid)) {
            errorCode = mtScylla.SCYMTAudioDestory(sid);
            sid = "";
        }
        return errorCode;
    }
}
