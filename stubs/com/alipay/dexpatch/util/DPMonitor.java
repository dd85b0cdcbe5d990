/* Stand-in for DexPatch's monitor: reports go to the registered monitor implementation, else to android.util.Log. */
package com.alipay.dexpatch.util;

import android.util.Log;

import java.util.Map;

public class DPMonitor {
    public interface DPMonitorImpl {
        void footprint(String tag, String msg, String param1, String param2, String param3, Map<String, String> extParams);

        void mtBizReport(String bizName, String subName, String failCode, Map<String, String> extParams);
    }

    private static volatile DPMonitorImpl sImpl;

    public static void setDPMonitorImpl(DPMonitorImpl impl) {
        sImpl = impl;
    }

    public static void footprint(String tag, String msg, String param1, String param2, String param3,
                                 Map<String, String> extParams) {
        DPMonitorImpl impl = sImpl;
        if (impl != null) {
            impl.footprint(tag, msg, param1, param2, param3, extParams);
        } else {
            Log.i(tag, msg + " " + param1 + "," + param2 + "," + param3 + " " + extParams);
        }
    }

    public static void mtBizReport(String bizName, String subName, String failCode, Map<String, String> extParams) {
        DPMonitorImpl impl = sImpl;
        if (impl != null) {
            impl.mtBizReport(bizName, subName, failCode, extParams);
        } else {
            Log.w("DPMonitor", bizName + "/" + subName + " " + failCode + " " + extParams);
        }
    }
}
