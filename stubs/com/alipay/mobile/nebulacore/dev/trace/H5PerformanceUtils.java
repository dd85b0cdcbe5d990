/* Stand-in for mPaaS H5 container (Nebula): thread dumps for slow-page reports. */
package com.alipay.mobile.nebulacore.dev.trace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class H5PerformanceUtils {

    public static List<String> getAllThreadsTraces() {
        List<String> traces = new ArrayList<String>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StringBuilder sb = new StringBuilder(e.getKey().getName());
            for (StackTraceElement el : e.getValue()) {
                sb.append("\n  at ").append(el);
            }
            traces.add(sb.toString());
        }
        return traces;
    }
}
