/*
 * Holds integer status codes as public static final int constants, grouped by name prefix into
 * numeric bands: 0 and two negative values, 10xxx and 11xxx for the MSP-prefixed codes, then 12000
 * to 18000 for single bases and service bands, and 20xxx to 25xxx for the ERROR_-prefixed local
 * engine codes. The class has no state and no methods, so callers only compare returned ints
 * against these names. Every value is a compile-time constant, so the compiler copies it into each
 * class that reads it. A changed value therefore reaches callers only after they are recompiled
 * too. No two constants share a value, so any of them can serve as case labels in one switch.
 */
package com.iflytek.aipsdk.util;

/**
 * Only the implicit public constructor exists and no instance members are declared, so an instance
 * carries nothing; read the constants statically, as in ErrorCode.SUCCESS.
 */
public class ErrorCode {

	/**
	 * Zero marks success; the two negative codes below sit apart from every positive band, so a
	 * sign check alone separates them from all numbered errors.
	 */
	public static final int SUCCESS = 0;
	public static final int MSP_ERROR_FAIL = -1;
	public static final int MSP_ERROR_EXCEPTION = -2;

	/**
	 * The general band runs from 10100 through 10133 and, after the blank line, 10136 through
	 * 10138; no constant here takes 10134 or 10135, so code that walks this band must not assume
	 * consecutive values.
	 */
	public static final int MSP_ERROR_GENERAL = 10100;
	public static final int MSP_ERROR_OUT_OF_MEMORY = 10101;
	public static final int MSP_ERROR_FILE_NOT_FOUND = 10102;
	public static final int MSP_ERROR_NOT_SUPPORT = 10103;
	public static final int MSP_ERROR_NOT_IMPLEMENT = 10104;
	public static final int MSP_ERROR_ACCESS = 10105;
	public static final int MSP_ERROR_INVALID_PARA = 10106;
	public static final int MSP_ERROR_INVALID_PARA_VALUE = 10107;
	public static final int MSP_ERROR_INVALID_HANDLE = 10108;
	public static final int MSP_ERROR_INVALID_DATA = 10109;
	public static final int MSP_ERROR_NO_LICENSE = 10110;
	public static final int MSP_ERROR_NOT_INIT = 10111;
	public static final int MSP_ERROR_NULL_HANDLE = 10112;
	public static final int MSP_ERROR_OVERFLOW = 10113;
	public static final int MSP_ERROR_TIME_OUT = 10114;
	public static final int MSP_ERROR_OPEN_FILE = 10115;
	public static final int MSP_ERROR_NOT_FOUND = 10116;
	public static final int MSP_ERROR_NO_ENOUGH_BUFFER = 10117;
	public static final int MSP_ERROR_NO_DATA = 10118;
	public static final int MSP_ERROR_NO_MORE_DATA = 10119;
	public static final int MSP_ERROR_NO_RESPONSE_DATA = 10120;
	public static final int MSP_ERROR_ALREADY_EXIST = 10121;

	public static final int MSP_ERROR_LOAD_MODULE = 10122;
	public static final int MSP_ERROR_BUSY = 10123;
	public static final int MSP_ERROR_INVALID_CONFIG = 10124;
	public static final int MSP_ERROR_VERSION_CHECK = 10125;
	public static final int MSP_ERROR_CANCELED = 10126;
	public static final int MSP_ERROR_INVALID_MEDIA_TYPE = 10127;
	public static final int MSP_ERROR_CONFIG_INITIALIZE = 10128;
	public static final int MSP_ERROR_CREATE_HANDLE = 10129;
	public static final int MSP_ERROR_CODING_LIB_NOT_LOAD = 10130;
	public static final int MSP_ERROR_USER_CANCELLED = 10131;
	public static final int MSP_ERROR_INVALID_OPERATION = 10132;
	public static final int MSP_ERROR_MESSAGE_NOT_COMPLETE = 10133;
	public static final int MSP_ERROR_USER_ACTIVE_ABORT = 10136;
	public static final int MSP_ERROR_BUSY_GRMBUILDING = 10137;
	public static final int MSP_ERROR_BUSY_LEXUPDATING = 10138;

	/**
	 * Only 10140 belongs to the general hundred; 10219 and 10220 fall inside the network band
	 * below, between MSP_ERROT_CLIENT_TIME_OUT at 10218 and MSP_ERROR_NET_SSL_HANDSHAKE at 10221,
	 * so a range test on 10200..10225 includes these two client codes.
	 */
	public static final int MSP_ERROR_BOS_TIMEOUT = 10140;
	public static final int MSP_ERROR_CLIENT_CLOSE = 10219;	
	public static final int MSP_ERROR_CLIENT_AREA_CHANGE = 10220;



	/**
	 * Counting the two client codes above, the network band covers every value from 10200 to
	 * 10225; the SSL handshake code 10221 is declared last, after 10225, so find a code here by
	 * its value, not by its position in the list.
	 */
	public static final int MSP_ERROR_NET_GENERAL = 10200;
	public static final int MSP_ERROR_NET_OPENSOCK = 10201;
	public static final int MSP_ERROR_NET_CONNECTSOCK = 10202;
	public static final int MSP_ERROR_NET_ACCEPTSOCK = 10203;
	public static final int MSP_ERROR_NET_SENDSOCK = 10204;
	public static final int MSP_ERROR_NET_RECVSOCK = 10205;
	public static final int MSP_ERROR_NET_INVALIDSOCK = 10206;
	public static final int MSP_ERROR_NET_BADADDRESS = 10207;
	public static final int MSP_ERROR_NET_BINDSEQUENCE = 10208;
	public static final int MSP_ERROR_NET_NOTOPENSOCK = 10209;
	public static final int MSP_ERROR_NET_NOTBIND = 10210;
	public static final int MSP_ERROR_NET_NOTLISTEN = 10211;
	public static final int MSP_ERROR_NET_CONNECTCLOSE = 10212;
	public static final int MSP_ERROR_NET_NOTDGRAMSOCK = 10213;
	public static final int MSP_ERROR_NET_DNS = 10214;
	public static final int MSP_ERROR_NET_INIT = 10215;
	public static final int MSP_ERROR_NFL_INNER_ERROR = 10216;
	public static final int MSP_ERROR_MSS_TIME_OUT = 10217;
	public static final int MSP_ERROT_CLIENT_TIME_OUT = 10218;
	public static final int MSP_ERROR_NET_INVALID_ROOT_CERT = 10222;
	public static final int MSP_ERROR_NET_INVALID_CLIENT_CERT = 10223;
	public static final int MSP_ERROR_NET_INVALID_SERVER_CERT = 10224;
	public static final int MSP_ERROR_NET_INVALID_KEY = 10225;
	public static final int MSP_ERROR_NET_SSL_HANDSHAKE = 10221;


	/**
	 * The database band is contiguous, 10400 through 10408, nine codes with DB_GENERAL as its
	 * base.
	 */
	public static final int MSP_ERROR_DB_GENERAL = 10400;
	public static final int MSP_ERROR_DB_EXCEPTION = 10401;
	public static final int MSP_ERROR_DB_NO_RESULT = 10402;
	public static final int MSP_ERROR_DB_INVALID_USER = 10403;
	public static final int MSP_ERROR_DB_INVALID_PWD= 10404;
	public static final int MSP_ERROR_DB_CONNECT = 10405;
	public static final int MSP_ERROR_DB_INVALID_SQL = 10406;
	public static final int MSP_ERROR_DB_INVALID_APPID = 10407;
	public static final int MSP_ERROR_DB_NO_UID = 10408;


	/**
	 * The resource band is contiguous from 10500 through 10511, twelve codes in declaration order.
	 */
	public static final int MSP_ERROR_RES_GENERAL = 10500;
	public static final int MSP_ERROR_RES_LOAD = 10501;
	public static final int MSP_ERROR_RES_FREE = 10502;
	public static final int MSP_ERROR_RES_MISSING = 10503;
	public static final int MSP_ERROR_RES_INVALID_NAME = 10504;
	public static final int MSP_ERROR_RES_INVALID_ID = 10505;
	public static final int MSP_ERROR_RES_INVALID_IMG = 10506;
	public static final int MSP_ERROR_RES_WRITE = 10507;
	public static final int MSP_ERROR_RES_LEAK = 10508;
	public static final int MSP_ERROR_RES_HEAD = 10509;
	public static final int MSP_ERROR_RES_DATA = 10510;
	public static final int MSP_ERROR_RES_SKIP = 10511;


	/**
	 * Recognition codes run 10700 through 10710 without gaps; the 106xx speech-synthesis codes
	 * follow directly below, so source order does not follow numeric order here.
	 */
	public static final int MSP_ERROR_REC_GENERAL = 10700;
	public static final int MSP_ERROR_REC_INACTIVE = 10701;
	public static final int MSP_ERROR_REC_GRAMMAR_ERROR = 10702;
	public static final int MSP_ERROR_REC_NO_ACTIVE_GRAMMARS = 10703;
	public static final int MSP_ERROR_REC_DUPLICATE_GRAMMAR = 10704;
	public static final int MSP_ERROR_REC_INVALID_MEDIA_TYPE = 10705;
	public static final int MSP_ERROR_REC_INVALID_LANGUAGE = 10706;
	public static final int MSP_ERROR_REC_URI_NOT_FOUND = 10707;
	public static final int MSP_ERROR_REC_URI_TIMEOUT = 10708;
	public static final int MSP_ERROR_REC_URI_FETCH_ERROR = 10709;
	public static final int MSP_ERROR_REC_PROC_MOD = 10710;
	/**
	 * The 106xx block has four codes, 10600 to 10603, and lies numerically below the 107xx block
	 * declared just above it.
	 */
	public static final int MSP_ERROR_TTS_GENERAL = 10600;
	public static final int MSP_ERROR_TTS_TEXTEND = 10601;
	public static final int MSP_ERROR_TTS_TEXT_EMPTY = 10602;
	public static final int MSP_ERROR_TTS_LTTS_ERROR = 10603;

	/**
	 * The message band is contiguous from 10300 to 10325, twenty-six codes; it is declared after
	 * the 105xx to 107xx bands even though its values are lower.
	 */
	public static final int MSP_ERROR_MSG_GENERAL = 10300;
	public static final int MSP_ERROR_MSG_PARSE_ERROR = 10301;
	public static final int MSP_ERROR_MSG_BUILD_ERROR = 10302;
	public static final int MSP_ERROR_MSG_PARAM_ERROR = 10303;
	public static final int MSP_ERROR_MSG_CONTENT_EMPTY = 10304;
	public static final int MSP_ERROR_MSG_INVALID_CONTENT_TYPE = 10305;
	public static final int MSP_ERROR_MSG_INVALID_CONTENT_LENGTH = 10306;
	public static final int MSP_ERROR_MSG_INVALID_CONTENT_ENCODE = 10307;
	public static final int MSP_ERROR_MSG_INVALID_KEY = 10308;
	public static final int MSP_ERROR_MSG_KEY_EMPTY = 10309;
	public static final int MSP_ERROR_MSG_SESSION_ID_EMPTY = 10310;
	public static final int MSP_ERROR_MSG_LOGIN_ID_EMPTY = 10311;
	public static final int MSP_ERROR_MSG_SYNC_ID_EMPTY = 10312;
	public static final int MSP_ERROR_MSG_APP_ID_EMPTY = 10313;
	public static final int MSP_ERROR_MSG_EXTERN_ID_EMPTY = 10314;
	public static final int MSP_ERROR_MSG_INVALID_CMD = 10315;
	public static final int MSP_ERROR_MSG_INVALID_SUBJECT = 10316;
	public static final int MSP_ERROR_MSG_INVALID_VERSION = 10317;
	public static final int MSP_ERROR_MSG_NO_CMD = 10318;
	public static final int MSP_ERROR_MSG_NO_SUBJECT = 10319;
	public static final int MSP_ERROR_MSG_NO_VERSION = 10320;
	public static final int MSP_ERROR_MSG_MSSP_EMPTY = 10321;
	public static final int MSP_ERROR_MSG_NEW_RESPONSE = 10322;
	public static final int MSP_ERROR_MSG_NEW_CONTENT = 10323;
	public static final int MSP_ERROR_MSG_INVALID_SESSION_ID = 10324;
	public static final int MSP_ERROR_MSG_INVALID_CONTENT = 10325;


	/**
	 * The 109xx block holds 10900 to 10905; the 108xx block declared after it holds 10800 to
	 * 10803, again in reverse numeric order of the blocks.
	 */
	public static final int MSP_ERROR_TUV_GENERAL = 10900;
	public static final int MSP_ERROR_TUV_GETHIDPARAM = 10901;
	public static final int MSP_ERROR_TUV_TOKEN = 10902;
	public static final int MSP_ERROR_TUV_CFGFILE = 10903;
	public static final int MSP_ERROR_TUV_RECV_CONTENT = 10904;
	public static final int MSP_ERROR_TUV_VERFAIL = 10905;

	public static final int MSP_ERROR_EP_GENERAL = 10800;
	public static final int MSP_ERROR_EP_NO_SESSION_NAME = 10801;
	public static final int MSP_ERROR_EP_INACTIVE = 10802;
	public static final int MSP_ERROR_EP_INITIALIZED = 10803;


	/**
	 * MSP_ERROR_LOGIN_SUCCESS is 11000, not 0, so a check such as code == SUCCESS treats it as a
	 * failure; the login band runs 11000 to 11006, with the system error at 11099, the far end of
	 * the same hundred.
	 */
	public static final int MSP_ERROR_LOGIN_SUCCESS = 11000;
	public static final int MSP_ERROR_LOGIN_NO_LICENSE = 11001;
	public static final int MSP_ERROR_LOGIN_SESSIONID_INVALID = 11002;
	public static final int MSP_ERROR_LOGIN_SESSIONID_ERROR = 11003;
	public static final int MSP_ERROR_LOGIN_UNLOGIN = 11004;
	public static final int MSP_ERROR_LOGIN_INVALID_USER = 11005;
	public static final int MSP_ERROR_LOGIN_INVALID_PWD = 11006;
	public static final int MSP_ERROR_LOGIN_SYSTEM_ERROR = 11099;

	/**
	 * The 112xx codes run without gaps from 11200 to 11212, thirteen values.
	 */
	public static final int MSP_ERROR_AUTH_NO_LICENSE = 11200;
	public static final int MSP_ERROR_AUTH_NO_ENOUGH_LICENSE = 11201;
	public static final int MSP_ERROR_AUTH_INVALID_LICENSE = 11202;
	public static final int MSP_ERROR_AUTH_LICENSE_EXPIRED = 11203;
	public static final int MSP_ERROR_AUTH_NEED_MORE_DATA = 11204;
	public static final int MSP_ERROR_AUTH_LICENSE_TO_BE_EXPIRED = 11205;
	public static final int MSP_ERROR_AUTH_INVALID_MACHINE_ID = 11206;
	public static final int MSP_ERROR_AUTH_LOCAL_ASR_FORBIDDEN = 11207;
	public static final int MSP_ERROR_AUTH_LOCAL_TTS_FORBIDDEN = 11208;
	public static final int MSP_ERROR_AUTH_LOCAL_IVW_FORBIDDEN = 11209;
	public static final int MSP_ERROR_AUTH_APPID_NOT_MATCH = 11210;
	public static final int MSP_ERROR_AUTH_UID_NOT_MATCH = 11211;
	public static final int MSP_ERROR_AUTH_TRIAL_EXPIRED = 11212;
	/**
	 * The DVC codes fill 11300 to 11306 but are declared out of order (11306, 11302, 11303, 11305,
	 * 11304, 11300, 11301); sorting by value gives the contiguous band.
	 */
	public static final int MSP_ERROR_AUTH_DVC_EXCEED_LICENSE = 11306;
	public static final int MSP_ERROR_AUTH_DVC_INVALID_LICENSE = 11302;
	public static final int MSP_ERROR_AUTH_DVC_LICENSE_EXPIRED = 11303;
	public static final int MSP_ERROR_AUTH_DVC_LICENSE_TO_BE_EXPIRED = 11305;
	public static final int MSP_ERROR_AUTH_DVC_NEED_MORE_DATA = 11304;
	public static final int MSP_ERROR_AUTH_DVC_NO_LICENSE = 11300;
	public static final int MSP_ERROR_AUTH_DVC_NO_ENOUGH_LICENSE = 11301;
	/**
	 * 11250 lies between the last 112xx code, 11212, and the first DVC code, 11300. For example,
	 * the test code >= MSP_ERROR_AUTH_NO_LICENSE && code < MSP_ERROR_AUTH_ERROR_END holds for
	 * 11205 but not for 11300, so it matches exactly the thirteen 112xx codes.
	 */
	public static final int MSP_ERROR_AUTH_ERROR_END = 11250;


	/**
	 * This band is contiguous from 11700 to 11711, twelve codes, although only the first one
	 * carries the IFR segment in its name.
	 */
	public static final int MSP_ERROR_IFR_NOT_FACE_IMAGE  =  11700;
	public static final int MSP_ERROR_FACE_IMAGE_FULL_LEFT = 11701;
	public static final int MSP_ERROR_FACE_IMAGE_FULL_RIGHT = 11702;
	public static final int MSP_ERROR_IMAGE_CLOCKWISE_WHIRL = 11703;
	public static final int MSP_ERROR_IMAGE_COUNTET_CLOCKWISE_WHIRL = 11704;
	public static final int MSP_ERROR_VALID_IMAGE_SIZE = 11705;
	public static final int MSP_ERROR_ILLUMINATION = 11706;
	public static final int MSP_ERROR_FACE_OCCULTATION = 11707;
	public static final int MSP_ERROR_FACE_INVALID_MODEL = 11708;
	public static final int MSP_ERROR_FUSION_INVALID_INPUT_TYPE = 11709;
	public static final int MSP_ERROR_FUSION_NO_ENOUGH_DATA = 11710;
	public static final int MSP_ERROR_FUSION_ENOUGH_DATA = 11711;
	
	/**
	 * These eight codes occupy 11401 to 11408; no constant here takes 11400, so the band has no
	 * base value of its own.
	 */
	public static final int MSP_ERROR_ASE_EXCEP_SILENCE 	=	11401;
	public static final int MSP_ERROR_ASE_EXCEP_SNRATIO 	=	11402;
	public static final int MSP_ERROR_ASE_EXCEP_PAPERDATA 	=	11403;
	public static final int MSP_ERROR_ASE_EXCEP_PAPERCONTENTS 	=	11404;
	public static final int MSP_ERROR_ASE_EXCEP_NOTMONO 	=	11405;
	public static final int MSP_ERROR_ASE_EXCEP_OTHERS 	=	11406;
	public static final int MSP_ERROR_ASE_EXCEP_PAPERFMT 	=	11407;
	public static final int MSP_ERROR_ASE_EXCEP_ULISTWORD 	=	11408;


	/**
	 * Three codes, 11501 to 11503, with no 11500 base defined.
	 */
	public static final int MSP_ERROR_IVW_MODEL_TRAINING 		= 11501;
	public static final int MSP_ERROR_IVW_MODEL_NO_FOUND 		= 11502;
	public static final int MSP_ERROR_IVW_BUSY 					= 11503;

	/**
	 * The 116xx band runs 11600 to 11608 and then jumps to 11610; no constant takes 11609.
	 */
	public static final int MSP_ERROR_IVP_GENERAL = 11600;
	public static final int MSP_ERROR_IVP_EXTRA_RGN_SOPPORT = 11601;
	public static final int MSP_ERROR_IVP_TRUNCATED = 11602;
	public static final int MSP_ERROR_IVP_MUCH_NOISE = 11603;
	public static final int MSP_ERROR_IVP_TOO_LOW = 11604;
	public static final int MSP_ERROR_IVP_ZERO_AUDIO = 11605;
	public static final int MSP_ERROR_IVP_UTTER_TOO_SHORT = 11606;
	public static final int MSP_ERROR_IVP_TEXT_NOT_MATCH = 11607;
	public static final int MSP_ERROR_IVP_NO_ENOUGH_AUDIO = 11608;
	public static final int MSP_ERROR_IVP_MODEL_NOT_FOUND_IN_HBASE = 11610;

	/**
	 * MSP_ERROR_HTTP_BASE stands alone at 12000 with no offsets declared in this class; the Lua
	 * codes run 14000 to 14006.
	 */
	public static final int MSP_ERROR_HTTP_BASE  =  12000;
	public static final int MSP_ERROR_LUA_BASE  =  14000;
	public static final int MSP_ERROR_LUA_YIELD  =  14001;
	public static final int MSP_ERROR_LUA_ERRRUN  =  14002;
	public static final int MSP_ERROR_LUA_ERRSYNTAX  =  14003;
	public static final int MSP_ERROR_LUA_ERRMEM  =  14004;
	public static final int MSP_ERROR_LUA_ERRERR  =  14005;
	public static final int MSP_ERROR_LUA_INVALID_PARAM  =  14006;
	/**
	 * The MMP band runs 15000 to 15029 except 15005, which no constant uses, so it holds
	 * twenty-nine codes.
	 */
	public static final int MSP_ERROR_MMP_BASE   =  15000;
	public static final int MSP_ERROR_MMP_MYSQL_INITFAIL   =  15001;
	public static final int MSP_ERROR_MMP_REDIS_INITFAIL   =  15002;
	public static final int MSP_ERROR_MMP_NETDSS_INITFAIL   =  15003;
	public static final int MSP_ERROR_MMP_TAIR_INITFAIL   =   15004;
	public static final int MSP_ERROR_MMP_MAIL_SESSION_FAIL   =  15006;
	public static final int MSP_ERROR_MMP_MAIL_LOGON_FAIL   =  15007;
	public static final int MSP_ERROR_MMP_MAIL_USER_ILLEGAL   =  15008;
	public static final int MSP_ERROR_MMP_MAIL_PWD_ERR   =  15009;
	public static final int MSP_ERROR_MMP_MAIL_SOCKET_ERR   =  15010;
	public static final int MSP_ERROR_MMP_MAIL_INIT_FAIL   =  15011;
	public static final int MSP_ERROR_MMP_STORE_MNR_NO_INIT   =  15012;
	public static final int MSP_ERROR_MMP_STORE_MNR_POOL_FULL   =  15013;
	public static final int MSP_ERROR_MMP_STRATGY_PARAM_ILLEGAL   =  15014;
	public static final int MSP_ERROR_MMP_STRATGY_PARAM_TOOLOOG   =  15015;
	public static final int MSP_ERROR_MMP_PARAM_NULL   =  15016;
	public static final int MSP_ERROR_MMP_ERR_MORE_TOTAL   =  15017;
	public static final int MSP_ERROR_MMP_PROC_THRESHOLD   =  15018;
	public static final int MSP_ERROR_MMP_SERVER_THRESHOLD   =  15019;
	public static final int MSP_ERROR_MMP_PYTHON_NO_EXIST   =  15020;
	public static final int MSP_ERROR_MMP_PYTHON_IMPORT_FAILED   =  15021;
	public static final int MSP_ERROR_MMP_PYTHON_BAD_FUNC   =  15022;
	public static final int MSP_ERROR_MMP_DB_DATA_ILLEGAL   =  15023;
	public static final int MSP_ERROR_MMP_REDIS_NOT_CONN   =  15024;
	public static final int MSP_ERROR_MMP_PMA_NOT_FOUND_STRATEGY   =  15025;
	public static final int MSP_ERROR_MMP_TAIR_CONNECT   =  15026;
	public static final int MSP_ERROR_MMP_PMC_SERVINFO_INVALID   =  15027;
	public static final int MSP_ERROR_MMP_ALARM_GROUP_NULL   =  15028;
	public static final int MSP_ERROR_MMP_ALARM_CONTXT_NULL   =  15029;


	/**
	 * The LMOD band is contiguous from its base 16000 through 16006.
	 */
	public static final int  MSP_ERROR_LMOD_BASE  = 16000;
	public static final int MSP_ERROR_LMOD_NOT_FOUND = 16001;
	public static final int MSP_ERROR_LMOD_UNEXPECTED_BIN  = 16002;
	public static final int MSP_ERROR_LMOD_LOADCODE = 16003;
	public static final int MSP_ERROR_LMOD_PRECALL = 16004;
	public static final int MSP_ERROR_LMOD_RUNTIME_EXCEPTION  = 16005;
	public static final int MSP_ERROR_LMOD_ALREADY_LOADED = 16006;
	

	/**
	 * 17000 and 18000 each stand alone; no other constant here falls in the 17xxx or 18xxx range.
	 */
	public static final int MSP_ERROR_BIZ_BASE = 	17000;

	public static final int MSP_ERROR_NGX_LOG_MORE_TOTEL_SIZE	=	18000;

	/**
	 * The HCR codes are numerically 11100 to 11110, between the login and the 112xx bands, though
	 * they are declared after 18000; MSP_ERROR_ISV_NO_USER alone takes 13000.
	 */
	public static final int MSP_ERROR_HCR_GENERAL =  11100;    
	public static final int MSP_ERROR_HCR_RESOURCE_NOT_EXIST = 11101;
	public static final int MSP_ERROR_HCR_CREATE = 11102;
	public static final int MSP_ERROR_HCR_DESTROY = 11103;
	public static final int MSP_ERROR_HCR_START = 11104;
	public static final int MSP_ERROR_HCR_APPEND_STROKES = 11105 ;       
	public static final int MSP_ERROR_HCR_INIT = 11106 ;           
	public static final int MSP_ERROR_HCR_POINT_DECODE = 11107;   
	public static final int MSP_ERROR_HCR_DISPATCH = 11108;       
	public static final int MSP_ERROR_HCR_GETRESULT  = 11109 ;    
	public static final int MSP_ERROR_HCR_RESOURCE = 11110;
	public static final int MSP_ERROR_ISV_NO_USER = 13000;

	/**
	 * From here the names drop the MSP_ prefix and the values move to 2xxxx; this block fills
	 * 21001 to 21005, declared in mixed order.
	 */
	public static final int ERROR_ENGINE_BUSY = 21005;
	public static final int ERROR_ENGINE_NOT_SUPPORTED = 21002;
	public static final int ERROR_COMPONENT_NOT_INSTALLED = 21001;
	public static final int ERROR_ENGINE_CALL_FAIL = 21004;
	public static final int ERROR_ENGINE_INIT_FAIL = 21003;

	/**
	 * These codes are declared from high to low, 20021 down to 20011, continuing below through
	 * 20001; 20019 is not used, and 20004 is declared apart from the rest.
	 */
	public static final int ERROR_UNSATISFIED_LINK = 20021;
	public static final int ERROR_SYSTEM_PREINSTALL = 20020;
	public static final int ERROR_VERSION_LOWER = 20018;
	public static final int ERROR_INTERRUPT = 20017;
	public static final int ERROR_PERMISSION_DENIED = 20016;
	public static final int ERROR_LOGIN = 20015;
	public static final int ERROR_INVALID_DATA = 20014;
	public static final int ERROR_TEXT_OVERFLOW = 20013;
	public static final int ERROR_INVALID_PARAM = 20012;
	public static final int ERROR_PLAY_MEDIA = 20011;

	/**
	 * This run continues downward from 20010 to 20005, and the next block resumes at 20003.
	 */
	public static final int ERROR_FILE_ACCESS = 20010;
	public static final int ERROR_EMPTY_UTTERANCE = 20009;
	public static final int ERROR_SPEECH_TIMEOUT = 20008;
	public static final int ERROR_NO_SPEECH = 20007;
	public static final int ERROR_AUDIO_RECORD = 20006;
	public static final int ERROR_NO_MATCH = 20005;

	/**
	 * 20003 to 20001 close the descending run; together with 20004 below, every value from 20001
	 * to 20018 is taken.
	 */
	public static final int ERROR_NET_EXCEPTION = 20003;
	public static final int ERROR_NETWORK_TIMEOUT = 20002;
	public static final int ERROR_NO_NETWORK = 20001;

	public static final int ERROR_INVALID_RESULT = 20004;

	/**
	 * 20999 sits above every specific 20xxx code, so a range check such as code >= 20001 && code <
	 * ERROR_UNKNOWN covers all the specific ones and excludes ERROR_UNKNOWN.
	 */
	public static final int ERROR_UNKNOWN = 20999;
	
	/**
	 * Each AISOUND code is its base plus an offset, so ERROR_AISOUND_UNIMPEMENTED equals the base
	 * itself, 24100, and ERROR_AISOUND_INVALID_PARA is 24100 + 3 = 24103. The offsets run 0 to 14,
	 * giving the fifteen values 24100 to 24114. Changing ERROR_AISOUND_BASE shifts all fifteen at
	 * once.
	 */
	public static final int ERROR_AISOUND_BASE = 24100;
	public static final int ERROR_AISOUND_UNIMPEMENTED = ERROR_AISOUND_BASE + 0;
	public static final int ERROR_AISOUND_UNSUPPORTED = ERROR_AISOUND_BASE + 1;
	public static final int ERROR_AISOUND_INVALID_HANDLE = ERROR_AISOUND_BASE + 2;
	public static final int ERROR_AISOUND_INVALID_PARA = ERROR_AISOUND_BASE + 3;
	public static final int ERROR_AISOUND_INSUFFICIENT_HEAP = ERROR_AISOUND_BASE + 4;
	public static final int ERROR_AISOUND_STATE_REFUSE = ERROR_AISOUND_BASE + 5;
	public static final int ERROR_AISOUND_INVALID_PARA_ID = ERROR_AISOUND_BASE + 6;
	public static final int ERROR_AISOUND_INVALID_PARA_VALUE = ERROR_AISOUND_BASE + 7;
	public static final int ERROR_AISOUND_RESOURCE = ERROR_AISOUND_BASE + 8;
	public static final int ERROR_AISOUND_RESOURCE_READ = ERROR_AISOUND_BASE + 9;
	public static final int ERROR_AISOUND_LBENDIAN = ERROR_AISOUND_BASE + 10;
	public static final int ERROR_AISOUND_HEADFILE = ERROR_AISOUND_BASE + 11;
	public static final int ERROR_AISOUND_BUFFER_OVERFLOW = ERROR_AISOUND_BASE + 12;
	public static final int ERROR_AISOUND_INVALID_ISAMPA = ERROR_AISOUND_BASE + 13;
	public static final int ERROR_AISOUND_INVALID_CSSML = ERROR_AISOUND_BASE + 14;
	
	/**
	 * The 25xxx band has two runs: 25000 to 25002, then 25101 to 25121, with nothing from 25003 to
	 * 25100.
	 */
	public static final int ERROR_IVW_ENGINE_UNINI = 25000;
	public static final int ERROR_IVW_RESVER_NOMATCH = 25001;
	public static final int SPEECH_ERROR_IVW_INVALID_RESTYPE = 25002;
	public static final int ERROR_IVW_INVALID_CALL= 25101;
	public static final int ERROR_IVW_INVALID_ARG = 25102;
	public static final int ERROR_IVW_TELL_SIZE = 25103;
	public static final int ERROR_IVW_OUT_OF_MEMORY = 25104;
	public static final int ERROR_IVW_OUT_BUFFER_FULL = 25105;
	public static final int ERROR_IVW_OUT_BUFFER_EMPTY = 25106;
	public static final int ERROR_IVW_INVALID_RESOURCE = 25107;
	public static final int ERROR_IVW_REPETITIOPN_ENTER = 25108;
	public static final int ERROR_IVW_NOT_SUPPORT = 25109;
	public static final int ERROR_IVW_NOT_FOUND = 25110;
	public static final int ERROR_IVW_INVALID_SN = 25111;
	public static final int ERROR_IVW_LIMITTED = 25112;
	public static final int ERROR_IVW_TIME_OUT = 25113;

	/**
	 * Success and failure codes for the three enrollment steps alternate, so in this block the
	 * SUCESS values are even (25114, 25116, 25118) and the FAILED values are odd. None of them
	 * equals SUCCESS, so a zero check reports them all as non-zero results.
	 */
	public static final int ERROR_IVW_ENROLL1_SUCESS = 25114;
	public static final int ERROR_IVW_ENROLL1_FAILED = 25115;
	public static final int ERROR_IVW_ENROLL2_SUCESS = 25116;
	public static final int ERROR_IVW_ENROLL2_FAILED = 25117;
	public static final int ERROR_IVW_ENROLL3_SUCESS = 25118;
	public static final int ERROR_IVW_ENROLL3_FAILED = 25119;
	public static final int ERROR_IVW_SPEECH_TOO_SHORT = 25120;
	public static final int ERROR_IVW_SPEECH_STOP = 25121;
	
	/**
	 * Ten contiguous codes, 24000 to 24009, sit below the AISOUND band at 24100.
	 */
	public static final int ERROR_TTS_INVALID_PARA = 24000;
	public static final int ERROR_TTS_INVALID_PARA_VALUE = 24001;
	public static final int ERROR_TTS_OUT_OF_MEMORY = 24002;
	public static final int ERROR_TTS_INVALID_HANDLE = 24003;
	public static final int ERROR_TTS_CREATE_HANDLE_FAILED = 24004;
	public static final int ERROR_TTS_INVALID_RESOURCE = 24005;
	public static final int ERROR_TTS_INVALID_VOICE_NAME = 24006;
	public static final int ERROR_TTS_ENGINE_UNINIT = 24007;
	public static final int ERROR_TTS_ENGINE_INIT_FAILED = 24008;
	public static final int ERROR_TTS_ENGINE_BUSY = 24009;
	
	/**
	 * The 22xxx codes run 22001 to 22004; ERROR_ASR_FILE_ACCESS at 23011 belongs numerically after
	 * ERROR_ASR_INVALID_HANDLE, 23010, in the next block.
	 */
	public static final int ERROR_LOCAL_NO_INIT = 22001;
	public static final int ERROR_LOCAL_RESOURCE = 22002;
	public static final int ERROR_LOCAL_ENGINE = 22003;
	public static final int ERROR_IVW_INTERRUPT = 22004;
	public static final int ERROR_ASR_FILE_ACCESS = 23011;

	/**
	 * Together with 23011 above, the ASR codes cover every value from 23000 to 23011.
	 */
	public static final int ERROR_ASR_CLIENT = 23000;
	public static final int ERROR_ASR_INVALID_PARA = 23001;
	public static final int ERROR_ASR_INVALID_PARA_VALUE = 23002;
	public static final int ERROR_ASR_OUT_OF_MEMORY = 23003;
	public static final int ERROR_ASR_CREATE_HANDLE_FAILED = 23004;
	public static final int ERROR_ASR_ENGINE_INIT_FAILED = 23005;
	public static final int ERROR_ASR_ENGINE_STARTED = 23006;
	public static final int ERROR_ASR_ENGINE_UNINIT = 23007;
	public static final int ERROR_ASR_SPEECH_TIMEOUT = 23008;
	public static final int ERROR_ASR_NO_RECOGNIZED_RESULT = 23009;
	public static final int ERROR_ASR_INVALID_HANDLE = 23010;
	


    /**
     * The AITALK codes cover every value from 23100 to 23135, thirty-six in all, but the block is
     * out of order: 23102, 23103 and 23113 to 23120 are declared near the end, so search by value
     * before you add a new code here.
     */
    public static final int ERROR_AITALK_FALSE					= 23100;

    public static final int ERROR_AITALK_PERMISSION_DENIED		= 23101;

    public static final int ERROR_AITALK_FAILED					= 23104;

    public static final int ERROR_AITALK_NOT_SUPPORTED			= 23105;

    public static final int ERROR_AITALK_OUT_OF_MEMORY			= 23106;

    public static final int ERROR_AITALK_INVALID_RESOURCE		= 23107;

    public static final int ERROR_AITALK_NOT_FOUND				= 23108;

    public static final int ERROR_AITALK_INVALID_GRAMMAR		= 23109;

    public static final int ERROR_AITALK_INVALID_CALL			= 23110;

    public static final int ERROR_AITALK_SYNTAX_ERROR			= 23111;

    public static final int ERROR_AITALK_RESET					= 23112;

    public static final int ERROR_AITALK_AUDIO_CUT				= 23121;

    public static final int ERROR_AITALK_AUDIO_LOWER			= 23122;

    public static final int ERROR_AITALK_INSUFFICIENT_PERMISSIONS		= 23123;
    
    public static final int ERROR_AITALK_RESULT_ERROR					= 23124;

    public static final int ERROR_AITALK_SHORT_PAUSE					= 23125;

    public static final int ERROR_AITALK_BUSY							= 23126;

    public static final int ERROR_AITALK_GRM_NOT_UPDATE					= 23127;

    public static final int ERROR_AITALK_STARTED						= 23128;

    public static final int ERROR_AITALK_STOPPED						= 23129;

    public static final int ERROR_AITALK_ALREADY_STARTED					= 23130;

    public static final int ERROR_AITALK_ALREADY_STOPPED					= 23131;

    public static final int ERROR_AITALK_TOO_MANY_COMMAND					= 23132;

    public static final int ERROR_AITALK_WAIT							= 23133;

    public static final int ERROR_AITALK_MAE_RIGHT						= 23134;

    public static final int ERROR_AITALK_MAE_WRONG						= 23135;

    /**
     * 23113 and 23114 fill the gap left between 23112 and 23121 in the ascending run above.
     */
    public static final int ERROR_AITALK_ENDED								= 23113;

    public static final int ERROR_AITALK_IDLE								= 23114;
	
    /**
     * The remaining values from 23102 to 23120 are declared below in scattered order; with them,
     * no value in the 231xx range up to 23135 is left unused.
     */
    public static final int ERROR_AITALK_BUFFER_OVERFLOW	= 23103;

    public static final int ERROR_AITALK_CANNOT_SAVE_FILE	= 23115;

    public static final int ERROR_AITALK_INVALID_PARA		= 23102;

    public static final int ERROR_AITALK_INVALID_GRAMMAR_NAME				= 23116;

    public static final int ERROR_AITALK_SPEECH_OUT_TIME					= 23120;

    public static final int ERROR_AITALK_REACT_OUT_TIME						= 23119;

    public static final int ERROR_AITALK_GET_RESULT							= 23118;

    public static final int ERROR_AITALK_BUFFER_EMPTY						= 23117;

    /**
     * 23300 stands apart from the 231xx run and is the highest code in the 23xxx range.
     */
    public static final int ERROR_AITALK_GRM_ERR							= 23300;
}
