/* Stand-in for the speech engine's native library (libmt_scylla): an engine that hears nothing.
 * Init and sessions succeed; recognition takes the audio and ends (status 5) with no text;
 * synthesis takes the text and gives a short chunk of silence, then ends. The calls no job here
 * makes (translation, NLP, audio handles, personal data) answer 10111 (engine not initialised). */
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

JNIEXPORT jint JNICALL FN(SCYMTInitializeEx)(JNIEnv *env, jobject self, jstring cfg) { return 0; }
JNIEXPORT jint JNICALL FN(SCYMTUninitializeEx)(JNIEnv *env, jobject self, jstring cfg) { return 0; }
JNIEXPORT jstring JNICALL FN(SCYMTSessionBeginEx)(JNIEnv *env, jobject self, jstring cfg, jintArray err, jbyteArray ext) { return (*env)->NewStringUTF(env, "session-1"); }
JNIEXPORT jint JNICALL FN(SCYMTSessionEndEx)(JNIEnv *env, jobject self, jstring id) { return 0; }
JNIEXPORT jstring JNICALL FN(SCYMTInitSession)(JNIEnv *env, jobject self, jstring params, jstring login, jintArray err) { fail(env, err); return NULL; }
JNIEXPORT jstring JNICALL FN(SCYMTAudioWriteEx)(JNIEnv *env, jobject self, jstring id, jbyteArray data, jint size, jint input, jintArray result, jintArray status, jintArray err, jbyteArray ext) { return (*env)->NewStringUTF(env, ""); }
/* One chunk of silence (0.1 s of 16 kHz 16-bit zeros; the caller's buffer starts zeroed), then the end. */
JNIEXPORT jint JNICALL FN(SCYMTAudioGetEx)(JNIEnv *env, jobject self, jstring id, jbyteArray buf, jintArray size, jintArray status, jintArray err, jbyteArray ext)
{
    jint n = 3200, done = 0;
    if ((*env)->GetArrayLength(env, buf) < n) n = (*env)->GetArrayLength(env, buf);
    (*env)->SetIntArrayRegion(env, size, 0, 1, &n);
    (*env)->SetIntArrayRegion(env, status, 0, 1, &done);
    return 0;
}
/* No text: the result is empty and the recognition status is 5 (ended). */
JNIEXPORT jstring JNICALL FN(SCYMTGetResultEx)(JNIEnv *env, jobject self, jstring id, jintArray status, jint timeout, jintArray err, jbyteArray ext)
{
    jint ended = 5;
    (*env)->SetIntArrayRegion(env, status, 0, 1, &ended);
    return (*env)->NewStringUTF(env, "");
}
JNIEXPORT jint JNICALL FN(SCYMTTextPutEx)(JNIEnv *env, jobject self, jstring id, jstring text, jint size, jbyteArray ext) { return 0; }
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
JNIEXPORT jint JNICALL FN(SCYTTSSetParams)(JNIEnv *env, jobject self, jstring id, jstring params, jintArray value, jbyteArray target) { return 0; }
