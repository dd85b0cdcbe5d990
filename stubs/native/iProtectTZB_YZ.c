/* Stand-in for the secure keyboard's native library (libiProtectTZB_YZ): the keyboard engine that
 * draws the keys, holds the typed password and encrypts it can't be had. A keyboard session is
 * never created (handle -1), a touch does nothing (-1), the content stays empty, verify answers
 * -1 (password empty), every ciphertext, key or signature is null, a public key is refused and
 * lastError says the engine is not available. AlgUtils' cipher call answers 100 (algorithm not
 * supported, the code AlgUtils itself uses). CertUtils' and SecKeyUtils' natives are never
 * called, so they have no bodies here. */
#include <jni.h>

#define NO_SESSION (-1)
#define NOT_SUPPORTED 100
#define NOT_AVAILABLE "密码键盘组件不可用"
#define KBD(name) Java_cn_zalreria_iprotect_plugin_CKbdJniLib_##name
#define ALG(name) Java_cn_zalreria_iprotect_utils_AlgUtils_##name

JNIEXPORT jint JNICALL KBD(createNativeSession)(JNIEnv *env, jobject self, jstring kname) { return NO_SESSION; }
JNIEXPORT void JNICALL KBD(destroyNativeSession)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT jint JNICALL KBD(clearNativePlaintext)(JNIEnv *env, jobject self, jint handle) { return -1; }
JNIEXPORT jchar JNICALL KBD(getNativeDegree)(JNIEnv *env, jobject self, jint handle) { return 'E'; }
JNIEXPORT jbyteArray JNICALL KBD(getNativeEncryptedPinCode)(JNIEnv *env, jobject self, jint handle) { return NULL; }
JNIEXPORT jboolean JNICALL KBD(getNativeKbdVibrator)(JNIEnv *env, jobject self, jint handle) { return JNI_FALSE; }
JNIEXPORT void JNICALL KBD(setNativeKbdVibrator)(JNIEnv *env, jobject self, jint handle, jboolean vibrator) { }
JNIEXPORT jstring JNICALL KBD(getNativeLastError)(JNIEnv *env, jobject self, jint handle) { return (*env)->NewStringUTF(env, NOT_AVAILABLE); }
JNIEXPORT jint JNICALL KBD(setNativeTouchPos)(JNIEnv *env, jobject self, jint handle, jint type, jfloat x, jfloat y) { return -1; }
JNIEXPORT jstring JNICALL KBD(getNativeMeasureValue)(JNIEnv *env, jobject self, jint handle) { return NULL; }
JNIEXPORT jobjectArray JNICALL KBD(getNativeMessages)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jshort JNICALL KBD(getNativeHeightType)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jshort JNICALL KBD(getNativeContentLen)(JNIEnv *env, jobject self, jint handle) { return 0; }
JNIEXPORT jstring JNICALL KBD(getNativePinContent)(JNIEnv *env, jobject self, jint handle, jstring app) { return NULL; }
JNIEXPORT jstring JNICALL KBD(getNativeContent)(JNIEnv *env, jobject self, jint handle, jstring app) { return NULL; }
JNIEXPORT jshort JNICALL KBD(getNativeEncryptType)(JNIEnv *env, jobject self, jint handle) { return 0; }
JNIEXPORT jlong JNICALL KBD(getNativeVersion)(JNIEnv *env, jobject self, jint handle) { return 0; }
JNIEXPORT jshort JNICALL KBD(getNativeVerify)(JNIEnv *env, jobject self, jint handle) { return -1; }
JNIEXPORT void JNICALL KBD(switchNativeLogo)(JNIEnv *env, jobject self, jint handle, jshort num) { }
JNIEXPORT void JNICALL KBD(setNativeKbdAccessibility)(JNIEnv *env, jobject self, jint handle, jboolean accessibility) { }
JNIEXPORT void JNICALL KBD(setNativeAccepts)(JNIEnv *env, jobject self, jint handle, jstring accpets) { }
JNIEXPORT void JNICALL KBD(setNativeAlgorithmCode)(JNIEnv *env, jobject self, jint handle, jstring algorithmCodesString) { }
JNIEXPORT jboolean JNICALL KBD(setNativeBEEBStyle)(JNIEnv *env, jobject self, jint handle, jshort darkkbd, jshort darktext) { return JNI_FALSE; }
JNIEXPORT void JNICALL KBD(setNativeKbdFactor)(JNIEnv *env, jobject self, jint handle, jstring factor) { }
JNIEXPORT void JNICALL KBD(setNativeChallengeCode)(JNIEnv *env, jobject self, jint handle, jbyteArray data) { }
JNIEXPORT void JNICALL KBD(setNativeConfirmStyle)(JNIEnv *env, jobject self, jint handle, jshort type) { }
JNIEXPORT void JNICALL KBD(setNativeContentType)(JNIEnv *env, jobject self, jint handle, jint type) { }
JNIEXPORT void JNICALL KBD(setNativeDarkMode)(JNIEnv *env, jobject self, jint handle, jboolean isDarkMode) { }
JNIEXPORT void JNICALL KBD(setNativeDictionaryFilter)(JNIEnv *env, jobject self, jint handle, jstring filterString, jint lang) { }
JNIEXPORT void JNICALL KBD(setNativeDrawFrame)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativeFinishMode)(JNIEnv *env, jobject self, jint handle, jshort mode) { }
JNIEXPORT void JNICALL KBD(setNativeHashAlgorithm)(JNIEnv *env, jobject self, jint handle, jint algorithm) { }
JNIEXPORT void JNICALL KBD(setNativeHashRandom)(JNIEnv *env, jobject self, jint handle, jstring type) { }
JNIEXPORT void JNICALL KBD(setNativeInputDrawFrame)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativeInputSurfaceChanged)(JNIEnv *env, jobject self, jint handle, jint width, jint height) { }
JNIEXPORT void JNICALL KBD(setNativeInputSurfaceCreated)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativeKbdMode)(JNIEnv *env, jobject self, jint handle, jshort mode) { }
JNIEXPORT void JNICALL KBD(setNativeKbdStyle)(JNIEnv *env, jobject self, jint handle, jshort style) { }
JNIEXPORT void JNICALL KBD(setNativeKbdType)(JNIEnv *env, jobject self, jint handle, jshort type) { }
JNIEXPORT void JNICALL KBD(setNativeMode)(JNIEnv *env, jobject self, jint handle, jshort mode) { }
JNIEXPORT void JNICALL KBD(setNativeMaxLength)(JNIEnv *env, jobject self, jint handle, jshort length) { }
JNIEXPORT void JNICALL KBD(setNativeMinLength)(JNIEnv *env, jobject self, jint handle, jshort length) { }
JNIEXPORT void JNICALL KBD(setNativeKbdRandomType)(JNIEnv *env, jobject self, jint handle, jshort set) { }
JNIEXPORT void JNICALL KBD(setNativeKbdRandom)(JNIEnv *env, jobject self, jint handle, jboolean isRandom) { }
JNIEXPORT void JNICALL KBD(setNativePopDrawFrame)(JNIEnv *env, jobject self, jint handle, jboolean popFlag) { }
JNIEXPORT void JNICALL KBD(setNativePopMode)(JNIEnv *env, jobject self, jint handle, jboolean popUp) { }
JNIEXPORT void JNICALL KBD(setNativePopSurfaceChanged)(JNIEnv *env, jobject self, jint handle, jint width, jint height) { }
JNIEXPORT void JNICALL KBD(setNativePopSurfaceCreated)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativePopTopDrawFrame)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativePopTopSurfaceChanged)(JNIEnv *env, jobject self, jint handle, jint width, jint height) { }
JNIEXPORT void JNICALL KBD(setNativePopTopSurfaceCreated)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyAppBlob)(JNIEnv *env, jobject self, jint handle, jstring blob) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyAppDER)(JNIEnv *env, jobject self, jint handle, jstring der) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyAppModulus)(JNIEnv *env, jobject self, jint handle, jstring modulus) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyBlob)(JNIEnv *env, jobject self, jint handle, jstring blob) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyDER)(JNIEnv *env, jobject self, jint handle, jstring der) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyECC)(JNIEnv *env, jobject self, jint handle, jstring x, jstring y) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyModulus)(JNIEnv *env, jobject self, jint handle, jstring modulus) { return JNI_FALSE; }
JNIEXPORT void JNICALL KBD(setNativeSurfaceChanged)(JNIEnv *env, jobject self, jint handle, jint width, jint height, jint type, jobject accessibilityHelper) { }
JNIEXPORT void JNICALL KBD(setNativeSurfaceClose)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativeSurfaceCreated)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativeSwitchMode)(JNIEnv *env, jobject self, jint handle, jshort mode) { }

JNIEXPORT jint JNICALL ALG(getNativeCipherText)(JNIEnv *env, jclass cls, jstring type, jstring publicKey, jstring modulus, jstring content, jstring opt, jobject ciphertext) { return NOT_SUPPORTED; }
