/*
 * Decides when to wipe installed hot patches after a crash, as a process-wide singleton that owns
 * one PatchManager. init first examines the newest native crash log left in the app's crash
 * directory and registers a native crash upload listener, and only then initializes the patch
 * managers. Crash text goes either to handleNativeCrash, which cleans patches when the log carries
 * a startup-crash marker, or to filter, which cleans them when the text matches a regex taken from
 * preferences or from setCleanPatchPattern. Every clean covers AndFix and instant-run patches,
 * plus dex patches in the main process.
 */
package com.alipay.euler.andfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.ApiLevelChanged;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.nativecrash.NativeCrashHandlerApi;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.LogUtil;
import com.alipay.mobile.quinox.utils.StreamUtil;
import com.alipay.mobile.quinox.utils.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Pattern;

public class AlipayAndfixManager {

	static final String TAG = "DynamicRelease_AndFix";

    static final String APP_RUNNING = "App_Running";

	public static final String KEY_HOTPATCH_CLEAN_PATTERN = "hotpatch_clean_pattern";

	private PatchManager patchManager;
    private static AlipayAndfixManager instance;
    private Context context;

	private AlipayAndfixManager(Context context) {
		LoggerFactory.getTraceLogger().debug(TAG, "AlipayAndfixManager() => new PatchManager()");
        this.context = context.getApplicationContext(); // 需要保证这里 context 是取的当前 app 的 context
        // getApplicationContext can return null, for example on a context that is not yet
        // attached, so the given context is kept instead.
        if (this.context == null) {
            this.context = context;
        }
		// PatchManager receives the context exactly as passed, not the resolved application
		// context.
		patchManager = new PatchManager(context, new AlipayLogger());
        AInstantRunManager.createInstance(this.context);
	}

    /**
     * Double-checked locking creates at most one instance; later calls return it and ignore their
     * context argument.
     */
    public static AlipayAndfixManager createInstance(Context context) {
        if (instance == null) {
            synchronized(AlipayAndfixManager.class) {
                if (instance == null) {
                    instance = new AlipayAndfixManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns null until createInstance has run.
     */
    public static AlipayAndfixManager getInstance() {
        return instance;
    }

	public PatchManager init(String version, boolean debuggable) {
		long start = System.currentTimeMillis();
		LoggerFactory.getTraceLogger().debug(TAG, "PatchManager.init(versionName=" + version
				+ ", debuggable=" + debuggable + ")");
		// add crash on startup recored functions.
		handleCrashOnStartup(context);
	    initCrashOnStartup();
		
		patchManager.init(version, debuggable);
        AInstantRunManager.getInstance().init(version, debuggable);
        ApiLevelChanged.processApiLevelChanged(context, patchManager);
		LoggerFactory.getTraceLogger().info(TAG, "AlipayAndfixManager.init() cost " + (System.currentTimeMillis() - start) + " ms.");
		return patchManager;
	}
	
	/**
	 * Retrieve the PatchManager instance for external use.
	 */
	public PatchManager getPatchManager() {
		return patchManager;
	}
	
	/**
	 * If the crash exceptions are filtered by this pattern, then clean the hotpatches.
	 */
	private Pattern cleanPattern;
	
	/**
	 * Null or empty input clears the pattern; an invalid regex is logged and the previous pattern
	 * stays in effect.
	 */
	public synchronized void setCleanPatchPattern(String pattern) {
		LoggerFactory.getTraceLogger().debug(TAG, "setCleanPatchPattern(" + pattern + ")");
		if (!StringUtil.isEmpty(pattern)) {
			try {
				cleanPattern = Pattern.compile(pattern);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn(TAG, e);
			}
		} else {
			cleanPattern = null;
		}
	}

    /**
     * Set on the first filter call, so the stored pattern is read from preferences at most once
     * per instance; later preference changes need setCleanPatchPattern.
     */
    private boolean patternLoaded = false;

	/**
	 * Uses find, so a pattern matching any substring of the crash text triggers the clean.
	 */
	public synchronized boolean filter(String exception) {
        if (!patternLoaded) {
            patternLoaded = true;
            SharedPreferences framework = context.getSharedPreferences("DynamicRelease", Context.MODE_MULTI_PROCESS);
            String pattern = framework.getString(KEY_HOTPATCH_CLEAN_PATTERN, null);
            if (pattern != null) {
                setCleanPatchPattern(pattern);
            }
        }

		if (cleanPattern != null) {
			if (cleanPattern.matcher(exception).find()) {
				LoggerFactory.getTraceLogger().debug(TAG, "cleanPatchPattern.filter()==true. Go to cleanPatches()");
                // true marks this as a pattern-triggered clean.
                AlipayLogger.writeLog(true); // 自动清理补丁条件触发，产生的埋点
				patchManager.cleanPatches(false);
                AInstantRunManager.getInstance().cleanPatches(false);
                if (LoggerFactory.getProcessInfo().isMainProcess() && DexPatchManager.getInstance() != null) {
                    DexPatchManager.getInstance().cleanPatches(false, false);
                }
			} else {
				LogUtil.e(TAG, "mCleanPatchPattern.matcher(exception).find() return false");
			}
		} else {
			LogUtil.w(TAG, "mCleanPatchPattern==null");
		}
		// The result is false whether or not patches were cleaned.
		return false;
	}

	/**
	 * init crash on startup callback when crash happens.
	 */
	public void initCrashOnStartup() {
		Log.d(TAG, "initCrashOnStartup.setOnNativeCrashUploadListener()");
		NativeCrashHandlerApi.setOnNativeCrashUploadListener(new NativeCrashHandlerApi.OnNativeCrashUploadListener() {
			@Override
			public void onUpload(String nativeBackTrace) {
				// The safeguard's flag only picks the path; handleNativeCrash still requires its
				// own marker line in the trace before cleaning.
				boolean startupCrash = StartupSafeguard.getInstance().isStartupCrash();
				LoggerFactory.getTraceLogger().warn(TAG,
						"OnNativeCrashUpload(log=[" + (nativeBackTrace == null ? "null" : "****") + "]), startupCrash=" + startupCrash);
				if (nativeBackTrace == null) {
					return;
				}
				if (startupCrash) {
					// nativeBackTrace is known to be non-null here.
					handleNativeCrash(new ByteArrayInputStream(nativeBackTrace.getBytes()), "App_Exit");
				} else { // Not crash on startup, we will filter the exception.
					filter(nativeBackTrace);
				}
			}
		});
	}
	
	/**
	 * Picks the most recently modified file whose name starts with CrashSDK and ends with jni.log,
	 * and feeds it to handleNativeCrash, then to filter if that does not clean.
	 */
	private void handleCrashOnStartup(Context context) {
		File dir = context.getDir("crash", Context.MODE_PRIVATE);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null && files.length > 0) {
				File crashFile = null;
				// Starting at 0 with a strict comparison means files reporting lastModified 0 are
				// never chosen, and on equal times the first one listed wins.
				long lastModifyTime = 0;
				for (File file : files) {
					if (file != null && file.getName().startsWith("CrashSDK") && file.getName().endsWith("jni.log")) {
						long modifyTime = file.lastModified();
						if (modifyTime > lastModifyTime) {
							lastModifyTime = modifyTime;
							crashFile = file;
						}
					}
				}
				if (crashFile != null) {
					LoggerFactory.getTraceLogger().warn(TAG, "handleCrashOnStartup crash file:" + crashFile.getName());
					boolean crashOnStartup = false;
					try {
						crashOnStartup = handleNativeCrash(
                                new FileInputStream(crashFile),
                                "App_StartUp");
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().warn(TAG, e);
					}
					// Reached both when no startup marker was found and when the log was judged
					// invalid, so the full text is still matched against the clean pattern.
					if (!crashOnStartup) {
						try {
							filter(StreamUtil.streamToString(new FileInputStream(crashFile)));
						} catch (FileNotFoundException e) {
							LoggerFactory.getTraceLogger().warn(TAG, e);
						}
					}
				} else {
					LoggerFactory.getTraceLogger().warn(TAG, "handleCrashOnStartup but no crash files");
				}
			}
		}
	}
	
	/**
	 * Returns true only after cleaning patches because a line starts with StartupCrash and
	 * contains "true", e.g. "StartupCrash: true". A line reporting an UNKNOWN process name or
	 * SIGTERM code 0 stops the scan and yields false even if the marker appeared earlier; read
	 * errors also yield false.
	 */
	private boolean handleNativeCrash(InputStream inputStream, String processCrashType) {
		// Detects special native crash logs, e.g. 'process name is UNKNOWN'.
		InputStreamReader isr = null;
		BufferedReader reader = null;
		try {
			isr = new InputStreamReader(inputStream);
			reader = new BufferedReader(isr, 8 * 1024);
			String line = null;
			boolean startupCrash = false;
			boolean invalidCrash = false;
			while (null != (line = reader.readLine())) {
				if (line.startsWith("Process Name: 'UNKNOWN'")) {
					LoggerFactory.getTraceLogger().error(TAG,
							"AlipayAndfixManager.handleNativeCrash(" + processCrashType + "): " + line);
					LoggerFactory.getTraceLogger().error(TAG,
							"AlipayAndfixManager.handleNativeCrash break, invalid crash;");
					invalidCrash = true;
					break;
				}

				if (line.startsWith("signal 15 (SIGTERM), code 0")) {
					LoggerFactory.getTraceLogger().error(TAG,
							"AlipayAndfixManager.handleNativeCrash(" + processCrashType + "): " + line);
					LoggerFactory.getTraceLogger().error(TAG,
							"AlipayAndfixManager.handleNativeCrash break, invalid crash;");
					invalidCrash = true;
					break;
				}

				if (line.startsWith("StartupCrash")
						&& line.contains(Boolean.toString(true))) {
					LoggerFactory.getTraceLogger().error(TAG,
							"AlipayAndfixManager.handleNativeCrash(" + processCrashType + "): " + line);
					startupCrash = true;
				}
			}

			if (invalidCrash) {
				return false;
			}

			if (startupCrash) {
                // isForce is true only for the upload-listener path, which passes App_Exit; the
                // startup-file path passes App_StartUp and records false.
                AlipayLogger.writeLog("App_Exit".equals(processCrashType)); // 启动崩溃上报一条 clean 条件触发埋点
				// commit writes the count synchronously before the patches are removed.
				context.getSharedPreferences("framework_preferences", Context.MODE_PRIVATE)
					.edit().putInt("native_crash_times", 1).commit();
				patchManager.cleanPatches(false);
                AInstantRunManager.getInstance().cleanPatches(false);
                if (LoggerFactory.getProcessInfo().isMainProcess() && DexPatchManager.getInstance() != null) {
                    DexPatchManager.getInstance().cleanPatches(false, false);
                }
				return true;
			}
		} catch (Throwable e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
		} finally {
			// Closing the reader also closes the underlying input stream.
			StreamUtil.closeSafely(isr);
		}
		return false;
	}
}
