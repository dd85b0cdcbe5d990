/* Stand-in for the secure keyboard's native library (libiProtectTZB_YZ): the vendor's engine, which
 * draws the keys, holds the typed password and encrypts it, can't be had. This one keeps the typed
 * text of each keyboard session and lets the Java side run as with a working engine, drawing nothing.
 *
 * Sessions: createNativeSession gives the same handle (0, 1, ...) for the same name, so every
 * CKbdJniLib made with one name (the field's, its keyboard dialog's and view's) shares one content and
 * one set of settings (max/min length, accepts, content type, keyboard type and style).
 *
 * Keys: setNativeTouchPos answers 0 for down and move; on up it picks the key under (x, y) on a plain
 * grid over the keyboard's size, the size setNativeSurfaceChanged gave or, where no GL surface reports
 * one, the size CKeyBoardSet computes (screen width by width*4/10/0.5625 in portrait, the screen
 * width by half its height in landscape). The full keyboard (type 0) is 4 rows of 10 keys:
 *     1 2 3 4 5 6 7 8 9 0
 *     q w e r t y u i o p
 *     a s d f g h j k l DEL
 *     SHIFT z x c v b n m . DONE
 * SHIFT toggles upper case (style 1 starts in upper case). The number keyboards (types 1, 2, 3) are a
 * 3x4 pad: 1 2 3 / 4 5 6 / 7 8 9 / DEL 0 DONE. A character is appended when it fits the max length,
 * the content type (bits 1 digits, 2 letters, 4 others; 0 any) and the accepts pattern; the key then
 * answers 0, DEL and SHIFT answer 0, DONE answers 1 (the finish path), anything else -1.
 *
 * The plain form: the bank's key pair can't be had, so nothing is encrypted. getNativePinContent and
 * getNativeContent hand on the typed text itself (the app's random or tail argument is not used),
 * getNativeEncryptedPinCode its bytes; an empty field gives "" (never null). The gateway stand-in
 * reads passwords in this form (BankGateway.plainPassword).
 *
 * getNativeVerify: 0 when the content is within min..max and fits the accepts pattern and holds each
 * class the content type names; -1 empty, -2 shorter than the minimum, -3 a character the pattern
 * refuses, -6 a class of the content type missing. getNativeDegree: 'E' for one class of characters
 * (digits, lower case, upper case, others), 'C' for two, 'A' for three or more. getNativeMeasureValue:
 * a hash of the text (FNV-1a, hex), the same for the same text, "" when empty. getNativeLastError is
 * "" and the public-key setters accept the key. AlgUtils' cipher call answers 100 (algorithm not
 * supported, the code AlgUtils itself uses). CertUtils' and SecKeyUtils' natives are never called, so
 * they have no bodies here. */
#include <jni.h>
#include <regex.h>
#include <stdio.h>
#include <string.h>

#define NOT_SUPPORTED 100
#define MAX_SESSIONS 64
#define MAX_TEXT 256
#define KEY_DEL (-2)
#define KEY_SHIFT (-3)
#define KEY_DONE (-4)
#define KBD(name) Java_cn_zalreria_iprotect_plugin_CKbdJniLib_##name
#define ALG(name) Java_cn_zalreria_iprotect_utils_AlgUtils_##name

typedef struct {
    char name[128];
    char text[MAX_TEXT];
    int len, maxLength, minLength, contentType, kbdType, upper, width, height, hasPattern;
    regex_t pattern;
} Session;

static Session sessions[MAX_SESSIONS];
static int sessionCount;

static const char *QWERTY[4] = {"1234567890", "qwertyuiop", "asdfghjkl\x01", "\x02zxcvbnm.\x03"};
static const char *NUMBERS[4] = {"123", "456", "789", "\x01" "0\x03"};

static Session *session(jint handle) {
    return handle >= 0 && handle < sessionCount ? &sessions[handle] : NULL;
}

/* 1 digits, 2 letters, 4 others (the content type's bits) */
static int charClass(char c) {
    if (c >= '0' && c <= '9') return 1;
    if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) return 2;
    return 4;
}

static int fits(Session *s, const char *text) {
    return !s->hasPattern || regexec(&s->pattern, text, 0, NULL, 0) == 0;
}

/* The size CKeyBoardSet gives the keyboard view, from the screen's display metrics. */
static void defaultSize(JNIEnv *env, Session *s) {
    jclass resources = (*env)->FindClass(env, "android/content/res/Resources");
    jobject system = (*env)->CallStaticObjectMethod(env, resources,
            (*env)->GetStaticMethodID(env, resources, "getSystem", "()Landroid/content/res/Resources;"));
    jobject metrics = (*env)->CallObjectMethod(env, system,
            (*env)->GetMethodID(env, resources, "getDisplayMetrics", "()Landroid/util/DisplayMetrics;"));
    jclass metricsClass = (*env)->GetObjectClass(env, metrics);
    int w = (*env)->GetIntField(env, metrics, (*env)->GetFieldID(env, metricsClass, "widthPixels", "I"));
    int h = (*env)->GetIntField(env, metrics, (*env)->GetFieldID(env, metricsClass, "heightPixels", "I"));
    s->width = w;
    s->height = w > h ? h / 2 : (int) ((w * 4 / 10) / 0.5625f);
}

/* The key under (x, y): a character, KEY_DEL, KEY_SHIFT, KEY_DONE, or 0 for none. */
static int keyAt(JNIEnv *env, Session *s, float x, float y) {
    const char **rows = s->kbdType >= 1 && s->kbdType <= 3 ? NUMBERS : QWERTY;
    int cols = (int) strlen(rows[0]);
    if (s->width <= 0 || s->height <= 0) {
        defaultSize(env, s);
    }
    if (x < 0 || y < 0 || x >= s->width || y >= s->height) {
        return 0;
    }
    char key = rows[(int) (y * 4 / s->height)][(int) (x * cols / s->width)];
    if (key == 1) return KEY_DEL;
    if (key == 2) return KEY_SHIFT;
    if (key == 3) return KEY_DONE;
    return s->upper && key >= 'a' && key <= 'z' ? key - 'a' + 'A' : key;
}

static jstring text(JNIEnv *env, jint handle) {
    Session *s = session(handle);
    return (*env)->NewStringUTF(env, s == NULL ? "" : s->text);
}

JNIEXPORT jint JNICALL KBD(createNativeSession)(JNIEnv *env, jobject self, jstring kname) {
    const char *name = kname == NULL ? "" : (*env)->GetStringUTFChars(env, kname, NULL);
    int i;
    for (i = 0; i < sessionCount && strcmp(sessions[i].name, name) != 0; i++) {
    }
    if (i == sessionCount && sessionCount < MAX_SESSIONS) {
        memset(&sessions[i], 0, sizeof(Session));
        snprintf(sessions[i].name, sizeof(sessions[i].name), "%s", name);
        sessions[i].maxLength = MAX_TEXT - 1;
        sessionCount++;
    }
    if (kname != NULL) {
        (*env)->ReleaseStringUTFChars(env, kname, name);
    }
    return i < sessionCount ? i : -1;
}

JNIEXPORT void JNICALL KBD(destroyNativeSession)(JNIEnv *env, jobject self, jint handle) {
    Session *s = session(handle);
    if (s != NULL) {
        s->len = 0;
        s->text[0] = 0;
    }
}

JNIEXPORT jint JNICALL KBD(clearNativePlaintext)(JNIEnv *env, jobject self, jint handle) {
    KBD(destroyNativeSession)(env, self, handle);
    return session(handle) == NULL ? -1 : 0;
}

JNIEXPORT jchar JNICALL KBD(getNativeDegree)(JNIEnv *env, jobject self, jint handle) {
    Session *s = session(handle);
    int seen[4] = {0, 0, 0, 0}, classes = 0, i;
    for (i = 0; s != NULL && i < s->len; i++) {
        char c = s->text[i];
        int k = c >= 'a' && c <= 'z' ? 0 : c >= 'A' && c <= 'Z' ? 1 : c >= '0' && c <= '9' ? 2 : 3;
        classes += !seen[k];
        seen[k] = 1;
    }
    return classes >= 3 ? 'A' : classes == 2 ? 'C' : 'E';
}

JNIEXPORT jbyteArray JNICALL KBD(getNativeEncryptedPinCode)(JNIEnv *env, jobject self, jint handle) {
    Session *s = session(handle);
    int len = s == NULL ? 0 : s->len;
    jbyteArray bytes = (*env)->NewByteArray(env, len);
    if (len > 0) {
        (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) s->text);
    }
    return bytes;
}

JNIEXPORT jboolean JNICALL KBD(getNativeKbdVibrator)(JNIEnv *env, jobject self, jint handle) { return JNI_FALSE; }
JNIEXPORT void JNICALL KBD(setNativeKbdVibrator)(JNIEnv *env, jobject self, jint handle, jboolean vibrator) { }
JNIEXPORT jstring JNICALL KBD(getNativeLastError)(JNIEnv *env, jobject self, jint handle) { return (*env)->NewStringUTF(env, ""); }

JNIEXPORT jint JNICALL KBD(setNativeTouchPos)(JNIEnv *env, jobject self, jint handle, jint type, jfloat x, jfloat y) {
    Session *s = session(handle);
    if (s == NULL) {
        return -1;
    }
    if (type != 1) {    /* MotionEvent.ACTION_UP */
        return 0;
    }
    int key = keyAt(env, s, x, y);
    if (key == KEY_DONE) {
        return 1;
    }
    if (key == KEY_SHIFT) {
        s->upper = !s->upper;
        return 0;
    }
    if (key == KEY_DEL) {
        if (s->len == 0) {
            return -1;
        }
        s->text[--s->len] = 0;
        return 0;
    }
    if (key == 0 || s->len >= s->maxLength || s->len >= MAX_TEXT - 1
            || (s->contentType != 0 && !(s->contentType & charClass((char) key)))) {
        return -1;
    }
    s->text[s->len] = (char) key;
    s->text[s->len + 1] = 0;
    if (!fits(s, s->text)) {
        s->text[s->len] = 0;
        return -1;
    }
    s->len++;
    return 0;
}

JNIEXPORT jstring JNICALL KBD(getNativeMeasureValue)(JNIEnv *env, jobject self, jint handle) {
    Session *s = session(handle);
    char hex[17] = "";
    if (s != NULL && s->len > 0) {
        unsigned long long hash = 1469598103934665603ULL;
        int i;
        for (i = 0; i < s->len; i++) {
            hash = (hash ^ (unsigned char) s->text[i]) * 1099511628211ULL;
        }
        snprintf(hex, sizeof(hex), "%016llx", hash);
    }
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jobjectArray JNICALL KBD(getNativeMessages)(JNIEnv *env, jobject self) { return NULL; }
JNIEXPORT jshort JNICALL KBD(getNativeHeightType)(JNIEnv *env, jobject self) { return 0; }

JNIEXPORT jshort JNICALL KBD(getNativeContentLen)(JNIEnv *env, jobject self, jint handle) {
    Session *s = session(handle);
    return s == NULL ? 0 : (jshort) s->len;
}

JNIEXPORT jstring JNICALL KBD(getNativePinContent)(JNIEnv *env, jobject self, jint handle, jstring app) { return text(env, handle); }
JNIEXPORT jstring JNICALL KBD(getNativeContent)(JNIEnv *env, jobject self, jint handle, jstring app) { return text(env, handle); }
JNIEXPORT jshort JNICALL KBD(getNativeEncryptType)(JNIEnv *env, jobject self, jint handle) { return 0; }
JNIEXPORT jlong JNICALL KBD(getNativeVersion)(JNIEnv *env, jobject self, jint handle) { return 0; }

JNIEXPORT jshort JNICALL KBD(getNativeVerify)(JNIEnv *env, jobject self, jint handle) {
    Session *s = session(handle);
    int classes = 0, i;
    if (s == NULL || s->len == 0) {
        return -1;
    }
    if (s->len < s->minLength) {
        return -2;
    }
    if (!fits(s, s->text)) {
        return -3;
    }
    for (i = 0; i < s->len; i++) {
        classes |= charClass(s->text[i]);
    }
    return (s->contentType & classes) == s->contentType ? 0 : -6;
}

JNIEXPORT void JNICALL KBD(switchNativeLogo)(JNIEnv *env, jobject self, jint handle, jshort num) { }
JNIEXPORT void JNICALL KBD(setNativeKbdAccessibility)(JNIEnv *env, jobject self, jint handle, jboolean accessibility) { }

/* The whole content must match the pattern; a POSIX class written bare ("[:print:]+") is taken as
 * the class. */
JNIEXPORT void JNICALL KBD(setNativeAccepts)(JNIEnv *env, jobject self, jint handle, jstring accpets) {
    Session *s = session(handle);
    if (s == NULL) {
        return;
    }
    if (s->hasPattern) {
        regfree(&s->pattern);
        s->hasPattern = 0;
    }
    if (accpets == NULL) {
        return;
    }
    const char *accepts = (*env)->GetStringUTFChars(env, accpets, NULL);
    char pattern[512];
    const char *end = strstr(accepts, ":]");
    if (strncmp(accepts, "[:", 2) == 0 && end != NULL) {
        snprintf(pattern, sizeof(pattern), "^([%.*s]%s)$", (int) (end - accepts + 2), accepts, end + 2);
    } else {
        snprintf(pattern, sizeof(pattern), "^(%s)$", accepts);
    }
    s->hasPattern = regcomp(&s->pattern, pattern, REG_EXTENDED | REG_NOSUB) == 0;
    (*env)->ReleaseStringUTFChars(env, accpets, accepts);
}
JNIEXPORT void JNICALL KBD(setNativeAlgorithmCode)(JNIEnv *env, jobject self, jint handle, jstring algorithmCodesString) { }
JNIEXPORT jboolean JNICALL KBD(setNativeBEEBStyle)(JNIEnv *env, jobject self, jint handle, jshort darkkbd, jshort darktext) { return JNI_FALSE; }
JNIEXPORT void JNICALL KBD(setNativeKbdFactor)(JNIEnv *env, jobject self, jint handle, jstring factor) { }
JNIEXPORT void JNICALL KBD(setNativeChallengeCode)(JNIEnv *env, jobject self, jint handle, jbyteArray data) { }
JNIEXPORT void JNICALL KBD(setNativeConfirmStyle)(JNIEnv *env, jobject self, jint handle, jshort type) { }
JNIEXPORT void JNICALL KBD(setNativeContentType)(JNIEnv *env, jobject self, jint handle, jint type) {
    Session *s = session(handle);
    if (s != NULL) s->contentType = type;
}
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
JNIEXPORT void JNICALL KBD(setNativeKbdStyle)(JNIEnv *env, jobject self, jint handle, jshort style) {
    Session *s = session(handle);
    if (s != NULL) s->upper = style == 1;
}
JNIEXPORT void JNICALL KBD(setNativeKbdType)(JNIEnv *env, jobject self, jint handle, jshort type) {
    Session *s = session(handle);
    if (s != NULL) s->kbdType = type;
}
JNIEXPORT void JNICALL KBD(setNativeMode)(JNIEnv *env, jobject self, jint handle, jshort mode) { }
JNIEXPORT void JNICALL KBD(setNativeMaxLength)(JNIEnv *env, jobject self, jint handle, jshort length) {
    Session *s = session(handle);
    if (s != NULL) s->maxLength = length;
}
JNIEXPORT void JNICALL KBD(setNativeMinLength)(JNIEnv *env, jobject self, jint handle, jshort length) {
    Session *s = session(handle);
    if (s != NULL) s->minLength = length;
}
JNIEXPORT void JNICALL KBD(setNativeKbdRandomType)(JNIEnv *env, jobject self, jint handle, jshort set) { }
JNIEXPORT void JNICALL KBD(setNativeKbdRandom)(JNIEnv *env, jobject self, jint handle, jboolean isRandom) { }
JNIEXPORT void JNICALL KBD(setNativePopDrawFrame)(JNIEnv *env, jobject self, jint handle, jboolean popFlag) { }
JNIEXPORT void JNICALL KBD(setNativePopMode)(JNIEnv *env, jobject self, jint handle, jboolean popUp) { }
JNIEXPORT void JNICALL KBD(setNativePopSurfaceChanged)(JNIEnv *env, jobject self, jint handle, jint width, jint height) { }
JNIEXPORT void JNICALL KBD(setNativePopSurfaceCreated)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativePopTopDrawFrame)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativePopTopSurfaceChanged)(JNIEnv *env, jobject self, jint handle, jint width, jint height) { }
JNIEXPORT void JNICALL KBD(setNativePopTopSurfaceCreated)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyAppBlob)(JNIEnv *env, jobject self, jint handle, jstring blob) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyAppDER)(JNIEnv *env, jobject self, jint handle, jstring der) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyAppModulus)(JNIEnv *env, jobject self, jint handle, jstring modulus) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyBlob)(JNIEnv *env, jobject self, jint handle, jstring blob) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyDER)(JNIEnv *env, jobject self, jint handle, jstring der) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyECC)(JNIEnv *env, jobject self, jint handle, jstring x, jstring y) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL KBD(setNativePublicKeyModulus)(JNIEnv *env, jobject self, jint handle, jstring modulus) { return JNI_TRUE; }
JNIEXPORT void JNICALL KBD(setNativeSurfaceChanged)(JNIEnv *env, jobject self, jint handle, jint width, jint height, jint type, jobject accessibilityHelper) {
    Session *s = session(handle);
    if (s != NULL) {
        s->width = width;
        s->height = height;
    }
}
JNIEXPORT void JNICALL KBD(setNativeSurfaceClose)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativeSurfaceCreated)(JNIEnv *env, jobject self, jint handle) { }
JNIEXPORT void JNICALL KBD(setNativeSwitchMode)(JNIEnv *env, jobject self, jint handle, jshort mode) { }

JNIEXPORT jint JNICALL ALG(getNativeCipherText)(JNIEnv *env, jclass cls, jstring type, jstring publicKey, jstring modulus, jstring content, jstring opt, jobject ciphertext) { return NOT_SUPPORTED; }
