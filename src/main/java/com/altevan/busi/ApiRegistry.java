/*
 * Looks up a manager object by class name through reflection, calling that class's public
 * no-argument getManager statically; any lookup or invocation failure returns null.
 */
package com.altevan.busi;

import android.util.Log;

import com.altevan.fhcommon.utils.StringUtil;

import java.lang.reflect.Method;

public abstract class ApiRegistry {

    public static Object getApiByName(String name) {
    	// A null or blank name is logged and returns null before any reflection.
    	if(StringUtil.isEmpty(name)) {
            Log.e("error","getApiByName 参数不能为空！");
    		return null;
    	}
        try {
            Class c = Class.forName(name);
            Method method = c.getMethod("getManager");
            return method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

}
