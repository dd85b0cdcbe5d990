/*
 * Owns the process-wide speech account object and the native mt_scylla engine. createUtility
 * parses the caller's parameter string, builds the object and stores the package-name hash in
 * ParamUtil. It then initializes the engine with the full parameter set in mode 1 or an empty
 * string otherwise, and clears both statics on failure. getUtility and get_mt_scylla hand out the
 * current objects, and destroy drops them so a later createUtility starts over.
 */
package com.iflytek.aipsdk.common;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import com.iflytek.aipsdk.param.HashParam;
import com.iflytek.aipsdk.util.ResourceUtil;
import com.iflytek.aipsdk.util.UuidUtil;
import com.iflytek.mt_scylla.mt_scylla;
import com.iflytek.util.Logs;

/**
 * 语音账号控制类
 */
public class SpeechUtility extends SpeechBase  {
	private static final int GETPARAMETER_NOT_SUPPORTED_LOWER = 10000;
	private static final int GETPARAMETER_NOT_SUPPORTED_UPPER = 11000;

	private static final int GETPARAMETER_SUPPORTED_VER = 0x61;

	private static final String LOCAL_RESOURCE_URI = "content://com.iflytek.vflynote.providers.LocalResourceProvider";

	public static final String TAG_RESOURCE_CONTENT = "tag_rescontent";
	public static final String TAG_RESOURCE_RESULT = "result";
	public static final String TAG_RESOURCE_RET = "ret";
	
	private Context mContext = null; //应用上下文
	
	private static final String TAG = "SpeechUtility";
	private static SpeechUtility mUtility;
	/**
	 * Shared by all callers; null until createUtility succeeds, and null again after a failure or
	 * destroy.
	 */
	private static mt_scylla mtscylla;

	/**
	 * 创建语音帐号控制类
	 * @param context 上下文
	 * @param params 控制参数
	 */
	private SpeechUtility(Context context, String params) {
		Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][" + "SpeechUtility" +"] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " + TAG + " " +"SpeechUtility construct");
		
		// The application context is kept rather than the context that was passed in.
		mContext = context.getApplicationContext();
		super.setParameter("params", params);
		setParameter("params", params);	
	}
	
	/**
	 * 创建帐号控制类
	 * @param context 应用上下文
	 * @param param 帐号控制参数
	 */
	public static synchronized SpeechUtility createUtility(Context context, String param) {
		Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][" + "SpeechUtility" +"] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " +"");
		// Only a call made while no object exists does any work; later calls return the existing
		// object and ignore their param.
		if(mUtility == null){
			HashParam params = new HashParam();
			params.putMultiParam(param);
			mUtility = new SpeechUtility(context, param);

			if (mtscylla == null)
			{
				mtscylla = new mt_scylla();
			}

			// Runs before engine setup so that appHash is ready for ParamUtil.buildBoundParams.
			ParamUtil.initSignature(context,context.getPackageName(),"SHA1");

			int ret;
			if(EngineState.getMode() == 1)
			{
				// The device's unique id is added as macid before the parameters are serialized.
				params.putParam("macid", UuidUtil.getUniqueId(context));
				String ca = params.getString("ca_path");
				if(!TextUtils.isEmpty(ca))
				{
					// res defaults to 0 when absent; after the path is built, res is removed so it
					// is not passed to the engine.
					int res = params.getInt("res", 0);
					// 资源类型1按类型2生成路径
					res = (res == 1 ? 2 : res);
					ca = ResourceUtil.generateResourcePath(context, res, ca);
					params.putParam("ca_path", ca);
					params.removeParam("res");
				}

				String scyparam = params.toString();
				Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][" + "SpeechUtility" +"] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " +"SCYMTInitializeEx param:"+ scyparam);
				// Any non-zero return counts as failure.
				ret = mtscylla.SCYMTInitializeEx(scyparam);
				
			}
			else
			{
				ret = mtscylla.SCYMTInitializeEx("");
			}
			if(ret != 0)
			{
				Logs.v("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][" + "SpeechUtility" +"] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " +"SCYMTInitialize is error, ret " + ret);
				// Clearing both statics lets the next createUtility retry from scratch and makes
				// this call return null.
				mUtility = null;
				mtscylla = null;
			}
		}

		return mUtility;
	}

	/**
	 * 获取SpeechUtility对象的方法
	 * 返回AIPSDK初始化帐号控制
	 */
	public static synchronized SpeechUtility getUtility() {
		
		return mUtility;
	}
	
	public static mt_scylla get_mt_scylla() {
		return mtscylla;
	}
	
	/**
	 * 判断当前进程是否为应用主进程
	 */
	@SuppressWarnings({ "deprecation" })
	private static boolean isOwnProcess(Context context){
		try {
			
			int pid = android.os.Process.myPid();
			
            String process = null;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if(am != null){
				List<ActivityManager.RunningAppProcessInfo> runningAppProcessList = am.getRunningAppProcesses();
				// Finds the entry with this process's pid and compares its name with the package
				// name, which the main process carries by default; returns false when nothing
				// matches or on any exception.
				for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessList) { // 查找当前进程
					if (appProcess.pid == pid) {
						process = appProcess.processName;
						
						Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][" + "isOwnProcess" +"] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " +"process name:"+process);
						
						if (context.getPackageManager().getApplicationInfo(
                                context.getPackageName(), 0).packageName
                                .equals(process)) {
							Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][" + TAG + "][" + "isOwnProcess" +"] [Line "+Thread.currentThread().getStackTrace()[2].getLineNumber()+"] " +"process name:"+process+"is own process");
							return true;
						}
						
					}
				}
			}
		} catch (Exception e) {
			Logs.e(e);	
		}
		
		return false;
	}
	
	/**
	 * MSC帐号登录。
	 */
	private int msplogin() {
		return 0;
	}

	/**
	 * MSC帐号退出。
	 */
	private boolean msplogout() {
		return true;
	}
	
	/**
	 * 释放SpeechUtility对象
	 * @return 释放结果
	 */
	public boolean destroy() {
		boolean ret;
		if (null != mUtility) {
			ret = msplogout();
		} else {
			ret = true;		
		}
		// The instance reference is cleared only when logout reports success, but the engine
		// reference is always cleared.
		if(ret)
			mUtility = null;
				
		mtscylla = null;
		return ret;
	}


}
