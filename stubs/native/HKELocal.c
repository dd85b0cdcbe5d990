/* Stand-in for the cloud-certificate SDK's native library (libHKELocal): each request and
 * response call is handed on to the Java stand-in of its key engine,
 * cn.com.lorvatix.sdk.hke.data.HKELocalEngine (stubs/), which says what it does: plain JSON
 * requests for the certificate server, the server's answers turned into the SDK's results, and a
 * signature with the certificate key that a download delivers. init keeps nothing; the data to
 * sign is the secret itself. The license, device-id, debug and log-level natives are never
 * called, so they have no bodies here. */
#include <jni.h>

#define ENGINE "cn/com/lorvatix/sdk/hke/data/HKELocalEngine"
#define FN(name) Java_cn_com_lorvatix_sdk_hke_HKENative_##name
#define REQUEST_SIG "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcn/com/lorvatix/sdk/hke/data/JniResult;"

static jobject request(JNIEnv *env, int tx, jstring left, jstring right, jstring pin, jstring pinNew,
        jstring signature, jstring text)
{
    jclass cls = (*env)->FindClass(env, ENGINE);
    if (cls == NULL)
        return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "request", REQUEST_SIG);
    if (m == NULL)
        return NULL;
    return (*env)->CallStaticObjectMethod(env, cls, m, (jint) tx, left, right, pin, pinNew, signature, text);
}

JNIEXPORT void JNICALL FN(H4728f278b1371bfd6c3804c60f121bb5b72b9089)(JNIEnv *env, jobject self, jobject context, jstring productId, jstring androidId, jstring appId, jstring appSecret, jstring serverKey, jint sdkVersion) { }

JNIEXPORT jstring JNICALL FN(H647f9833b411c66837e8715bc9b80c64fc3201b9)(JNIEnv *env, jobject self, jstring userId)
{
    jclass cls = (*env)->FindClass(env, ENGINE);
    if (cls == NULL)
        return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "identity", "(Ljava/lang/String;)Ljava/lang/String;");
    return m == NULL ? NULL : (jstring) (*env)->CallStaticObjectMethod(env, cls, m, userId);
}

JNIEXPORT jobject JNICALL FN(Hbd0a9e172fc95740ec668943f78ee015d1896a47)(JNIEnv *env, jobject self, jstring userId, jstring deviceInfo) { return request(env, 6001, userId, NULL, NULL, NULL, NULL, deviceInfo); }
JNIEXPORT jobject JNICALL FN(Hc989edfc77692619ac96a01cc42bd8faa2e4af03)(JNIEnv *env, jobject self, jstring left, jstring right) { return request(env, 6003, left, right, NULL, NULL, NULL, NULL); }
JNIEXPORT jobject JNICALL FN(Haf994cee8267bfcc613f4ab927a36c7cf268870f)(JNIEnv *env, jobject self, jstring left, jstring right, jstring encryptedPassword, jstring encryptedClientRandom, jstring signatureBase64, jstring b64businessText) { return request(env, 6004, left, right, encryptedPassword, NULL, signatureBase64, b64businessText); }
JNIEXPORT jobject JNICALL FN(Hddc38d9ed6178a777cb5b889b3f1fec47960029c)(JNIEnv *env, jobject self, jstring left, jstring right) { return request(env, 6005, left, right, NULL, NULL, NULL, NULL); }
JNIEXPORT jstring JNICALL FN(Ha48c8bb50567fde176d42110365b1ebebdca2645)(JNIEnv *env, jobject self, jstring secret) { return secret; }
JNIEXPORT jobject JNICALL FN(H2ae62e9d1553a7815b58c469cf6d2b96f4029812)(JNIEnv *env, jobject self, jstring left, jstring right, jstring signatureDate, jstring publicKey) { return request(env, 6009, left, right, NULL, NULL, signatureDate, publicKey); }
JNIEXPORT jobject JNICALL FN(H2ca31a82b21a96460da830f43f5c65eea9a413ad)(JNIEnv *env, jobject self, jstring left, jstring right, jstring encryptedPassword, jstring encryptedClientRandom) { return request(env, 6008, left, right, encryptedPassword, NULL, NULL, NULL); }
JNIEXPORT jobject JNICALL FN(H6c749ed92cb001d2783981b5cba867cdbe242351)(JNIEnv *env, jobject self, jstring left, jstring right, jstring encryptedPassword, jstring encryptedClientRandom, jstring encryptedPasswordNew, jstring encryptedClientRandomNew) { return request(env, 6007, left, right, encryptedPassword, encryptedPasswordNew, NULL, NULL); }
JNIEXPORT jobject JNICALL FN(H4597bd9c9fb058bd4a8a701eff45652dcfb50965)(JNIEnv *env, jobject self, jstring left, jstring right, jstring encryptedPassword, jstring encryptedClientRandom) { return request(env, 6006, left, right, encryptedPassword, NULL, NULL, NULL); }
JNIEXPORT jobject JNICALL FN(Hdf94fd5e8266b9a4b1f576956f884ff5c58272cb)(JNIEnv *env, jobject self, jstring left, jstring right) { return request(env, 6002, left, right, NULL, NULL, NULL, NULL); }
JNIEXPORT jobject JNICALL FN(H01866c0eabe395b69fbf0da90e9675e8bdbd7a25)(JNIEnv *env, jobject self, jstring left, jstring right) { return request(env, 6010, left, right, NULL, NULL, NULL, NULL); }

JNIEXPORT jobject JNICALL FN(Ha3c90955edb7fea0fd2fab7e24235d385386666e)(JNIEnv *env, jobject self, jstring userId, jstring tokenRight, jstring response)
{
    jclass cls = (*env)->FindClass(env, ENGINE);
    if (cls == NULL)
        return NULL;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "response",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lcn/com/lorvatix/sdk/hke/data/JniResult;");
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, cls, m, userId, tokenRight, response);
}
