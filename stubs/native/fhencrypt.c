/* Stand-in for the video teller's encryption library (libfhencrypt): its SM2/SM4 code can't be had,
 * so no cipher or key is produced (null), setting a media key fails (-1) and there is no encoded-data
 * listener to hand to the video SDK (0). */
#include <jni.h>

#define FN(name) Java_com_altevan_fhtrtc_FHEncryptUtil_##name

JNIEXPORT jstring JNICALL FN(getSm4Key)(JNIEnv *env, jclass cls, jstring accountId, jstring sdkId, jstring token, jstring publicKeyBase64) { return NULL; }
JNIEXPORT jstring JNICALL FN(sm2Encrypt)(JNIEnv *env, jclass cls, jstring source, jstring publicKeyBase64) { return NULL; }
JNIEXPORT jlong JNICALL FN(nativeGetEncodedDataListener)(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL FN(nativeSetKey)(JNIEnv *env, jclass cls, jstring key, jint len) { return -1; }
