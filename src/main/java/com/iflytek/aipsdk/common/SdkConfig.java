/*
 * Holds a single per-process configuration object. getInstance creates it on the first call that
 * has a non-null context. createInstance then opens the private preferences store, records whether
 * the app declares a location permission, prepares the user path through FileUtil and runs
 * Bootstrap.init.
 */
package com.iflytek.aipsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.aipsdk.util.FileUtil;
import com.iflytek.util.Logs;

/**
 * SDK配置控制类
 * 辅助类
 * 
 */
public class SdkConfig {
	
	public static SdkConfig instance;
	private SharedPreferences prefs = null;
	private Context context = null;
	private boolean hasGps = true;
	private long lastUpdate = 0;
	
	/**
	 * 创建SDK配置控制类
	 * @param context 上下文
	 */
	private SdkConfig(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("com.iflytek.msc", Context.MODE_PRIVATE);
		hasGps = hasLocationPermission(context);
	}
	
	/**
	 * 获取SdkConfig对象。
	 * @param context 上下文
	 * @return 配置控制对象
	 */
	public static SdkConfig getInstance(Context context) {
		// With no instance yet and a null context this returns null.
		if (instance == null && context != null) {
			SdkConfig.createInstance(context);
		}
		
		return instance;
	}
	
	/**
	 * 判断该应用是否声明了定位权限
	 * @param context 上下文
	 * @return 是否有GPS权限
	 */
	public static boolean hasLocationPermission(Context context) {
		try {
			// When the feature gate is off, location is reported as absent without reading the
			// package's permissions.
			if(!FeatureGate.isEnabled())
				return false;
			
			if(context==null)
				return false;
			
			PackageInfo info=context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS);
			
			String[] permission=info.requestedPermissions;
			
			// Matches either fine or coarse location, ignoring case; any exception, such as a
			// missing package, is logged and yields false.
			for (int i = 0; i < permission.length; i++)
	        {
	           if("android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(permission[i])
	        		   || "android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(permission[i]))
	           {
	        	   return true;
	           }
	        }
		} catch (Exception e) {
			Logs.e("AIPSDK", "[" + Thread.currentThread().getName() + "][" + "Config" + "][" + "hasGPSPermission" + "] " + "[Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " + "e:" + e.getMessage());
		}
				
		return false;
	}
	
	/**
	 * 创建SdkConfig对象。
	 * @param context 上下文
	 * @return 配置控制对象
	 */
	private static synchronized SdkConfig createInstance(Context context) {
		// Synchronized so that first callers who race end up with one instance; the path setup and
		// Bootstrap.init still run on every call.
		if (null == instance) {
			instance = new SdkConfig(context);
		}

		//初始化路径
		FileUtil.getUserPath(context);
		
		Bootstrap.init(context);
		
		return instance;
	}
}
