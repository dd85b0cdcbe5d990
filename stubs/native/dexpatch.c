/* Stand-in for mPaaS DexPatch's native library (libdexpatch, loaded off x86): the Dalvik
 * resolve-class hook can't be done on this VM, so hookDvmResolveClass answers -1 (not hooked) and
 * DexPatchManager turns patching off. The JIT natives are never called. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_alipay_dexpatch_nat_DPNative_hookDvmResolveClass(JNIEnv *env, jclass cls) { return -1; }
