/*
 * Installs and rolls back one patch package. It loads the package's PatchesInfoImpl through a
 * patch class loader derived from the base loader, then walks its list of patched classes.
 * Ordinary entries are handled by setting the static ChangeQuickRedirect field declared on the
 * patched class to a new instance of the patch class; rollback sets that field back to null.
 * Runtime-AOP entries resolve each described method to a Member and register a MethodInterceptor
 * with the IRContext, and rollback later unregisters it. The mAOPWorking flag gates every
 * interceptor of this runtime, and mMethodInterceptorMap keeps the registrations so that rollback
 * can find them.
 */
package com.alipay.instantrun.runtime;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.Patch;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchedClassInfo;
import com.alipay.instantrun.PatchesInfo;
import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.util.ReflectUtil;
import com.alipay.instantrun.utils.ToolsUtil;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runtime actor of a single patch: installs and rolls back the patched classes of that patch.
 */
public class PatchRuntime {

    /**
     * full name of the PatchesInfoImpl class of the patch package.
     */
    private String mPatchesInfoImplClassFullName;

    /**
     * patch, patch class loader store.
     */
    private Patch mPatch;
    /**
     * Key passed to every Patch query (package name, patch ID, class loader), so all lookups for
     * this runtime refer to the same entry.
     */
    private String mPatchName;
    /**
     * Created lazily by the first of installPatch or rollback that needs it, then reused, so both
     * walk classes loaded by the same loader.
     */
    private DexClassLoader mPatchClassLoader;
    private ClassLoader mClassLoader;

    // 0: not installed yet
    private int mInstallResult = 0;
    
    /**
     * Shared by every MethodInterceptor of this runtime: while false, all of them pass calls
     * through unchanged, whichever patched class they belong to.
     */
    private boolean mAOPWorking = false;
    /**
     * Keyed by the resolved Member; a second registration for the same member replaces the earlier
     * interceptor here, so rollback only sees the latest one.
     */
    private Map<Member, MethodInterceptor> mMethodInterceptorMap = new ConcurrentHashMap<Member, MethodInterceptor>();


    /**
     * PatchRuntime with patch,patchName,classLoader for a fixed single runtime actor for patch runtime and rollback
     *
     * @param patch               patch object, generated for raw patch package.
     * @param patchName           patchName used to look up the patch package name and id.
     * @param patchClassLoader    base class loader the patch class loader is created from
     */
    public PatchRuntime(Patch patch, String patchName, ClassLoader patchClassLoader) {
        mPatch = patch;
        mPatchName = patchName;
        mClassLoader = patchClassLoader;
        // Derived once, e.g. package name "a.b.p" gives "a.b.p.PatchesInfoImpl"; mPatch must be
        // non-null here or the constructor throws NullPointerException.
        mPatchesInfoImplClassFullName = mPatch.getPatchPackageName(mPatchName) + ".PatchesInfoImpl";
    }

    /**
     * return true if the params passed is the same as this patch runtime.
     *
     * @param patch        patch object
     * @param patchName    patch name
     * @param classLoader  classLoader
     * @return true if is this caller
     */
    public boolean isMyself(Patch patch, String patchName, ClassLoader classLoader) {

        // Patch and class loader are compared by reference and the name by equals, so an equal but
        // distinct Patch object or loader does not count as the same caller.
        if (mPatch != null && !TextUtils.isEmpty(mPatchName) && mClassLoader != null && mPatch == patch && mPatchName.equals(patchName) && mClassLoader == classLoader) {
            return true;
        }
        return false;
    }

    /**
     * return true if the params passed is same patch as this patch runtime is running.
     *
     * @param patch          patch object
     * @param patchName      patch name
     * @return true if is this patch runtime is actor for given params.
     */
    public boolean isSamePatch(Patch patch, String patchName) {

        if (mPatch != null && !TextUtils.isEmpty(mPatchName) && mClassLoader != null && patch != null && !TextUtils.isEmpty(patchName)) {
            String oldPatchId = mPatch.getPatchID(mPatchName);
            String newPatchId = patch.getPatchID(patchName);
            // Both IDs must be non-empty, so two patches that report no ID are never treated as
            // the same patch, even under the same name.
            if (!TextUtils.isEmpty(oldPatchId) && !TextUtils.isEmpty(newPatchId) && TextUtils.equals(oldPatchId, newPatchId)) return true;
        }
        return false;
    }


    /**
     * get install result.
     *
     * @return 0 if not installed yet, 1 if the patch info is invalid, 16 if installed
     */
    public int getInstallResult() {
        return mInstallResult;
    }
    
    /**
     * install patch.
     * @return installResult: 1 if the patch info is invalid, 16 if installed
     */
    public int installPatch() {
        // Any non-zero result is cached, so a second call on the same instance returns the first
        // outcome without loading anything again; rollback does not reset it.
        if (getInstallResult() != 0) return getInstallResult();
        
        // An empty package name also means mPatchesInfoImplClassFullName has no usable package, so
        // loading would be pointless.
        if (TextUtils.isEmpty(mPatch.getPatchPackageName(mPatchName))) {
            Log.i(TAG, "patchPackageName is empty, make result failed and return");
            mInstallResult = 1;
            return getInstallResult();
        }
        
        if (mPatchClassLoader == null) {
            mPatchClassLoader = mPatch.getPatchClassLoader(mClassLoader);
        }

        // getPatchClassLoader may return null, and that makes the whole patch invalid (1).
        if (mPatchClassLoader == null) {
            mInstallResult = 1;
            return getInstallResult();
        }

        // get pathesInfoImpl
        PatchesInfo patchesInfo = null;
        try {
            Log.d(TAG, "PatchsInfoImpl name:" + mPatchesInfoImplClassFullName);
            // Uses the no-argument constructor; a missing class, a failing constructor or a failed
            // cast is caught below and leaves patchesInfo null.
            patchesInfo = (PatchesInfo) mPatchClassLoader.loadClass(mPatchesInfoImplClassFullName).newInstance();
            Log.d(TAG, "PatchsInfoImpl ok");
        } catch (Throwable t) {
            Log.e(TAG, "PatchsInfoImpl failed,cause of" + t.toString());
        }
        if (patchesInfo == null) {
            Log.i(TAG, "patchesInfo is null, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
            mInstallResult = 1;
            return getInstallResult();
        }

        List<PatchedClassInfo> patchedClassesInfo = patchesInfo.getPatchedClassesInfo();
        // An empty class list counts as invalid info (1), not as a successful empty install.
        if (patchedClassesInfo == null || patchedClassesInfo.isEmpty()) {
            Log.i(TAG, "patchedClasses is null or empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
            mInstallResult = 1;
            return getInstallResult();
        }
        // A failure in one entry only skips that entry; the method still ends with 16 even if
        // every entry was skipped.
        for (PatchedClassInfo patchedClassInfo : patchedClassesInfo) {
            String patchedClass = patchedClassInfo.patchedClassName;
            String patchClassName = patchedClassInfo.patchClassName;
            if (TextUtils.isEmpty(patchedClass) || TextUtils.isEmpty(patchClassName)) {
                Log.i(TAG, "patchedClasses or patchClassName is empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
                continue;
            }
            
            // An AOP entry without any method descriptions has nothing to intercept, so it is
            // skipped before any state changes.
            if ((patchedClassInfo.isRuntimeAOPPatch) && (patchedClassInfo.patchedMethodDescMap == null || patchedClassInfo.patchedMethodDescMap.size() <= 0)) {
                Log.i(TAG, "isRuntimeAOPPatch but patchedMethodDescMap is empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
                continue;
            }

            Log.d(TAG, "current path:" + patchedClass);
            
            if (patchedClassInfo.isRuntimeAOPPatch) {//the dynamic aop patch model.
                // Turns off all interceptors of this runtime, including those registered for
                // earlier classes, while this class's interceptors are being built and registered.
                mAOPWorking = false;
                
                try {
                    Log.d(TAG, "current path:" + patchedClass + " generate ChangeQuickRedirect " + patchClassName);
                    ChangeQuickRedirect changeQuickRedirect = null;
                    try {
                        changeQuickRedirect = (ChangeQuickRedirect) mPatchClassLoader.loadClass(patchClassName).newInstance();
                        Log.d(TAG, "ChangeQuickRedirect generate success " + patchClassName);
                    } catch (Throwable e) {
                        Log.e(TAG, "ChangeQuickRedirect generate failed! ", e);
                        // The flag is restored here because continue skips the re-enable step at
                        // the end of this branch.
                        mAOPWorking = true;
                        continue;
                    }
                    
                    //register an interceptor for each patched method.
                    for (Map.Entry<String, String> methodDescEntry : patchedClassInfo.patchedMethodDescMap.entrySet()) {
                        String methodDesc = methodDescEntry.getKey();
                        String methodId = methodDescEntry.getValue();
                        if (TextUtils.isEmpty(methodDesc) || TextUtils.isEmpty(methodId)) continue;
                        
                        //process methodDesc to reflect method or constructor
                        JSONObject methodObject = new JSONObject(methodDesc);
                        // The description must look like
                        // {"method":{"name":"foo","params":["int","java.lang.String"]}}, giving
                        // name "foo" and two parameter type names; malformed JSON throws and the
                        // outer catch abandons the remaining methods of this class.
                        JSONObject methodJSONObject = methodObject.optJSONObject("method");
                        Member targetMember = null;
                        if (!TextUtils.isEmpty(patchedClass) && methodJSONObject != null && methodJSONObject.length() > 0 && !TextUtils.isEmpty(methodJSONObject.optString("name"))) {
                            String name = methodJSONObject.optString("name");
                            JSONArray paramsJSONArray = methodJSONObject.optJSONArray("params");
                            String[] params = null;
                            // An absent or empty "params" array leaves params null rather than a
                            // zero-length array before it is passed to ReflectUtil.getMember.
                            if (paramsJSONArray != null && paramsJSONArray.length() > 0) {
                                params = new String[paramsJSONArray.length()];
                            }
                            if (params != null) {
                                for (int i = 0; i < paramsJSONArray.length(); i++) {
                                    params[i] = paramsJSONArray.optString(i);
                                }
                            }
                            //reflect method
                            targetMember = ReflectUtil.getMember(patchedClass, name, params);
                        }
                        if (targetMember != null) {
                            // Each member gets its own interceptor, but all interceptors of one
                            // patched class share a single ChangeQuickRedirect instance and differ
                            // only by methodId.
                            MethodInterceptor methodInterceptor = new MethodInterceptor(changeQuickRedirect, methodId);
                            mMethodInterceptorMap.put(targetMember, methodInterceptor);
                            // Without an IRContext, the interceptor is still recorded in the map
                            // but never registered, so it never runs.
                            IRContext irContext = InstantRunManager.getInstance().getIRContext();
                            //register with the aop handler
                            if (irContext != null) irContext.registerMethodAOPListener(targetMember, methodInterceptor);
                        } else {
                            Log.i(TAG, "runtime patch but methodDesc invalid id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
                        }
                    }

                } catch (Throwable t) {
                    Log.e(TAG, "runtimeAOP patch failed! ", t);
                }
                // Re-enables interceptors after the loop, also when the outer catch stopped
                // registration part-way.
                mAOPWorking = true;
            } else {
                try {
                    // The name is trimmed before loading; the patched class is resolved through
                    // the patch class loader.
                    Class<?> oldClass = mPatchClassLoader.loadClass(patchedClass.trim());
                    Field[] fields = oldClass.getDeclaredFields();
                    Field redirectTargetField = null;
                    Log.d(TAG, "oldClass :" + oldClass + "     fields " + fields.length);
                    for (Field field : fields) {
                        // Selects the first declared field whose type is ChangeQuickRedirect and
                        // whose declaring class is this one, comparing canonical names rather than
                        // Class objects.
                        if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                                && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), oldClass.getCanonicalName())) {
                            redirectTargetField = field;
                            break;
                        }
                    }

                    if (redirectTargetField == null) {
                        Log.i(TAG, "redirectTargetField  is null, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
                        Log.d(TAG, "current path:" + patchedClass + " something wrong !! can  not find:ChangeQuickRedirect in" + patchClassName);
                        continue;
                    }

                    Log.d(TAG, "current path:" + patchedClass + " find:ChangeQuickRedirect " + patchClassName);
                    Object redirectTarget;
                    try {
                        redirectTarget = mPatchClassLoader.loadClass(patchClassName).newInstance();
                        redirectTargetField.setAccessible(true);
                        // A null target means the field must be static; an instance field makes
                        // set throw, which is logged and skips this entry.
                        redirectTargetField.set(null, redirectTarget);
                        Log.d(TAG, "redirectTargetField set success " + patchClassName);
                    } catch (Throwable t) {
                        Log.e(TAG, "patch failed! ", t);
                        continue;
                    }

                } catch (Throwable t) {
                    Log.e(TAG, "patch failed! ", t);
                }
            }

        }
        Log.d(TAG, "patch finished ");
        // Reached after every entry was tried, whatever the individual outcomes were.
        mInstallResult = 16;
        return getInstallResult();
    }

    /**
     * rollback a rollbackPatch, make origin class code instead.
     *
     * @return result: 1 if the patch info is invalid, 16 if rolled back
     */
    public int rollback() {
        // The result is returned only; mInstallResult is left unchanged, so getInstallResult still
        // reports the install outcome after a rollback.
        int result;
        // Can create the loader even if installPatch never ran, so a rollback can be attempted on
        // a fresh runtime.
        if (mPatchClassLoader == null) mPatchClassLoader = mPatch.getPatchClassLoader(mClassLoader);
        if (mPatchClassLoader == null) {
            result = 1;
            return result;
        }

        // get pathesInfoImpl
        PatchesInfo patchesInfo = null;
        try {
            Log.d(TAG, "PatchsInfoImpl name:" + mPatchesInfoImplClassFullName);
            patchesInfo = (PatchesInfo) mPatchClassLoader.loadClass(mPatchesInfoImplClassFullName).newInstance();
            Log.d(TAG, "PatchsInfoImpl ok");
        } catch (Throwable t) {
            Log.e(TAG, "PatchsInfoImpl failed, cause of" + t.toString());
        }
        if (patchesInfo == null) {
            Log.i(TAG, "patchesInfo is null, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
            result = 1;
            return result;
        }

        List<PatchedClassInfo> patchedClassesInfo = patchesInfo.getPatchedClassesInfo();
        if (patchedClassesInfo == null || patchedClassesInfo.isEmpty()) {
            Log.i(TAG, "patchedClasses is null or empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
            result = 1;
            return result;
        }
        // Disabling the flag first makes every interceptor pass calls through, even if
        // unregistering below fails.
        mAOPWorking = false;
        for (PatchedClassInfo patchedClassInfo : patchedClassesInfo) {
            String patchedClass = patchedClassInfo.patchedClassName;

            if (TextUtils.isEmpty(patchedClass)) {
                Log.i(TAG, "patchedClasses is empty, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
                continue;
            }

            Log.d(TAG, "current path:" + patchedClass);
            
            if (patchedClassInfo.isRuntimeAOPPatch) {//process runtime patch
                try {
                    // Every AOP entry unregisters all members in the map, not only its own; the
                    // map is not cleared, so with two AOP entries each member is unregistered
                    // twice.
                    for (Member member:mMethodInterceptorMap.keySet()) {
                        IRContext irContext = InstantRunManager.getInstance().getIRContext();
                        if (irContext != null) irContext.unregisterMethodAOPListener(member,mMethodInterceptorMap.get(member));
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "patch rollback failed! ", t);
                }
            } else {
                try {
                    Class<?> oldClass = mPatchClassLoader.loadClass(patchedClass.trim());
                    Field[] fields = oldClass.getDeclaredFields();
                    Field redirectTargetField = null;
                    Log.d(TAG, "oldClass :" + oldClass + "     fields " + fields.length);
                    for (Field field : fields) {
                        if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                                && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), oldClass.getCanonicalName())) {
                            redirectTargetField = field;
                            break;
                        }
                    }

                    if (redirectTargetField == null) {
                        Log.i(TAG, "redirectTargetField  is null, patch info: id = " + mPatchName + " class:PatchRuntime method:patch" + ToolsUtil.getLineInfo());
                        Log.d(TAG, "current path:" + patchedClass + " something wrong !! can  not find:ChangeQuickRedirect");
                    } else {
                        Log.d(TAG, "current path:" + patchedClass + " find:ChangeQuickRedirect");
                        try {
                            redirectTargetField.setAccessible(true);
                            // Clears the static redirect field that installPatch filled; a failure
                            // here is logged and the loop continues with the next class.
                            redirectTargetField.set(null, null);
                            Log.d(TAG, "redirectTargetField set empty success " + patchedClass);
                        } catch (Throwable t) {
                            Log.e(TAG, "patch rollback failed! ", t);
                        }
                    }

                } catch (Throwable t) {
                    Log.e(TAG, "patch rollback failed! ", t);
                }
            }

        }
        Log.d(TAG, "rollback finished");
        // Returned whenever the class list could be read, regardless of per-class failures;
        // PatchRuntimeManager tests this with the 0x10 bit.
        result = 16;
        return result;
    }

    @Override
    public Patch clone() {
        Patch patch = null;
        try {
            // Any throwable from Object.clone or from the cast to Patch is logged below, and null
            // is returned.
            patch = (Patch) super.clone();
        } catch (Throwable t) {
            Log.w(TAG, t);
        }
        return patch;
    }

    /**
     * Non-static so that it can read the enclosing runtime's mAOPWorking on every call.
     */
    private class MethodInterceptor implements IMethodAOPListener {
        private ChangeQuickRedirect changeQuickRedirect;
        private String methodId;

        MethodInterceptor(ChangeQuickRedirect changeQuickRedirect, String methodId) {
            this.changeQuickRedirect = changeQuickRedirect;
            this.methodId = methodId;
        }

        @Override
        public InterceptResult intercept(Member method, Object[] args, Object target, boolean isStatic,Class<?>[] paramTypes, Class<?> returnType) {
            InterceptResult interceptResult = new InterceptResult();
            // Dispatch happens only when AOP is enabled, all inputs are present and
            // PatchProxy.isSupport accepts this call; otherwise the new InterceptResult is
            // returned without setting isSupported or result.
            if(mAOPWorking && method != null && changeQuickRedirect != null && !TextUtils.isEmpty(methodId) && PatchProxy.isSupport(args, target, changeQuickRedirect, isStatic, methodId,paramTypes,returnType)) {
                interceptResult.isSupported = true;
                interceptResult.result = PatchProxy.accessDispatch(args, target, changeQuickRedirect, isStatic, methodId,paramTypes,returnType);
            }
            return interceptResult;
        }
    }

    private static final String TAG = "IR.PatchRuntime";
}
