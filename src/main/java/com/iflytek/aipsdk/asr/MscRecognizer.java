/*
 * Runs one speech-recognition run over numbered messages: audio from a PcmRecorder (or no recorder
 * when audio_source is -2) arrives in onRecordBuffer, is queued as message 2, and uploadData
 * writes it to an engine session and reports volume. startListening reads the parameters and calls
 * start; message 0 opens the recorder, message 1 begins the engine session, message 3 sends the
 * end-of-audio write and drains results, and message 4 hands each result to the
 * RecognizerListener. When the parameter string contains vad_path, uploadData only appends audio
 * to vadCache, procMsgStart creates a VAD handle and starts the VAD thread, and messages 23 and 24
 * write chunks through auwGrsSse and auw. sessionId, stopped, cancelled and resultSent are
 * instance state shared by all these steps. sessionEnd clears sessionId, so any later end call
 * does nothing.
 */
package com.iflytek.aipsdk.asr;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.aipsdk.audio.ExternalRecorder;
import com.iflytek.aipsdk.audio.PcmRecorder;
import com.iflytek.aipsdk.audio.RecordListener;
import com.iflytek.aipsdk.common.AudioConverter;
import com.iflytek.aipsdk.common.ParamUtil;
import com.iflytek.aipsdk.common.Priority;
import com.iflytek.aipsdk.common.ResultFormat;
import com.iflytek.aipsdk.common.SessionHandler;
import com.iflytek.aipsdk.common.SessionState;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.NetworkUtil;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RecordListener so the PcmRecorder created in procMsgStart can push audio buffers and
 * finish events back into this handler.
 */
public class MscRecognizer extends SessionHandler implements RecordListener {

	/**
	 * Holds the "output" value from params, read in procMsgSessionBegin; when it and ttsDir are
	 * both set, written audio is also copied into .pcm files.
	 */
	private String ttsParam;
	/**
	 * Directory for those audio copies. It is the output path when createPcmFile succeeds,
	 * ttsAudio under external storage when that fails, and null when no output is set.
	 */
	private String ttsDir;
	 
	/**
	 * Raw "param" string from getParam; startListening parses it into params.
	 */
	private String paramText;
	
	/**
	 * Size limit for one audio copy file: 100 * 1024 * 1024 = 104857600 bytes. Once a file is
	 * larger, vadToFile and writeToFile go on to the next fileIndex.
	 */
	private static int maxFileSize = 100 * 1024 * 1024;
	/**
	 * In VAD mode uploadData appends every buffer here and does not write it to the engine itself.
	 */
	VadCache vadCache = new VadCache();
	/**
	 * Handle from SCYMTAudioCreate, set in audioCreate. It is volatile so other threads see new
	 * values; procMsgRecordStopped destroys it and resets it to "".
	 */
	volatile String audioHandle = "";
	
    /**
     * Set by uploadData when paramsString mentions savePcm and the savePcm value is not blank.
     * From then on raw audio is appended to dataFile, ahFile and endFile.
     */
    boolean savePcmEnabled = false;
	/**
	 * Set in startListening when paramsString contains vad_path. It selects the caching write path
	 * and the VAD start and stop paths.
	 */
	boolean vadEnabled = false;
	/**
	 * In VAD mode this decides whether a result is sent as the last one and whether sessionEnd
	 * calls onEndOfSpeech. Stop, cancel and error paths set it.
	 */
	boolean stopped = false;
    boolean resultSent = false; //服务是否已发送结果
    /**
     * First non-empty session id of a VAD run, captured in procMsgSessionBegin. vadToFile and
     * createPcmFile use it to name their files.
     */
    String vadSessionId = ""; //onbegin时候保存sessionid

    /**
     * procMsgStart sets this in VAD mode. It is cleared once the first session id has been
     * captured, or by stopListening.
     */
    boolean firstSession = false; //是否第一个Session
    /**
     * Directory that holds data.pcm, ah.pcm and end.pcm. Resolved in procMsgStart from savePcm,
     * with VadSource under external storage as the fallback.
     */
    String savePath = "";
	File dataFile = null;
	File ahFile = null;
	File endFile = null;
	
	/**
	 * True when VAD is on and paramsString contains multiPcm=true. auw then names its copies by
	 * sessionId through writeToFile instead of by vadSessionId.
	 */
	Boolean multiPcm = false;
	/**
	 * Set by cancel and reset by procMsgStart. procMsgRecordStopped checks it right after its
	 * final write and in its polling loop.
	 */
	boolean cancelled = false;
	/**
	 * getParam().toString() with a trailing comma, built in startListening. Substring searches on
	 * it decide VAD, multiPcm and savePcm, and audioCreate takes the VAD path from it.
	 */
	private String paramsString = null;
	
    /**
     * Volatile because callbacks from other threads read it while onEnd may set it to null. Every
     * use checks it for null first.
     */
    protected volatile RecognizerListener listener = null;

    /**
     * Set by onRecordBuffer on the first accepted buffer.
     */
    protected boolean audioReceived = false;
    /**
     * False until the first non-VAD upload. uploadData uses it to send flag 1 on the first write
     * and flag 2 on later ones.
     */
    protected boolean volumeStarted = false;
    protected boolean resultReceived = false;
	/**
	 * Holds the abort argument of the last stopListening call.
	 */
	protected boolean stopRequested = false;
    /**
     * From notify_record_data (default false). When true, notifyVolume also sends event 21003 with
     * the raw buffer.
     */
    private boolean notifyRecordData = false;
	
	/**
	 * From audio_source (default 1). With -2 no PcmRecorder is made, and onBeginOfSpeech is called
	 * only for values above -1.
	 */
	protected int audioSource = 1;
	protected boolean endpointEnabled = true;
	/**
	 * Recorder for the current run. releaseRecord stops it and sets it to null, so stopping twice
	 * is harmless.
	 */
	protected PcmRecorder recorder = null;
	mt_scylla engine=null;
    /**
     * Engine session handle; "" means no session is open. Most engine calls check that it is
     * non-empty before using it.
     */
    private String sessionId = "";

	// the number of bytes to be skipped
	private int skipBytes = 0;
	/**
	 * Counts failed session begins in procMsgSessionBegin. It is reset to 0 only when the limit is
	 * reached.
	 */
	private int sessionRetries = 0;
	/**
	 * Bytes written to the engine in this session, reset in procMsgStart and sessionEnd. The perf
	 * log divides it by the recorder's data rate.
	 */
	private long sentBytes = 0;
	private long startTime = 0;
	/**
	 * Frame size passed to PcmRecorder, chosen from the "mi" parameter in procMsgStart.
	 */
	private int frameSize = 40;
	/**
	 * Values parsed from the "param" string. They supply savePcm, output, time_out, sample_rate
	 * and mi.
	 */
	HashParam params = new HashParam();
	/**
	 * Suffix of the current audio copy file name. It goes up when a file passes maxFileSize and
	 * back to 0 when the naming id changes.
	 */
	private long fileIndex = 0;
	/**
	 * Id used for the last copy file, compared against the current id to tell when fileIndex must
	 * restart.
	 */
	private String lastSid = "";
	

	/**
	 * The VAD thread is started in procMsgStart only when VAD is on. A fresh one replaces it for
	 * each later start.
	 */
	Thread vadThread = new Thread (new VadRunnable(this), "tVad");
	File pcmFile = null;
	
	/**
	 * 创建识别对象
	 * 
	 * @param context
	 *            上下文信息
	 */
	public MscRecognizer(Context context, HashParam params, HandlerThread aThread) {
		super(context, aThread);
		this.stopRequested = false;
		// The engine may be null here; procMsgSessionBegin then fails with SpeechError 10111.
		this.engine=SpeechUtility.get_mt_scylla();
		this.setParameter(params);
	}

	@Override
	protected void processMessage(Message msg) throws Exception {
		// The base handler runs first. Codes not listed below are ignored.
		super.processMessage(msg);
		switch (msg.what) {
		case 0:	// MSG_START			
			procMsgStart();
			break;
			
		case 1: // MSG_SESSION_BEGIN  初始化识别引擎
			procMsgSessionBegin();
			
			break;
			
		case 2: // MSG_SESSION_WRITE  循环写入录音数据，向语音服务器写入
			procMsgWrite(msg);
			
			break;
			
		case 3: // MSG_SESSION_STOP  录音停止，向服务发送结束论音频标识
			procMsgRecordStopped();
			
			break;
			
		case 4: // MSG_SESSION_RESULT  语音服务返回结果
			procMsgResult(msg);
			break;
			
		// Message 9 stops only while the state is recording.
		case 9:
			stopIfRecording();
			break;				
			
		case 14:
			procMsgMicOpenFail();
			break;			
			
		case 15:
			clearBeforeQuit();
			break;	
		
		// arg1 carries the engine write flag for the chunk in obj.
		case 23:			
			auwGrsSse(msg, msg.arg1);
			break;
			
		case 24:	
			auw(msg, msg.arg1);
			break;			
		}
	}

	/**
	 *  2. 将录音数据写入识别引擎
	 *  
	 * @param msg
	 */
	protected void procMsgWrite(Message msg) throws Exception {
		// The payload is the copy made in onRecordBuffer. An empty or null payload is dropped.
		byte[] data = (byte[]) msg.obj;
		if (data == null || data.length == 0)
			return;
		
		// With VAD on, uploadData only caches the audio; the VAD side writes it to the engine
		// through messages 23 and 24.
		if (this.vadEnabled) {
			this.uploadData(data, true);
		} else {
			this.uploadData(data, false);
		}

	}
	
	/**
	 *  4. 听写结果回调处理，解析获取语音识别语义结果，通过调用监听器接口将语音结果参数传出
	 *      
	 * @param msg
	 */
	void procMsgResult(Message msg) throws Exception {
		String resStr = null;
		byte[] resBytes = null;
        int ed = -1;
        
        // With result format type 1 the payload is a String, checked for "ed" only for logging.
        // Otherwise it is a raw byte array.
        if (ResultFormat.getType() == 1) {
			resStr = (String) msg.obj;
			if (resStr != null && !resStr.equals("")) {
				try {
					JSONObject joResult = new JSONObject(resStr);
					if (joResult.has("ed")) {
						ed = joResult.getInt("ed");
						if (ed != -1) {
							Logs.perf(startTime,"[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Result] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
									"RECV RESULT: ED="+ed);
						}
					}

				} catch (Exception e) {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Result] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "e:" + e);
				}
			}
			
		}else {
			resBytes = (byte[]) msg.obj; 
		}
                
		// arg1 carries the engine status sent with the result. Status 0 is always delivered with
		// isLast false, status 2 is dropped, and any other value except 5 is ignored.
		switch (msg.arg1) {
			case 0: {  			
	            if(!this.resultReceived){
	            	this.resultReceived = true;
	            }
	            
	            if (ResultFormat.getType() == 1) {
	            	this.notifyResultEx(false, resStr);
	            }else {			
	            	this.notifyResult(false, resBytes);
	            }
				break;
			}

			case 2: {
				break;
			}
			
			case 5: {
	            if(!this.resultReceived){
	            	this.resultReceived = true;
	            }
	            
	            if (ResultFormat.getType() == 1) {
	            	// With VAD on, a status-5 result is marked last only after stopped is set, so
	            	// the listener keeps getting results while VAD keeps running.
	            	if(this.vadEnabled && !this.stopped){
						this.notifyResultEx(false, resStr);
					}else {
						//通知结束
						this.notifyResultEx(true, resStr);
					}
	            }else {			
	            	// Same rule for byte results. Here notifyResult with isLast true also calls
	            	// exitSession.
	            	if(this.vadEnabled && !this.stopped){
						this.notifyResult(false, resBytes);
					}else {
						//通知结束
						this.notifyResult(true, resBytes);
					}
	            }   			
					
				break;
			}
		}
	}
	
	/**
	 * 9. 录音时停止监听
	 */
	public void stopIfRecording() {
		// Does nothing unless the state is recording.
		if (this.getState() == SessionState.recording) { // 录音时候
			// stopped is set only in VAD mode with a listener. That makes the next final result
			// and sessionEnd report the end to the listener.
			if(this.listener != null && this.vadEnabled){
				this.stopped = true; // 停止
			}
			this.stopListening(false); // MSG_SESSION_STOP
		}
	}

	/**
	 * 14. 
	 */
	private void procMsgMicOpenFail() {
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_MicOpenFail] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "sid:" + this.sessionId);
		
		// Reached through message 14, which onError queues at max priority. It ends any open
		// session, which also tells the listener onEndOfSpeech.
		if(!TextUtils.isEmpty(this.sessionId))
			this.sessionEnd(this.sessionId);
	}
	
	
	/**
	 * 15. 
	 */
	private void clearBeforeQuit() {
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][clearBeforeQuit] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "sid:" + this.sessionId);
		
        // The recorder is stopped before the session is closed, so no further audio is queued for
        // a session that is gone.
        this.stopRecord();
    	
        this.sessionEnd(this.sessionId);
	}
	
	/**
	 * 23. 处理停止录音的请求
	 * 发送录音结束提醒
	 * @param msg
	 * @param flag
	 */
	protected synchronized void auwGrsSse(Message msg, int flag) throws Exception {
		
		// One-element arrays act as output parameters that the engine fills in.
		int ret[] = new int[1];
		int recogStatus[] = new int[1];
			
		byte[] data = (byte[]) msg.obj;
		
		// procMsgRecordStopped sends flag 4 with new byte[1], so that final one-byte payload
		// passes this check.
		if (data == null || data.length == 0)
			return;
			
		// Without an engine or an open session the chunk is dropped silently.
		if (this.engine != null && !TextUtils.isEmpty(this.sessionId)) {
			String cur_result; // 听写识别返回的识别结果
			int errRet[] = new int[1]; // 听写返回错误信息
			
			// ahFile gets the chunk before the engine write and endFile gets it after.
			if (this.savePcmEnabled) {
				appendToFile(ahFile, data);
			}
			
			// The copy is named by vadSessionId, so all sessions of one VAD run share a file
			// series.
			if (this.ttsParam != null && this.ttsDir != null) 
				vadToFile(data, ttsDir);
					
			// flag comes from the message's arg1. The result text, status and error code are
			// returned through the arrays.
			cur_result = this.engine.SCYMTAudioWriteEx(this.sessionId, data, data.length, flag,ret, recogStatus, errRet, null);
			
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + " asrResult:" + cur_result + "; recogStatus : " + recogStatus[0]);
			
			if(this.savePcmEnabled) {
				appendToFile(endFile, data);
			}
	        
	        // 这里计算录音的长度  
	        this.sentBytes += data.length ;
	        // The perf log needs the recorder's data rate, so it is skipped when audio_source is
	        // -2 and there is no recorder.
	        if(this.recorder != null){
		        Logs.perf(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
		        		"SEND DATA: " + this.sentBytes + ", ts:" + (float)this.sentBytes / this.recorder.getDataRate());
	        }
	        
			// Status 5 from a write means recognition has finished. Any result from this write is
			// delivered first, then the session is ended and the recognizer destroyed.
			if (recogStatus[0] == 5) {		
				// An error-free, non-empty result is delivered directly. It is marked last when
				// VAD is off or stopped is set.
				if (errRet[0] == 0 && !TextUtils.isEmpty(cur_result)) {
					this.notifyResultEx(!this.vadEnabled || this.stopped, cur_result);
				}
				if (this.sessionId != null || !this.sessionId.equals("")) {
					this.stopped = true;
					this.sessionEnd(this.sessionId);
				}
				// destroy releases the recorder and sets the state to exited after the session has
				// been ended.
				this.destroy();
			}

			int exceptionCode = errRet[0];
			// A status-0 result with no error is queued as message 4 with arg1 0, so procMsgResult
			// delivers it as a partial result.
			if (exceptionCode == 0 && recogStatus[0] == 0 && !TextUtils.isEmpty(cur_result)) {
				
				// 成功输出识别的数据
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + " asrResult:" + cur_result);
				Message aMessge = obtainMessage(4,0, 0, cur_result);
				if(hasMessages(4)){
					this.sendPriorityMsg(aMessge, Priority.normal, false, 0);
				}else {
					this.sendPriorityMsg(aMessge, Priority.normal, false, 0);
				}			
			}
			
			
			// Polls SCYMTGetResultEx, waiting time_out (default 5, from getParam), until status 5
			// or an error. Each reply is queued as message 4 with its status as arg1, and replies
			// that are not valid JSON are logged and skipped.
			while (recogStatus[0] != 5 && errRet[0] == 0) {
				
				int time_out = getParam().getInt("time_out", 5);
				cur_result = this.engine.SCYMTGetResultEx(this.sessionId, recogStatus, time_out, errRet, null);
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "SCYMTGetResultEx cur_result: " + cur_result);
				if (errRet[0] == 0) {
					try {
						JSONObject js_res = new JSONObject(cur_result);

						if (js_res.has("result")) {
							js_res.getString("result");
						} else if (js_res.has("rec_result")) {
							js_res.getString("rec_result");
						}
						Message curMsg = obtainMessage(4, recogStatus[0], 0, cur_result);
						
						Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "auw_grs_sse, the last msg is "
									+ cur_result);
						if(this.hasMessages(4) ){
							this.sendPriorityMsg(curMsg, Priority.normal, false, 0);
						}else {
							this.sendPriorityMsg(curMsg, Priority.normal, false, 0);
						}	
					} catch (JSONException e2) {
						Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "e=" + e2);
					}
				}
			}

			// A polling error stops the recorder. With a listener it sets stopped, ends the
			// session and throws SpeechError out of processMessage.
			if (errRet[0] != 0) {
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "SCYMTGetResultEx,SCYMTGetResultEx error, ret is "+ errRet[0]);	
				
		    	this.stopRecord();
				
	            if (this.listener != null) {
	            	this.stopped = true;
	            	this.sessionEnd(this.sessionId);
	                throw new SpeechError(errRet[0]);
	            }else {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "-proc_Msg_Record_Stoped--SCYMTGetResultEx--");
				}
			}
			
			// Runs whenever no error was thrown. It does nothing if the session has already been
			// closed above.
			this.sessionEnd(this.sessionId);
			
			// exceptionCode is the write error saved before polling. It is reported only when a
			// listener is set.
			if(exceptionCode != 0){
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw_grs_sse] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
						"SCYMTAudioWrite error, ret is "+exceptionCode);

	            if (this.listener != null) {
	            	this.stopped = true;
	            	this.setState(SessionState.exited);
	            	this.sessionEnd(this.sessionId);
	                throw new SpeechError(exceptionCode);
	            }
			}
		}
		return ;
		
	}
	
	/**
	 * 24. 写入音频数据并处理返回结果
	 * @param msg
	 * @param flag
	 */
	protected void auw(Message msg, int flag) throws Exception {
		// Same write path as auwGrsSse, except that on status 5 it ends the session without
		// delivering the result, and it does not poll for more results.
		int ret[] = new int[1];
		int recogStatus[] = new int[1];
		
		byte[] data = (byte[]) msg.obj;
		
		if (data != null && data.length != 0 && this.engine != null && !TextUtils.isEmpty(this.sessionId)) {
			int errRet[] = new int[1];
			
			if (this.savePcmEnabled) {
				appendToFile(ahFile, data);
			}
			
			// With multiPcm the copy is named by the current sessionId; otherwise it goes into the
			// series named by vadSessionId.
			if (this.ttsParam != null && this.ttsDir != null) {
				if (this.multiPcm) {
					writeToFile(data, ttsDir);
				} else {
					vadToFile(data, ttsDir);
				}
			}
			
			String cur_result = this.engine.SCYMTAudioWriteEx(this.sessionId, data, data.length, flag, ret, recogStatus, errRet, null);
			
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + " asrResult:" + cur_result + ";recogStatus : " + recogStatus[0]);
			
			if(this.savePcmEnabled) {
				appendToFile(endFile, data);
			}
			
			this.sentBytes += data.length;
			if(this.recorder != null){
				Logs.perf(startTime, "[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
						"SEND DATA: " + this.sentBytes + ", ts:" + (float)this.sentBytes / this.recorder.getDataRate());
			}
			
			// Status 5 ends the session and destroys the recognizer; the result text of this write
			// is not delivered.
			if (recogStatus[0] == 5) {
				if (this.sessionId != null || !this.sessionId.equals("")) {
					this.stopped = true;
					this.sessionEnd(this.sessionId);
				}
				this.destroy();
			}
			
			int exceptionCode = errRet[0];
			// Only a status-0, error-free, non-empty result is queued, as message 4 with arg1 0.
			if (exceptionCode == 0 && recogStatus[0] == 0 && !TextUtils.isEmpty(cur_result)) {
				Logs.d("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + " ex result:" + cur_result);
				Message curMsg = obtainMessage(4, 0, 0, cur_result);
				if(this.hasMessages(4)){
					this.sendPriorityMsg(curMsg, Priority.normal, false, 0);
				}else {
					this.sendPriorityMsg(curMsg, Priority.normal, false, 0);
				}
			}
			
			// With a listener, a write error sets stopped, marks the state exited, ends the
			// session and throws SpeechError.
			if (exceptionCode != 0) {
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][auw] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
						"SCYMTAudioWrite error, ret is " + exceptionCode);
				
				if (this.listener != null) {
					this.stopped = true;
					this.setState(SessionState.exited);
					this.sessionEnd(this.sessionId);
					throw new SpeechError(exceptionCode);
				}
			}
		}
	}
	

	/**
	 * 3.写数据到语音识别引擎异常信息处理,通过监听器通知处理结束
	 */
	@Override
	protected void onMsgProcError(SpeechError error) {
		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][onMsgProcError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "onError:" + error);
		// The listener may already have been cleared, so it is checked before each call.
		if (this.listener != null)
			this.listener.onError(error);
		// destroy ends the session, which can call onEndOfSpeech, then releases the recorder and
		// marks the state exited.
		this.destroy();  // 退出
		
		if(!TextUtils.isEmpty(this.sessionId)){
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][onMsgProcError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "sessionEnd");
			this.sessionEnd(this.sessionId);
		}
		
		// onEndOfSpeech comes after onError, so the listener always sees the error first.
		if (this.listener != null) {
			this.listener.onEndOfSpeech();
		}
	}

	/**
	 * 开始识别语音,并注册监听器
	 * 
	 * @param listener
	 *            识别监听器。
	 */
	public synchronized void startListening(RecognizerListener listener) {
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][startListening] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "sid:" + this.sessionId);
		
		// Drops every message still queued from an earlier run before the new parameters are read.
		this.removeCallbacksAndMessages(null);
		// The trailing comma is added before the substring searches and the split in audioCreate
		// run on this string.
		this.paramsString = this.getParam().toString()+",";
		this.listener = listener;
		if (this.getParam()!= null) {
			this.paramText = this.getParam().getString("param");
			// Fills params, which later supplies savePcm, output, time_out, sample_rate and mi.
			this.params.putMultiParam(this.paramText);
		}
		// VAD is chosen by a plain substring search, so any occurrence of vad_path in the
		// parameter text turns it on.
		if (this.paramsString.indexOf("vad_path") != -1) {
			this.vadEnabled = true;
			if (this.paramsString.indexOf("multiPcm=true")!= -1) {
				this.multiPcm = true;
			}
		}
		// start comes from the base handler.
		this.start();
	}

	/**
	 * 4.发送语音识别异常状态通知到消息队列,记录异常信息,并通过监听器通知处理结束
	 */
	@Override
	public void onError(SpeechError e) {

    	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][onError] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
    			+ "onError:" + e);

        // Queues message 14 at max priority so the open session is ended on the handler. The
        // listener is told right away, on the calling thread.
        this.sendWhat(14, Priority.max, false, 0);
		
        if (this.listener != null) {
            this.listener.onError(e);
            this.listener.onEndOfSpeech();
        }
	}

	/**
	 * 会话结束处理，通过监听器通知结束或错误
	 */
	@Override
	protected void onEnd(SpeechError error) {
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "onSessionEnd");
		// The recorder is released first, so no more audio arrives after the session is closed.
		this.releaseRecord();
		
		// sessionId is cleared here, so the getSessionId call below returns "".
		if (this.engine != null && !TextUtils.isEmpty(this.sessionId)) {
			this.sessionEnd(this.sessionId);
			this.sessionId = "";
		}
		
		// The base class's end handling runs before the listener is notified.
		super.onEnd(error);
		
		if (this.listener != null) {
			// userCancelled comes from the base class; a cancelled run is only logged and no error
			// is reported.
			if (this.userCancelled) {
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "RecognizerListener#onCancel");
			} else {
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "RecognizerListener#onEnd");
				// When there is an error, event 20001 with the session id is sent before onError,
				// the same pattern used for results.
				if (error != null) {
					Bundle bundle = new Bundle();
					bundle.putString("session_id", this.getSessionId());
					this.listener.onEvent(20001, 0, 0, bundle);
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][onEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "onError:" + error);
					this.listener.onError(error);
				}
			}
		}
		
		// The listener is dropped, so any later callback in this class becomes a no-op.
		this.listener = null;
	}


	@Override
	public void cancel(boolean stopRecording) {
		Logs.i ("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][cancel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+"sid:"+this.sessionId);
		// Setting cancelled makes procMsgRecordStopped return right after its final write and ends
		// its polling loop.
		this.stopped = true;
		this.cancelled = true;
		this.releaseRecord();
		
		if (engine!=null&&!TextUtils.isEmpty(this.sessionId)){
	        Logs.d("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][cancel] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+"SCYMTAudioWrite 4");
	        // Sends flag 4 with an empty buffer to close the audio stream before the session is
	        // ended. The output arrays are thrown away.
	        engine.SCYMTAudioWriteEx(this.sessionId, new byte[0],0,4,new int[1],new int[1],new int[1],new byte[1]);
			
			if (engine!=null&&!TextUtils.isEmpty(this.sessionId)){
				this.sessionEnd(this.sessionId);
			}
			
			try {
	            // An empty final result gives the listener a closing onResult callback with isLast
	            // true.
	            this.notifyResultEx(true, "");
	        } catch (SpeechError e) {
	            e.printStackTrace();
	        }catch (UnsupportedEncodingException e){
	            e.printStackTrace();
	        }
			
        }else {
            // Without an open session only onEndOfSpeech is reported.
            if (this.listener != null) {
                this.listener.onEndOfSpeech();
            }
        }
		
		super.cancel(stopRecording);
	}
	
    /**
     * 停止录音
      * @param abort
     * @return
     */
    public synchronized boolean stopListening(boolean abort) {
    	// stopped is set before message 3 is queued, so results that arrive in the meantime count
    	// as final in VAD mode.
    	this.stopped = true;
    	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][stopListening] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "");
    	// The abort argument is only stored in stopRequested.
    	this.stopRequested = abort;
        // Queues message 3; procMsgRecordStopped does the engine-side stop on the handler.
        this.sendEmpty(3);
        // The recorder is stopped at once, without waiting for message 3 to be handled.
        this.releaseRecord();
        
        firstSession = false;	             
        return true;
    }	
    

    private synchronized void procMsgRecordStopped() throws Exception {
    	Logs.i("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
    			+ "");
    	// Releases any recorder left from the start path; if no session is open and no result has
    	// been sent or queued, this also sends an empty final result.
    	this.releaseRecord();
    	
    	// The VAD path ends the stream through auwGrsSse with flag 4 and a one-byte payload, or
    	// reports onEndOfSpeech directly when no session is open.
    	if (this.vadEnabled) {
        	if (!TextUtils.isEmpty(this.sessionId)){
        		this.sendMsg(this.obtainMessage(23, 4, 0, new byte[1]));
        	}else if (this.listener != null) {
                this.listener.onEndOfSpeech();
            }
        	
        	// The VAD handle is destroyed and cleared so it cannot be destroyed twice.
        	if(audioHandle != "" && audioHandle != null){
    			engine.SCYMTAudioDestory(audioHandle);
    			
    			this.stopped = true;
    			
    			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "SCYMTAudioDestory toStop:" + this.stopped);
        		
        		audioHandle = "";
    		}
        	
        	// The VAD path returns without calling releaseSession.
        	return;
        }
    	
    
		int ret[] = new int[1];
		int recogStatus[] = new int[1]; // 用于存放语音服务器是否在识别
		byte[] emptyBuff =  new byte[0];
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+"DEBUG: mtts: " + this.engine + ", iat_sid:" + this.sessionId);
		
		if (this.engine != null && !TextUtils.isEmpty(this.sessionId)) {
			String cur_result; // 听写识别返回的识别结果
			int errRet[] = new int[1]; // 听写返回错误信息
			
			// An empty write still creates or opens the current copy file but appends nothing.
			if (this.ttsParam != null && this.ttsDir != null) 
				writeToFile(emptyBuff, ttsDir);
			
			// 会在用户说话结束后，调用此函数来通知语音传输结束，并将返回结果，出错信息存入字符数组中
			cur_result = this.engine.SCYMTAudioWriteEx(this.sessionId, emptyBuff, 0, 4,ret, recogStatus, errRet, null);
			
			// After cancel, the method returns before any result is handled or releaseSession
			// runs.
			if(this.cancelled){
				Logs.d("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+ "has cnacel");
				return;
			}
			
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+ " cur_result:" + cur_result);
			
			// A write error stops the recorder. With a listener it ends the session and throws
			// SpeechError.
			if (errRet[0] != 0) {
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
						+ "SCYMTGetResultEx,SCYMTAudioWriteEx error, ret is "+errRet[0]);
				
				this.stopRecord();
				
	            if (this.listener != null) {
	            	this.sessionEnd(this.sessionId);
	                throw new SpeechError(errRet[0]);
	            }else {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
							+ "-proc_Msg_Record_Stoped--SCYMTAudioWriteEx--");
				}
			}else if (recogStatus[0] != 5) {
				Message curMsg = obtainMessage(4, recogStatus[0], 0, cur_result);
				
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
							+ "proc_Msg_Record_Stoped,cur_result is "+cur_result);
				
				if(this.hasMessages(4) ){
					this.sendPriorityMsg(curMsg, Priority.normal, false, 0);
				}else {
					this.sendPriorityMsg(curMsg, Priority.max, false, 0);
				}		
			}
			
			
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+ "DEBUG: recogStatus[0]: " + recogStatus[0]);

			// errRet2 starts at 0, so the status-5 branch below depends only on the write's
			// status; the write result becomes the final message with arg1 5.
			int errRet2[] = {0};	
			StringBuffer finalResult = new StringBuffer();
			
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+ "SCYMTAudioWriteEx: cur_result: " + cur_result);

			//识别主动结束了
			if(recogStatus[0]==5 && errRet2[0] == 0){
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
						+ "SCYMTAudioWriteEx: cur_result: " + cur_result);
				
				// finalResult gathers the text handed out during the drain, here the last write's
				// result.
				finalResult.append(cur_result);
				
				// 整个录音的最后一次结果
				Message curMsg = obtainMessage(4, 5, 0, cur_result);
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
							+ "proc_Msg_Record_Stoped, the last msg is "+cur_result);
				
				if(this.hasMessages(4) ){
					this.sendPriorityMsg(curMsg, Priority.normal, true, 0);
				}else {
					this.sendPriorityMsg(curMsg, Priority.max, true, 0);
				}				
				
			}
			
			// Polls with time_out from params (default 5) until status 5, an error, or
			// cancellation. Every reply is queued as message 4 with its status as arg1.
			while (recogStatus[0] != 5 && errRet2[0] == 0 && !this.cancelled) {
				
				int time_out = this.params.getInt("time_out", 5);


				cur_result = this.engine.SCYMTGetResultEx(this.sessionId, recogStatus, time_out, errRet2, null);
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+ "SCYMTGetResultEx cur_result: " + cur_result);
				
				if (errRet2[0] == 0) {
					// 只收集语音识别的结果
					try {
						JSONObject js_res = new JSONObject(cur_result);

						String message_type = null;
						if (js_res.has("result")) {
							message_type = js_res.getString("result");
						} else if (js_res.has("rec_result")) {
							message_type = js_res.getString("rec_result");
						}
						
						// Only replies with a non-empty result or rec_result value are added to
						// finalResult; replies without one are still queued.
						if(message_type != null  && message_type.length() > 0)
							finalResult.append(cur_result);
					
						Message curMsg = obtainMessage(4, recogStatus[0], 0, cur_result);
						
						Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
									+ "proc_Msg_Record_Stoped, the last msg is "+cur_result);
						
						if(this.hasMessages(4) ){
							this.sendPriorityMsg(curMsg, Priority.normal, false, 0);
						}else {
							this.sendPriorityMsg(curMsg, Priority.max, false, 0);
						}		
					} catch (JSONException e2) {
						Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+"e=" + e2);
					}
				}
			}

			// A polling error stops the recorder. With a listener it ends the session and throws
			// SpeechError.
			if (errRet2[0] != 0) {
				Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
						+ "SCYMTGetResultEx,SCYMTGetResultEx error, ret is "+errRet2[0]);	
				
				this.stopRecord();
				
	            if (this.listener != null) {
	            	this.sessionEnd(this.sessionId);
	                throw new SpeechError(errRet2[0]);
	            }else {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
							+ "-proc_Msg_Record_Stoped--SCYMTGetResultEx--");
				}
			}
			
			// The joined text is encoded with the platform charset and decoded as UTF-8; on
			// Android the default charset is UTF-8, so the text is unchanged. It is only logged.
			cur_result = new String (finalResult.toString().getBytes(), "UTF-8");		
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+ "proc_Msg_Record_Stoped, the last msg is "+cur_result);
			
			// Closes the session; any listener is told onEndOfSpeech because VAD is off on this
			// path.
			this.sessionEnd(this.sessionId);
			
		}else {
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Record_Stoped] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+ "SCYMTAudioWrite error, mtts or iat_sid error");
            
			// With no engine or no session there is nothing to drain. sessionEnd then does
			// nothing.
			this.sessionEnd(this.sessionId);
		}
		
		// releaseSession comes from the base class and runs on every non-cancelled, non-VAD path.
		this.releaseSession();
		
		return;
	}


	public ConcurrentLinkedQueue<byte[]> getVadQueue() {
		return null;
	}

	/**
	 * 销毁会话
	 */
	public void destroy() {
		// Ends any open session first, which may notify onEndOfSpeech.
		if (engine!=null&&!TextUtils.isEmpty(this.sessionId)){
			this.sessionEnd(this.sessionId);
	    }
		 
		this.releaseRecord();
        // The exited state is set last, after the recorder has been released.
        this.setState(SessionState.exited);
	}
	
	/*
	 * 处理会话结束消息
	 */
    private synchronized void sessionEnd(String iat_sid){
    	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "");
    	Logs.perf(startTime,"[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + ""
    			);
    	
		// With no engine or no session this does nothing, so repeated calls are harmless.
		if (engine!=null&&!TextUtils.isEmpty(this.sessionId)){
	        Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "SCYMTSessionEndEx beign, sid:" + this.sessionId);
	        engine.SCYMTSessionEndEx(this.sessionId);
	        // Clearing the id here is what makes later calls and the checks elsewhere see the
	        // session as closed.
	        this.sessionId = "";
	        Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "SCYMTSessionEndEx end:");
	        
	        // In VAD mode onEndOfSpeech is held back until stopped is set, so ending one of
	        // several VAD sessions does not tell the listener that speech has ended.
	        if ((this.vadEnabled && this.stopped) || !this.vadEnabled) 
	        	if (this.listener != null)
	        		this.listener.onEndOfSpeech();
	        
	        // Every real session end marks the state exited and resets the byte count for the next
	        // session.
	        this.setState(SessionState.exited);
	        this.sentBytes = 0;
	        Logs.perf(startTime,"[" + Thread.currentThread().getName() + "][MscRecognizer][sessionEnd] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "session end... " )
			;
        }
	}

	/*
	 * 通知文本识别结果
	 */
	private void notifyResultEx(boolean isLast, String text) throws SpeechError, UnsupportedEncodingException {
		// resultSent stops releaseRecord from sending a second, empty final result.
		if (isLast) {
			this.resultSent = true;
		}
		// lastResultTime is a base-class field, refreshed on every result even when there is no
		// listener.
		this.lastResultTime = SystemClock.elapsedRealtime();
		if (this.listener != null) {
			Bundle bundle = new Bundle();
			bundle.putString("session_id", this.getSessionId());
			// Event 20001 with the current session id is sent before every result.
			this.listener.onEvent(20001, 0, 0, bundle);
			RecognizerResult result = new RecognizerResult(text);
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResultEx] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "onResult--reresult\uff1a" + result
					+ ";;;isLast : " + isLast);
			this.listener.onResult(result, isLast);
		}
	}

	/*
	 * 通知字节形式的识别结果
	 */
	private void notifyResult(boolean isLast, byte[] data) throws Exception {
		this.lastResultTime = SystemClock.elapsedRealtime();
		// null or empty data becomes "", so the listener always gets a non-null text.
		String text = data != null && data.length > 0 ? new String(data, "utf-8") : "";
		if (this.listener != null) {
			Bundle bundle = new Bundle();
			bundle.putString("session_id", this.getSessionId());
			this.listener.onEvent(20001, 0, 0, bundle);
			RecognizerResult result = new RecognizerResult(text);
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResult] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "onResult--reresult\uff1a"
					+ result + "isLast" + isLast);
			this.listener.onResult(result, isLast);
		}
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][notifyResult] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "msc result time:"
				+ System.currentTimeMillis());
		// Unlike notifyResultEx, a last byte result also calls exitSession.
		if (isLast) {
			this.exitSession(null);
		}
	}

	/*
	 * 录音结束处理
	 */
    private void releaseRecord(){
    	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][releaseRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "iat_sid:"+this.sessionId);
        if (this.recorder != null) {
        	Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][releaseRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "releaseRecord");
        	
            // The recorder is stopped and set to null, so only the first call sends event 22003.
            this.recorder.stopRecording(true);
            this.recorder = null;
            
            // 回调录音结束
            if(this.listener != null)
                this.listener.onEvent(22003, 0, 0, null);
        }
        
    	// With no open session, a closing empty result is sent unless one was already marked last
    	// or a message 4 is still queued to deliver it.
    	if ((this.sessionId == null || this.sessionId.equals(""))) { // no session
    		 try {
            	// 未创建会话时候，在识别结果补发
    			// hasMessages(int what)，判断handler是否还有指定的消息( what 为 MSG_SESSION_RESULT )需要处理
    			if(this.hasMessages(4) ){
    				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][releaseRecord] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + "hasMessages");
    			}
    			
                if (!this.resultSent  && !this.hasMessages(4)) {                	
                    this.notifyResultEx(true, "");
                }
                
            } catch (SpeechError e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }
	}
	
	/**
	 * 回调音量值
	 * @param buffer
	 * @param volume
	 */
	public void notifyVolume(byte[] buffer, int volume) {
		// Volume is reported only while the handler is running and a listener is set.
		if (this.listener != null && this.isRunning()) {
			this.listener.onVolumeChanged(volume, buffer);
			if (notifyRecordData) {
				Bundle bundle = new Bundle();
				bundle.putByteArray("data", buffer);
				this.listener.onEvent(21003, volume, 0, bundle);
			}
		}
	}

	private int calculateVolume(byte[] data, int length) { //计算音量
		// toShorts turns the byte buffer into samples; energy is the sum of their squares.
		short[] audio = AudioConverter.getInstance().toShorts(data);
		long energy = 0;
		for (int i = 0; i < audio.length; i++) {
			// Each square is at most 32768 * 32768 = 1073741824, which still fits in an int before
			// the cast to long.
			energy += (long) (audio[i] * audio[i]);
		}
	    // Energy is divided by the length in bytes, not in samples. Example: two samples of 100 in
	    // 4 bytes give 20000 / 4 = 5000, and 10 * log10(5000) ≈ 36.99, returned as 36.
	    double v = 10 * Math.log10((double) energy / (double) length);
	    // Silence gives log10(0), which is negative infinity; it is replaced by 1.
	    if (Double.isInfinite(v)) {
	        v =  1;
	    }
	   
	    // Negative levels are clamped to 0. Example: energy/length 0.5 gives about -3.01, returned
	    // as 0.
	    return (int) (v > 0 ? v : 0);
	}

	/**
	 * 
	 *     发送数据到服务器
	 * 
	 * @param buffer
	 * @param vad
	 */
	protected synchronized void uploadData(byte[] buffer, boolean vad) throws Exception {
		// The savePcm check runs on every upload. Once savePcmEnabled is set, nothing here sets it
		// back to false.
		String savePcmPath = this.params.getString("savePcm");
		if (this.paramsString.indexOf("savePcm") != -1 && savePcmPath != null && !savePcmPath.trim().equals("")) {
			this.savePcmEnabled = true;
		}

		//获取音量
		int volume = calculateVolume(buffer, buffer.length);
		// 回调音量值
		this.notifyVolume(buffer, volume);
		
		// In VAD mode the buffer is only cached and optionally saved; the engine write happens
		// elsewhere.
		if(vad) {
			this.vadCache.append(buffer);
			
			if (this.savePcmEnabled) {
				appendToFile(dataFile, buffer);
			}
			
			if (this.engine == null)
				return;
			
		}else {
			int ret[] = new int[1];
			int recogStatus[] = new int[1];
			int flag;
			// The first non-VAD write uses flag 1 and sends event 22002; every later write uses
			// flag 2.
			if (!this.volumeStarted) {
				this.volumeStarted = true;
				if (this.listener != null) {
					this.listener.onEvent(22002, 0, 0, null);
				}
				flag = 1;
			} else {
				flag = 2;
			}
			// Audio that arrives before the session begins, or after it ends, is dropped here once
			// volume has been reported.
			if (this.engine != null && !TextUtils.isEmpty(this.sessionId) ) {
				String cur_result;
				int errRet[] = new int[1];
				// The copy is named by the current sessionId, with a new file series for each
				// session.
				if (this.ttsParam != null && this.ttsDir != null) 
					this.writeToFile(buffer, ttsDir);
				
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
						+ " data.lenght:" + buffer.length);
				
				cur_result = this.engine.SCYMTAudioWriteEx(this.sessionId, buffer,buffer.length, flag,ret, recogStatus, errRet,null);
								
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
						+ " asrResult:" + cur_result);
				
		        // 这里计算录音的长度
		        this.sentBytes += buffer.length;
		        // The perf log is skipped when there is no recorder, since the data rate comes
		        // from it.
		        if(this.recorder != null){
			        Logs.perf(startTime,"[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
			        		+ "SEND DATA: " + this.sentBytes + ", ts:" + (float)this.sentBytes / this.recorder.getDataRate()
			        		);
		        }
		        
				
				Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
						+ " recogStatus:" + recogStatus[0]);
				
				// Status 5 from a plain write closes the session and destroys the recognizer.
				if (recogStatus[0] == 5) {	
					if (this.sessionId != null || !this.sessionId.equals("")) {
			              this.sessionEnd(this.sessionId);
					}
					this.destroy();
				}
				
				int exceptionCode = errRet[0];
				// A status-0, error-free, non-empty result is queued as message 4 with arg1 0.
				if (exceptionCode == 0 && recogStatus[0] == 0 && !TextUtils.isEmpty(cur_result)) {
					Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+" ex result:" + cur_result);
					
					Message curMsg = obtainMessage(4,0, 0, cur_result);
					if(this.hasMessages(4) ){
						this.sendPriorityMsg(curMsg, Priority.normal, false, 0);
					}else {
						// Max priority is used only when no message 4 is already waiting.
						this.sendPriorityMsg(curMsg, Priority.max, false, 0);
					}					
				}				

				// A write error stops recording and marks the state exited; only with a listener
				// is the session ended and SpeechError thrown.
				if (exceptionCode != 0) {
					this.stopRecord();
					
					this.setState(SessionState.exited);
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][uploadData] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+ 
							"SCYMTAudioWrite error, ret is "+exceptionCode);
					
		            if (this.listener != null) {
		            	this.sessionEnd(this.sessionId);
		                throw new SpeechError(exceptionCode);
		            }
				}
			}
		}
	}
	
	protected void vadToFile(byte[] data, String localpaht) {
		// Nothing is written until a VAD session id has been captured.
		if (this.vadSessionId == null || this.vadSessionId.equals("")) return;
		
		// A new VAD session id starts a fresh series at index 0.
		if (!this.lastSid.equals(this.vadSessionId)) {
			fileIndex = 0;
			this.lastSid = this.vadSessionId;
		}
		FileOutputStream out = null;
		File file = null;
		// Example: directory out, id abc and index 0 give out/abc_0.pcm.
		String filepath = localpaht + "/" + this.vadSessionId + "_" + fileIndex + ".pcm";
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+ 
				"filepath=" + filepath);
		
		try {
			file = new File(filepath);
			// Files over maxFileSize (100 MiB) move to the next index. fileIndex is only reset when
			// the VAD session id changes, so the recursive call builds the next path.
			if (file.length() > maxFileSize) {
				// The recursive call runs with the next index and appends the data to that file.
				fileIndex += 1;
				vadToFile(data, localpaht);

			}

			// The file is created if missing and then opened for appending, so earlier content is
			// kept.
			if (!file.exists())
				file.createNewFile();
			
			out = new FileOutputStream(file, true);
			out.write(data);
			
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+ 
					"data.length=" + data.length);
			out.flush();
		} catch (IOException e) {
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+ 
					"e=" + e);
			
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][vadToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+
							"e=" + e);
				}
			}
		}
	}
	
	protected void writeToFile(byte[] data, String localpaht) {
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
				+ "localpaht="+localpaht);
		// Only a null id stops the write; an empty id still gives a name such as out/_0.pcm.
		if (this.sessionId == null) {
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+"sid为空");
			return;
		}
		
		// A new session id restarts the index; lastSid is updated only once the file exists.
		if (!this.lastSid.equals(this.sessionId)){
			this.fileIndex = 0;
			
		}
		FileOutputStream out = null;
		File file = null;
		String filepath = localpaht + "/" + this.sessionId + "_" + fileIndex + ".pcm"; // 录音名称
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+ 
				"filepath=" + filepath);

		try {
			file = new File(filepath);
			
			// Same rollover as vadToFile, keyed by sessionId instead of vadSessionId.
			if (file.length() > maxFileSize) { // 文件大于1024 * 1024 * 100字节
				fileIndex += 1;
				writeToFile(data, localpaht);
			}

			if (!file.exists())
				file.createNewFile();
			
			// Updated after the file is created, so a failed create leaves the earlier id in
			// place.
			this.lastSid = this.sessionId;
			
			// 写入文件
			out = new FileOutputStream(file, true);
			out.write(data);

			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+ 
					"data.length=" + data.length);
			
			out.flush();
		} catch (IOException e) {
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+
				"e=" + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][writeToFile] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
							+	"e=" + e);
				}
			}
		}
	}
	
	/**
	 *   控制开始录音参数
	 */
	@Override
	protected void onParseParam() {
		// audio_source is read here, before procMsgStart decides whether a recorder is needed.
		this.audioSource = this.getParam().getInt("audio_source", 1);
		int filterTime = this.getParam().getInt("filter_audio_time", 0);// 默认不过滤
		int sampleRate = getParam().getInt("sample_rate", this.defaultSampleRate);
		// Bytes to skip for filter_audio_time milliseconds of 16-bit audio, with integer division.
		// Example: 16000 Hz and 200 ms give 16 * 16 / 8 * 200 = 6400 bytes; 11025 Hz truncates to
		// 11, giving 22 bytes per ms.
		this.skipBytes = sampleRate / 1000 * 16 / 8 * filterTime;
		
		// speech_timeout overrides the base value only when it is set.
		this.speechTimeout = this.getParam().getInt("speech_timeout", this.speechTimeout);
		this.notifyRecordData = this.getParam().getBoolean("notify_record_data", false);
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][onParseParam] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+
				"mSpeechTimeOut=" + this.speechTimeout);

		// The base class parses its own parameters after the fields above are set.
		super.onParseParam();
	}
	
	/**
	 * 1. 初始化语音识别引擎，发送上层应用传送过来的识别参数，识别引擎启动
	 */
	protected void procMsgSessionBegin() throws Exception {
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
				+ "sid:"+this.sessionId);
		
        // Without an engine, a VAD run is marked stopped and SpeechError 10111 is thrown.
        if (this.engine == null){
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+ "SCYMTSessionBegin is error, mtscylla not init ");
			
			if(this.vadEnabled)
				this.stopped = true;
			
			this.sessionEnd(this.sessionId);
			throw new SpeechError(10111);
        }
		
		String asrParams = this.getParam().getString("param"); 
		// The engine gets the "param" string after ParamUtil.buildBoundParams has processed it.
		asrParams =  ParamUtil.buildBoundParams(asrParams);
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
				+ "asr param:" + asrParams);
		
		// A session left open is closed straight through the engine, so no onEndOfSpeech or state
		// change happens.
		if (this.engine!=null&&!TextUtils.isEmpty(this.sessionId)){
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
					+"SCYMTSessionEndEx beign, sid:" + this.sessionId);
	        this.engine.SCYMTSessionEndEx(this.sessionId);
	        this.sessionId = "";
	        Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
	        		+ "SCYMTSessionEndEx end:");
	    }
		
		int ret[] = new int[1]; // 用于返回值

		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+
				"SCYMTSessionBeginEx begin");
		
		 // 语音识别会话， sessionID为返回句柄
		this.sessionId = this.engine.SCYMTSessionBeginEx(asrParams, ret, null);
		
		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+
				"SCYMTSessionBeginEx end sid:"+this.sessionId);
		
		// Only the first successful session of a VAD run sets vadSessionId.
		if(this.firstSession && !this.sessionId.equals("")){
			this.vadSessionId = this.sessionId;	
			this.firstSession = false;
		}
		
		if (this.engine!=null&&!TextUtils.isEmpty(this.sessionId)) { 
	        // The state becomes recording only while the handler is still running.
	        if(this.isRunning()) {
	        	this.setState(SessionState.recording);
		        Logs.perf(startTime,"[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
		        		"session begin... ")
		        ;
	        }
		} else {
			// Each empty session id counts as a failure. Failures 1 and 2 retry; failure 3 resets
			// the count to 0, marks a VAD run stopped, reports onEndOfSpeech and throws with the
			// engine's ret value.
			this.sessionRetries ++;
			if(this.sessionRetries > 2){ // 如果已经重新尝试完成3次，退出录音
				this.sessionRetries = 0;
		        Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
						+ "onError:" + ret[0]);
				
				if(this.vadEnabled)
					this.stopped = true;
				
	            if(this.listener != null){
	                this.listener.onEndOfSpeech();
	            }
				throw new SpeechError(ret[0]);
			}
			
			// A retry blocks this thread for 500 ms, then queues message 1 again at max priority,
			// but only while still running.
			if(this.isRunning()){ // 如果没有停止录音，重新尝试进行session初始化,使用recoding state
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Session_Begin] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
							+ "e=" + e);
				}			
				// 再次尝试开始会话
				this.sendWhat(1, Priority.max, false, 0);
			}
		}
		
		// Runs after both success and a retry, so ttsParam and ttsDir reflect params on every
		// attempt.
		this.ttsParam = this.params.getString("output");
	
		if(this.sessionId != null && this.ttsParam != null && !this.ttsParam.trim().equals("")){
			// createPcmFile names the first file by vadSessionId in VAD mode and by sessionId
			// otherwise.
			if(createPcmFile(this.ttsParam)){
				this.ttsDir = ttsParam;
				return;
			}
			// 设置输出记录
			this.ttsDir = Environment.getExternalStorageDirectory().getPath()+ "/ttsAudio";
			return;
		}
		
		this.ttsDir = null;
		
    }
	
	/**
	 * 创建vad句柄，assets中的资源先复制到存储卡
	 */
	void audioCreate() throws SpeechError, IOException {
		// vadPath is all the text after the first "vad_path=", so any parameters after it are
		// included too.
		String[] parts = this.paramsString.split("vad_path=");
		String vadPath;
		if (parts.length >= 2) {
			vadPath = parts[1];
		} else {
			vadPath = "";
		}
		
		// A path containing "assets" is replaced by a copy of the bundled asset written under a
		// fixed directory; the copy is overwritten on each call.
		if (vadPath.contains("assets")) {
			File dir = new File("sdcard/iflyrobot/vad/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File resFile = new File(dir.getAbsolutePath(), "meta_vad_16k.jet");
			if (!resFile.exists()) {
				resFile.createNewFile();
			}
			// A comma is appended to the copied file's path before it goes into vadParam.
			vadPath = resFile.getAbsolutePath() + ",";
			
			FileOutputStream out = new FileOutputStream(resFile);
			BufferedInputStream in = new BufferedInputStream(this.context.getAssets().open("vad/meta_vad_16k.jet"));
			BufferedOutputStream bufferedOut = new BufferedOutputStream(out);
			byte[] buffer = new byte[2048];
			while (true) {
				int read = in.read(buffer);
				if (-1 == read) {
					break;
				}
				bufferedOut.write(buffer, 0, read);
			}
			bufferedOut.flush();
			bufferedOut.close();
			out.close();
			in.close();
		}
		
		int ret[] = {-1};
		String vadParam = "aue=raw,vad_res=" + vadPath;
		Logs.i("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][audioCreate] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
				"vadParam:" + vadParam);
		
		// The engine's return code comes back in ret, which starts at -1 and is read right after
		// the call.
		this.audioHandle = this.engine.SCYMTAudioCreate(vadParam, ret, null);
		
		// A failure marks a VAD run stopped and the state exited, ends any session and throws with
		// the engine code.
		if (ret[0] != 0) {
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][audioCreate] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
					"onError:" + ret[0]);
			if (this.vadEnabled)
				this.stopped = true;
			
			this.setState(SessionState.exited);
			this.sessionEnd(this.sessionId);
			throw new SpeechError(ret[0]);
		}
	}
	
	/**
	 *  3. 开始启动录音，记录下启动时间，通过监听回调接口通知上层已经开始监听
	 */
	protected void procMsgStart() throws Exception {
		// firstSession lets procMsgSessionBegin capture the VAD session id for this run.
		if(this.vadEnabled)
			this.firstSession = true; 
			
		//初始化参数
		this.cancelled = false;
		
		Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] start connecting");
		// 是否使用请求前检查网络
		boolean netCheck = this.getParam().getBoolean("net_check", true);			
		// net_check defaults to true, so the network is checked unless it is turned off.
		if (netCheck) {
	        NetworkUtil.checkNetwork(this.context);
		}
		
		int sampleRate = this.getParam().getInt("sample_rate", 16000);
		int bit = this.getParam().getInt("sample_bit", 16);
		
		Logs.d("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] start record, mAudioSource = " + this.audioSource);
		
		// With audio_source -2 there is no recorder; the VAD handle is created here because the
		// begin-of-speech branch below only runs for sources above -1.
		if(this.audioSource == -2){
			
			String pathSource = this.getParam().getString("asr_source_path");
			Logs.v("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] start record, path_source = " + pathSource);
			
			this.recorder = null;
			if(this.vadEnabled){
				this.audioCreate(); // create handle for vad
			}
		}else {
			// Any sample_rate in params other than 16000 makes the recorder run at 8000 Hz.
			if(this.params.getInt("sample_rate", 16000) != 16000)
				sampleRate = 8000;
			
			this.frameSize = this.params.getInt("mi", 80);
			// mi values 40, 80, 160 and 100 are kept; anything else, and a missing value, becomes
			// 80.
			switch(this.frameSize){
			case 40:
				this.frameSize = 40;
				break;
			case 80:
				this.frameSize = 80;
				break;
			case 160:
				this.frameSize = 160;
				break;
			case 100:
				this.frameSize = 100;
				break;
			default:
				this.frameSize = 80;
			}
			
			Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
					"mi:" + this.frameSize);
			
		    this.recorder = new PcmRecorder(sampleRate, bit, this.audioSource, this.frameSize);
		    // If a stop is already queued, recording is abandoned: a VAD run is marked stopped,
		    // the listener gets onEndOfSpeech, and SpeechError 10118 is thrown.
		    if(this.hasMessages(3)){ // 已有停止消息时放弃录音
		        Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "
						+ "onError:" + new SpeechError(10118));
				
				if(this.vadEnabled)
					this.stopped = true;
				
		        if(this.listener != null){
		            this.listener.onEndOfSpeech();
		        }
				throw new SpeechError(10118);
			}
			
		    // From here the recorder calls onRecordBuffer with audio.
		    this.recorder.startRecording(this);
		}
		
	    // The byte count and the perf start time restart for each run.
	    this.sentBytes = 0;
        this.startTime = System.currentTimeMillis();
	    Logs.perf(startTime,"[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] "+ 
				"start recording... ")
		;
		
        if (this.listener != null) {
        	// Only real recorder sources create the VAD handle here and report onBeginOfSpeech.
        	if (this.audioSource>-1){
		    	Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
		    			"录音调用");
		    	
				if (this.vadEnabled) {
					this.audioCreate(); // create handle for vad
				}
				
	            this.listener.onBeginOfSpeech();
        	}
        }
    
		// VAD mode starts the VAD thread and returns without sending message 1, so sessions are
		// begun by the VAD side. A thread that has already been started is replaced by a new one,
		// because Thread.start cannot be called twice.
		if(this.vadEnabled){
			// savePcm picks the save directory; if it cannot be created, VadSource under external
			// storage is used instead.
			String savePcmPath = this.params.getString("savePcm");
			if(savePcmPath != null && !savePcmPath.trim().equals("")){
				File file = new File(savePcmPath);
				if (file.exists()) {
					this.savePath = savePcmPath;
				} else { // 不存在创建
					file.mkdirs();
					if(file.exists()){
						this.savePath = savePcmPath;
					}else { // 设置默认位置
						this.savePath = Environment.getExternalStorageDirectory().getPath()+ "/VadSource";
					}					
				}	
				
				this.dataFile = new File (this.savePath + "/data.pcm");
				this.ahFile = new File  (this.savePath + "/ah.pcm");
				this.endFile = new File  (this.savePath + "/end.pcm");
				
			}else {this.savePath = null;}

			// A thread that has already started cannot be started again, so a new VadRunnable
			// thread replaces it.
			if (this.vadThread.getState() != Thread.State.NEW) {
				this.vadThread = new Thread (new VadRunnable(this), "tVad");
			}
			this.vadThread.start();
			return;
		}
		
		Logs.e("AIPSDK","[" + Thread.currentThread().getName() + "][MscRecognizer][proc_Msg_Start] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber()+ "] " + 
				"MSG_SESSION_BEGIN");
        // Non-VAD runs begin the engine session by queuing message 1 at max priority.
        this.sendWhat(1, Priority.max, false, 0);
	}

	@Override
	protected void start() {
		super.start();
	}

	@Override
	public void onRecordBuffer(byte[] data, int offset, int length) {
		// 检测replaybytes是否大于skipBytes,即发送到识别引擎的数据是否大于skipBytes,去掉skipByte之前的数据,从SkipByte后的数据开始识别
		if (null != data && length > 0 &&  data.length >= length && length > 0
				&& this.isRunning()) {
		
	        // Reached only for a non-empty buffer within bounds while the handler is running.
	        if(!this.audioReceived){
	        	this.audioReceived = true;
	        }
			// Skipped bytes are taken from the start of the stream. Example: skipBytes 6400 with
			// 1280-byte buffers drops five whole buffers, and the sixth is sent in full.
			if (this.skipBytes > 0) {
				if (this.skipBytes >= length) {
					this.skipBytes -= length;
				} else {
					// Example: with skipBytes 1000 and length 1280, the 280 bytes from offset +
					// 1000 are sent and skipBytes becomes 0.
					byte audioData[] = new byte[length - this.skipBytes];
					System.arraycopy(data, offset + this.skipBytes, audioData, 0,
							audioData.length);
					this.sendMsg(this.obtainMessage(2 , audioData));
					this.skipBytes = 0;
				}
			} else {
				// The data is copied so that later reuse of the recorder's buffer cannot change
				// the queued message.
				byte audioData[] = new byte[length];
				System.arraycopy(data, offset, audioData, 0, length);
				this.sendMsg(this.obtainMessage(2,audioData));
			}
		}
	}

	public int getAudioSource() {
		return this.audioSource;// 获取录音参数
	}
	
	@Override
	public void onRecordStateChanged(boolean pause){}
	
	@Override
	public void onRecordFinished(){
		// Only an ExternalRecorder finishing triggers a stop, with abort set to true.
		if (this.recorder != null && this.recorder instanceof ExternalRecorder) {
			this.stopListening(true); // stop recording
		}
	}
	
	@Override
	public String getSessionId(){
		// Returns "" for both a null and an empty id.
		if (TextUtils.isEmpty(this.sessionId))
			return "";
		
		return this.sessionId;
	}
	
	/**
	 * 创建pcm文件
	 * @param localpath
	 * @return 创建失败时返回false
	 */
	public boolean createPcmFile(String localpath) {// create pcm file

		File storedir = new File(localpath);
		// The directory is created if needed; the result of mkdirs is not checked.
		if (!storedir.exists())
			storedir.mkdirs();

		try {
			
			// In VAD mode the file is named by vadSessionId and the method returns true at once.
			if(this.vadEnabled)	{
				this.pcmFile = new File(storedir, this.vadSessionId + "_" + this.fileIndex + ".pcm");
				// Opening in append mode and closing creates an empty file if none exists and
				// leaves existing content alone.
				new FileOutputStream(this.pcmFile, true).close();
				return true;
			}
				
			this.pcmFile = new File(storedir, this.sessionId + "_" + this.fileIndex + ".pcm");

			new FileOutputStream(this.pcmFile, true).close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}
	
	/**
	 * Static and synchronized, so appends from every instance run one at a time on the class lock.
	 */
	public static synchronized void appendToFile(File logFile, byte[] buff) {
		FileOutputStream outputstream = null;
		try {
			// Each call opens in append mode and closes again; failures are only printed and never
			// reach the caller.
			outputstream = new FileOutputStream(logFile, true);
			outputstream.write(buff);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputstream != null) {
					outputstream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
