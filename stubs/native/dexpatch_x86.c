/* Stand-in for mPaaS DexPatch's native library on x86 (libdexpatch_x86, the name DPNative loads
 * when os.arch is x86/amd64): it only has to load; on x86 DPNative never calls the Dalvik hook and
 * the JIT natives are never called. */
