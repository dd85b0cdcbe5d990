/*
 * Collects the text keys, and a few allowed values, that name settings for speech synthesis,
 * recognition, wake-up and the other engines grouped below; every member is a public static final
 * String, and the private constructor blocks instances. Each value is plain text, so any lookup
 * keyed by string treats two constants with the same text as one key. Several constants do share
 * text: ISV_SST, MFV_SST, WFR_SST and IVW_SST all hold "sst", ENG_ASR and PLUS_LOCAL_ASR both hold
 * "asr", and TYPE_AUTO and MODE_AUTO both hold "auto". Most values are the constant name in lower
 * case, but some are not.
 */
package com.iflytek.aipsdk.util;

/**
 * SpeechConstant: 包含控制合成和识别的各种常量<br>
 */
public class SpeechConstant {
    // private构造函数用来屏蔽公有构造函数
    private SpeechConstant() {
    }


    // appid
    public static final String APPID = "appid";
    
    /**
     * Being compile-time constants, these values are copied into the classes that use them when
     * those classes are compiled, so changing a string here reaches a caller only after that
     * caller is recompiled.
     */
    public static final String AUTH_ID = "auth_id";
    
    /**
     * 设备唯一ID
     */
    public static final String MACID = "macid";

    /**
     * 请求音频Id
     */
    public static final String UID = "uid";
    
    /**
     * Holds "vid", the same text as ISV_VID below, so the two name one key.
     */
    public static final String VID = "vid";


    /**
     * 网络检测开关:在合成或识别时，true会进行网络检测<br>
     * 仅当无网络时提示。
     */
    public static final String NET_CHECK = "net_check";

    /**
     * 引擎类型
     */
    public static final String ENGINE_TYPE = "engine_type";

    /**
     * 引擎模式
     */
    public static final String ENGINE_MODE = "engine_mode";

    /**
     * 本地语记语法文件的名字
     */
    public static final String LOCAL_GRAMMAR = "local_grammar";

    /**
     * From CLOUD_GRAMMAR to LEXICON_TYPE each value is the name in lower case, e.g. GRAMMAR_LIST
     * is "grammar_list".
     */
    public static final String CLOUD_GRAMMAR = "cloud_grammar";
    public static final String GRAMMAR_LIST = "grammar_list";
    public static final String GRAMMAR_NAME = "grammar_name";
    public static final String GRAMMAR_TYPE = "grammar_type";
    public static final String LEXICON_TYPE = "lexicon_type";

    /**
     * 是否强制使用语音云后台会话连接
     */
    public static final String FORCE_LOGIN = "force_login";
    public static final String KEEP_ALIVE = "keep_alive";
    public static final String LIB_NAME = "lib_name";

    /**
     * SUBJECT, RESULT_TYPE and RESULT_LEVEL carry no engine prefix, unlike the TTS_, ASR_ and ISV_
     * groups below.
     */
    public static final String SUBJECT = "subject";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_LEVEL = "result_level";

    /**
     * NEXT_TEXT, STREAM_TYPE and EMOT sit among the TTS_ keys but carry no tts_ prefix in name or
     * value.
     */
    public static final String TTS_BUFFER_TIME = "tts_buffer_time";
    public static final String TTS_PLAY_STATE = "tts_play_state";
    public static final String TTS_DATA_NOTIFY = "tts_data_notify"; //是否开启收到数据的回调
    public static final String NEXT_TEXT = "next_text";
    public static final String TTS_AUDIO_PATH = "tts_audio_path";
    public static final String TTS_SPELL_INFO = "tts_spell_info";//音素信息
    public static final String TTS_INTERRUPT_ERROR = "tts_interrupt_error";
    public static final String TTS_RES_PATH = "tts_res_path";
    public static final String STREAM_TYPE = "stream_type";
    public static final String EMOT = "emot";

    /**
     * ASR_AUDIO_PATH, ISV_AUDIO_PATH, ISE_AUDIO_PATH and IST_AUDIO_PATH each hold their own
     * prefixed text, so every engine has a separate key for its audio path.
     */
    public static final String ASR_AUDIO_PATH = "asr_audio_path"; //录音文件录制路径
    public static final String DATA_TYPE = "data_type";
    public static final String ASR_SOURCE_PATH = "asr_source_path"; // 音频源路径
    public static final String ASR_DWA = "asr_dwa";
    public static final String ASR_NBEST = "asr_nbest";
    public static final String ASR_WBEST = "asr_wbest";
    public static final String ASR_INTERRUPT_ERROR = "asr_interrupt_error";
    public static final String ASR_NOMATCH_ERROR = "asr_nomatch_error";
    public static final String ASR_NET_PERF = "asr_net_perf";
    public static final String ASR_THRESHOLD = "asr_threshold";
    public static final String AUDIO_SOURCE = "audio_source";
    public static final String NOTIFY_RECORD_DATA = "notify_record_data";
    /**
     * ISE_AUTO_TRACKING sits among the ASR_ keys, and its value, "auto_tracking", has no ise_
     * prefix.
     */
    public static final String ISE_AUTO_TRACKING = "auto_tracking";

    /**
     * Only ISV_INTERRUPT_ERROR and ISV_AUDIO_PATH keep the isv_ prefix in their values; ISV_CMD,
     * ISV_RGN, ISV_SST and ISV_VID hold plain "cmd", "rgn", "sst" and "vid".
     */
    public static final String ISV_INTERRUPT_ERROR = "isv_interrupt_error";
    public static final String ISV_AUDIO_PATH = "isv_audio_path"; //录音文件录制路径
    public static final String ISV_CMD = "cmd";
    public static final String ISV_RGN = "rgn";
    public static final String ISV_SST = "sst";
    public static final String ISV_VID = "vid";
    /**
     * IST_SESSION_ID is "sid" and IST_SYNC_ID is "syncid", texts that do not follow the constant
     * names.
     */
    public static final String IST_SESSION_ID = "sid";
    public static final String IST_SYNC_ID = "syncid";
    public static final String IST_SESSION_TRY = "ist_session_try"; //云端会话尝试连接次数

    public static final String ISE_AUDIO_PATH = "ise_audio_path"; //录音文件录制路径
    public static final String ISE_INTERRUPT_ERROR = "ise_interrupt_error";
    public static final String ISE_SOURCE_PATH = "ise_source_path";
    /**
     * From ISE_CATEGORY to ISE_USER_MODEL_ID the values drop the ise_ prefix that the three keys
     * above keep, e.g. ISE_TRACK_TYPE is "track_type".
     */
    public static final String ISE_CATEGORY = "category";
    public static final String ISE_ENT = "ent";
    public static final String ISE_PARSED = "parsed";
    public static final String ISE_TRACK_TYPE = "track_type";
    public static final String ISE_USER_MODEL_ID = "user_model_id";
    
    /**
     * 离线MVW时，数据存放路径
     */
    public static final String MFV_DATA_PATH = "mfv_data_path";
    
    /**
     * MFV_INTERRUPT_ERROR keeps the mfv_ prefix; MFV_AFC, MFV_SCENES, MFV_SST and MFV_VCM hold
     * bare text, and MFV_SST equals ISV_SST.
     */
    public static final String MFV_INTERRUPT_ERROR = "mfv_interrupt_error";
    public static final String MFV_AFC = "afc";
    public static final String MFV_SCENES = "scenes";
    public static final String MFV_SST = "sst";
    public static final String MFV_VCM = "vcm";
    
    /**
     * Also "sst", so WFR_SST shares its key with ISV_SST, MFV_SST and IVW_SST.
     */
    public static final String WFR_SST = "sst";
    
    /**
     * IVW_VOL_CHECK keeps the ivw_ prefix, while IVW_SST on the next line is the shared "sst".
     */
    public static final String IVW_VOL_CHECK = "ivw_vol_check";
    public static final String IVW_SST = "sst";
    
    /**
     * Holds "spos", text unrelated to the constant name.
     */
    public static final String IST_AUDIO_UPLOADED = "spos";
    
    /**
     * 服务类型
     */
    public static final String SVC = "svc";                                                           
    public static final String IST_AUDIO_PATH = "ist_audio_path";
    
    public static final String CA_PATH = "ca_path";
    
    public static final String PROT_TYPE = "prot_type";

    /**
     * 采样率
     */
    public static final String SAMPLE_RATE = "sample_rate";
    
    /**
     * 采样位数
     */
    public static final String SAMPLE_BIT = "sample_bit";
    
    /**
     * 音频编码方式
     */
    public static final String AUDIO_FORMAT = "audio_format";
    
    
    public static final String FILTER_AUDIO_TIME = "filter_audio_time";

    /**
     * TEXT_ENCODING, TEXT_BOM and TXT_CODE below are three separate keys; note the TXT spelling in
     * "txt_code".
     */
    public static final String TEXT_ENCODING = "text_encoding";
    
    /**
     * TIME_OUT is "time_out" and NET_TIMEOUT is "timeout"; the names look alike but the keys
     * differ, and KEY_SPEECH_TIMEOUT's "speech_timeout", which drops the KEY_ prefix, is a third.
     */
    public static final String TIME_OUT = "time_out";
    
    public static final String NET_TIMEOUT = "timeout";
    
    /**
     * VAD_RES and VAD_ENABLE are keys apart from VAD_BOS and VAD_EOS below.
     */
    public static final String VAD_RES = "vad_res";

    public static final String VAD_ENABLE = "vad_enable";
    
    public static final String ACCENT = "accent";
    
    public static final String DOMAIN = "domain";

    public static final String LANGUAGE = "language";
    
    public static final String VAD_BOS = "vad_bos";
    
    /**
     * 尾点静音检测时间，即语音结束后多长时间后检测认为将录音按键抬起，单位为ms数值越大，听写等待的时间越长
     */
    public static final String VAD_EOS = "vad_eos";
    
    public static final String KEY_SPEECH_TIMEOUT = "speech_timeout";
    
    /**
     * AUE holds "aue" and AUF below holds "auf"; one letter apart, they name different keys.
     */
    public static final String AUE = "aue";
    
    /**
     * SPEED, VOLUME, PITCH and VOICE_NAME follow the lower-case rule and carry no tts_ prefix.
     */
    public static final String SPEED = "speed";
    
    public static final String VOLUME = "volume";
    
    public static final String PITCH = "pitch";
    
    public static final String VOICE_NAME = "voice_name";
    
    /**
     * 流音频格式：opus、speex
     */
    public static final String AUF = "auf";
    
    /**
     * IAT结果中是否包含标点符号:0(只有文字)1（包含有标点符号）
     */
    public static final String ASR_PTT = "asr_ptt";
    
    /**
     * Holds "request_audio_focus", which drops KEY_ and adds "audio" to the name.
     */
    public static final String KEY_REQUEST_FOCUS = "request_audio_focus";

    public static final String BACKGROUND_SOUND = "background_sound";
    
    public static final String TEXT_BOM = "text_bom";
    
    public static final String TXT_CODE = "txt_code";

    /**
     * PARAM is "param" and PARAMS is "params"; one letter apart, they are two keys.
     */
    public static final String PARAM = "param";

    public static final String PARAMS = "params";

    public static final String RES = "res";
    
    public static final String URL = "url";

    public static final String URL_IAT = "url_iat";


    /**
     * TYPE is the key that TYPE_AUTO, TYPE_LOCAL, TYPE_CLOUD and TYPE_MIX below give values for,
     * per their comments.
     */
    public static final String TYPE = "type";

    /**
     * type=auto 时的设定值
     */
    public static final String TYPE_AUTO = "auto";

    /**
     * type=local 时的设定值
     */
    public static final String TYPE_LOCAL = "local";

    /**
     * type=cloud 时的设定值
     */
    public static final String TYPE_CLOUD = "cloud";

    /**
     * type=mix 时的设定值
     */
    public static final String TYPE_MIX = "mix";


    /**
     * engine mode for auto
     */
    public static final String MIXED_THRESHOLD = "mixed_threshold";

    /**
     * engine mode for auto
     */
    public static final String MIXED_TIMEOUT = "mixed_timeout";

    /**
     * engine mode for auto
     */
    public static final String MIXED_TYPE = "mixed_type";

    /**
     * 唤醒资源路径
     */
    public static final String IVW_RES_PATH = "ivw_res_path";

    /**
     * ivw threshold
     */
    public static final String IVW_THRESHOLD = "ivw_threshold";

    /**
     * keywords set; several keywords are separated by ';' or ','.
     */
    public static final String IVW_SHOT_WORD = "ivw_shot_word";

    /**
     * 唤醒功能的网络请求方式
     */
    public static final String IVW_NET_MODE = "ivw_net_mode";

    /**
     * path of the decoder graph
     */
    public static final String IVW_WORD_PATH = "ivw_word_path";

    /**
     * The IVW_ENROLL_ keys are their names in lower case; no unit or range for IVW_ENROLL_TMIN and
     * IVW_ENROLL_TMAX is set here.
     */
    public static final String IVW_ENROLL_DEST_PATH = "ivw_enroll_dest_path";
    
    public static final String IVW_ENROLL_RES_PATH = "ivw_enroll_res_path";
    
    public static final String IVW_ENROLL_TMIN = "ivw_enroll_tmin";
    
    public static final String IVW_ENROLL_TMAX = "ivw_enroll_tmax";
    
    /**
     * 设置训练的次数
     */
    public static final String IVW_ENROLL_TIMES = "ivw_enroll_times";
    
    /**
     * Wapproxy
     */
    public static final String WAP_PROXY = "wap_proxy";
    
    /**
     * local speakers
     */
    public static final String LOCAL_SPEAKERS = "local_speakers";

    /**
     * open local asr project
     */
    public static final String ENG_ASR = "asr";

    /**
     * plus open mode for asr
     */
    public static final String PLUS_LOCAL_ASR = "asr";

    /**
     * open local tts project
     */
    public static final String ENG_TTS = "tts";

    /**
     * plus open mode for tts
     */
    public static final String PLUS_LOCAL_TTS = "tts";

    /**
     * open local ivw project
     */
    public static final String ENG_IVW = "ivw";


    /**
     * plus open mode for ivw
     */
    public static final String PLUS_LOCAL_IVW = "ivw";

    /**
     * open local nlu project
     */
    public static final String ENG_NLU = "nlu";

    /**
     * open local eva project
     */
    public static final String ENG_EVA = "eva";

    /**
     * open local ivp project
     */
    public static final String ENG_IVP = "ivp";

    /**
     * open local wfr project
     */
    public static final String ENG_WFR = "wfr";

    /**
     * 设置引擎为auto使用，为auto设置的引擎
     */
    public static final String MODE_AUTO = "auto";

    /**
     * 设置引擎为plus使用
     */
    public static final String MODE_PLUS = "plus";

    /**
     *设置引擎为Msc使用
     */
    public static final String MODE_MSC = "msc";

    /**
     * 设置plus模式打开全部的本地能力
     */
    public static final String PLUS_LOCAL_ALL = "all";
    
    /**
     * Holds "local_grammar_package", a key apart from LOCAL_GRAMMAR's "local_grammar".
     */
    public static final String LOCAL_GRAMMAR_PACKAGE = "local_grammar_package";

    /**
     * 语义版本号
     */
    public static final String NLP_VERSION = "nlp_version";
}
