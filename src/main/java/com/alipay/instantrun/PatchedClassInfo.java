/*
 * Holds data for one patched class: the name of the class being patched, the name of the patch
 * class, a flag set through setRuntimeAOPPatch, and patchedMethodDescMap.
 */
package com.alipay.instantrun;

import java.util.HashMap;
import java.util.Map;

public class PatchedClassInfo {
    public boolean isRuntimeAOPPatch = false;
    public String patchedClassName;
    public String patchClassName;
    public Map<String,String> patchedMethodDescMap = new HashMap<>();

    public PatchedClassInfo(String patchedClassName,String patchClassName){
        this.patchedClassName = patchedClassName;
        this.patchClassName = patchClassName;
    }

    public void setRuntimeAOPPatch(boolean isRuntimeAOPPatch) {
        this.isRuntimeAOPPatch = isRuntimeAOPPatch;
    }

    /**
     * Stores the given map itself, replacing the empty default; passing null leaves the field
     * null.
     */
    public void setPatchedMethodDescMap(Map<String, String> patchedMethodDescMap) {
        this.patchedMethodDescMap = patchedMethodDescMap;
    }
}
