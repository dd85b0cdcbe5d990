/* Stand-in for the cloud-certificate SDK's native library (libHKELocal): the device-side key engine
 * can't be had. init keeps nothing, the identity and the data to sign are null, and every request
 * or response call answers a JniResult with code 0x10110000 (component not available) and no
 * value, which JniResult.getValue throws as an HKEException. The license, device-id, debug and
 * log-level natives are never called, so they have no bodies here. */
#include <jni.h>

#define NOT_AVAILABLE 269549568
#define NOT_AVAILABLE_MSG "云证书组件不可用"
#define FN(name) Java_cn_com_lorvatix_sdk_hke_HKENative_##name

static jobject fail(JNIEnv *env)
{
    jclass cls = (*env)->FindClass(env, "cn/com/lorvatix/sdk/hke/data/JniResult");
    if (cls == NULL)
        return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/Object;Ljava/lang/String;)V");
    if (init == NULL)
        return NULL;
    return (*env)->NewObject(env, cls, init, (jint) NOT_AVAILABLE, NULL,
            (*env)->NewStringUTF(env, NOT_AVAILABLE_MSG));
}

JNIEXPORT void JNICALL FN(H4728f278b1371bfd6c3804c60f121bb5b72b9089)(JNIEnv *env, jobject self, jobject context, jstring productId, jstring androidId, jstring appId, jstring appSecret, jstring serverKey, jint sdkVersion) { }
JNIEXPORT jstring JNICALL FN(H647f9833b411c66837e8715bc9b80c64fc3201b9)(JNIEnv *env, jobject self, jstring userId) { return NULL; }
JNIEXPORT jobject JNICALL FN(Hbd0a9e172fc95740ec668943f78ee015d1896a47)(JNIEnv *env, jobject self, jstring userId, jstring deviceInfo) { return fail(env); }
JNIEXPORT jobject JNICALL FN(Hc989edfc77692619ac96a01cc42bd8faa2e4af03)(JNIEnv *env, jobject self, jstring left, jstring right) { return fail(env); }
JNIEXPORT jobject JNICALL FN(Haf994cee8267bfcc613f4ab927a36c7cf268870f)(JNIEnv *env, jobject self, jstring left, jstring right, jstring encryptedPassword, jstring encryptedClientRandom, jstring signatureBase64, jstring b64businessText) { return fail(env); }
JNIEXPORT jobject JNICALL FN(Hddc38d9ed6178a777cb5b889b3f1fec47960029c)(JNIEnv *env, jobject self, jstring left, jstring right) { return fail(env); }
JNIEXPORT jstring JNICALL FN(Ha48c8bb50567fde176d42110365b1ebebdca2645)(JNIEnv *env, jobject self, jstring secret) { return NULL; }
JNIEXPORT jobject JNICALL FN(H2ae62e9d1553a7815b58c469cf6d2b96f4029812)(JNIEnv *env, jobject self, jstring left, jstring right, jstring signatureDate, jstring publicKey) { return fail(env); }
JNIEXPORT jobject JNICALL FN(H2ca31a82b21a96460da830f43f5c65eea9a413ad)(JNIEnv *env, jobject self, jstring left, jstring right, jstring encryptedPassword, jstring encryptedClientRandom) { return fail(env); }
JNIEXPORT jobject JNICALL FN(H6c749ed92cb001d2783981b5cba867cdbe242351)(JNIEnv *env, jobject self, jstring left, jstring right, jstring encryptedPassword, jstring encryptedClientRandom, jstring encryptedPasswordNew, jstring encryptedClientRandomNew) { return fail(env); }
JNIEXPORT jobject JNICALL FN(H4597bd9c9fb058bd4a8a701eff45652dcfb50965)(JNIEnv *env, jobject self, jstring left, jstring right, jstring encryptedPassword, jstring encryptedClientRandom) { return fail(env); }
JNIEXPORT jobject JNICALL FN(Hdf94fd5e8266b9a4b1f576956f884ff5c58272cb)(JNIEnv *env, jobject self, jstring left, jstring right) { return fail(env); }
JNIEXPORT jobject JNICALL FN(H01866c0eabe395b69fbf0da90e9675e8bdbd7a25)(JNIEnv *env, jobject self, jstring left, jstring right) { return fail(env); }
JNIEXPORT jobject JNICALL FN(Ha3c90955edb7fea0fd2fab7e24235d385386666e)(JNIEnv *env, jobject self, jstring userId, jstring tokenRight, jstring response) { return fail(env); }
