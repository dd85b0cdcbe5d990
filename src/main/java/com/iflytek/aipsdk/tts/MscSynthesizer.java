/*
 * Runs one text-to-speech session on the mt_scylla engine inside the SessionHandler message loop.
 * The constructor parses the parameter string into params and appends resolved resource paths to
 * it. startSynthesis stores the text and listener and calls start. handleMessage then routes
 * message 0 to procStart, which posts 1 to procSessionBegin, which posts 5 to procAudio.
 * procSessionBegin opens the engine session, applies settings, picks an output file and puts the
 * text, retrying through message 1 on failure; procAudio pulls audio and feeds it to the
 * TtsListener. tts_sid is the shared session handle, and sessionEnd closes and clears it.
 */
package com.iflytek.aipsdk.tts;

import android.content.Context;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.aipsdk.common.ParamUtil;
import com.iflytek.aipsdk.common.Priority;
import com.iflytek.aipsdk.common.SessionHandler;
import com.iflytek.aipsdk.common.Status;
import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.ResourceUtil;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
* 语音合成会话，基于 mt_scylla 引擎
*/
public class MscSynthesizer extends SessionHandler {
	/**
	 * Field initializers below run right after super(c,thread) and before this body, so the
	 * objects created here replace their null defaults. The res value picks resource type 0 for
	 * res=0 and type 2 for res=1 or 2; any other value leaves paramString without common_path and
	 * speaker_path.
	 */
	public MscSynthesizer(Context c, HashParam param,HandlerThread thread,String paramStr) {
        super(c,thread);
        context = c;
		params = new HashParam();
        mAudios = new ArrayList<byte[]>();
        mTextBeingSynth = new StringBuilder();
        ttsEngine = new mt_scylla();
        setParams(param);
        paramString = paramStr;
		
        Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][MscSynthesizer] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "MscSynthesizer-init--:" + System.currentTimeMillis());
        String [] ss = paramString.split(",");
        // paramString is parsed into params before res is read, so res, common and speaker come
        // from the string, not from param.
        params.putMultiParam(paramString);
        int resType = params.getInt("res", 0);
        switch (resType) {
        case 0:
        	bindSpeakPath(ss,0);
			break;
        case 1:
        	bindSpeakPath(ss,2);
			break;
        case 2:
        	bindSpeakPath(ss,2);
			break;
	
		default:
			break;
		}
        
		if(param != null){
			Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][MscSynthesizer] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "getResult:result=" + param);
		}
	}

	private Context context;
    private TtsListener mListener = null;
    private String mTextToSynth = "";
    private int mSynthPos = 0; 
    private int mSynthTextPos = 0;
    private ArrayList<byte[]> mAudios = null;
    private mt_scylla ttsEngine = null;
    private String tts_sid="";
    private StringBuilder mTextBeingSynth = null;
    private boolean mSpellInfo = false;
    private int bufferTime = -1;
    private String paramString;
    private int errorCount = 0; 
    private String mParamEx = "";
    HashParam params;
    private String localPath=null;
    private long start_time;	
    /**
     * Resolves the common and speaker resource names from params through ResourceUtil with the
     * given type and appends them to paramString as common_path and speaker_path. A missing name
     * becomes an empty value, e.g. no speaker key leaves ",speaker_path=" at the end; an unknown
     * type appends both keys empty.
     */
    private void bindSpeakPath(String[] ss, int ttsType) {
    	String newParams = "";
    	String commonPath = "";
    	String speakePath = "";
    	switch (ttsType) {
		case 0:
			commonPath = params.getString("common");
			speakePath = params.getString("speaker");
			commonPath = (commonPath != null) ? ResourceUtil.generateResourcePath(context, 0, commonPath) : "";
			speakePath = (speakePath != null) ? ResourceUtil.generateResourcePath(context, 0, speakePath) : "";
			break;
		case 2:
			commonPath = params.getString("common");
			speakePath = params.getString("speaker");
			commonPath = (commonPath != null) ? ResourceUtil.generateResourcePath(context, 2, commonPath) : "";
			speakePath = (speakePath != null) ? ResourceUtil.generateResourcePath(context, 2, speakePath) : "";
			break;
		default:
			break;						
		}
		newParams = newParams + ",common_path=" + commonPath;
		newParams = newParams + ",speaker_path=" + speakePath;
		paramString = paramString + newParams;
		Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][bindSpeakPath] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "newParams:newParams" + paramString);
	}
    //停止
    public static boolean ttsStop = false;
    //模式
    public static int mode;
    public static int instanceCount = 0;
    /**
     * When b is true and the session is still running, the listener is told with error 20017
     * before the base class cancels; onEnd sends nothing to the listener while mUserCancel is set.
     */
    @Override
    public void cancel(boolean b) {
        if (b && isRunning() && mListener != null) {
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][cancel] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ " onError:" + 20017);
			mListener.onError(new SpeechError(20017));
        }
        
		super.cancel(b);

    }

	/**
	 * Closes the engine session before the base class finishes, then, unless mUserCancel is set,
	 * forwards result unchanged to onError, even when it is null.
	 */
	@Override
	protected void onEnd(SpeechError result) {
		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][onEnd] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "error:" + result);		
        sessionEnd();
		super.onEnd(result);
        if (mListener != null) {
            if (mUserCancel) {
                Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][onEnd] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "MscSynthesizer#onCancel");
            } else {
            	Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][onEnd] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "MscSynthesizer#onEnd");
				mListener.onError(result);
            }
        }
	}

	/**
	 * Stores an extra engine parameter string that procSessionBegin applies once with
	 * SCYTTSSetParams after the session opens, then clears.
	 */
	public void setParamEx(String params) { 
		 Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][setParamEx] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "--setParamEx----" + params);
        mParamEx = params; 
    }
	
	/**
	 * Only closes the engine session; unlike onEnd it makes no listener callback.
	 */
	@Override
	protected void onMsgProcError(SpeechError result) {
		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][onMsgProcError] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "onMsgProcError:" + result);
        sessionEnd();
	}
    
    /**
     * Ends the engine session when tts_sid is set and clears tts_sid either way, so a second call
     * finds an empty id and skips the engine. A nonzero close code is only logged.
     */
    private void sessionEnd() {
        int errorCode = 0;
		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][sessionEnd] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "" );
        if (!TextUtils.isEmpty(tts_sid)) {
        	Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][sessionEnd] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTSessionEndEx begin tts_sid is:" + tts_sid );
            errorCode = ttsEngine.SCYMTSessionEndEx(tts_sid);    
            Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][sessionEnd] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTSessionEndEx end" );
        }
        if (errorCode != 0) {
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][sessionEnd] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "会话关闭失败,错误码是" + errorCode );
		}
		tts_sid = "";
	}

	//通过此接口可获得session id
	@Override
	public String getSessionID() {
		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][getSessionID] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "tts_sid:" + tts_sid );
		return tts_sid;
	}

    /**
     * Empty or null text is reported through the listener as error 20009 and nothing is started;
     * otherwise the text, listener and tts_spell_info flag are stored before start() so the
     * handler methods can read them.
     */
    public void startSynthesis(String textToSynth, TtsListener listener) {
		Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][startSyn] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "startSyn:" + System.currentTimeMillis());
        if (textToSynth != null)
        	Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][startSyn] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "startSyn:text=" + textToSynth);
        mTextToSynth =  textToSynth;
        mListener = listener;
        if (mTextToSynth == null || TextUtils.isEmpty(mTextToSynth)){
            SpeechError error = new SpeechError(20009);
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][startSyn] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ " onError:" + 20009);
            mListener.onError(error);
            return;
        }
        mSpellInfo = getParam().getBoolean("tts_spell_info", false);
        
        start();
    }

	/**
	 * Posts message 1 so the session opens in procSessionBegin.
	 */
	protected void procStart(){
		Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_Start] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "tts msg start:" + System.currentTimeMillis());
		getParam().getString("engine_type");
		getParam().getBoolean("net_check", true);
		
		sendMsg(1);
	}
	
    /**
     * Names the PCM file after the current session id, so it must run after SCYMTSessionBeginEx
     * has set tts_sid. With output=/sdcard/out and tts_sid abc the path is /sdcard/out/abc.pcm; if
     * checkPath fails, the same name goes under ttsAudio on external storage, and with no output
     * value localPath is null.
     */
    public void setLocalPath() {
        if (params != null && params.getString("output") != null && !params.getString("output").trim().equals("")) {
            String file_type = tts_sid + ".pcm";
            String outDir = params.getString("output");
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][setLocalPath] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ " output:" + outDir);
            String outFile = outDir + "/" + file_type;
            if (checkPath(outFile)) {
                localPath = outFile;
            } else {
                localPath = Environment.getExternalStorageDirectory().getPath() + "/ttsAudio/" + file_type;
            }
        }else
        {
        	localPath=null;
        }
		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][setLocalPath] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ " localPath:" + localPath);	
	}
    
    
    /**
     * Opens the session, applies settings and puts the text, then posts message 5 to start reading
     * audio. Failures of SCYMTSessionBeginEx and SCYMTTextPutEx share errorCount: the step is
     * retried through message 1 after a delay of 15 while running, and the third failure overall
     * throws, e.g. two begin failures followed by one text-put failure end the session with the
     * text-put code.
     */
    protected void procSessionBegin(){
        try {
        String result = "";
		if(ttsEngine == null){
			Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTSessionBegin is error, mtscylla not init ");
            Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ " onError:" + 10111);
			throw new SpeechError(10111);
		}
		Logs.d("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "proc_Msg_SessionBegin:" + System.currentTimeMillis());
        int e[] = new int[1];
		String svc = getParam().getString("svc");
		String type = getParam().getString("type");
		String uid = getParam().getString("uid");
		String vid = getParam().getString("vid");
		String txt_code = getParam().getString("txt_code");
		if(txt_code == "" || txt_code == null) {
			txt_code = "utf8";
		}
		result = "svc=" + svc;
        result = result + ",type=" + type;
		result = result + ",uid=" + uid;    
        result = result + ",vid=" + vid;
		result = result + ",txt_code=" + txt_code;
		result = paramString;
		
		String engine_type = getParam().getString("engine_type");
		if(engine_type != "" && engine_type != null) {
			result = result + ",engine_type=" + engine_type;
		} 
		String tts_res_path = getParam().getString("tts_res_path");
		if(tts_res_path != "" && tts_res_path != null) {
			result = result + "," + tts_res_path;
		} 
				
		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "param is " + result);
        	if (TextUtils.isEmpty(paramString))
        		paramString = "svc=tts,type=1,uid=YOUR_UID,aue=speex-wb,vid=hym,url=tts.example,appid=YOUR_APP_ID";
        	// A session left open by an earlier attempt, such as a retry after a failed text put,
        	// is closed first so only one tts_sid is live.
        	if (tts_sid != null && !TextUtils.isEmpty(tts_sid)) {
        		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTSessionEndEx begin tts_sid is:" + tts_sid );
        		int returnCode = ttsEngine.SCYMTSessionEndEx(tts_sid);
        		Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTSessionEndEx end" );
            	if (returnCode != 0) {
 					Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "会话关闭失败,错误码是" + returnCode );
            	}
        		tts_sid = "";
        	}
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTSessionBeginEx begin" );
            paramString = ParamUtil.buildBoundParams(paramString);
        	// The engine reports success or failure through e[0], which is checked below rather
        	// than the returned id.
        	tts_sid = ttsEngine.SCYMTSessionBeginEx(paramString, e, null);
        	Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTSessionBeginEx end tts_sid is:" + tts_sid );
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "error " + e[0] );
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "mListener " + mListener );
            if (e[0] != 0) {
            	Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTSessionBegin is error " + e[0] );
            	if(mListener!=null){
            		// The listener hears every failed begin through onErrorCode, including ones
            		// that will be retried.
            		mListener.onErrorCode(e[0]);
            	}
            	errorCount++;
            	if(errorCount>2) {
            		throw new SpeechError(e[0]);
            	}
            	if(isRunning())
            		sendMsgDelayed(1, Priority.normal, false, 15);
            	return;
            }

			String paramEx = "";
			// Speed, volume and pitch present in the parameters are joined as semicolon-separated
			// numbered entries, e.g. speed 50 and pitch 60 give 6=50;9=60, and sent to the engine
			// for this session.
			if(engine_type != "local") {
   				String speed = getParam().getString("speed");
				if(speed != "" && speed != null) {
					paramEx = "6=" + speed;
				}     	
   				String volume = getParam().getString("volume");
				if(volume != "" && volume != null) {
					paramEx = paramEx + ";8=" + volume;
				}
	        	String pitch = getParam().getString("pitch");
				if(pitch != "" && pitch != null) {
					paramEx = paramEx + ";9=" + pitch;
				}
				if(paramEx != "") {
					int[] params_e1 = new int[1];
					byte param_byte1[] = null;
					param_byte1 = new byte[128];
					ttsEngine.SCYTTSSetParams(tts_sid,  paramEx, params_e1, param_byte1);
				}
			}
        	
        	// The length handed to the engine is counted in UTF-8 bytes, not chars: two Chinese
        	// characters give 6.
        	byte[] nameBytes = mTextToSynth.getBytes("utf-8");
        	int length = nameBytes.length;
        	
            // mParamEx is cleared only after it is applied, so a retry posted before this point
            // applies it again; on failure the listener gets the code and the session is closed.
            if (!TextUtils.isEmpty(mParamEx)) {
            	int[] paramErrorCode = new int[1];
            	byte[] resAry = new byte[100];
				Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "paramEx is ： " + mParamEx );
            	int returnCode = ttsEngine.SCYTTSSetParams(tts_sid,  mParamEx, paramErrorCode, resAry); 
				Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYTTSSetParams params is " + mParamEx );
                if (returnCode != 0) {
                	Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYTTSSetParams is error " + returnCode );
    				mListener.onError(new SpeechError(returnCode));
    				sessionEnd();
    				return;
                }
                mParamEx = "";  
            }
            if(tts_sid != null){
            	setLocalPath();
            }
        	int returnCode = ttsEngine.SCYMTTextPutEx(tts_sid,  mTextToSynth, length, null); 
            if (returnCode != 0) {
            	Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_SessionBegin] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTTextPut is error " + returnCode );
            	errorCount++;
            	if(errorCount>2) {
            		throw new SpeechError(returnCode);
            	}
            	if(isRunning() )
            		sendMsgDelayed(1, Priority.normal, false, 15);
            	return;
            }
       
			// Marks the session as waiting for results and posts message 5 so procAudio starts
			// pulling audio, then refreshes the timeout.
			setStatus(Status.waitresult);
			sendMsg(5);
			updateTimeout();
        
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }
    
    /**
     * Hands the buffered chunks to the listener and starts a new list rather than clearing, so the
     * list the listener received is left untouched. Progress is capped at 99 until the final call:
     * mSynthPos 15 over 20 characters gives 75, while 25 gives 125, capped to 99. The next start
     * position becomes mSynthPos+1, but never past the last character index.
     */
    private void flushAudio() {
    	int percent = Math.min(99, mSynthPos * 100 / mTextToSynth.length()); 
    	mListener.onAudioChunk(mAudios, percent, mSynthTextPos, mSynthPos, mTextBeingSynth.toString(), localPath);   
    	mTextBeingSynth.delete(0, mTextBeingSynth.length());
    	mAudios = new ArrayList<byte[]>();
    	mSynthTextPos = Math.min(mSynthPos + 1, mTextToSynth.length()-1);
    }
    /**
     * Polls SCYMTAudioGetEx until recStatus reaches 0, an error is reported, or the static
     * ttsStop, shared by every instance, is set. Each round supplies a fresh 1 MiB buffer;
     * dwStatus returns the byte count, and an empty round sleeps 10 ms before polling again.
     */
    protected void procAudio(){
        try {
 		Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_Tts_Audio] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "proc_Msg_Tts_Audio:");
    	int defaultLength = 1024*1024;
		int pos = 0;
		int []errorCode = new int[1];
		int []recStatus = new int[1];
		int []dwStatus = new int[1];
		recStatus[0] = 1;
		start_time = System.currentTimeMillis();
		while (recStatus[0] != 0 && errorCode[0] == 0 && !ttsStop) {
			dwStatus[0] = 0;
			byte data[] = new byte[defaultLength];
			ttsEngine.SCYMTAudioGetEx(tts_sid, data, dwStatus, recStatus, errorCode, null);
			Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_Tts_Audio] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "SCYMTAudioGetEx errorCode:" + errorCode[0] + "   recStatus:" + recStatus[0] + "  ttsStop:" + ttsStop);
			
			// An engine error leaves here with onError and sessionEnd, returning without the final
			// chunk or the exit call.
			if (errorCode[0] != 0) {
				mListener.onError(new SpeechError(errorCode[0]));
				sessionEnd();
				return;
			}
            
			Logs.perf(start_time, "[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_Tts_Audio] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] " + "TTS_TIME");
			if (dwStatus[0] != 0) {	
				// pos advances by 5 per non-empty chunk, so the third chunk sets pos and mSynthPos
				// to 15.
				pos += 5;
				// Only the dwStatus bytes actually written are copied out of the large buffer.
				byte []temp = new byte[dwStatus[0]];
				System.arraycopy(data, 0, temp, 0, dwStatus[0]);				
				// With bufferTime below 0, each new chunk first flushes the ones before it, so
				// chunks reach the listener one step late: chunk 2 flushes chunk 1, and the last
				// chunk waits for the final call after the loop. The mSynthPos != 0 test skips the
				// flush on the first chunk.
				if(bufferTime < 0 && mSynthPos != 0 && pos != mSynthPos) {
					if(mAudios.size() > 0)
						flushAudio();
				}
				updateTimeout();
				mSynthPos = pos;
				mAudios.add(temp);
				
				// With bufferTime 0 or above, each chunk is delivered as soon as it arrives.
				if(bufferTime >= 0)
					flushAudio();
			} else {
				Thread.sleep(10);
			}	
		}		
		Logs.perf(start_time, "[" + Thread.currentThread().getName() + "][MscSynthesizer][proc_Msg_Tts_Audio] "+ "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "TTS_TIME");
		// 合成结束
		if(mListener != null) {
			// Reaching here means the loop stopped without an engine error, so the remaining
			// buffered audio is sent with progress 100 and the last character index.
			if(errorCode[0] == 0 ) {
				mListener.onAudioChunk(mAudios, 100, mSynthTextPos, mTextToSynth.length()-1, mTextBeingSynth.toString(), localPath);
			} else {
				int percent = Math.min(99, mSynthPos * 100 / mTextToSynth.length());
				mListener.onAudioChunk(mAudios, percent, mSynthTextPos, mSynthPos, mTextBeingSynth.toString(), localPath);
			}
			// 合成完成后把文件路径发送出去
			if ("mounted".equals(Environment.getExternalStorageState())) {
				// With storage mounted, localPath is reported with code 0 even when it is null
				// because no output parameter was set; otherwise null is reported with code -1.
				Logs.e("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][proc_Msg_Tts_Audio] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "localPath is  " + localPath);
				mListener.onPathReady(localPath, 0);
		  	} 
			else 
			  	mListener.onPathReady(null, -1);
			}
        // Ends the session through the base class with no error once the audio is complete.
        exit((SpeechError)null);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
	}
    
	/**
	 * Reads tts_buffer_time, keeping the current value (initially -1) when absent, before the base
	 * class runs; procAudio uses its sign to choose delayed or immediate chunk delivery.
	 */
	@Override
	protected void initBufferTime() {
		bufferTime = getParam().getInt("tts_buffer_time", bufferTime);
		super.initBufferTime();
	}

	/**
	 * Codes 0, 1 and 5 drive the session in that order; other codes are ignored.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			procStart();
			break;
		case 1:
			procSessionBegin();
			break;
		case 5:
			procAudio();
		default:
			break;
		}
	}
	
	/**
	 * Creates the parent directories and an empty file at filePath, overwriting any existing file,
	 * to test that the path is writable. filePath must contain '/', which setLocalPath guarantees.
	 * Only FileNotFoundException returns false; an IOException from close still returns true.
	 */
	public boolean checkPath(String filePath) {
		String needDirName = filePath.substring(filePath.lastIndexOf("/") + 1);
		String needDirPath = filePath.substring(0, filePath.lastIndexOf("/"));
		File needDirFile = new File(needDirPath);
		if (!needDirFile.exists()) 
			needDirFile.mkdirs();		
		File newFile;
		try {
			newFile = new File(needDirFile, needDirName);
		    new FileOutputStream(newFile).close();
		} catch (FileNotFoundException e1) {
			Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][checkPath] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "e="+e1);
			e1.printStackTrace();
			return false;
		} catch (IOException e1) {
			Logs.v("AIPSDK", "["+Thread.currentThread().getName()+"][MscSynthesizer][checkPath] " + "[Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] "+ "e="+e1);
			e1.printStackTrace();
		}
		return true;
	}

	// 不声明受检异常，原样重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site and the cast is erased, so the
		// original throwable, checked or not, is thrown unchanged; the RuntimeException return
		// type lets callers write throw rethrowUnchecked(t) so the compiler sees the branch end.
		throw (T) thrown;
	}

}
