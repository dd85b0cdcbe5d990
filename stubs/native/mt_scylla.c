/* Stand-in for the speech engine's native library (libmt_scylla): the recogniser's engine can't be
 * had, so every call the SDK makes answers 10111 (engine not initialised) and hands back no data. */
#include <jni.h>

#define NOT_INIT 10111
#define FN(name) Java_com_iflytek_mt_1scylla_mt_1scylla_##name

static void fail(JNIEnv *env, jintArray codes)
{
    if (codes != NULL && (*env)->GetArrayLength(env, codes) > 0) {
        jint code = NOT_INIT;
        (*env)->SetIntArrayRegion(env, codes, 0, 1, &code);
    }
}

JNIEXPORT jint JNICALL FN(SCYMTInitializeEx)(JNIEnv *env, jobject self, jstring cfg) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(SCYMTUninitializeEx)(JNIEnv *env, jobject self, jstring cfg) { return NOT_INIT; }
JNIEXPORT jstring JNICALL FN(SCYMTSessionBeginEx)(JNIEnv *env, jobject self, jstring cfg, jintArray err, jbyteArray ext) { fail(env, err); return NULL; }
JNIEXPORT jint JNICALL FN(SCYMTSessionEndEx)(JNIEnv *env, jobject self, jstring id) { return NOT_INIT; }
JNIEXPORT jstring JNICALL FN(SCYMTInitSession)(JNIEnv *env, jobject self, jstring params, jstring login, jintArray err) { fail(env, err); return NULL; }
JNIEXPORT jstring JNICALL FN(SCYMTAudioWriteEx)(JNIEnv *env, jobject self, jstring id, jbyteArray data, jint size, jint input, jintArray result, jintArray err, jintArray status, jbyteArray ext) { fail(env, err); return NULL; }
JNIEXPORT jint JNICALL FN(SCYMTAudioGetEx)(JNIEnv *env, jobject self, jstring id, jbyteArray buf, jintArray size, jintArray last, jintArray status, jbyteArray ext) { return NOT_INIT; }
JNIEXPORT jstring JNICALL FN(SCYMTGetResultEx)(JNIEnv *env, jobject self, jstring id, jintArray err, jint last, jintArray isLast, jbyteArray ext) { fail(env, err); return NULL; }
JNIEXPORT jint JNICALL FN(SCYMTTextPutEx)(JNIEnv *env, jobject self, jstring id, jstring text, jint size, jbyteArray ext) { return NOT_INIT; }
JNIEXPORT jstring JNICALL FN(SCYMTTranslateEx)(JNIEnv *env, jobject self, jstring id, jstring src, jint type, jintArray size, jbyteArray out) { fail(env, size); return NULL; }
JNIEXPORT jstring JNICALL FN(SCYMTNLPEx)(JNIEnv *env, jobject self, jstring id, jstring src, jint type, jintArray err, jbyteArray result) { fail(env, err); return NULL; }
JNIEXPORT jstring JNICALL FN(SCYMTAudioCreate)(JNIEnv *env, jobject self, jstring id, jintArray err, jbyteArray result) { fail(env, err); return NULL; }
JNIEXPORT jbyteArray JNICALL FN(SCYMTAudioHandel)(JNIEnv *env, jobject self, jstring id, jbyteArray param, jint len, jintArray err, jintArray ret, jintArray retLen) { fail(env, err); return NULL; }
JNIEXPORT jint JNICALL FN(SCYMTAudioDestory)(JNIEnv *env, jobject self, jstring id) { return NOT_INIT; }
JNIEXPORT jbyteArray JNICALL FN(SCYMTDownloadData)(JNIEnv *env, jobject self, jstring id, jintArray code, jintArray status, jbyteArray ext) { fail(env, code); return NULL; }
JNIEXPORT jbyteArray JNICALL FN(SCYMTDownloadDataEx)(JNIEnv *env, jobject self, jstring id, jintArray code, jintArray status, jbyteArray ext) { fail(env, code); return NULL; }
JNIEXPORT jint JNICALL FN(SCYMTUploadData)(JNIEnv *env, jobject self, jstring id, jbyteArray data, jint len, jbyteArray ext) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(SCYMTUploadDataEx)(JNIEnv *env, jobject self, jstring id, jbyteArray data, jint len, jbyteArray ext) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(SCYMTPersLogin)(JNIEnv *env, jobject self, jstring id, jbyteArray ext) { return NOT_INIT; }
JNIEXPORT jint JNICALL FN(SCYTTSSetParams)(JNIEnv *env, jobject self, jstring id, jstring params, jintArray value, jbyteArray target) { return NOT_INIT; }
