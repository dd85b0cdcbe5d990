/* Stand-in for the wake-word engine's native library (liblocal_ivw): the engine can't be had, so no
 * instance is created (null id) and every call IvwAudioHelper makes answers 10111 (engine not
 * initialised); the listener is never called back. */
#include <jni.h>

#define NOT_INIT 10111
#define FN(name) Java_com_iflytek_local_1ivw_local_1ivw_##name

JNIEXPORT jstring JNICALL FN(wIVWCreantinst)(JNIEnv *env, jclass cls, jstring param) { return NULL; }
JNIEXPORT jint JNICALL FN(wIvwInit)(JNIEnv *env, jclass cls, jstring aipCfg) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(wIvwDestoryinst)(JNIEnv *env, jclass cls, jstring instId) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(wIvwStart)(JNIEnv *env, jclass cls, jstring instId, jstring param, jobject cb) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(wIvwAudiowrite)(JNIEnv *env, jclass cls, jstring instId, jbyteArray audio, jint size) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(wIvwResourceadd)(JNIEnv *env, jclass cls, jint iID, jstring szText, jbyteArray szBuf, jint iBufLen, jint iPostion) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(wIvwResourcedel)(JNIEnv *env, jclass cls, jint iID, jstring szText) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(wIvwSetparams)(JNIEnv *env, jclass cls, jstring instId, jstring key, jstring value) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(wIvwUninit)(JNIEnv *env, jclass cls) { return NOT_INIT; }
