/*
 * Static logging facade with the same w, i and e method shapes as android.util.Log. Calls in this
 * package therefore go to TraceLogger with tag, message and throwable passed through unchanged.
 * There is no state and no level filtering; each method delegates in one call.
 */
package android.support.multidex;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
  * Logging class for MultiDex library; every call is forwarded to TraceLogger.
  */
@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-quinox")
public class Log {
  public static void w(String tag, String msg) {
    TraceLogger.w(tag, msg);
  }

  public static void w(String tag, String msg, Throwable tr) {
	  TraceLogger.w(tag, msg, tr);

  }

  /**
   * Tag-plus-throwable form with no message string, kept separate from the three-argument overload
   * above.
   */
  public static void w(String tag, Throwable tr) {
	  TraceLogger.w(tag, tr);

  }

  public static void i(String tag, String msg) {
	  TraceLogger.i(tag, msg);

  }

  public static void i(String tag, String msg, Throwable tr) {
	  TraceLogger.i(tag, msg, tr);

  }

  public static void e(String tag, String msg) {
	  TraceLogger.e(tag, msg);

  }

  public static void e(String tag, String msg, Throwable tr) {
	  TraceLogger.e(tag, msg, tr);
  }
}
