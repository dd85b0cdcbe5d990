/* Stand-in for the video teller's image library (libhfyuv): its YUV/JPEG code can't be had. The
 * frames it would convert come from a device camera and go to the video engine or into a JPEG
 * file, so each call the capture code makes throws UnsupportedOperationException, which its
 * catch (Exception) takes as a failed frame or screenshot; no output buffer or file is written. */
#include <jni.h>

#define FN(name) Java_com_altevan_fhcommon_utils_YuvUtil_##name

static void fail(JNIEnv *env)
{
    jclass cls = (*env)->FindClass(env, "java/lang/UnsupportedOperationException");
    if (cls != NULL)
        (*env)->ThrowNew(env, cls, "hfyuv image library not available");
}

JNIEXPORT void JNICALL FN(YUV420ToJPEG)(JNIEnv *env, jclass cls, jbyteArray y, jint w, jint h, jstring path) { fail(env); }
JNIEXPORT void JNICALL FN(JPEGToI420)(JNIEnv *env, jclass cls, jstring path, jbyteArray buff) { fail(env); }
JNIEXPORT void JNICALL FN(I420Rotate)(JNIEnv *env, jclass cls, jbyteArray src_i420_data, jint width, jint height, jbyteArray out_i420_data, jint degree) { fail(env); }
JNIEXPORT void JNICALL FN(yuvi420Mirror)(JNIEnv *env, jclass cls, jbyteArray src_i420_data, jint width, jint height, jbyteArray dst_i420_data) { fail(env); }
JNIEXPORT void JNICALL FN(cropYUV)(JNIEnv *env, jclass cls, jbyteArray data, jint width, jint left, jbyteArray result, jint start_x, jint offset_y, jint width_y, jint height_y) { fail(env); }
JNIEXPORT void JNICALL FN(NV21ToI420)(JNIEnv *env, jclass cls, jbyteArray src_nv21_data, jint width, jint height, jbyteArray dst_i420_data) { fail(env); }
