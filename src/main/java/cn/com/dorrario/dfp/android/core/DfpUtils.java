/*
 * Static helpers: verifyPermissions only logs a warning for each listed permission the package
 * lacks and never requests or blocks anything, while the other methods are the checks DfpGenerator
 * applies to a cached fingerprint entry, plus a lookup of whether the AppService class is running.
 */
package cn.com.dorrario.dfp.android.core;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.com.dorrario.dfp.android.util.DfpLog;

import java.util.List;

public class DfpUtils {

	/**
     * 权限检测
     */
    public static void verifyPermissions(Context context) {
    	DfpLog.logInfo("verifyPermission");
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        
        int permission = pm.checkPermission("android.permission.INTERNET", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack necessary permission : android.permission.INTERNET");
        }
        permission = pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.ACCESS_NETWORK_STATE");
        }
        permission = pm.checkPermission("android.permission.ACCESS_WIFI_STATE", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.ACCESS_WIFI_STATE");
        }
        permission = pm.checkPermission("android.permission.BLUETOOTH", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.BLUETOOTH");
        }
        permission = pm.checkPermission("android.permission.BLUETOOTH_ADMIN", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.BLUETOOTH_ADMIN");
        }
        permission = pm.checkPermission("android.permission.READ_PHONE_STATE", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.READ_PHONE_STATE");
        }
        permission = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.WRITE_EXTERNAL_STORAGE");
        }
        permission = pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.READ_EXTERNAL_STORAGE");
        }
        permission = pm.checkPermission("android.permission.CHANGE_WIFI_STATE", packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.CHANGE_WIFI_STATE");
        }
        permission = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName);
        if (!(PackageManager.PERMISSION_GRANTED == permission)) {
        	DfpLog.logWarn("Lack permission : android.permission.ACCESS_COARSE_LOCATION");
        }
    }
    
    /**
     * 检查dfp是否合法
     */
    public static boolean isValidDfp(String dfp) {
        if (dfp == null) {
        	DfpLog.logWarn("Validate Warning(Local DFP is null)");
            return false;
        }
        if (dfp.equals("")) {
        	DfpLog.logWarn("Validate Warning(Local DFP is empty)");
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * 检测AppService是否运行
     */
    public static boolean isServiceRunning(Context context) {
        // Returns false when no ActivityManager is available; otherwise scans every running
        // service reported and matches the class name exactly.
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        
        List<ActivityManager.RunningServiceInfo> running = manager.getRunningServices(Integer.MAX_VALUE);
        for (int i=0; i<running.size(); i++) {
        	if (running.get(i).service.getClassName().equals("cn.com.dorrario.dfp.android.client.service.AppService")) {
        		return true;
        	}
        }
        return false;
    }
    
    /**
     * 判断指纹是否过期
     */
    public static boolean isCacheValid(String s) {
        boolean valid = false;
        try {
            long expire = Long.parseLong(s);
            if (expire > 0L) {
                long now = System.currentTimeMillis();
                long delta = 900000L;
                if (expire - delta > now) {
                    valid = true;
                }
            }
        } catch (Exception ex) {
            valid = false;
        }
        return valid;
    }
    
    /**
     * 判断版本是否匹配
     */
    public static boolean isVersionMatch(String version) {
    	return version.equals("4.5.2")? true : false;
    }
	
}
